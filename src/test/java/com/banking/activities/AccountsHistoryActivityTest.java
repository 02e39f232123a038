/*
 * Drives the account history screens in Robolectric through the app's own activities. Each test
 * gets a new HistoryHost, opens the accounts summary, taps one account's row and then checks the
 * history shown for it: on a phone, or on a tablet when a test sets the xlarge-land qualifier.
 * openHistory is the shared path into every test. rows pulls only the CustomerSummary items out of
 * a list's adapter, so headers and other items never count. The After hook stops the host's server
 * once each test is done. Expected references, counts and account IDs are the data the signed-in
 * user gets from that server.
 */
package com.banking.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.adapter.TransactionAdapter;
import com.banking.cache.SessionState;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.banking.tab.components.AccountCache;
import com.banking.tab.fragment.TransactionDetailsFragmentTab;
import com.banking.utils.PlatformUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

/** The account history screens, opened from the accounts summary, against the bank server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsHistoryActivityTest {

    /**
     * Set anew before each test and read by every helper. The tests use its application, its
     * server and its started counter; the scrolling test compares that counter before and after a
     * scroll.
     */
    private HistoryHost host;

    /**
     * Paired with stopServer: every test builds its own HistoryHost here, and that host's server
     * is stopped after the test.
     */
    @Before
    public void signIn() throws Exception {
        host = new HistoryHost("jsmith", "banking1");
    }

    @After
    public void stopServer() {
        host.server.stop();
    }

    /** The summary loads the accounts; a tap on the account opens its history (on the phone after its first 30 days came). */
    private AccountsHistoryActivity openHistory(String accountId) throws Exception {
        // The summary is opened with SHOW_LOADING_DIALOG set to true in its intent. Its account
        // list is what the tap below goes through.
        AccountDetailActivity summary = host.open(AccountDetailActivity.class,
                new Intent(host.app, AccountDetailActivity.class).putExtra("SHOW_LOADING_DIALOG", true));
        View view = summary.findViewById(R.id.listAccountList);
        // On some layouts listAccountList is a StickyListHeadersListView, which wraps a plain
        // ListView. The wrapped list is the one that holds the adapter and the child rows used
        // below.
        ListView list = view instanceof StickyListHeadersListView ? ((StickyListHeadersListView) view).getWrappedList() : (ListView) view;
        // The condition passed here holds once the adapter exists and has at least one item.
        host.run(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The tablet's rows first show each account's newest transactions.
        host.run(() -> !PlatformUtils.isTablet() || IntStream.range(0, list.getAdapter().getCount())
                .mapToObj(i -> list.getAdapter().getItem(i)).filter(item -> item instanceof Account)
                .map(item -> ((Account) item).getDescriptorValue())
                .allMatch(id -> AccountCache.getInstance().getCheckList(id) != null
                        || AccountCache.getInstance().getAccountInfo(id) != null));
        // Only Account items whose descriptor equals accountId are tapped; items of any other type
        // are skipped by the instanceof check.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Account && ((Account) item).getDescriptorValue().equals(accountId)) {
                // A tablet row takes the tap on its content, a phone row through the list.
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                // getChildAt is indexed among the visible children, hence the subtraction of
                // getFirstVisiblePosition. A row scrolled off screen gives null, and so does a row
                // without layout_content; either way the click goes through the list instead.
                View content = row == null ? null : row.findViewById(R.id.layout_content);
                if (content != null) {
                    content.performClick();
                } else {
                    // A null view, with i as both the position and the id, goes to the list's item
                    // click listener as a phone row tap would.
                    list.performItemClick(null, i, i);
                }
            }
        }
        return host.next(AccountsHistoryActivity.class);
    }

    /**
     * Keeps adapter order and keeps only CustomerSummary items, so the pending header and date
     * headers are not counted. A null adapter stops the loop at once and gives an empty list.
     */
    private static List<CustomerSummary> rows(ListView list) {
        List<CustomerSummary> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CustomerSummary) {
                rows.add((CustomerSummary) list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    @Test
    public void phoneHistoryShowsTheServersTransactionsInDateGroups() throws Exception {
        // A1001 is the account nicknamed My Checking. Seven transactions are expected, and the
        // first is the pending COFFEE HOUSE.
        AccountsHistoryActivity history = openHistory("A1001");
        StickyListHeadersListView sticky = (StickyListHeadersListView) history.findViewById(R.id.transactionList);
        List<CustomerSummary> rows = rows(sticky.getWrappedList());
        assertEquals(7, rows.size());
        assertEquals("COFFEE HOUSE", rows.get(0).getReference());
        assertEquals("My Checking", ((TextView) history.findViewById(R.id.account_nick_name)).getText().toString());

        // Pending first under its own header, then one header a day, newest first.
        TransactionAdapter adapter = (TransactionAdapter) sticky.getAdapter();
        // Row 0 falls under header id 0, and that header's view shows the Pending string.
        assertEquals(0, adapter.getHeaderId(0));
        assertEquals(history.getString(R.string.Pending),
                ((TextView) adapter.getHeaderView(0, null, sticky).findViewById(R.id.account_info_header)).getText());
        // Starts at 2 because row 0's header id is 0, below any later id. Strictly falling ids
        // from row 1 onward mean that each later row sits under an older day than the row before
        // it.
        for (int i = 2; i < adapter.getCount(); i++) {
            assertTrue(adapter.getHeaderId(i) < adapter.getHeaderId(i - 1));
        }
    }

    @Test
    public void scrollingBackRequestsTheNextWindowUntilTheOneEnding179DaysAgo() throws Exception {
        // A1003 first shows three transactions from its first 30-day window.
        AccountsHistoryActivity history = openHistory("A1003");
        ListView list = ((StickyListHeadersListView) history.findViewById(R.id.transactionList)).getWrappedList();
        assertEquals(3, rows(list).size());

        // At the end of the list the next 30 days are asked for; the two empty windows after it
        // chain on to the one with the older purchase.
        toEnd(list);
        // A fourth row means the requests made at the end of the list went on until a window held
        // a transaction.
        host.run(() -> rows(list).size() == 4);
        assertEquals("AIRLINE TICKET", rows(list).get(3).getReference());

        // The rest of the six months holds nothing; after it nothing more is asked for.
        toEnd(list);
        host.settle();
        // started is read after the list has gone past the last window. Scrolling up and back to
        // the end must not raise it, so no further window is requested.
        int requests = host.started;
        list.scrollListBy(-list.getHeight());
        toEnd(list);
        host.settle();
        assertEquals(requests, host.started);
        assertEquals(4, rows(list).size());
    }

    /** Scrolls the list as a finger does, to its end. */
    private static void toEnd(ListView list) {
        // Scrolls one full list height once for each item in the list, using scrollListBy as a
        // finger drag would.
        for (int i = 0; i < list.getCount(); i++) {
            list.scrollListBy(list.getHeight());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCheckRowOpensTheCheckWithBothSidesAndTheNextCheck() throws Exception {
        AccountsHistoryActivity history = openHistory("A1001");
        ListView list = ((StickyListHeadersListView) history.findViewById(R.id.transactionList)).getWrappedList();
        // The check row is the one whose note is 1043; get() throws if no row carries that note.
        int row = rows(list).indexOf(rows(list).stream().filter(t -> "1043".equals(t.getNote())).findFirst().get());
        // The position given to performItemClick counts the wrapped list's header views, while the
        // id is the index among the transaction rows.
        list.performItemClick(null, row + list.getHeaderViewsCount(), row);
        CheckImageDisplayActivity check = host.next(CheckImageDisplayActivity.class);
        View image = check.findViewById(R.id.img_checkImage);
        host.run(() -> ((android.widget.ImageView) image).getDrawable() != null);
        assertEquals("Check 1 of 2", text(check, R.id.txt_chkNumber));
        assertEquals(check.getString(R.string.Txt_view_back_check), text(check, R.id.txt_chkSide));
        // The side label offers the back, so the front is shown. Its pale green gives a blue value
        // under 225.
        assertTrue(blue(image) < 225);

        // The side toggle shows the back, whose off-white raises blue above 225, and the label now
        // offers the front.
        check.findViewById(R.id.chkSideParent).performClick();
        assertEquals(check.getString(R.string.Txt_view_front_check), text(check, R.id.txt_chkSide));
        assertTrue(blue(image) > 225);

        // The right arrow opens the second check, which starts on its front again. It is the last
        // of two, so its right arrow is disabled.
        check.findViewById(R.id.imgBtn_right).performClick();
        host.run(() -> text(check, R.id.txt_chkSide).equals(check.getString(R.string.Txt_view_back_check)));
        assertEquals("Check 2 of 2", text(check, R.id.txt_chkNumber));
        assertTrue(text(check, R.id.txt_chkDetail).startsWith("-$75.00"));
        assertTrue(!check.findViewById(R.id.imgBtn_right).isEnabled());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The blue of the shown check picture, in its top middle (front pale green, back off-white). */
    private static int blue(View image) {
        // Reads the pixel at (120, 20). This needs a BitmapDrawable at least 121 by 21 pixels;
        // otherwise the cast or getPixel throws.
        return Color.blue(((BitmapDrawable) ((android.widget.ImageView) image).getDrawable()).getBitmap().getPixel(120, 20));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletPagesBetweenAccountsAndSortsAColumn() throws Exception {
        // With xlarge-land the history is a ViewPager of TransactionDetailsFragmentTab pages, and
        // the right arrow moves between accounts.
        AccountsHistoryActivity history = openHistory("A1001");
        ViewPager pager = (ViewPager) history.findViewById(R.id.viewPager);
        host.run(() -> page(history, 0) != null && rows(list(page(history, 0))).size() > 0);
        ListView list = list(page(history, 0));
        assertEquals(7, rows(list).size());

        // The description column: pending first, then by description, A to Z and back.
        View column = page(history, 0).getView().findViewById(R.id.descriptionHeaderLayout);
        // The first click sorts A to Z, with the pending COFFEE HOUSE kept first. The second click
        // reverses the order, still keeping the pending row first, so PAYROLL DEPOSIT moves up to
        // row 1.
        column.performClick();
        assertEquals("COFFEE HOUSE", rows(list).get(0).getReference());
        assertEquals("CHECK", rows(list).get(1).getReference());
        assertEquals("PAYROLL DEPOSIT", rows(list).get(6).getReference());
        column.performClick();
        assertEquals("PAYROLL DEPOSIT", rows(list).get(1).getReference());

        // The arrow moves the pager; as frames draw it (Robolectric draws none), it settles and the
        // page loads its account.
        page(history, 0).getView().findViewById(R.id.historySpinnerRight).performClick();
        host.run(() -> {
            pager.computeScroll();
            return rows(list(page(history, 1))).size() > 0;
        });
        // Page 1 holds the next account, whose first transaction is INTEREST.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("INTEREST", rows(list(page(history, 1))).get(0).getReference());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletBackFromAFreshHistoryReturnsToTheSummary() throws Exception {
        // Signed in, as the login screen leaves it.
        SessionState.getInstance().setLoggedIn(true);
        // The logged-in flag, together with a resume time of now, is the session state that back
        // is tested from.
        SessionTimer.getInstance().setResumeTime(System.currentTimeMillis());
        AccountsHistoryActivity history = openHistory("A1001");
        host.run(() -> page(history, 0) != null);
        // Back is sent straight to onKeyDown. If no activity was started, the intent is null, the
        // class name compared is null, and the test fails.
        history.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(AccountDetailActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /**
     * The cast assumes that every page of the pager is a TransactionDetailsFragmentTab.
     */
    private static TransactionDetailsFragmentTab page(AccountsHistoryActivity history, int index) {
        return (TransactionDetailsFragmentTab) history.findPageFragment((ViewPager) history.findViewById(R.id.viewPager), index);
    }

    /**
     * On a tablet page, transactionList is a plain ListView, unlike the phone layout's sticky
     * list.
     */
    private static ListView list(TransactionDetailsFragmentTab page) {
        return (ListView) page.getView().findViewById(R.id.transactionList);
    }
}
