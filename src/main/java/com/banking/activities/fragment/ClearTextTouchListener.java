package com.banking.activities.fragment;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * This listener captures touch events on the textView
 * to determine if the user taps on the "clear" x at the
 * right side of the view.
 *
 */
final class ClearTextTouchListener implements View.OnTouchListener {
	/**
	 * Hit-tests taps against the right compound drawable and clears the text when one lands on it.
	 */
	final PayToWhoFragment owner;
	/** How much padding should be used around the compound drawable */
	int touchSlop;
	/** The drawable used for the clear button */
	Drawable clearDrawable;

	/** The widget that is using the clear button */
	TextView textView;

	/**
	 * Constructor used to initialize the listener so it can remove the contents of the passed in TextView
	 * if the event occurs over the area of the right compound drawable.
	 * 
	 * @param textView the TextView that will be cleared
	 */
	public ClearTextTouchListener(PayToWhoFragment owner, final TextView textView) {
		super();
		this.owner = owner;

		// Widens the hit area by 10 px on each side.
		this.touchSlop = 10;

		final Drawable[] drawables = textView.getCompoundDrawables();
		// Slot 2 of getCompoundDrawables() is the right-hand drawable. If no array comes back,
		// textView and clearDrawable stay null and taps are ignored.
		if ((drawables != null) && (drawables.length == 4)) {
			this.clearDrawable = drawables[2];
			this.textView = textView;
		}
	}

	/**
	 * A touch event occurred on the view and if it is on the compound drawable clear the widget.
	 * 
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			if (null != this.clearDrawable) {
				final int x = (int) event.getX();
				final int y = (int) event.getY();

				final Rect bounds = this.clearDrawable.getBounds();
				final int width = v.getWidth();

				// Example: view width 300, drawable width 24, right padding 8. A tap with x from
				// 258 to 302 counts, which includes the slop outside the drawable.
				if ((x >= (width - v.getPaddingRight() - bounds.width() - this.touchSlop)) && (x <= (width - v.getPaddingRight() + this.touchSlop))
						&& (y >= (v.getPaddingTop() - this.touchSlop))
						&& (y <= ((v.getHeight() - v.getPaddingBottom()) + this.touchSlop))) {
					// Clear the field
					if (null != this.textView) {
						textView.setText("");
						textView.requestFocus();
					}
				}
			}
		}

		// Returning false leaves the event unconsumed, so the view still handles the tap, for
		// example placing the cursor.
		return false;
	}

}
