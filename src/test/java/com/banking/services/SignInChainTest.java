/*
 * Walks the whole sign-in sequence against BankServer on the port of base_url: the AuthToken call
 * through the user's vault, activation, the token call, the accounts request, logout, and a second
 * sign-in that skips activation. send sets the session state to the request's code, registers the
 * request and a listener, starts NetworkService and waits for the result. Each step relies on what
 * the earlier steps left in SessionState, SecureVault and the server, so the order of the test's
 * calls matters.
 */
package com.banking.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.request2.AccountDetailRequest;
import com.banking.model.request2.ContactNameRequest;
import com.banking.model.request2.LogoutRequest;
import com.banking.model.request2.ServiceRequest;
import com.banking.model.request2.SettingsRequest;
import com.banking.model.request2.TaskBase;
import com.banking.utils.AesCrypto;
import com.banking.utils.AppUtils;
import com.banking.utils.SecureVault;
import com.banking.utils.SecureVaultUtils;
import com.ifs.banking.fiid5399.R;

import bankserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.List;

/**
 * The sign-in calls as LoginFragment and LoginService send them, through NetworkService to the
 * bank server stand-in, with the user's vault keeping the keys.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInChainTest {

    private BankServer server;
    /**
     * The same Intent is passed to every SecureVaultUtils call in the test.
     */
    private final Intent host = new Intent();

    @Before
    public void startServer() throws Exception {
        AppUtils.setContext(RuntimeEnvironment.getApplication());
        // Only the port of base_url is used, so the app's requests reach this server.
        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends a request and returns the result code its listener got. */
    private int send(TaskBase request) throws InterruptedException {
        final int[] received = new int[1];
        // The session state is set to the request's code before the request is filed and sent.
        SessionState.getInstance().setState(request.getCode());
        SessionState.getInstance().putRequest(request, request.getSerialNumber());
        SessionState.getInstance().addNetworkListener(request.getSerialNumber(), message -> received[0] = message.arg1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkService.class)
                .putExtra("requestId", request.getSerialNumber());
        Robolectric.buildService(NetworkService.class, intent).create().startCommand(0, 1);
        // Waits at most 400 times 25 ms (about 10 seconds) and returns 0 if no result arrives.
        for (int i = 0; i < 400 && received[0] == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return received[0];
    }

    /** LoginFragment.performLogin: opens the user's vault and sends the AuthToken call. */
    private int authToken(String user, String password) throws InterruptedException {
        // The user name goes to the vault encrypted with AesCrypto, and the password as given.
        ContactNameRequest request = SecureVaultUtils.loadCredentials(RuntimeEnvironment.getApplication(), host,
                AesCrypto.encrypt(user), password);
        return send(request);
    }

    private AccountDetailRequest accountsRequest() {
        AccountDetailRequest request = new AccountDetailRequest();
        // Uses the fiid resource and the customer id that the session holds as base URL, so this
        // has to be built after setBaseUrl below.
        request.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
        request.setAccountName(SessionState.getInstance().getBaseUrl());
        return request;
    }

    @Test
    public void signInActivatesLoadsTheAccountsAndLogoutEndsTheToken() throws Exception {
        // A user without MFA: the server says so, and the app signs in with its credentials.
        assertEquals(2008, authToken("jsmith", "banking1"));
        // The error cached under 1025 carries the errorcode_nomfa string, so the 2008 above is the
        // expected no-MFA answer and not a failed call.
        assertEquals(AppUtils.getStringForId(R.string.errorcode_nomfa),
                SessionState.getInstance().getCachedResponse(1025).getNumber());
        // Login through the vault has to succeed with the same encrypted name and password before
        // activation is sent.
        assertTrue(SecureVaultUtils.tryLogin(host, AesCrypto.encrypt("jsmith"), "banking1"));
        SettingsRequest activation = new SettingsRequest();
        activation.setSettingName("jsmith");
        activation.setSettingValue("banking1");
        assertEquals(2002, send(activation));

        ServiceRequest token = new ServiceRequest();
        token.setRequestId("jsmith");
        token.setStatusText("banking1");
        assertEquals(2002, send(token));
        // The token call leaves the customer id in the vault, and the session keeps it as its base
        // URL for the accounts requests that follow.
        SessionState.getInstance().setBaseUrl(SecureVault.getInstance().getValue("FiCustomerId"));
        assertEquals("100234", SessionState.getInstance().getBaseUrl());

        assertEquals(2002, send(accountsRequest()));
        List accounts = ((ItemGroups) SessionState.getInstance().getObject(ItemGroups.class.getName())).getSortedItems();
        // The first account after sorting is checked by its balance string.
        assertEquals(5, accounts.size());
        assertEquals("2450.17", ((Account) accounts.get(0)).getBalance());

        // Logout deletes the access token: the server refuses it from then on.
        assertEquals(2005, send(new LogoutRequest()));
        // The same kind of accounts request that succeeded before now ends in 2008.
        assertEquals(2008, send(accountsRequest()));

        // A second sign-in on this device skips activation: the vault still holds the keys.
        SecureVault.getInstance().closeVault();
        // Checked after closing the vault, so the answer comes from what the vault kept on this
        // device.
        assertTrue(SecureVaultUtils.isAlreadyActivated(host, AesCrypto.encrypt("jsmith"), "banking1"));
        assertEquals(2002, send(token));
        // Built afresh, still using the customer id stored in the session before logout.
        assertEquals(2002, send(accountsRequest()));
    }
}
