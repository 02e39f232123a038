/*
 * Cancel button of the send-money confirmation dialog. It logs the cancel event, closes the dialog
 * and clears the fragment's dialogShowing flag, making no other change to the entered payment.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;

final class CancelDialogClickListener implements View.OnClickListener {
    final SendMoneyFragment fragment;
    final Dialog dialog;
    CancelDialogClickListener(final SendMoneyFragment aFragment, final Dialog aDialog) {
        fragment = aFragment;
        dialog = aDialog;
    }
    @Override
    public final void onClick(final View v) {
        AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_CONFIRM_SCREEN_CANCEL);

        dialog.dismiss();
        fragment.dialogShowing = false;
    }

}
