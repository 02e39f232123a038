package com.banking.p2p;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.banking.cache.SessionState;
import com.banking.model.request2.ServiceRequest;
import com.banking.model.request2.SettingsRequest;
import com.banking.model.request2.TaskBase;
import com.banking.services.NetworkService;
import com.banking.services.P2PService;
import com.banking.utils.AesCrypto;
import com.banking.utils.AppUtils;
import com.banking.utils.SecureVault;
import com.banking.utils.SecureVaultUtils;
import com.ifs.banking.fiid5399.R;

import bankserver.BankServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the bank server stand-in, a user signed in through the app's own sign-in calls,
 * and the services the app starts run as a device would run them.
 */
public final class P2PServer {

    public final BankServer server;
    private Service p2pService;

    public P2PServer() throws Exception {
        AppUtils.setContext(RuntimeEnvironment.getApplication());
        SessionState.getInstance().reset();
        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
    }

    public void stop() {
        server.stop();
        SessionState.getInstance().reset();
    }

    /** Signs in as LoginService does: activation, access token, the customer id as the user id. */
    public void signIn(String user, String password) throws Exception {
        SecureVaultUtils.loadCredentials(RuntimeEnvironment.getApplication(), new Intent(), AesCrypto.encrypt(user), password);
        SecureVaultUtils.tryLogin(new Intent(), AesCrypto.encrypt(user), password);
        SettingsRequest activation = new SettingsRequest();
        activation.setSettingName(user);
        activation.setSettingValue(password);
        send(activation);
        ServiceRequest token = new ServiceRequest();
        token.setRequestId(user);
        token.setStatusText(password);
        send(token);
        SessionState.getInstance().setBaseUrl(SecureVault.getInstance().getValue("FiCustomerId"));
    }

    private void send(TaskBase request) {
        final boolean[] done = new boolean[1];
        SessionState.getInstance().putRequest(request, request.getSerialNumber());
        SessionState.getInstance().addNetworkListener(request.getSerialNumber(), message -> done[0] = true);
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
                NetworkService.class).putExtra("requestId", request.getSerialNumber()));
        runServices(() -> done[0]);
    }

    /** Runs the services the app started, and the main looper, until the condition holds. */
    public void runServices(BooleanSupplier until) {
        runServices(until, 600);
    }

    /** The same, for at most that many steps of 20 ms. */
    public void runServices(BooleanSupplier until, int steps) {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < steps && !until.getAsBoolean(); i++) {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                String name = next.getComponent().getClassName();
                if (name.equals(P2PService.class.getName())) {
                    if (p2pService == null || shadowOf(p2pService).isStoppedBySelf()) {
                        p2pService = Robolectric.buildService(P2PService.class, next).create().get();
                    }
                    p2pService.onStartCommand(next, 0, 1);
                } else if (name.equals(NetworkService.class.getName())) {
                    Robolectric.buildService(NetworkService.class, next).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
