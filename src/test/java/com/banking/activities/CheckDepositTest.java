/*
 * Drives the remote check deposit flow end to end under Robolectric against a local BankServer
 * that HistoryHost starts and signs a user into. A test signs in, passes the registration gate,
 * captures the front and back through ShadowHostCamera, then submits and checks the server's
 * balances or the review screen's warning. The `top` field tracks the front activity, so each
 * newly opened screen first pauses the one it covers. `next()` waits for a started activity by
 * running services and the looper. `signIn` must run first, because every helper relies on `host`.
 */
package com.banking.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.banking.cache.SessionState;
import com.banking.components.MoneyControl;
import com.banking.host.ShadowHostActivity;
import com.banking.host.ShadowHostCamera;
import com.banking.utils.ImageQualityError;
import com.banking.utils.SecureVault;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Check deposit by camera against the bank server stand-in: the camera sees the check picture kept
 * with the tests (src/test/resources/com/banking/activities/check.jpg).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Test classes of one configuration share a Robolectric sandbox and its shadows: naming the host's
// package gives the host's shadows a sandbox of their own.
@Config(shadows = {ShadowHostActivity.class, ShadowHostCamera.class}, instrumentedPackages = "com.banking.host")
public class CheckDepositTest {

    // Created by `signIn`; it supplies the application, the server and the loop that runs started
    // services.
    private HistoryHost host;
    // Kept across the camera round trips, so each kept side is delivered to this same deposit
    // instance through `newIntent`.
    private ActivityController<DepositCheckActivity> deposit;
    // Whichever activity is in front; `open` and `leave` use it to pause the screen being covered.
    private ActivityController<? extends Activity> top;

    private void signIn(String user, String password) throws Exception {
        host = new HistoryHost(user, password);
        // Copies the vault's value stored under that key into the session as its base URL, before
        // any deposit screen is opened.
        SessionState.getInstance().setBaseUrl(SecureVault.getInstance().getValue("FiCustomerId"));
        // The screen before the gate (the login or accounts screen) has just paused.
        SessionTimer.getInstance().setResumeTime(System.currentTimeMillis());
        // Every camera capture in the test returns these bytes; a test can overwrite them after
        // `signIn` and before `shoot`, as the dark-picture test does.
        ShadowHostCamera.picture = Files.readAllBytes(Paths.get("src/test/resources/com/banking/activities/check.jpg"));
    }

    @After
    public void stopServer() {
        // `host` stays null if `signIn` threw before constructing it, so there is no server to
        // stop.
        if (host != null) {
            host.server.stop();
        }
    }

    private Intent next() throws Exception {
        // Peeking leaves the intent queued for the `getNextStartedActivity` call below; if nothing
        // starts within the wait, that returns null and the caller fails on it.
        host.run(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        return shadowOf(host.app).getNextStartedActivity();
    }

    /** The top activity goes to the background, or away when it has finished. */
    private void leave() {
        // Every covered screen pauses, but only a finishing one is also stopped and destroyed, so
        // the deposit screen stays alive and paused while the camera screens run.
        top.pause();
        if (top.get().isFinishing()) {
            top.stop().destroy();
        }
    }

    /** Starts the activity over the top one, as a phone does. */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // The first screen of a test has nothing under it to pause.
        if (top != null) {
            leave();
        }
        // `setup` takes the activity through create, start and resume, so its views exist when the
        // caller reads them.
        ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
        top = opened;
        return opened;
    }

    private <T extends Activity> T start(Class<T> type) throws Exception {
        Intent intent = next();
        // Fails with both class names when the app started some other screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent).get();
    }

