/*
 * On click, makes the amount control visible if it is hidden and gives it focus. It then asks the
 * input method to show the soft keyboard for the control and sets amountEntered on the fragment.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SchedulePaymentFocusListener implements View.OnClickListener {

    final SchedulePaymentFragment fragment;

    SchedulePaymentFocusListener(final SchedulePaymentFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.amountControl.getVisibility() != View.VISIBLE) {
            fragment.amountControl.setVisibility(View.VISIBLE);
        }

        // Focus comes before showSoftInput, because the input method shows the keyboard only for a
        // view that has focus.
        fragment.amountControl.requestFocus();

        final InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService( Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(fragment.amountControl, 0);
        fragment.amountEntered = true;
    }
}
