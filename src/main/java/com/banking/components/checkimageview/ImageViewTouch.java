/*
 * Displays a bitmap through a matrix built from two parts: a base matrix that rotates the bitmap
 * and fits it centred in the view, and a user matrix that holds pinch zoom and drag. Touch events
 * go first to the scale detector, and go to the gesture detector only when no pinch is in
 * progress. The gesture detector pans when zoomed, reports flings when not zoomed, and reports
 * confirmed single taps. Every change, and every layout, recomputes the display matrix as base
 * followed by user.
 */
package com.banking.components.checkimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a check image fitted to the view. Two fingers zoom it (up to four times) and one finger
 * moves a zoomed image; a fling on the unzoomed image and a single tap go to the listeners.
 */
public class ImageViewTouch extends ImageView {

	private static final float MAX_SCALE = 4f;

	/** Fits the rotated bitmap into the view. */
	private final Matrix baseMatrix = new Matrix();
	/** The user's zoom and move. */
	private final Matrix userMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private Bitmap bitmap;
	private int rotation;
	/**
	 * The total user zoom, kept in step with userMatrix, where 1 means unzoomed.
	 */
	private float scale = 1f;
	private FlingListener flingListener;
	private SingleTapListener singleTapListener;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector receive the rest of the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListener != null) {
					singleTapListener.onSingleTap();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Distances are the previous position minus the current one, so negating them
				// moves the image with the finger.
				if (scale > 1f) {
					userMatrix.postTranslate(-distanceX, -distanceY);
					updateMatrix();
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (scale <= 1f && flingListener != null) {
					flingListener.onFling(velocityX);
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// For example, a scale of 3 and a factor of 2 clamp to 4, so the post-scale below
				// is 4/3.
				float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				if (next == 1f) {
					// A reset at scale 1 also drops any leftover pan.
					userMatrix.reset();
				} else {
					userMatrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
				}
				scale = next;
				updateMatrix();
				return true;
			}
		});
	}

	public void setOnFlingNotificationListener(FlingListener listener) {
		flingListener = listener;
	}

	public void setOnSingleTapListener(SingleTapListener listener) {
		singleTapListener = listener;
	}

	/**
	 * Shows the bitmap turned by rotation degrees; resetZoom drops the user's zoom and move.
	 */
	public void setImageBitmapReset(Bitmap bm, int rotation, boolean resetZoom) {
		bitmap = bm;
		this.rotation = rotation;
		if (resetZoom) {
			userMatrix.reset();
			scale = 1f;
		}
		setImageBitmap(bm);
		updateMatrix();
	}

	/** Drops the image. */
	public void clear() {
		setImageBitmapReset(null, 0, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Skipping single-finger gestures during a pinch keeps the pinch from also panning or
		// flinging.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateMatrix();
	}

	private void updateMatrix() {
		baseMatrix.reset();
		if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
			RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// For a 90-degree rotation, a 400x300 bitmap maps to x from -300 to 0, and the
			// translation shifts it back by 300.
			baseMatrix.setRotate(rotation);
			baseMatrix.mapRect(bounds);
			baseMatrix.postTranslate(-bounds.left, -bounds.top);
			Matrix fit = new Matrix();
			// Scales the rotated size to fit the view, keeping the aspect ratio and centring it.
			fit.setRectToRect(new RectF(0, 0, bounds.width(), bounds.height()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			baseMatrix.postConcat(fit);
		}
		displayMatrix.set(baseMatrix);
		// The user matrix is applied after the base, so zoom and pan act in view coordinates.
		displayMatrix.postConcat(userMatrix);
		setImageMatrix(displayMatrix);
	}
}
