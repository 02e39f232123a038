/*
 * Click listener that hides the country code list on the add-channel fragment.
 */
package com.banking.activities.fragment;

import android.view.View;

final class MFAAddChannelClickListener
    implements android.view.View.OnClickListener {

    MFAAddChannelClickListener(MFAAddChannelFragment mfaAddChannelFragment) {
        fragment = mfaAddChannelFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideCountryList();
    }

    final MFAAddChannelFragment fragment;
}
