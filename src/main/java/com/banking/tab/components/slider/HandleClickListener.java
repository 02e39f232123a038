package com.banking.tab.components.slider;

import android.view.View;

/**
 * The on click listener catches clicks on the handle button.
 */
final class HandleClickListener implements View.OnClickListener {
	/**
	 * The layout listener this click listener belongs to.
	 */
	final ScrollLayoutListener scrollLayoutListener;

	/**
	 * Instantiates an on click listener for the handle button.
	 * 
	 * @param scrollLayoutListener
	 *            The layout listener this click listener belongs to.
	 */
	HandleClickListener(ScrollLayoutListener scrollLayoutListener) {
		this.scrollLayoutListener = scrollLayoutListener;
	}

	/**
	 * Opens or closes the menu depending on the current state.
	 * 
	 * @param view
	 *            The pressed button.
	 */
	@Override
	public final void onClick(View view) {
		// Asks to open when the state is anything other than MENU_OPEN, and to close otherwise.
		// The request takes effect after postOpenSlider's 20 ms delay.
		scrollLayoutListener.scrollView.postOpenSlider(scrollLayoutListener.scrollView.menuState != CustomMenuWithScrollView.MENU_OPEN);
	}
}
