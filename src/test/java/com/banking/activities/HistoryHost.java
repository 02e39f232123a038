package com.banking.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.banking.cache.SessionState;
import com.banking.model.request2.TaskBase;
import com.banking.services.NetworkService;
import com.banking.utils.AppUtils;
import com.banking.activities.fragment.ServerSession;
import com.ifs.banking.fiid5399.R;

import bankserver.BankServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For the history tests: the bank server stand-in with a user signed in through the app's own
 * requests (as SignInChainTest does), and a loop that runs the services the app starts
 * (Robolectric only records them) until a condition holds.
 */
final class HistoryHost {

    final Application app = RuntimeEnvironment.getApplication();
    final BankServer server;
    /** How many services the app has started. */
    int started;
    private ActivityController<? extends Activity> top;

    HistoryHost(String user, String password) throws Exception {
        // The session singleton outlives Robolectric's application from an earlier test.
        SessionState.getInstance().setLoggedIn(false);
        AppUtils.setContext(app);
        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
        ServerSession.signIn(user, password, this::send);
    }

    /** Sends a request through NetworkService and returns the result code its listener got. */
    int send(TaskBase request) throws Exception {
        final int[] received = new int[1];
        SessionState.getInstance().putRequest(request, request.getSerialNumber());
        SessionState.getInstance().addNetworkListener(request.getSerialNumber(), message -> received[0] = message.arg1);
        app.startService(new Intent(app, NetworkService.class).putExtra("requestId", request.getSerialNumber()));
        run(() -> received[0] != 0);
        return received[0];
    }

    /** Runs the main looper (its clock too) and every started service until done holds (at most 10 s). */
    void run(BooleanSupplier done) throws Exception {
        run(done, 400);
    }

    /** Runs them for a second. */
    void settle() throws Exception {
        run(() -> false, 40);
    }

    private void run(BooleanSupplier done, int steps) throws Exception {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
                started++;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** Shows the activity on top of the current one, which pauses first as on a phone. */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        if (top != null) {
            top.pause();
        }
        top = Robolectric.buildActivity(type, intent).setup();
        return type.cast(top.get());
    }

    /** Waits for the app to start an activity of that type and opens it with its intent. */
    <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] found = new Intent[1];
        run(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return open(type, found[0]);
    }
}
