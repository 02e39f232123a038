/*
 * Drives the multi-factor sign-in screens end to end under Robolectric, against a BankServer
 * started for each test on the port of the app's base URL. Each test starts from the login screen
 * and waits in settle, which steps ServerSession and records the last intent the app started. next
 * then builds that intent into the following activity, so screens are chained in the order the app
 * starts them. The tests answer for the phone over HTTP through the server's mfa/phone endpoint,
 * taking the code to send from the server's stateHandles, and check the headers, dialogs and
 * session state that each outcome leaves. The shared state is started: next clears it, so each
 * wait can only be satisfied by a newer start.
 */
package com.banking.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.fragment.ServerSession;
import com.banking.activities.fragment.MFAPollStatusFragment;
import com.banking.services.PollStatusService;
import com.banking.cache.SessionState;
import com.banking.utils.AppUtils;
import com.banking.utils.PrefsHelper;
import com.banking.utils.SecureVault;
import com.ifs.banking.fiid5399.R;

import bankserver.BankServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Multi-factor sign-in of mlee (two numbers on file) and akim (one, first time) against the bank
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MFASignInTest {

    /**
     * Created in startServer and stopped in stopServer, so every test begins with a fresh server
     * and its own sessions.
     */
    private BankServer server;
    private Application app;
    /**
     * The last intent the app started, written by the callback in settle and cleared by next; null
     * means no start has been seen since the last screen was taken.
     */
    private Intent started;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A sign-in earlier in this process leaves its session behind.
        SessionState.getInstance().reset();
        // With keep-alive off, each HttpURLConnection opens a new socket instead of reusing a
        // pooled one, which matters because a new server is bound to the same port for every test.
        System.setProperty("http.keepAlive", "false");
        // The port is read from the app's own base_url resource, so both the app's requests and
        // phoneReplies reach this server; start returns the server, which lets the call be
        // chained.
        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        // Stopping frees the port for the next test's server.
        server.stop();
    }

    /** Runs the services the app starts and time on the main looper, keeping the last activity started. */
    private void settle(BooleanSupplier done) throws Exception {
        // The deadline is 60 s of wall-clock time, however much looper time the steps advance.
        long end = System.currentTimeMillis() + 60000;
        do {
            // The short real sleep gives the server's threads time to answer between steps.
            Thread.sleep(10);
            // Each pass advances 100 ms. The callback overwrites started, so only the most recent
            // start is kept.
            ServerSession.step(Duration.ofMillis(100), intent -> started = intent);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // The condition is checked once more after the loop, so reaching the deadline fails the
        // test with this message instead of returning quietly.
        assertTrue("the app got there", done.getAsBoolean());
    }

    /** Waits for the app to start that screen, and shows it. */
    private <T extends Activity> T next(Class<T> screen) throws Exception {
        // Matches on the component's class name, so the start of any other screen keeps the wait
        // going.
        settle(() -> started != null && screen.getName().equals(started.getComponent().getClassName()));
        Intent intent = started;
        // Clearing before building means a later call to next cannot be satisfied by this same
        // intent.
        started = null;
        // The captured intent is handed to the new activity, so extras such as keyTryAgain reach
        // it as they would on a device.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs mlee in on the login screen: the numbers on file are shown. */
    private MFAConfirmIdActivity signIn() throws Exception {
        return signIn("mlee", "banking2");
    }

    /**
     * Returns the confirm-identity screen that a successful login starts; a login that starts a
     * different screen makes settle time out.
     */
    private MFAConfirmIdActivity signIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen first fetches the bank's configuration.
        settle(() -> PrefsHelper.getLong("lastTimeStamp") > 0);
        ((TextView) login.findViewById(R.id.Edt_UserId)).setText(user);
        ((TextView) login.findViewById(R.id.Edt_Password)).setText(password);
        login.findViewById(R.id.Btn_Login).performClick();
        return next(MFAConfirmIdActivity.class);
    }

    /** The latest code the bank sent. */
    private String code() {
        // The empty starting object reads as sentAt 0, so any session that has a sentAt replaces
        // it; with no sessions, the null default below is returned.
        JSONObject latest = new JSONObject();
        for (JSONObject session : server.stateHandles.values()) {
            // Using >= lets a later session with an equal sentAt replace an earlier one: sentAt 5
            // then 9 keeps the second, and 9 then 9 also keeps the second.
            latest = session.optLong("sentAt") >= latest.optLong("sentAt") ? session : latest;
        }
        // Null when the chosen session holds no code.
        return latest.optString("code", null);
    }

    /** The phone answers (null: the code it got); returns the server's status. */
    private String phoneReplies(String number, String reply) throws Exception {
        // A null reply sends the latest code, which the server accepts; any other reply, such as
        // deny or a wrong code, is sent exactly as given.
        URL url = new URL(AppUtils.getStringForId(R.string.base_url) + "mfa/phone?number=" + number
                + "&reply=" + (reply == null ? code() : reply));
        try (InputStream in = url.openStream()) {
            // The response body is the status word, trimmed of surrounding whitespace;
            // try-with-resources closes the stream.
            return new String(in.readAllBytes()).trim();
        }
    }

    private static View row(Activity screen, int index) {
        // Rows are the children of number_row_layout in display order, so index 0 is the first
        // number listed.
        return ((ViewGroup) screen.findViewById(R.id.number_row_layout)).getChildAt(index);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void textMeThenAcceptEndsOnTheAccountsSummary() throws Exception {
        MFAConfirmIdActivity confirm = signIn();
        // Each number offers what it can receive: the first a text, the second a call.
        assertTrue(row(confirm, 0).findViewById(R.id.btn_txtme).hasOnClickListeners());
        // The first number has no call listener, so only its text button acts.
        assertFalse(row(confirm, 0).findViewById(R.id.btn_callme).hasOnClickListeners());
        row(confirm, 0).findViewById(R.id.btn_txtme).performClick();

        MFAPollStatusActivity poll = next(MFAPollStatusActivity.class);
        assertEquals("We texted you at (415) 555-0143", text(poll, R.id.txt_header_text));
        // The server's reply confirms the acceptance, but the app learns of it only by polling,
        // which the next call drives.
        assertEquals("ACCEPTED", phoneReplies("4155550143", null));

        MFAOOBStatusActivity result = next(MFAOOBStatusActivity.class);
        assertEquals("Go to accounts", text(result, R.id.btn_common));
        result.findViewById(R.id.btn_common).performClick();
        // The accounts screen is reached, and the session must now count as logged in.
        next(AccountDetailActivity.class);
        assertTrue(SessionState.getInstance().isLoggedIn());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aTabletCallThatIsDeniedEndsOnLogInAgain() throws Exception {
        // The xlarge-land qualifier runs the same flow with tablet-sized landscape resources.
        MFAConfirmIdActivity confirm = signIn();
        // Row 1 is the number that offers a call.
        row(confirm, 1).findViewById(R.id.btn_callme).performClick();
        MFAPollStatusActivity poll = next(MFAPollStatusActivity.class);
        assertEquals("We are calling you at (415) 555-0188", text(poll, R.id.txt_header_text));
        assertEquals("DENIED", phoneReplies("4155550188", "deny"));

        MFAOOBStatusActivity result = next(MFAOOBStatusActivity.class);
        // The same result screen as for an acceptance, but its button now leads back to the login
        // screen.
        assertEquals("Sign in again", text(result, R.id.btn_common));
        result.findViewById(R.id.btn_common).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void wrongCodesShowWrongCodeUntilTooManyEndTheSignIn() throws Exception {
        row(signIn(), 0).findViewById(R.id.btn_txtme).performClick();
        MFAPollStatusActivity poll = next(MFAPollStatusActivity.class);
        // A wrong code leaves the server status at INITIATED, so polling continues while the
        // screen shows the mismatch header and the attention icon.
        assertEquals("INITIATED", phoneReplies("4155550143", "111111"));
        settle(() -> text(poll, R.id.txt_header_text).equals("That code did not match"));
        assertEquals(View.VISIBLE, poll.findViewById(R.id.img_attention).getVisibility());

        // The second wrong code; its reply is not checked.
        phoneReplies("4155550143", "222222");
        // The third wrong code is answered with EXCEEDED, so three wrong codes in a row end the
        // sign-in.
        assertEquals("EXCEEDED", phoneReplies("4155550143", "333333"));
        MFAOOBStatusActivity result = next(MFAOOBStatusActivity.class);
        assertEquals("Too many attempts", text(result, R.id.txt_header_text));
    }

    @Test
    public void textMeAgainSendsANewCodeAndPollingGoesOn() throws Exception {
        row(signIn(), 0).findViewById(R.id.btn_txtme).performClick();
        MFAPollStatusActivity poll = next(MFAPollStatusActivity.class);
        // The code sent by the first text, kept so the resent one can be told apart from it.
        String first = code();
        // Pressing send again opens a confirmation dialog, and its positive button triggers the
        // resend.
        poll.findViewById(R.id.btn_sendAgain).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits both for a new code on the server and for the button to be enabled again, which
        // shows that the app has finished the resend.
        settle(() -> !first.equals(code()) && poll.findViewById(R.id.btn_sendAgain).isEnabled());
        // code() now yields the newer code, because its sentAt is the latest.
        assertEquals("ACCEPTED", phoneReplies("4155550143", null));
        next(MFAOOBStatusActivity.class);
    }

    @Test
    public void anErrorWhileNoPollScreenListensStillEndsThePolling() throws Exception {
        // The service is built on its own, with no poll screen bound, so no activity can receive
        // what it forwards.
        PollStatusService service = Robolectric.buildService(PollStatusService.class).create().get();
        Message error = Message.obtain();
        // 2004 in arg1 is the value this test treats as an error; the service must still stop
        // itself although nothing is listening.
        error.arg1 = 2004;
        service.receive(error);
        // isStoppedBySelf is true only after the service has called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The code on the poll screen times out and the user presses Try Again: the numbers on file show. */
    private MFAConfirmIdActivity tryAgainAfterNoAnswer() throws Exception {
        MFAPollStatusActivity poll = next(MFAPollStatusActivity.class);
        MFAPollStatusFragment fragment = (MFAPollStatusFragment) poll.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_mfaPollStatus);
        // Delivers the TIMEDOUT status straight to the fragment instead of waiting out a real
        // timer.
        fragment.onStatus("TIMEDOUT");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(AppUtils.getStringForId(R.string.mfa_didnt_get_respose_in_time), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MFAConfirmIdActivity again = next(MFAConfirmIdActivity.class);
        // The try-again flag travels as an intent extra, and it selects the header text checked
        // below.
        assertTrue(again.getIntent().getBooleanExtra("keyTryAgain", false));
        assertEquals("We didn't get your response. Please try again.", text(again, R.id.txt_header_info));
        return again;
    }

    @Test
    public void noAnswerInTimeOffersToTryAgainFromTheNumbersOnFile() throws Exception {
        row(signIn(), 0).findViewById(R.id.btn_txtme).performClick();
        tryAgainAfterNoAnswer();
    }

    @Test
    public void noAnswerInTimeForAnEditedNumberAlsoTriesAgainFromTheNumbersOnFile() throws Exception {
        // Opens the add screen for the first number on file and types a replacement for it.
        MFAAddChannelActivity add = addNumber();
        type(add, "4155550166");
        // Sending to the typed number starts polling for it, which then times out.
        add.findViewById(R.id.btn_textme).performClick();
        MFAConfirmIdActivity again = tryAgainAfterNoAnswer();
        // Ready to send again, to the edited number in the place of the one it edits.
        assertEquals("(415) 555-0166", ((TextView) row(again, 0).findViewById(R.id.txt_phone_num)).getText().toString());
        // The text goes to the edited number, as both the poll header and the accepted phone reply
        // show.
        row(again, 0).findViewById(R.id.btn_txtme).performClick();
        assertEquals("We texted you at (415) 555-0166", text(next(MFAPollStatusActivity.class), R.id.txt_header_text));
        assertEquals("ACCEPTED", phoneReplies("4155550166", null));
    }

    /** Opens the add-a-number screen as the update screen does. */
    private MFAAddChannelActivity addNumber() throws Exception {
        // On the two-number confirm screen, cant_access opens the update screen.
        signIn().findViewById(R.id.btn_cant_access).performClick();
        MFAUpdateChannelActivity update = next(MFAUpdateChannelActivity.class);
        // Editing the first row opens the add screen for that slot.
        row(update, 0).findViewById(R.id.btn_edit).performClick();
        return next(MFAAddChannelActivity.class);
    }

    /** Types the number; the field formats it as the user types. */
    private static void type(Activity screen, String number) {
        ((TextView) screen.findViewById(R.id.edt_mobile_number)).setText(number);
        // Idling the main looper lets the formatting work posted by the field finish before the
        // caller reads or submits it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog on screen, once the request's progress is gone. */
    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; otherwise a request's
        // spinner would be read as the answer. The method returns an empty string when there is no
        // dialog, when it is hidden, or when it is a progress dialog.
        return dialog instanceof AlertDialog && dialog.isShowing() && !(dialog instanceof ProgressDialog)
                ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : "";
    }

    @Test
    public void aNumberAlreadyOnFileGivesTheDuplicateDialog() throws Exception {
        MFAAddChannelActivity add = addNumber();
        // The second number already on file.
        type(add, "4155550188");
        add.findViewById(R.id.btn_textme).performClick();
        // Waits until an alert with a message has replaced the request's progress dialog.
        settle(() -> !dialogMessage().isEmpty());
        assertEquals("(415) 555-0188 is already on file. Please enter a different number.", dialogMessage());
    }

    @Test
    public void onlyAWholeUsNumberOutsideThe555TestRangeIsSent() throws Exception {
        MFAAddChannelActivity add = addNumber();
        String invalid = AppUtils.getStringForId(R.string.mfa_alert_invalid_number);
        // An empty entry, five digits, and a whole number in the 555 area code must each give the
        // invalid-number alert, without any request being sent.
        for (String number : new String[] {"", "41555", "5551234567"}) {
            type(add, number);
            add.findViewById(R.id.btn_callme).performClick();
            assertEquals(number, invalid, dialogMessage());
            // Dismissing the alert means the next pass only sees a dialog it opened itself.
            ShadowDialog.getLatestDialog().dismiss();
        }
        // A whole number outside that range is accepted and starts polling.
        type(add, "4155550199");
        ((Button) add.findViewById(R.id.btn_callme)).performClick();
        MFAPollStatusActivity poll = next(MFAPollStatusActivity.class);
        // The header shows an accepted new number as +1 followed by the bare digits, not in the
        // parenthesised form used for numbers on file.
        assertEquals("We are calling you at +1 4155550199", text(poll, R.id.txt_header_text));
    }

    @Test
    public void aFirstTimeUserGetsTheSecurityInformationAndOnceACodePassedMayAddANumber() throws Exception {
        // akim has one number and has never passed a code.
        MFAConfirmIdActivity confirm = signIn("akim", "banking4");
        // For a login that has never passed a code the button has the same label, but it opens the
        // security information screen.
        assertEquals("I can't access this number", text(confirm, R.id.btn_cant_access));
        confirm.findViewById(R.id.btn_cant_access).performClick();
        // That screen shows the bank's phone number in txt_phnum.
        assertEquals("(800) 555-0100", text(next(MFASecurityInfoActivity.class), R.id.txt_phnum));

        // Signs in again and this time passes a code, so the login now has a code on record.
        row(signIn("akim", "banking4"), 0).findViewById(R.id.btn_txtme).performClick();
        next(MFAPollStatusActivity.class);
        assertEquals("ACCEPTED", phoneReplies("4155550172", null));
        next(MFAOOBStatusActivity.class);

        // On a new device he signs in with a code again; the one number on file can be added to.
        SecureVault.getInstance().deleteVault();
        // With the vault deleted the app needs a code again, and now cant_access opens the update
        // screen because a code has been passed.
        signIn("akim", "banking4").findViewById(R.id.btn_cant_access).performClick();
        // Row 1 of the update screen holds the add button below the single number.
        row(next(MFAUpdateChannelActivity.class), 1).findViewById(R.id.btn_add).performClick();
        MFAAddChannelActivity add = next(MFAAddChannelActivity.class);
        type(add, "4155550181");
        add.findViewById(R.id.btn_textme).performClick();
        next(MFAPollStatusActivity.class);
        assertEquals("ACCEPTED", phoneReplies("4155550181", null));
        next(MFAOOBStatusActivity.class);

        SecureVault.getInstance().deleteVault();
        MFAConfirmIdActivity both = signIn("akim", "banking4");
        // The added number now appears as the second row, and cant_access still leads to the
        // update screen.
        assertEquals("(415) 555-0181", ((TextView) row(both, 1).findViewById(R.id.txt_phone_num)).getText().toString());
        both.findViewById(R.id.btn_cant_access).performClick();
        next(MFAUpdateChannelActivity.class);
    }
}
