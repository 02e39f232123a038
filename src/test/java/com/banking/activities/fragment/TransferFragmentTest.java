/*
 * Checks the transfer form against a server session. Each test builds a BankSession (user,
 * password and a source-funds setting) and then TransferActivity. The helpers pick accounts from
 * the popup lists, enter an amount, tap transfer and read the latest dialog. One test moves money
 * and follows it through the result screen to the account summary. Another meets each local
 * refusal, a third the server's refusal, and the last a reply that carries no success.
 */
package com.banking.activities.fragment;

import static com.banking.activities.fragment.ServerSession.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.TransferActivity;
import com.banking.activities.TransferDetailActivity;
import com.banking.cache.SessionState;
import com.banking.components.MoneyControl;
import com.banking.model.datacontainer.StatusRecord;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The phone's transfer form, its rules and its result, against the bank server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransferFragmentTest {

    private BankSession bank;

    @After
    public void stopServer() {
        // Stops the server after every test so the next test's session can start its own.
        bank.server.stop();
    }

    /**
     * Kept so a test can pause this screen before opening the one the app starts next.
     */
    private ActivityController<TransferActivity> controller;

    private TransferActivity transferScreen(String verifySourceFunds) throws Exception {
        // The third argument is the source-funds setting: with "true" the form refuses an amount
        // above the from-account's shown balance, as in the refusals test.
        bank = new BankSession("jsmith", "banking1", verifySourceFunds);
        controller = Robolectric.buildActivity(TransferActivity.class).setup();
        return controller.get();
    }

    /** Taps a row, then the popup's account at that position. */
    private static void pick(TransferActivity screen, int row, int position) {
        screen.findViewById(row).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Builds a row view for the position and passes that position as both the item position
        // and its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void transfer(TransferActivity screen, String amount) {
        screen.findViewById(R.id.tr_amount_row).performClick();
        ((MoneyControl) screen.findViewById(R.id.tfrAmntEditTxt)).setAmount(amount);
        screen.findViewById(R.id.Btn_TransferAmt).performClick();
        // The confirmation or refusal dialog is posted to the main looper, so idling lets it show
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    @Test
    public void aTransferMovesTheMoneyShowsTheResultAndTheSummaryShowsTheNewBalances() throws Exception {
        TransferActivity screen = transferScreen("false");
        pick(screen, R.id.tr_from_row, 0);
        pick(screen, R.id.tr_to_row, 1);
        // texts joins every visible TextView under the row, each followed by "|".
        assertEquals("From|My Checking|Pat Smith|$2,310.42|", texts(screen.findViewById(R.id.tr_from_row)));
        transfer(screen, "125.00");
        assertEquals("$125.00", ((TextView) dialog().findViewById(R.id.Txt_DialogAmount)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Steps the app until it starts the transfer result screen, and bank.started then holds
        // that intent.
        bank.settle(() -> bank.startedIs(TransferDetailActivity.class));
        // Balances are read back from the server, so the move is checked where it happened, not
        // just on screen.
        assertEquals("2325.17", bank.balance("A1001"));
        assertEquals("10375.00", bank.balance("A1002"));

        // A paused screen notes the time, and the next screen checks the session against that
        // time, so each screen is paused before the next is built.
        controller.pause();
        ActivityController<TransferDetailActivity> detail = Robolectric.buildActivity(TransferDetailActivity.class, bank.started).setup();
        TransferDetailActivity result = detail.get();
        assertEquals("Transferred $125.00 from My Checking to Rainy Day.",
                ((TextView) result.findViewById(R.id.transfer_details)).getText().toString());
        assertEquals("Your confirmation number is 40001.", ((TextView) result.findViewById(R.id.transfer_conf)).getText().toString());
        result.findViewById(R.id.Btn_GotoSummary).performClick();
        bank.settle(() -> bank.startedIs(AccountDetailActivity.class));
        detail.pause();
        AccountDetailActivity summary = Robolectric.buildActivity(AccountDetailActivity.class, bank.started).setup().get();
        // The sticky-header list wraps a plain ListView, and the rows are read from that.
        ListView list = ((StickyListHeadersListView) summary.findViewById(R.id.listAccountList)).getWrappedList();
        // The summary fills its list after a reply, so the app is stepped until the first account
        // row shows the new balance.
        bank.settle(() -> list.getAdapter() != null && texts(list.getAdapter().getView(0, null, list)).contains("$2,325.17"));
    }

    @Test
    public void eachRuleRefusesWithItsMessage() throws Exception {
        TransferActivity screen = transferScreen("true");
        // With no account chosen, tapping transfer opens the from-account popup first instead of
        // sending.
        screen.findViewById(R.id.Btn_TransferAmt).performClick();
        assertEquals("Transfer From", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        pick(screen, R.id.tr_from_row, 0);
        // Position 0 in both popups is the same account, which triggers the different-accounts
        // rule.
        pick(screen, R.id.tr_to_row, 0);
        transfer(screen, "5.00");
        assertEquals("Please select two different accounts.", message());

        pick(screen, R.id.tr_to_row, 1);
        // 0.50 is below the $1.00 minimum.
        transfer(screen, "0.50");
        assertEquals("Please enter an amount of at least $1.00.", message());
        // 2400.00 exceeds the $2,310.42 shown for the from-account, which this test refuses
        // because source funds are checked.
        transfer(screen, "2400.00");
        assertEquals("The amount cannot be more than $2,310.42.", message());
    }

    @Test
    public void theServersRefusalShowsItsMessageAndMovesNothing() throws Exception {
        TransferActivity screen = transferScreen("false");
        pick(screen, R.id.tr_from_row, 2);
        pick(screen, R.id.tr_to_row, 2);
        transfer(screen, "5000.00");
        // an account without a nickname is named by its description
        assertEquals("Money Market", ((TextView) dialog().findViewById(R.id.Txt_DialogFrom)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's refusal arrives asynchronously and is shown as a dialog message, so the app
        // is stepped until that text appears.
        bank.settle(() -> "The amount is more than the available balance.".equals(message()));
        // After the refusal the source balance on the server is unchanged.
        assertEquals("3100.00", bank.balance("A1005"));
    }

    @Test
    public void aReplyWithoutSuccessShowsNoResult() throws Exception {
        TransferActivity screen = transferScreen("false");
        TransferFragment form = (TransferFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_transfer);
        // An empty StatusRecord stands as the reply the form reloads from.
        SessionState.getInstance().putObject(new StatusRecord());
        form.onReloadAction();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUtils.getStringForId(R.string.Generic_Error_Message), message());
        // A reply without success must not start the result screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
