/*
 * Confirm button of the same dialog. It logs the confirm event and has the fragment make the
 * payment before dismissing the dialog and clearing dialogShowing, the flag the cancel button also
 * resets.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;

final class ConfirmClickListener implements View.OnClickListener {
    final SendMoneyFragment fragment;
    final Dialog dialog;
    ConfirmClickListener(final SendMoneyFragment aFragment, final Dialog aDialog) {
        fragment = aFragment;
        dialog = aDialog;
    }
    @Override
    public final void onClick(final View v) {
        AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_ENTRY);

        fragment.makePayment();
        dialog.dismiss();
        fragment.dialogShowing = false;
    }

}
