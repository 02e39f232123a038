/*
 * Counterpart of the close listener, passing View.VISIBLE to the superclass. After the show
 * animation ends, it drops ALIGN_PARENT_BOTTOM and places the menu above the R.id.slidemenu view
 * (rule 2, ABOVE).
 */
package com.banking.controller;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.banking.utils.AnimationVisibilityListener;
import com.ifs.banking.fiid5399.R;

final class BottomMenuOpenListener extends AnimationVisibilityListener
{

	final MenuAnimationHelper menu;

	BottomMenuOpenListener(MenuAnimationHelper menuanimationhelper, Animation animation, View view)
	{
		super(animation, view, android.view.View.VISIBLE);
		menu = menuanimationhelper;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		super.onAnimationEnd(animation);
		RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)menu.getLayoutParams();
		// A subject of 0 removes the rule.
		layoutparams.addRule(12, 0);
		layoutparams.addRule(2, R.id.slidemenu);
		menu.setLayoutParams(layoutparams);
	}
}
