/*
 * Handles the transfer submit button. It logs a MAKE_TRANSFER analytics event and hides the
 * keyboard. When showErrorDialog returns true, it stores the cleaned amount text in transferAmount
 * and opens the confirm dialog.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.banking.analytics.AnalyticsEvent;
import com.banking.analytics.AnalyticsTracker;
import com.banking.utils.AppUtils;

final class TransferSubmitClickListener implements View.OnClickListener {

    final TransferFragment fragment;

    TransferSubmitClickListener(final TransferFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final View v) {

        AnalyticsTracker.trackEvent(AnalyticsEvent.MAKE_TRANSFER);
        final InputMethodManager imm = (InputMethodManager) fragment.getHostSystemService( Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.amountField.getWindowToken(), 0);
        // On a false result, transferAmount is left unchanged and no confirm dialog is shown.
        if (fragment.showErrorDialog()) {
            final EditText amountInputEditText = fragment.amountField;
            fragment.transferAmount = amountInputEditText.getText().toString();
            // The currency symbol and commas are removed, then the text is trimmed; with a symbol
            // of $, an entry of "$1,250.00 " becomes "1250.00".
            fragment.transferAmount = fragment.transferAmount.replace(AppUtils.getCurrencySymbol(),
                    "").replace(",", "").trim();
            fragment.showConfirmDialog();
        }
    }
}
