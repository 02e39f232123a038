/*
 * Click handler for the "enter new number" row. It hides that row, shows the phone input and
 * submit button, moves focus to the input and opens the soft keyboard on it. It then sets
 * newNumberEntered, which is saved with the fragment's state so the open input is restored after
 * recreation.
 */
package com.banking.activities.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class NewNumberClickListener implements View.OnClickListener {

    final TextView newNumberLabel;
    final P2PSharedSecretFragment owner;

    NewNumberClickListener(P2PSharedSecretFragment fragment, TextView textview) {
        owner = fragment;
        newNumberLabel = textview;
    }

    @Override
    public final void onClick(View v) {
        newNumberLabel.setVisibility(View.GONE);
        owner.phoneNumberInput.setVisibility(View.VISIBLE);
        owner.submitButton.setVisibility(View.VISIBLE);
        owner.phoneNumberInput.requestFocus();

        InputMethodManager iMm = (InputMethodManager) owner.getHostSystemService(Context.INPUT_METHOD_SERVICE);
        iMm.showSoftInput(owner.phoneNumberInput, 0);

        owner.newNumberEntered = true;
    }
}