    /** The gate: the registration status call; the terms are accepted when asked. */
    private void openDeposit(String amount) throws Exception {
        RDCGetStartedActivity gate = open(RDCGetStartedActivity.class, null).get();
        // Either outcome ends the wait: a registered user is sent straight on to the deposit
        // screen, otherwise the gate shows its terms.
        host.run(() -> shadowOf(host.app).peekNextStartedActivity() != null
                || gate.findViewById(R.id.notregisteredlayout).getVisibility() == View.VISIBLE);
        // Accepting the terms leads on to the deposit screen, which `next()` below waits for in
        // both cases.
        if (gate.findViewById(R.id.notregisteredlayout).getVisibility() == View.VISIBLE) {
            gate.findViewById(R.id.Btn_accept).performClick();
        }
        deposit = open(DepositCheckActivity.class, next());
        ((MoneyControl) deposit.get().findViewById(R.id.check_deposit_amount_ctrl)).setAmount(amount);
        // Lets the work posted after the amount is set run before the first side is captured.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One side: the row opens the camera, the picture is taken (and processed in SDK mode). */
    private ReviewSnapActivity shoot(int row) throws Exception {
        // The row's click starts `CameraActivity`, which `start` checks and opens.
        deposit.get().findViewById(row).performClick();
        CameraActivity camera = start(CameraActivity.class);
        // The shadow camera feeds `ShadowHostCamera.picture` to the preview and presses the
        // shutter button.
        ShadowHostCamera.capture((SurfaceView) camera.findViewById(R.id.cameraPreview), camera.findViewById(R.id.buttonCamera));
        Intent intent = next();
        // In SDK mode an image processing screen sits between the camera and the review; it is
        // opened and its own started intent awaited, otherwise the camera's intent goes straight
        // to review.
        if (intent.getComponent().getClassName().equals(VertifiImageProcessingActivity.class.getName())) {
            open(VertifiImageProcessingActivity.class, intent);
            intent = next();
        }
        return open(ReviewSnapActivity.class, intent).get();
    }

    /** One side: its picture is taken, reviewed and kept. */
    private void capture(int row) throws Exception {
        // Keeping the picture makes the review screen start an intent back to the deposit screen.
        shoot(row).findViewById(R.id.Btn_use).performClick();
        Intent intent = next();
        leave();
        // The intent is delivered to the existing, paused deposit instance, which is then resumed
        // and becomes the top screen again.
        top = deposit.newIntent(intent).resume();
    }

    private JSONObject account(String user, int index) throws Exception {
        // Reads the account as the server now holds it, after the deposit was posted.
        return host.server.user(user).getJSONArray("accounts").getJSONObject(index);
    }

    private void submit() throws Exception {
        deposit.get().findViewById(R.id.check_deposit_ok_button).performClick();
        CheckDepositConfirmationActivity done = start(CheckDepositConfirmationActivity.class);
        // A non-empty confirmation number shows that the server accepted the deposit.
        assertTrue(((TextView) done.findViewById(R.id.Txt_confNumber)).getText().length() > 0);
    }

    @Test
    public void acceptingTheTermsThenAManualDepositCreditsTheAccount() throws Exception {
        signIn("pjones", "banking3");
        openDeposit("40.00");
        capture(R.id.check_deposit_front_row);
        capture(R.id.check_deposit_back_row);
        submit();
        // The first account's balance includes the entered 40.00, and the newest A3001 transaction
        // carries the deposit's description.
        assertEquals("352.08", account("pjones", 0).getJSONObject("currentBalance").getString("amount"));
        assertEquals("MOBILE CHECK DEPOSIT", host.server.data.getJSONObject("transactions")
                .getJSONArray("A3001").getJSONObject(0).getString("description"));
    }

    @Test
    public void theAmountReadFromTheCheckReplacesADifferentEnteredAmount() throws Exception {
        signIn("jsmith", "banking1");
        openDeposit("100.00");
        capture(R.id.check_deposit_front_row);
        // After the front side, the app offers the amount read from the check; choosing it
        // replaces the entered 100.00, so the final balance reflects the amount that was read.
        host.run(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_fromPicture) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_fromPicture).performClick();
        capture(R.id.check_deposit_back_row);
        submit();
        assertEquals("2575.17", account("jsmith", 0).getJSONObject("currentBalance").getString("amount"));
    }

    @Test
    public void aTooDarkPictureShowsItsErrorOnReview() throws Exception {
        signIn("jsmith", "banking1");
        // A 640×480 frame filled with a near-black colour and saved as a quality-80 JPEG is what
        // the camera returns for this test.
        Bitmap dark = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        dark.eraseColor(Color.rgb(20, 20, 24));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        dark.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        ShadowHostCamera.picture = jpeg.toByteArray();
        openDeposit("125.00");
        ReviewSnapActivity review = shoot(R.id.check_deposit_front_row);
        // `String.valueOf` turns a null message into "null", so the wait simply keeps going until
        // the dialog appears.
        host.run(() -> ImageQualityError.TooDark.userMessage.equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(ImageQualityError.TooDark.userMessage, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the dialog is dismissed, the same message remains in the review screen's warning
        // line.
        assertEquals(ImageQualityError.TooDark.userMessage, ((TextView) review.findViewById(R.id.Txt_warning)).getText().toString());
    }
}
