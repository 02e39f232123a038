package com.banking.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.banking.activities.ContactUsActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.SSOBrowserActivity;
import com.banking.activities.SSOErrorActivity;
import com.banking.model.request2.ProfileRequest;
import com.banking.model.request2.StatementRequest;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** The More screen with the bank's configuration from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsFragmentTest {

    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = new ServerSession();
        // Setup fails at once unless the profile request answers 2002, so every test starts with
        // the profile in place.
        assertEquals(2002, session.send(new ProfileRequest()));
    }

    @After
    public void stop() {
        session.stop();
    }

    /** The labels of the links the More screen added (after its two fixed rows). */
    private static String links(ContactUsActivity more) {
        // The container's first two children are fixed rows, so the scan starts at index 2. Each
        // label ends in ';', and the result is empty when the bank added no links.
        ViewGroup parent = (ViewGroup) more.findViewById(R.id.additionalLinkParent);
        StringBuilder labels = new StringBuilder();
        for (int i = 2; i < parent.getChildCount(); i++) {
            labels.append(((TextView) parent.getChildAt(i).findViewById(R.id.button)).getText()).append(';');
        }
        return labels.toString();
    }

    private static View link(ContactUsActivity more, int index) {
        // Uses the same offset of 2 as links, so index 0 is the first link the bank added.
        return ((ViewGroup) more.findViewById(R.id.additionalLinkParent)).getChildAt(index + 2).findViewById(R.id.button);
    }

    @Test
    public void theBanksLinksShowAndSignedInTheSingleSignOnLinkOpensItsPage() throws Exception {
        ContactUsActivity more = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Signed out, only the two configured links show.
        assertEquals("Rates;Fee schedule;", links(more));
        link(more, 0).performClick();
        session.awaitStart(Intent.ACTION_VIEW);
        assertEquals("http://www.example.com/rates", session.started.getDataString());

        // After sign-in and a statement request, a Statements link comes first and shifts the
        // others down, so link(more, 0) is now the single sign-on link.
        session.signIn("jsmith", "banking1");
        assertEquals(2002, session.send(new StatementRequest()));
        more = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("Statements;Rates;Fee schedule;", links(more));
        link(more, 0).performClick();
        session.awaitStart(SSOBrowserActivity.class.getName());
        // The signed headers get the signed-in customer's page from the bank.
        HttpURLConnection page = (HttpURLConnection) new URL(session.started.getStringExtra("KEY_SSO_REQUEST_URL")).openConnection();
        for (Map.Entry<?, ?> header : ((Map<?, ?>) session.started.getSerializableExtra("KEY_SSO_REQUEST_HEADER")).entrySet()) {
            page.setRequestProperty((String) header.getKey(), (String) header.getValue());
        }
        assertEquals(200, page.getResponseCode());

        // A page that fails on authentication leads to the error screen, whose logout ends at login.
        SSOBrowserActivity browser = session.open(SSOBrowserActivity.class);
        WebView view = (WebView) browser.findViewById(R.id.sso_browser);
        // Feeds an authentication error straight into the WebView's client, the way a failed page
        // load would report it.
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_AUTHENTICATION, "denied",
                session.started.getStringExtra("KEY_SSO_REQUEST_URL"));
        SSOErrorActivity error = session.open(SSOErrorActivity.class);
        // The error screen shows its logout button here, where the user is signed in.
        assertEquals(View.VISIBLE, error.findViewById(R.id.sso_logout_button).getVisibility());
        error.findViewById(R.id.sso_logout_button).performClick();
        session.awaitStart(LoginActivity.class.getName());
    }

    /** Turns remember device on or off on the More screen, then logs out there. */
    private void rememberDeviceThenLogOut(boolean remember) throws Exception {
        // The sign-in with a second factor remembers the device; pjones has none.
        PrefsHelper.putBoolean("rememberDevice", true);
        ContactUsActivity more = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ToggleButton toggle = (ToggleButton) more.findViewById(R.id.btn_toggle);
        // The row holding the toggle is visible because rememberDevice was just set to true.
        assertEquals(View.VISIBLE, ((View) toggle.getParent()).getVisibility());
        // A change listener fires only when the checked state changes, so setting the opposite
        // value first makes the wanted value count as a change, whatever state the toggle started
        // in.
        toggle.setChecked(!remember);
        toggle.setChecked(remember);
        more.findViewById(R.id.Btn_Logout).performClick();
        // Logout first shows a confirmation dialog, and only its OK button leads to the login
        // screen.
        session.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        session.awaitStart(LoginActivity.class.getName());
    }

    @Test
    public void rememberDeviceKeepsTheActivationAcrossLogoutAndOffDropsIt() throws Exception {
        // The first sign-in must activate the device.
        assertTrue(session.signIn("pjones", "banking3"));
        rememberDeviceThenLogOut(true);
        // signIn answers whether the device had to be activated again.
        assertFalse(session.signIn("pjones", "banking3"));
        // Clears the login start left from the first logout before the second one.
        session.started = null;
        rememberDeviceThenLogOut(false);
        // With remember device off, the logout dropped the activation, so this sign-in must
        // activate again.
        assertTrue(session.signIn("pjones", "banking3"));
    }
}
