/*
 * Hides the soft keyboard using the amount field's window token and re-enables editing on the
 * fragment, reversing what AmountFieldClickListener does when the amount field is tapped.
 */
package com.banking.activities.fragment;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardHideClickListener implements View.OnClickListener {
    final SendMoneyFragment fragment;
    KeyboardHideClickListener(final SendMoneyFragment aFragment) {
        fragment = aFragment;
    }
    @Override
    public final void onClick(final View v) {
        InputMethodManager imm = (InputMethodManager) fragment.getHostSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.amountControl.getWindowToken(), 0);
        fragment.enableEditing();
    }

}
