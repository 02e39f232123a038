/*
 * Prepares a signed-in app session against a BankServer listening on the port of base_url, and
 * runs the services the app starts by hand, since Robolectric only records startService calls.
 * signIn passes send to ServerSession as the way each request is delivered. send registers the
 * request and a result listener in SessionState, starts NetworkService, and pumps services until a
 * result arrives. stop() has to be called at the end to shut the server down and clear the
 * session.
 */
package com.banking.p2p;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.banking.activities.fragment.ServerSession;
import com.banking.cache.SessionState;
import com.banking.model.request2.TaskBase;
import com.banking.services.NetworkService;
import com.banking.services.P2PService;
import com.banking.utils.AppUtils;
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
    /**
     * Kept across start intents so P2PService keeps its state between commands, as a running
     * service would. It is rebuilt only once it has stopped itself.
     */
    private Service p2pService;

    public P2PServer() throws Exception {
        AppUtils.setContext(RuntimeEnvironment.getApplication());
        // Clears the session before the server starts, so no request or object from an earlier
        // test remains.
        SessionState.getInstance().reset();
        // Only the port of base_url is used, which puts the server where the app's requests go.
        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
    }

    public void stop() {
        server.stop();
        SessionState.getInstance().reset();
    }

    public void signIn(String user, String password) throws Exception {
        // Each request that ServerSession.signIn makes goes through send, and the result code send
        // returns is handed back to it.
        ServerSession.signIn(user, password, this::send);
    }

    /**
     * Files the request in the session under its serial number and starts NetworkService with that
     * number as requestId. The result is arg1 of the listener's message, or 0 if none arrives
     * within the step limit.
     */
    private int send(TaskBase request) {
        final int[] received = new int[1];
        SessionState.getInstance().putRequest(request, request.getSerialNumber());
        SessionState.getInstance().addNetworkListener(request.getSerialNumber(), message -> received[0] = message.arg1);
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(),
                NetworkService.class).putExtra("requestId", request.getSerialNumber()));
        runServices(() -> received[0] != 0);
        return received[0];
    }

    /** Runs the services the app started, and the main looper, until the condition holds. */
    public void runServices(BooleanSupplier until) {
        // 600 steps of 20 ms each allow about 12 seconds.
        runServices(until, 600);
    }

    /** The same, for at most that many steps of 20 ms. */
    public void runServices(BooleanSupplier until, int steps) {
        Application app = RuntimeEnvironment.getApplication();
        // The condition is checked before each step, so the method returns at once if it already
        // holds.
        for (int i = 0; i < steps && !until.getAsBoolean(); i++) {
            // Drains every start intent recorded so far, including those that services handled in
            // this pass started themselves.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                String name = next.getComponent().getClassName();
                if (name.equals(P2PService.class.getName())) {
                    // A new P2PService is built when none exists yet or the last one called
                    // stopSelf.
                    if (p2pService == null || shadowOf(p2pService).isStoppedBySelf()) {
                        p2pService = Robolectric.buildService(P2PService.class, next).create().get();
                    }
                    // Flags are 0 and the start id is always 1.
                    p2pService.onStartCommand(next, 0, 1);
                } else if (name.equals(NetworkService.class.getName())) {
                    // Every NetworkService intent gets a fresh service instance, created and then
                    // started with that intent.
                    Robolectric.buildService(NetworkService.class, next).create().startCommand(0, 1);
                }
            }
            // Runs messages posted to the main looper, such as the network listener's result,
            // before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception, so callers need not declare it.
                throw new IllegalStateException(e);
            }
        }
    }
}
