/*
 * Tap on the amount field. It logs an analytics event, focuses the amount input and asks the input
 * method to show the soft keyboard for it, then disables editing on the fragment, which
 * KeyboardHideClickListener and NoteEditorActionListener undo through enableEditing.
 */
package com.banking.activities.fragment;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;

final class AmountFieldClickListener implements View.OnClickListener {
    final SendMoneyFragment fragment;
    AmountFieldClickListener(final SendMoneyFragment aFragment) {
        fragment = aFragment;
    }
    @Override
    public final void onClick(final View v) {
        AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_AMOUNT_FIELD_UPDATED);
        fragment.amountControl.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getHostSystemService(Activity.
                INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.amountControl, 0);
        fragment.disableEditing();
    }
}
