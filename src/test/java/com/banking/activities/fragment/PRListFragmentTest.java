/*
 * Checks the cash-back offer list, its sorting, moving an offer onto a card, and the monthly
 * cash-back summary. Before each test a ServerSession starts a BankServer on the port of the app's
 * base URL and signs in. It then sends the account detail and account info requests that sign-in
 * sends, and each must come back with result code 2002. PRListActivity is then built from what
 * those replies stored in SessionState. After each test the server is stopped, so the next test's
 * server can take the same port.
 */
package com.banking.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.PRCashBackActivity;
import com.banking.activities.PRListActivity;
import com.banking.activities.PROfferDetailActivity;
import com.banking.cache.SessionState;
import com.banking.model.datacontainer.ItemGroup;
import com.banking.model.datacontainer.voucher.Voucher;
import com.banking.model.datacontainer.voucher.VoucherSummary;
import com.banking.model.request2.AccountDetailRequest;
import com.banking.model.request2.AccountInfoRequest;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Cash-back offers of jsmith (two cards) from the bank server stand-in, fetched as at sign-in. */
@RunWith(RobolectricTestRunner.class)
public class PRListFragmentTest {

    /**
     * Created anew for every test, so each test gets a signed-out session and a fresh server.
     */
    private ServerSession session;

    @Before
    public void signIn() throws Exception {
        session = new ServerSession();
        session.signIn("jsmith", "banking1");
        AccountDetailRequest accounts = new AccountDetailRequest();
        accounts.setAccountNumber(AppUtils.getStringForId(R.string.fiid));
        // After signIn the session's base URL holds the customer id read from the vault, so this
        // is the customer id, not a web address.
        accounts.setAccountName(SessionState.getInstance().getBaseUrl());
        assertEquals(2002, session.send(accounts));
        assertEquals(2002, session.send(new AccountInfoRequest()));
    }

    @After
    public void stopServer() {
        session.stop();
    }

    /** The merchant names of the list in order (the list has a header and a footer). */
    private static String names(ListView list) {
        // The header is at position 0 and the footer is last, so only positions 1 to count-2 are
        // read. With 4 offers the count is 6 and i runs from 1 to 4, with a comma after every name
        // except the fourth.
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < list.getCount() - 1; i++) {
            names.append(((Voucher) list.getItemAtPosition(i)).getWebsite()).append(i < list.getCount() - 2 ? "," : "");
        }
        return names.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theListPairsOffersWithTheCardAndSortsByEachRule() throws Exception {
        PRListActivity screen = Robolectric.buildActivity(PRListActivity.class).setup().get();
        // Two entries in the account spinner, one for each card the user holds.
        assertEquals(2, ((android.widget.Spinner) screen.findViewById(R.id.spinner_pr_account)).getAdapter().getCount());
        ListView list = (ListView) screen.findViewById(R.id.offerlist);
        String[] expected = {
                "Tune Hub,Page Turner Books,stridewear.com,Corner Coffee",   // received date
                "Page Turner Books,Tune Hub,Corner Coffee,stridewear.com",   // on the card first
                "Page Turner Books,Tune Hub,stridewear.com,Corner Coffee",   // on the card, then expiry
                "stridewear.com,Page Turner Books,Corner Coffee,Tune Hub",   // expiry
                "Corner Coffee,Page Turner Books,stridewear.com,Tune Hub"};  // name
        // The loop index is also the position of the rule in the sort-by dialog, so expected[rule]
        // must follow the dialog's order.
        for (int rule = 0; rule < expected.length; rule++) {
            screen.findViewById(R.id.sortby_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // A null view is enough here: only the position and id reach the click handler.
            dialog.getListView().performItemClick(null, rule, rule);
            assertEquals(expected[rule], names(list));
        }
        // The second card has its own offers.
        screen.findViewById(R.id.spinner_pr_account).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // After switching to the second card (position 1), the list holds just that card's single
        // offer.
        assertEquals("Sound Stage", names(list));
    }

    @Test
    public void addingAnOfferToTheCardPersistsOnTheServer() throws Exception {
        PRListActivity screen = Robolectric.buildActivity(PRListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.offerlist);
        // Starts at 1 to skip the header and walks down to the row of the offer under test,
        // whatever the current sort order puts there.
        int row = 1;
        while (!"Corner Coffee".equals(((Voucher) list.getItemAtPosition(row)).getWebsite())) {
            row++;
        }
        list.performItemClick(null, row, row);
        // Waits for the app to start the offer detail screen and builds it from the app's own
        // intent.
        session.open(PROfferDetailActivity.class);
        // The offers are fetched again, so the check below reads the server's state, not the app's
        // local copy.
        assertEquals(2002, session.send(new AccountInfoRequest()));
        VoucherSummary card = (VoucherSummary) ((ItemGroup) SessionState.getInstance()
                .getObject(ItemGroup.class.getName())).getChildren().get(0);
        for (Object offer : card.getRedeemableOffers()) {
            if ("OF101".equals(((Voucher) offer).getVoucherCode())) {
                assertEquals(Voucher.STATUS_ON_CARD, ((Voucher) offer).getMaxRedemptions());
                return;
            }
        }
        // Reached only if the fetched card no longer lists the offer at all.
        throw new AssertionError("offer OF101 missing");
    }

    @Test
    public void theCashBackSummaryTotalsEachMonth() throws Exception {
        PRListActivity list = Robolectric.buildActivity(PRListActivity.class).setup().get();
        // The header total is the sum of the three monthly totals checked below: 10.0 + 2.5 + 2.0
        // = 14.5.
        assertEquals(AppUtils.formatCurrency("14.5"), text(list, R.id.txt_pr_amount));
        list.findViewById(R.id.cashback_layout).performClick();
        // Tapping the cash-back area starts the summary screen, which is opened from the intent
        // the app sent.
        PRCashBackActivity summary = session.open(PRCashBackActivity.class);
        assertEquals(AppUtils.formatCurrency("10.0"), text(summary, R.id.tvTotalMonth1));
        assertEquals(AppUtils.formatCurrency("2.5"), text(summary, R.id.tvTotalMonth2));
        assertEquals(AppUtils.formatCurrency("2.0"), text(summary, R.id.tvTotalMonth3));
        assertEquals(AppUtils.formatCurrency("14.5"), text(summary, R.id.tvTotalCashBack));
    }
}
