package com.banking.tab.components.slider;

import android.view.MotionEvent;
import android.view.View;

/**
 * Toggles the menu when the handle button of the sliding panel is released.
 */
final class HandleTouchListener implements View.OnTouchListener {
	/**
	 * The layout listener this touch listener belongs to.
	 */
	final ScrollLayoutListener scrollLayoutListener;

	/**
	 * Instantiates an on touch listener for the handle button.
	 * 
	 * @param scrollLayoutListener
	 *            The layout listener this touch listener belongs to.
	 */
	HandleTouchListener(ScrollLayoutListener scrollLayoutListener) {
		this.scrollLayoutListener = scrollLayoutListener;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Posts a toggle on release only. Returning false still lets the view run its own handling
		// of the event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scrollLayoutListener.scrollView
					.postOpenSlider(scrollLayoutListener.scrollView.menuState != CustomMenuWithScrollView.MENU_OPEN);
		}
		// Let the button handle the event.
		return false;
	}
}
