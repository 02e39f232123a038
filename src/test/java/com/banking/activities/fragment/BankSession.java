package com.banking.activities.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.banking.cache.SessionState;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.request2.TaskBase;
import com.banking.services.LoginService;
import com.banking.utils.AppUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import bankserver.BankServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The bank server stand-in with a user signed in through the app's own calls (as the login
 * screen and LoginService make them), the accounts loaded; runs what the app starts.
 */
public final class BankSession {

    public final BankServer server;
    private final String user;
    private final Application app = RuntimeEnvironment.getApplication();
    /** The last activity the app started. */
    public Intent started;

    public BankSession(String user, String password, String regDdVerifySourceFunds) throws Exception {
        this.user = user;
        // A fresh session, as after the app starts; the session is static across tests.
        SessionState.getInstance().reset();
        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
        server.data.getJSONObject("regDD").put("transferVerifySourceFunds", regDdVerifySourceFunds);
        ServerSession.signIn(user, password, this::send);
        SessionState.getInstance().setLoggedIn(true);
        // As the login screen's pause leaves it, so the next screen finds the session fresh.
        SessionTimer.getInstance().setResumeTime(System.currentTimeMillis());
        app.startService(new Intent(app, LoginService.class).putExtra("KEY_GET_ACCOUNT", true));
        settle(() -> SessionState.getInstance().getObject(ItemGroups.class.getName()) != null);
    }

    private int send(TaskBase request) throws Exception {
        SessionState.getInstance().setState(request.getCode());
        SessionState.getInstance().putRequest(request, request.getSerialNumber());
        int[] received = new int[1];
        SessionState.getInstance().addNetworkListener(request.getSerialNumber(), message -> received[0] = message.arg1);
        app.startService(new Intent(app, com.banking.services.NetworkService.class).putExtra("requestId", request.getSerialNumber()));
        settle(() -> received[0] != 0);
        return received[0];
    }

    /** Runs the services the app starts, its messages and animations, until done. */
    public void settle(BooleanSupplier done) throws Exception {
        ServerSession.run(done, Duration.ofMillis(100), intent -> started = intent);
        assertTrue("the app got there (last started: " + started + ")", done.getAsBoolean());
    }

    public boolean startedIs(Class<?> activity) {
        return started != null && activity.getName().equals(started.getComponent().getClassName());
    }

    /** The user's current balance of that account on the server. */
    public String balance(String accountId) throws Exception {
        JSONArray accounts = server.user(user).getJSONArray("accounts");
        for (int i = 0; ; i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("id").equals(accountId)) {
                return account.getJSONObject("currentBalance").getString("amount");
            }
        }
    }
}
