/*
 * Declares what a sliding menu view offers its host: opening, closing and toggling the menu,
 * passing it touches, asking whether it is shown, opening a screen by id, and registering
 * listeners for grid clicks and show or hide events.
 */
package com.banking.tab.components.slider.events;

import android.app.Activity;
import android.view.MotionEvent;

import com.banking.listener.IntentCallback;

public interface SliderMenuView {

	public void setGridClickListener(IntentCallback listener);

	public void openMenu();

	public void openScreen(int screenId, Activity returnHandler);
	
	public void handleTouch(MotionEvent ev);

	public boolean isMenuShown();

	public void closeMenu();

	public void toggleMenu();

	public void refreshMenu();
	
	public void setMenuState(boolean closeHandle);

	public void setSliderEventChangeListner(SliderEventListener listener);
	
	public void setToDefaultState();
}
