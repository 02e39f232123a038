package com.banking.components.checkimageview;

/**
 * Told when the user flings an image that is not zoomed in.
 */
public interface FlingListener {

	void onFling(float velocityX);
}
