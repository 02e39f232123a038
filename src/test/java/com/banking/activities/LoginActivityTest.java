/*
 * Checks two things in LoginActivity under Robolectric. First, submitting with an empty user ID or
 * password starts no service, moves focus to the empty field and leaves the button enabled.
 * Second, a dialog that LoginFragment asks for is built and shown by the activity.
 */
package com.banking.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.Button;
import android.widget.EditText;

import com.banking.activities.fragment.LoginFragment;
import com.ifs.banking.fiid5399.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The login screen's form and the dialogs its fragment asks the activity for. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void aMissingUserIdOrPasswordSendsNothingAndFocusesThatField() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        EditText userId = (EditText) login.findViewById(R.id.Edt_UserId);
        EditText password = (EditText) login.findViewById(R.id.Edt_Password);
        Button button = (Button) login.findViewById(R.id.Btn_Login);
        // The empty body only drains the queue, so the null checks below see only what the clicks
        // start.
        while (shadowOf(app).getNextStartedService() != null) {
            // the configuration check started on resume
        }

        password.setText("secret");
        button.performClick();
        // No started service means no sign-in request was sent.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(userId.isFocused());

        userId.setText("jdoe");
        password.setText("");
        button.performClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(password.isFocused());
        // A rejected form leaves the button usable for the next try.
        assertTrue(button.isEnabled());
    }

    @Test
    public void aFragmentsDialogIsBuiltByThatFragmentThroughTheActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFragment fragment = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragment_login);

        // Dialog id 113 is expected to show the activity's start-over message.
        fragment.showHostDialog(113);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.mfa_start_over_msg), shadowOf(dialog).getMessage());
    }
}
