package com.banking.utils;

import android.view.View;
import android.view.animation.Animation;

/**
 * Use this listener to automatically set the View's visibility when the Animation
 * starts (visible) and when it is complete (the given end visibility).
 */
public class AnimationVisibilityListener
implements Animation.AnimationListener
{
    private final Animation animation;

    private final View target;
    private final int endVisibility;

    /**
     * 
     * 
     * @param anim the animation you want to listen to
     * @param view the target of the animation
     * @param targetVisibilityAtEnd target visibility you will set to the view (either gone or invisible)
     */
    public AnimationVisibilityListener(Animation anim, View view,
                                       int targetVisibilityAtEnd)
    {
        animation = anim;
        target = view;
        endVisibility = targetVisibilityAtEnd;

        // Registers itself, replacing any listener the animation already had, so building this
        // object is enough to wire the visibility changes.
        animation.setAnimationListener(this);
    }
      
    public void onAnimationStart(Animation animation)
    {
        // The view is visible for the whole run; endVisibility applies only when the animation
        // ends.
        target.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation)
    {

    }

    public void onAnimationEnd(Animation animation)
    {
        target.setVisibility(endVisibility);
    }

    
    /**
     * sets the target view's visibility to visible, clears any animations and then 
     * begins the animation
     */
    public final void play()
    {
        // Made visible before starting, and any running animation is cleared first, so the new
        // animation starts from a shown view.
        target.setVisibility(View.VISIBLE);

        target.clearAnimation();
        target.startAnimation(animation);
    }
}
