package com.banking.components.checkimageview;

/**
 * Told when the user taps an image once.
 */
public interface SingleTapListener {

	void onSingleTap();
}
