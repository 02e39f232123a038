/*
 * On click, makes the transfer amount field visible if it is hidden and gives it focus. It then
 * shows the soft keyboard through the host's input method service and sets amountEntered on the
 * fragment.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TransferFocusListener implements View.OnClickListener {

    final TransferFragment fragment;

    TransferFocusListener(final TransferFragment f) {
        fragment = f;
    }

    @Override public final void onClick(final View v) {
        if (fragment.amountField.getVisibility() != View.VISIBLE) {
            fragment.amountField.setVisibility(View.VISIBLE);
        }

        // Focus comes before showSoftInput, because the input method shows the keyboard only for a
        // focused view.
        fragment.amountField.requestFocus();

        final InputMethodManager imm = (InputMethodManager) fragment.getHostSystemService( Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.amountField, 0);
        fragment.amountEntered = true;
    }
}
