/*
 * Animation listener for a side menu's hide animation; View.GONE is passed to the superclass. When
 * the animation starts, it pins the menu to the parent's right edge (rule 11, ALIGN_PARENT_RIGHT)
 * and clears its LEFT_OF rule (0).
 */
package com.banking.controller;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.banking.utils.AnimationVisibilityListener;

final class SideMenuCloseListener extends AnimationVisibilityListener
{

	final MenuAnimationHelper menu;

	SideMenuCloseListener(MenuAnimationHelper menuanimationhelper, Animation animation, View view)
	{
		super(animation, view, android.view.View.GONE);
		menu = menuanimationhelper;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
		super.onAnimationStart(animation);
		RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)menu.getLayoutParams();
		layoutparams.addRule(11, -1);
		layoutparams.addRule(0, 0);
		menu.setLayoutParams(layoutparams);
	}
}
