package com.banking.p2p;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.banking.cache.SessionState;
import com.banking.listener.ResultCallback;
import com.banking.model.datacontainer.p2p.AccountsDataContainer;
import com.banking.model.datacontainer.p2p.ContactsDataContainer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The readiness gate: P2PDataManager loads the P2P data stage by stage through P2PService. */
@RunWith(RobolectricTestRunner.class)
public class P2PDataManagerTest {

    private P2PServer p2p;
    private P2PDataStatus status;

    @Before
    public void start() throws Exception {
        p2p = new P2PServer();
    }

    @After
    public void stop() {
        p2p.stop();
    }

    private P2PDataStatus gate(String user, String password) throws Exception {
        p2p.signIn(user, password);
        status = null;
        P2PDataManager manager = new P2PDataManager(RuntimeEnvironment.getApplication(), new ResultCallback() {
            public void onEvent(int code, Bundle data) {
            }

            public void onResult(int code, Bundle data, int error) {
            }

            public void onTransfer(P2PDataStatus s) {
                status = s;
            }
        });
        manager.initialize();
        p2p.runServices(() -> status != null && !status.name().startsWith("LOADING"));
        return status;
    }

    private JSONObject p2pUser(String user) throws Exception {
        return p2p.server.data.getJSONObject("p2p").getJSONObject("users").getJSONObject(user);
    }

    @Test
    public void anEnrolledUserWithFundsIsReadyWithAccountsAndContacts() throws Exception {
        assertEquals(P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS, gate("jsmith", "banking1"));
        SessionState session = SessionState.getInstance();
        assertEquals(2, ((AccountsDataContainer) session.getObject(AccountsDataContainer.class.getName())).countQualifiedAccounts());
        assertEquals(3, ((ContactsDataContainer) session.getObject(ContactsDataContainer.class.getName())).getContactCount());
    }

    @Test
    public void theGateTellsNotEnrolledOnHoldNoAccountsAndLowBalance() throws Exception {
        assertEquals(P2PDataStatus.UNREGISTERED_P2P_USER, gate("pjones", "banking3"));
        SessionState.getInstance().reset();
        assertEquals(P2PDataStatus.ON_HOLD_MOBILE_P2P_USER, gate("mlee", "banking2"));

        SessionState.getInstance().reset();
        JSONArray accounts = p2pUser("jsmith").getJSONArray("accounts");
        accounts.getJSONObject(0).put("transferSpeedOption", new JSONArray());
        accounts.getJSONObject(1).put("status", "SUSPENDED");
        assertEquals(P2PDataStatus.NO_P2P_ACCOUNTS, gate("jsmith", "banking1"));

        SessionState.getInstance().reset();
        accounts.getJSONObject(1).put("status", "ACTIVE");
        p2p.server.user("jsmith").getJSONArray("accounts").getJSONObject(1).getJSONObject("availableBalance").put("amount", "9.50");
        assertEquals(P2PDataStatus.LOW_BALANCE_P2P_ACCOUNTS, gate("jsmith", "banking1"));
    }
}
