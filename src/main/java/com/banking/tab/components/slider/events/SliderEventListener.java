/*
 * Receives notice each time the sliding menu settles hidden or shown; calls can repeat.
 */
package com.banking.tab.components.slider.events;

public interface SliderEventListener {

	public void onMenuHidden();

	public void onMenuShown();
}
