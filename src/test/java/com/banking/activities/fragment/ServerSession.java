package com.banking.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.cache.SessionState;
import com.banking.model.request2.ServiceRequest;
import com.banking.model.request2.SettingsRequest;
import com.banking.model.request2.TaskBase;
import com.banking.services.NetworkService;
import com.banking.utils.AesCrypto;
import com.banking.utils.AppUtils;
import com.banking.utils.SecureVault;
import com.banking.utils.SecureVaultUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import bankserver.BankServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

/** The bank server stand-in and the app's own request chain, for the screen tests here. */
public final class ServerSession {

    final Application app = RuntimeEnvironment.getApplication();
    final BankServer server;
    /** The activity the app started last. */
    Intent started;

    ServerSession() throws Exception {
        AppUtils.setContext(app);
        // The session singleton outlives a test; the app starts signed out.
        SessionState.getInstance().setLoggedIn(false);
        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
    }

    /** Sends a request as the app does and gives the result code its listener got. */
    public interface Sender {
        int send(TaskBase request) throws Exception;
    }

    /**
     * Signs in as the login screen does (see SignInChainTest); activates the device only when its
     * vault holds no keys; the customer id becomes the user id. Returns whether it had to activate.
     */
    public static boolean signIn(String user, String password, Sender sender) throws Exception {
        Intent host = new Intent();
        sender.send(SecureVaultUtils.loadCredentials(RuntimeEnvironment.getApplication(), host, AesCrypto.encrypt(user), password));
        boolean activate = !SecureVaultUtils.isAlreadyActivated(host, AesCrypto.encrypt(user), password);
        if (activate) {
            assertTrue(SecureVaultUtils.tryLogin(host, AesCrypto.encrypt(user), password));
            SettingsRequest activation = new SettingsRequest();
            activation.setSettingName(user);
            activation.setSettingValue(password);
            assertEquals(2002, sender.send(activation));
        }
        ServiceRequest token = new ServiceRequest();
        token.setRequestId(user);
        token.setStatusText(password);
        assertEquals(2002, sender.send(token));
        SessionState.getInstance().setBaseUrl(SecureVault.getInstance().getValue("FiCustomerId"));
        return activate;
    }

    /** The same, and the session is signed in and fresh, as the login screen leaves it. */
    boolean signIn(String user, String password) throws Exception {
        boolean activate = signIn(user, password, this::send);
        SessionState.getInstance().setLoggedIn(true);
        SessionTimer.getInstance().setResumeTime(System.currentTimeMillis());
        return activate;
    }

    /** Sends a request through NetworkService and returns the result code its listener got. */
    int send(TaskBase request) throws Exception {
        final int[] received = new int[1];
        SessionState.getInstance().setState(request.getCode());
        SessionState.getInstance().putRequest(request, request.getSerialNumber());
        SessionState.getInstance().addNetworkListener(request.getSerialNumber(), message -> received[0] = message.arg1);
        app.startService(new Intent(app, NetworkService.class).putExtra("requestId", request.getSerialNumber()));
        settle(() -> received[0] != 0);
        return received[0];
    }

    /** Runs the services the app starts and keeps the last activity it starts, until done. */
    void settle(BooleanSupplier done) throws Exception {
        run(done, Duration.ZERO, intent -> started = intent);
        assertTrue("the app got there", done.getAsBoolean());
    }

    /** Runs the app in steps of 20 ms until done holds, at most 400 of them (see step). */
    public static void run(BooleanSupplier done, Duration clock, Consumer<Intent> started) throws Exception {
        for (int i = 0; i == 0 || i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            step(clock, started);
        }
    }

    /**
     * One step of the app: the main looper's clock moves on by that much, the services the app
     * started run, and each activity it started is handed on.
     */
    public static void step(Duration clock, Consumer<Intent> started) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idleFor(clock);
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.accept(intent);
        }
    }

    /** The shown texts below a view, each followed by "|". */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Waits until the app starts an activity of that class (or that action). */
    void awaitStart(String classOrAction) throws Exception {
        settle(() -> started != null && (classOrAction.equals(started.getAction())
                || started.getComponent() != null && classOrAction.equals(started.getComponent().getClassName())));
    }

    /** Opens the activity the app started, once it is one of that class. */
    <T extends Activity> T open(Class<T> type) throws Exception {
        awaitStart(type.getName());
        // The screen left behind notes the time on pause; the next one checks the session with it.
        SessionTimer.getInstance().setResumeTime(System.currentTimeMillis());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    void stop() {
        server.stop();
    }
}
