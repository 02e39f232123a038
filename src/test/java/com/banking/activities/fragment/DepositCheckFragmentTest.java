/*
 * Checks the deposit-check screen's amount rules and how it handles a change of amount once a
 * picture exists. Each test first stores a status reply in the SessionState singleton: one account
 * and, optionally, a limit. It then builds DepositCheckActivity and takes its fragment. The
 * helpers set an amount, run the static validateDeposit, idle the main looper and read the latest
 * alert's message. The third test turns on a static BaseDepositFragment flag and turns it off
 * again at the end, because a static flag would otherwise carry into later tests run in the same
 * process.
 */
package com.banking.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.banking.activities.DepositCheckActivity;
import com.banking.cache.SessionState;
import com.banking.controller.BaseDepositFragment;
import com.banking.host.ShadowHostActivity;
import com.banking.host.ShadowHostCamera;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.Recipient;
import com.banking.model.datacontainer.account.Account;
import com.banking.utils.AppUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid5399.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The deposit screen's rules for the amount and for changing it once pictures exist. */
@RunWith(RobolectricTestRunner.class)
// Test classes of one configuration share a Robolectric sandbox and its shadows: naming the host's
// package gives the host's shadows a sandbox of their own.
@Config(shadows = {ShadowHostActivity.class, ShadowHostCamera.class}, instrumentedPackages = "com.banking.host")
public class DepositCheckFragmentTest {

    /** The deposit screen after a registration status reply with one account and this limit. */
    private static DepositCheckFragment open(String limit) {
        Account account = new Account();
        account.setDescriptorValue("A1");
        account.setHolderName("Checking");
        account.setProductType("DEPOSIT");
        account.setBalance("10.00");
        ItemGroups accounts = new ItemGroups();
        accounts.addItem(account);
        Recipient status = new Recipient();
        status.setName("OK");
        // With a null limit no detail is added, so the screen has no server limit and falls back
        // to its own maximum of $2,500.00.
        if (limit != null) {
            status.addDetail(limit);
        }
        status.setAccount(accounts);
        // Stored before the activity is built, so the screen finds this reply when it is created.
        SessionState.getInstance().putObject(status);
        // A resume time of now keeps the session timer from treating the session as expired when
        // the screen starts.
        SessionTimer.getInstance().setResumeTime(System.currentTimeMillis());
        DepositCheckActivity activity = Robolectric.buildActivity(DepositCheckActivity.class).setup().get();
        // The fragment is looked up by its container id in the activity's layout.
        return (DepositCheckFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_rdcdepositcheck);
    }

    private static String shown() {
        // The refusal dialog is shown through the main looper, so the looper is idled before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String refusal(DepositCheckFragment deposit, String amount) {
        deposit.amountInput.setAmount(amount);
        // validateDeposit is static, takes the fragment and returns false whenever it refuses and
        // shows a message.
        assertFalse(DepositCheckFragment.validateDeposit(deposit));
        return shown();
    }

    private static String limitText(DepositCheckFragment deposit) {
        return ((TextView) deposit.getActivity().findViewById(R.id.check_deposit_max_limit)).getText().toString();
    }

    @Test
    public void theAmountLiesBetweenTheMinimumAndTheServersLimitAndBothPicturesAreNeeded() {
        DepositCheckFragment deposit = open("500.00");
        assertEquals("Deposit limit: $500.00", limitText(deposit));
        // The amount checks come before the picture check: 0.50 is below the minimum, 600.00 is
        // above the 500.00 limit, and only 100.00 gets as far as the missing pictures.
        assertEquals(AppUtils.getStringForId(R.string.RDC_amount_needed), refusal(deposit, "0.50"));
        assertEquals(AppUtils.getFormattedString(R.string.Invalid_max_ammount_filled, "$500.00"), refusal(deposit, "600.00"));
        assertEquals(AppUtils.getStringForId(R.string.RDC_images_needed), refusal(deposit, "100.00"));
    }

    @Test
    public void withoutALimitFromTheServerTheAppsOwnMaximumHolds() {
        DepositCheckFragment deposit = open(null);
        assertEquals("Deposit limit: $2,500.00", limitText(deposit));
    }

    @Test
    public void changingTheAmountAfterAPictureInSdkModeAsksAndThenDropsThePictures() {
        BaseDepositFragment.setSessionFlag1(true);
        DepositCheckFragment deposit = open("500.00");
        // Marks the front picture as taken without running the camera.
        deposit.frontImageClicked = true;
        // With a picture present, tapping the amount row asks for confirmation instead of editing
        // straight away.
        deposit.amountRow.performClick();
        assertEquals(AppUtils.getStringForId(R.string.AlertMessage_ChangeAmount), shown());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming drops the picture, so the front-picture flag is cleared.
        assertFalse(deposit.frontImageClicked);
        // The second tap meets no picture, so it goes straight to editing, and the amount has been
        // reset to 0.00.
        deposit.amountRow.performClick();
        assertEquals("0.00", deposit.amountInput.getText().toString());
        BaseDepositFragment.setSessionFlag1(false);
    }
}
