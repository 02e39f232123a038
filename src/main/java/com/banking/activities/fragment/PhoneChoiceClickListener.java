/*
 * Click handler for a listed phone number: the clicked TextView's displayed text becomes the
 * second-factor token, then the activity's isFragmentBusy is called.
 */
package com.banking.activities.fragment;

import android.view.View;
import android.widget.TextView;

final class PhoneChoiceClickListener implements View.OnClickListener {

    final P2PSharedSecretFragment owner;

    PhoneChoiceClickListener(P2PSharedSecretFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.submitSecondFactorToken(((TextView) v).getText().toString());
        owner.activity.isFragmentBusy();
    }
}
