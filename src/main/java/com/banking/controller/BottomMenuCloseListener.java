/*
 * Animation listener for a bottom menu's hide animation; View.GONE is passed to the superclass.
 * When the animation starts, it pins the menu to the parent's bottom (rule 12,
 * ALIGN_PARENT_BOTTOM) and clears its ABOVE rule (2).
 */
package com.banking.controller;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.banking.utils.AnimationVisibilityListener;

final class BottomMenuCloseListener extends AnimationVisibilityListener
{

	final MenuAnimationHelper menu;

	BottomMenuCloseListener(MenuAnimationHelper menuanimationhelper, Animation animation, View view)
	{
		super(animation, view, android.view.View.GONE);
		menu = menuanimationhelper;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		super.onAnimationStart(animation);
		RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)menu.getLayoutParams();
		layoutparams.addRule(12, -1);
		layoutparams.addRule(2, 0);
		menu.setLayoutParams(layoutparams);
	}
}
