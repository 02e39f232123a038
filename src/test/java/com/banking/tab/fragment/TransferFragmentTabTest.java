/*
 * Tests the tablet transfer screen in extra-large landscape. Each test signs a user in through
 * BankSession, builds TransferActivity and finds its TransferFragmentTab. The tests tap or drag
 * accounts into the From and To cells, swap them, make a transfer and check both balances. They
 * also check that the landscape menu pane ignores taps and that a user with one account is offered
 * an e-mail to the bank. bank.settle waits for each asynchronous step, and the session's server is
 * stopped after every test.
 */
package com.banking.tab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.banking.activities.TransferActivity;
import com.banking.activities.fragment.BankSession;
import com.banking.tab.components.CalculatorControl;
import com.ifs.banking.fiid5399.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The tablet's transfer screen: tapping or dragging accounts into the cells, the swap and the transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TransferFragmentTabTest {

    /**
     * Set by transferScreen, and its server is stopped after each test.
     */
    private BankSession bank;

    @After
    public void stopServer() {
        bank.server.stop();
    }

    private TransferFragmentTab transferScreen(String user, String password) throws Exception {
        // The session is created before the activity is built.
        bank = new BankSession(user, password, "false");
        TransferActivity screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
        // The fragment is found through its container id in the activity's layout.
        return (TransferFragmentTab) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_transfer);
    }

    private void tap(TransferFragmentTab tab, int position) throws Exception {
        // The position is passed both as the item position and as its id.
        tab.accountList.performItemClick(tab.accountList.getChildAt(position), position, position);
        // Returns once neither pending index is set (both are -1).
        bank.settle(() -> tab.pendingFromIndex == -1 && tab.pendingToIndex == -1);
    }

    @Test
    public void tappedAccountsFillTheCellsAndTheSwapSendsTheSwappedAccounts() throws Exception {
        TransferFragmentTab tab = transferScreen("jsmith", "banking1");
        tap(tab, 0);
        tap(tab, 1);
        // The first tap fills From with position 0, and the second fills To with position 1.
        assertEquals(0, tab.fromItemIndex);
        assertEquals(1, tab.toItemIndex);

        tab.exchangeIcon.performClick();
        // Waits until From holds position 1 and the swap icon is enabled again.
        bank.settle(() -> tab.fromItemIndex == 1 && tab.exchangeIcon.isEnabled());
        assertEquals(0, tab.toItemIndex);
        // After the swap the From cell shows the account at position 1.
        assertEquals("Rainy Day", ((TextView) tab.fromCell.findViewById(R.id.txt_accountName)).getText().toString());

        ((CalculatorControl) tab.getView().findViewById(R.id.moneyControlTab)).setAmount("25.00");
        // The first Transfer button opens the popup, and the popup's own Transfer button confirms.
        tab.getView().findViewById(R.id.btn_Transfer).performClick();
        tab.popupWindow.getContentView().findViewById(R.id.btn_Transfer).performClick();
        View success = tab.popupWindow.getContentView().findViewById(R.id.transferSuccessPopUp);
        TextView confirmation = (TextView) success.findViewById(R.id.Txt_confirmation_line1);
        // The confirmation line fills in only after the server answers, so the test waits for
        // text.
        bank.settle(() -> confirmation.getText().length() > 0);
        assertEquals("Your confirmation number is 40001", confirmation.getText().toString());
        // A1002 falls by 25.00 and A1001 rises by 25.00, the direction of the swapped cells.
        assertEquals("10225.00", bank.balance("A1002"));
        assertEquals("2475.17", bank.balance("A1001"));

        success.findViewById(R.id.btn_close).performClick();
        // Closing the success popup clears both cells to -1.
        assertEquals(-1, tab.fromItemIndex);
        assertEquals(-1, tab.toItemIndex);
    }

    /** A finger presses on the row, slides it sideways, carries it over the cell and lifts it there. */
    private void drag(TransferFragmentTab tab, int position, int cellId) {
        View row = tab.accountList.getChildAt(position);
        View cell = tab.getView().findViewById(cellId);
        int[] at = new int[2];
        int[] to = new int[2];
        row.getLocationInWindow(at);
        cell.getLocationInWindow(to);
        // Window coordinates. The press starts at the row's centre, moves a quarter of the row's
        // width sideways, then moves to the cell's centre.
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        float[][] path = {{x, y}, {x + row.getWidth() / 4f, y}, {to[0] + cell.getWidth() / 2f, to[1] + cell.getHeight() / 2f}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // The fourth event, the lift, reuses the third point, because Math.min caps the index
            // at 2.
            float[] point = path[Math.min(i, 2)];
            // Sent to the root view with one shared down time, so all four events form one
            // gesture.
            tab.getView().getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], point[0], point[1], 0));
            // Moves the main looper's clock on by 100 ms after each event, so callbacks posted
            // with a delay run between events.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void draggedAccountsLandInTheCellTheyAreDroppedOn() throws Exception {
        TransferFragmentTab tab = transferScreen("jsmith", "banking1");
        // a tap would send the savings account to From; dropped on To, it goes there
        drag(tab, 1, R.id.cell_to_Layout);
        // The first drag has landed once To holds position 1.
        bank.settle(() -> tab.toItemIndex == 1);
        drag(tab, 0, R.id.cell_from_Layout);
        bank.settle(() -> tab.fromItemIndex == 0);
        // The second drag fills From and leaves To unchanged.
        assertEquals(1, tab.toItemIndex);
        assertEquals("My Checking", ((TextView) tab.fromCell.findViewById(R.id.txt_accountName)).getText().toString());
    }

    @Test
    public void inLandscapeTheMenuPaneTakesNoTapsOfItsOwn() throws Exception {
        TransferFragmentTab tab = transferScreen("jsmith", "banking1");
        // In the xlarge-land configuration the slider layout is not clickable.
        assertFalse(tab.getActivity().findViewById(R.id.slider_layout).isClickable());
    }

    @Test
    public void withOneAccountTheScreenOffersToMailTheBank() throws Exception {
        // This user has only one account, so the dialog appears as soon as the screen opens.
        transferScreen("pjones", "banking3");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You need at least two accounts to make a transfer."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the session records a started activity intent.
        bank.settle(() -> bank.started != null);
        // The mail intent travels inside the started intent under EXTRA_INTENT, the form a chooser
        // intent takes.
        Intent mail = bank.started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Mobile banking transfers", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
