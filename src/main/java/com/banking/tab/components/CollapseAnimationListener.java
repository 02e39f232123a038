package com.banking.tab.components;

import android.view.View;
import android.view.animation.Animation;

import com.ifs.banking.fiid5399.R;

/**
 * Ends PhoneControl's country list collapse: the arrow turns down at the start and the list is
 * hidden once the animation ends.
 */
final class CollapseAnimationListener implements Animation.AnimationListener {

    final PhoneControl control;

    CollapseAnimationListener(PhoneControl control) {
        this.control = control;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        control.countryButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        control.countryListView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
