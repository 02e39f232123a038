/*
 * Checks the web registration flow. Each test starts a signed-out ServerSession, sends a
 * ProfileRequest that must return 2002, and builds RegistrationActivity, whose web view loads the
 * bank's register page. The first test posts the page's form itself and pulls the showMFA link out
 * of the response. It hands that link to the web view's client, which must take it over, and then
 * waits until the app starts the account screen signed in. The second test makes the page load
 * fail and expects the error text in an alert.
 */
package com.banking.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.RegistrationActivity;
import com.banking.cache.SessionState;
import com.banking.model.request2.ProfileRequest;
import com.ifs.banking.fiid5399.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Signing up on the bank's registration page and landing signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationFragmentTest {

    private ServerSession session;

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void theRegistrationPagesShowMfaLinkSignsTheNewUserIn() throws Exception {
        session = new ServerSession();
        assertEquals(2002, session.send(new ProfileRequest()));
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        WebView view = (WebView) screen.findViewById(R.id.registration_view);
        String page = shadowOf(view).getLastLoadedUrl();
        // The loaded URL doubles as the failure message, so a wrong address shows in the report.
        assertTrue(page, page.endsWith("/register?source=android"));

        // The page's form, as the web view would send it.
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        // Turning on output makes HttpURLConnection send a POST with the body written below.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The form is URL-encoded, so %20 stands for the space in the password.
            out.write("loginId=newuser&password=pass%20word1&confirm=pass%20word1".getBytes(StandardCharsets.UTF_8));
        }
        // Captures everything inside the href's quotes, up to the next double quote.
        Matcher link = Pattern.compile("href=\"(intuitapp://showMFA/[^\"]+)\"")
                .matcher(new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        assertTrue(link.find());
        // True means the client handles the custom-scheme link itself instead of letting the web
        // view load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        // Steps the app's services and looper until it starts AccountDetailActivity, failing if
        // that never happens.
        session.awaitStart(AccountDetailActivity.class.getName());
        assertTrue(SessionState.getInstance().isLoggedIn());
    }

    @Test
    public void aRegistrationPageThatFailsToLoadShowsTheError() throws Exception {
        session = new ServerSession();
        assertEquals(2002, session.send(new ProfileRequest()));
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        WebView view = (WebView) screen.findViewById(R.id.registration_view);
        // Calls the client's error callback directly, passing the URL that was loaded as the
        // failing one.
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_CONNECT,
                "net::ERR_CONNECTION_REFUSED", shadowOf(view).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // The message is a CharSequence, so String.valueOf turns it into a string for comparison.
        assertEquals("net::ERR_CONNECTION_REFUSED", String.valueOf(shadowOf(dialog).getMessage()));
    }
}
