package com.banking.activities;

import static com.banking.activities.fragment.ServerSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.fragment.ServerSession;
import com.banking.cache.SessionState;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.utils.AppUtils;
import com.banking.utils.PreferenceStore;
import com.banking.utils.PrefsHelper;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import bankserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Signing in on the login screen against the bank server stand-in, up to the accounts summary. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private BankServer server;
    private Application app;
    private Intent started;
    private ActivityController<LoginActivity> login;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test has a server of its own: no connection is kept from one to the next.
        System.setProperty("http.keepAlive", "false");
        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the services the app starts and keeps the last activity it starts, until done. */
    private void settle(BooleanSupplier done) throws Exception {
        ServerSession.run(done, Duration.ofMillis(20), intent -> started = intent);
        assertTrue("the app got there", done.getAsBoolean());
    }

    private void signIn(String user, String password) throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        settle(() -> true);
        logIn(user, password);
    }

    /** Types the user ID and password on the login screen and taps Log In. */
    private void logIn(String user, String password) {
        ((TextView) login.get().findViewById(R.id.Edt_UserId)).setText(user);
        ((TextView) login.get().findViewById(R.id.Edt_Password)).setText(password);
        login.get().findViewById(R.id.Btn_Login).performClick();
    }

    /** Waits until the app starts an activity of that type and shows it (the screen left noted the time). */
    private <T extends Activity> ActivityController<T> open(Class<T> type) throws Exception {
        settle(() -> started != null && type.getName().equals(started.getComponent().getClassName()));
        SessionTimer.getInstance().setResumeTime(System.currentTimeMillis());
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Signs in and opens the accounts summary the login starts, once its accounts are shown. */
    private ActivityController<AccountDetailActivity> summary() throws Exception {
        signIn("jsmith", "banking1");
        return summary(5);
    }

    /** The accounts summary the login starts, once it shows that many rows. */
    private ActivityController<AccountDetailActivity> summary(int rows) throws Exception {
        settle(() -> started != null && AccountDetailActivity.class.getName().equals(started.getComponent().getClassName()));
        login.pause();
        ActivityController<AccountDetailActivity> summary = Robolectric.buildActivity(AccountDetailActivity.class, started).setup();
        View found = summary.get().findViewById(R.id.listAccountList);
        ListView list = found instanceof StickyListHeadersListView ? ((StickyListHeadersListView) found).getWrappedList() : (ListView) found;
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return summary;
    }

    /** The texts of a list row, joined. */
    private static String row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return texts(adapter.getView(position, null, list));
    }

    @Test
    public void aPhoneSignsInAndShowsTheAccountsGroupedWithTheirBalances() throws Exception {
        ActivityController<AccountDetailActivity> summary = summary();
        ListView list = ((StickyListHeadersListView) summary.get().findViewById(R.id.listAccountList)).getWrappedList();
        // The first row of each kind carries the kind's header.
        assertEquals("$2,450.17|My Checking|xxxx4821|**Available $2,310.42|Pat Smith|||Deposit|", row(list, 0));
        assertEquals("$10,250.00|Rainy Day|xxxx7730|**Available $10,250.00|||", row(list, 1));
        assertTrue(row(list, 3), row(list, 3).startsWith("$612.35|Visa Card|xxxx9012|Due "));
        assertTrue(row(list, 3), row(list, 3).endsWith("|Min. $35.00 of $540.10|Loan|"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aTabletSignsInAndShowsEachAccountWithItsNewestTransactionsOrTwoToARow() throws Exception {
        ActivityController<AccountDetailActivity> summary = summary();
        ListView list = (ListView) summary.get().findViewById(R.id.listAccountList);
        settle(() -> row(list, 1).contains("COFFEE HOUSE"));
        assertTrue(row(list, 1), row(list, 1).startsWith("$2,450.17|My Checking|xxxx4821|**Available $2,310.42|Pat Smith|"
                + "Pending |COFFEE HOUSE / card 4821 |-$4.75 |"));

        // The header's grid button shows two accounts to a row, and the next summary remembers it.
        String pair = "$2,450.17|My Checking|xxxx4821|**Available $2,310.42|$10,250.00|Rainy Day|xxxx7730|**Available $10,250.00|";
        summary.get().findViewById(R.id.btn_gridHeader).performClick();
        assertEquals(pair, row(list, 1));
        summary.pause();
        ActivityController<AccountDetailActivity> again = Robolectric.buildActivity(AccountDetailActivity.class).setup();
        assertEquals(pair, row((ListView) again.get().findViewById(R.id.listAccountList), 1));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        signIn("jsmith", "wrong");
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The user ID or password you entered is incorrect.", shadowOf((AlertDialog) dialog).getMessage().toString());
    }

    @Test
    public void anUnreachableServerGivesTheConnectionErrorAndTheUserCanTryAgain() throws Exception {
        server.stop();
        signIn("jsmith", "banking1");
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.Connection_Error_Message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> !dialog.isShowing());

        server = new BankServer().start(URI.create(AppUtils.getStringForId(R.string.base_url)).getPort());
        // The form was cleared of the password.
        assertEquals("", ((TextView) login.get().findViewById(R.id.Edt_Password)).getText().toString());
        ((TextView) login.get().findViewById(R.id.Edt_Password)).setText("banking1");
        login.get().findViewById(R.id.Btn_Login).performClick();
        settle(() -> started != null && AccountDetailActivity.class.getName().equals(started.getComponent().getClassName()));
    }

    /** OK on the logout dialog: the login screen shows and the server has ended the session's token. */
    private void confirmLogout() throws Exception {
        int tokens = server.accessTokens.size();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> LoginActivity.class.getName().equals(started.getComponent().getClassName())
                && server.accessTokens.size() == tokens - 1);
    }

    @Test
    public void backOnTheSummaryConfirmsTheLogoutAndTheServerEndsTheToken() throws Exception {
        ActivityController<AccountDetailActivity> summary = summary();
        summary.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirmLogout();
        assertTrue(!SessionState.getInstance().isLoggedIn());
    }

    @Test
    public void anotherUserIdTypedAfterALogoutSignsInThatUser() throws Exception {
        summary().get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirmLogout();
        // The login screen is single-top: the one signed in from shows again, its user ID field too.
        login.newIntent(started).resume();
        logIn("pjones", "banking3");
        ListView list = ((StickyListHeadersListView) summary(1).get().findViewById(R.id.listAccountList)).getWrappedList();
        assertTrue(row(list, 0), row(list, 0).startsWith("$312.08|Checking|xxxx2209|"));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void aTabletWithOneAccountSignsInAgainAndLogsOutFromItsHistory() throws Exception {
        SessionState.getInstance().reset();
        // A one-account summary goes straight on to its history and closes. A second sign-in, from
        // the login screen shown again without a logout (as single sign-on's error screen shows it),
        // reaches the summary too while its accounts come: LoginService calls back no closed summary.
        ActivityController<AccountsHistoryActivity> history = null;
        for (int i = 0; i < 2; i++) {
            Object accounts = SessionState.getInstance().getObject(ItemGroups.class.getName());
            signIn("pjones", "banking3");
            ActivityController<AccountDetailActivity> summary = open(AccountDetailActivity.class);
            history = open(AccountsHistoryActivity.class);
            summary.pause().stop().destroy(); // closed, the device destroys it
            settle(() -> SessionState.getInstance().getObject(ItemGroups.class.getName()) != accounts);
        }
        // The logout in its header.
        AccountsHistoryActivity screen = history.get();
        settle(() -> screen.findPageFragment((ViewPager) screen.findViewById(R.id.viewPager), 0) != null);
        Menu header = new RoboMenu(screen);
        screen.onCreateOptionsMenu(header);
        screen.onOptionsItemSelected(header.findItem(R.id.app_header_logout));
        confirmLogout();
    }

    @Test
    public void aConfigurationOlderThanItsLifeIsFetchedAgainWhenAScreenShows() throws Exception {
        ActivityController<AccountDetailActivity> summary = summary();
        server.data.getJSONObject("unsecuredConfig").put("fiPhoneNumber", "8005550199");
        summary.pause().resume();
        long second = System.currentTimeMillis() + 1000;
        settle(() -> System.currentTimeMillis() > second);
        assertEquals("8005550100", PreferenceStore.getValue("fiPhoneNumber"));

        long life = Long.parseLong(app.getString(R.string.stale_config_duration));
        PrefsHelper.putLong("lastTimeStamp", System.currentTimeMillis() - life - 1000);
        summary.pause().resume();
        settle(() -> "8005550199".equals(PreferenceStore.getValue("fiPhoneNumber")));
    }

    @Test
    public void aSessionLeftAloneTooLongEndsAtTheLoginScreen() throws Exception {
        ActivityController<AccountDetailActivity> summary = summary();
        summary.pause();
        // Left longer than the time-out, or the longer one an earlier MFA sign-in leaves set.
        SessionTimer.getInstance().setResumeTime(System.currentTimeMillis()
                - Math.max(SessionTimer.sessionTimeout, SessionTimer.mfaSessionTimeout) - 1000);
        summary.resume();
        settle(() -> LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        assertTrue(started.getBooleanExtra("timeout", false));
        settle(() -> !SessionState.getInstance().isLoggedIn() && server.accessTokens.isEmpty());
    }
}
