/*
 * Animation listener that makes the given image visible as soon as its animation starts, so the
 * view is shown for the whole animation. A null image is ignored, and the end and repeat callbacks
 * do nothing.
 */
package com.banking.activities.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class ImageFadeListener implements Animation.AnimationListener {

    final P2PUnregisteredFragment fragment;
    private ImageView imageView;

    public ImageFadeListener(P2PUnregisteredFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {

        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
