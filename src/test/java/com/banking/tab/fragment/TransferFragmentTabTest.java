package com.banking.tab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

/** The tablet's transfer screen: tapping accounts into the cells, the swap and the transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TransferFragmentTabTest {

    private BankSession bank;

    @After
    public void stopServer() {
        bank.server.stop();
    }

    private TransferFragmentTab transferScreen(String user, String password) throws Exception {
        bank = new BankSession(user, password, "false");
        TransferActivity screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
        return (TransferFragmentTab) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_transfer);
    }

    private void tap(TransferFragmentTab tab, int position) throws Exception {
        tab.accountList.performItemClick(tab.accountList.getChildAt(position), position, position);
        bank.settle(() -> tab.pendingFromIndex == -1 && tab.pendingToIndex == -1);
    }

    @Test
    public void tappedAccountsFillTheCellsAndTheSwapSendsTheSwappedAccounts() throws Exception {
        TransferFragmentTab tab = transferScreen("jsmith", "banking1");
        tap(tab, 0);
        tap(tab, 1);
        assertEquals(0, tab.fromItemIndex);
        assertEquals(1, tab.toItemIndex);

        tab.exchangeIcon.performClick();
        bank.settle(() -> tab.fromItemIndex == 1 && tab.exchangeIcon.isEnabled());
        assertEquals(0, tab.toItemIndex);
        assertEquals("Rainy Day", ((TextView) tab.fromCell.findViewById(R.id.txt_accountName)).getText().toString());

        ((CalculatorControl) tab.getView().findViewById(R.id.moneyControlTab)).setAmount("25.00");
        tab.getView().findViewById(R.id.btn_Transfer).performClick();
        tab.popupWindow.getContentView().findViewById(R.id.btn_Transfer).performClick();
        View success = tab.popupWindow.getContentView().findViewById(R.id.transferSuccessPopUp);
        TextView confirmation = (TextView) success.findViewById(R.id.Txt_confirmation_line1);
        bank.settle(() -> confirmation.getText().length() > 0);
        assertEquals("Your confirmation number is 40001", confirmation.getText().toString());
        assertEquals("10225.00", bank.balance("A1002"));
        assertEquals("2475.17", bank.balance("A1001"));

        success.findViewById(R.id.btn_close).performClick();
        assertEquals(-1, tab.fromItemIndex);
        assertEquals(-1, tab.toItemIndex);
    }

    @Test
    public void withOneAccountTheScreenOffersToMailTheBank() throws Exception {
        transferScreen("pjones", "banking3");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You need at least two accounts to make a transfer."));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        bank.settle(() -> bank.started != null);
        Intent mail = bank.started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Mobile banking transfers", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
