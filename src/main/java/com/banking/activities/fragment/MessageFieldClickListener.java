/*
 * Tap on the message field. It logs an analytics event, has the fragment open its message box,
 * then focuses that box and asks the input method to show the soft keyboard for it.
 */
package com.banking.activities.fragment;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.banking.analytics.AnalyticsPage;
import com.banking.analytics.AnalyticsTracker;

final class MessageFieldClickListener implements View.OnClickListener {
    final SendMoneyFragment fragment;
    MessageFieldClickListener(final SendMoneyFragment aFragment) {
        fragment = aFragment;
    }
    @Override
    public final void onClick(final View v) {
        AnalyticsTracker.trackPage(AnalyticsPage.TRACK_POPMONEY_SEND_MONEY_MESSAGE_FIELD_UPDATED);
        // Unlike the amount field handler, this one does not disable editing.
        fragment.openMessageBox();
        fragment.messageBox.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getHostSystemService(Activity.
                INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.messageBox, 0);
    }

}
