package com.banking.model.datacontainer;

import android.graphics.Bitmap;

/**
 * ImageHolder data class extends BaseContainer
 */
public final class ImageHolder extends BaseContainer {
	private Bitmap bitmap;

	/**
	 * Constructor
	 */
	public ImageHolder() {
	}

	/**
	 * Retrieves bitmap
	 *
	 * @return Bitmap
	 */
	public final Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Sets bitmap
	 *
	 * @param bitmap
	 */
	public final void setBitmap(Bitmap bitmap) {
		// Keeps the reference as given; this class neither copies nor recycles the bitmap.
		this.bitmap = bitmap;
	}
}
