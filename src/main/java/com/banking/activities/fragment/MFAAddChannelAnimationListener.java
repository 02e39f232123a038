/*
 * Reacts to an animation on the add-channel screen. At its start it swaps the country code
 * button's arrow; at its end it removes the country code list from the layout.
 */
package com.banking.activities.fragment;

import android.view.animation.Animation;

import com.ifs.banking.fiid5399.R;

final class MFAAddChannelAnimationListener
    implements android.view.animation.Animation.AnimationListener {

    MFAAddChannelAnimationListener(MFAAddChannelFragment mfaAddChannelFragment) {
        fragment = mfaAddChannelFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The list is hidden only when the animation ends, so it stays visible
        // while animating.
        fragment.countryCodeList.setVisibility(android.view.View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The down arrow goes in the right-hand slot; the zeros leave the left, top and bottom
        // slots empty.
        fragment.countryCodeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }

    final MFAAddChannelFragment fragment;
}
