package com.banking.tab.components;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The floating image of a drag, in a window of its own over the screen. There is one per drag
 * source, by style: 0 the From cell, 2 the To cell, 3 the account list. The drag views move it by
 * updating its WindowManager.LayoutParams; stop takes it away.
 */
public final class DragShadow {

	private static final DragShadow[] shadows = new DragShadow[4];

	private View view;

	private DragShadow() {
	}

	public static DragShadow create(int style) {
		if (shadows[style] == null) {
			shadows[style] = new DragShadow();
		}
		return shadows[style];
	}

	public static DragShadow forMode(int style) {
		return create(style);
	}

	/**
	 * Puts the image up with its top left corner at (x, y); a translucent one is drawn at half
	 * opacity. An image still up from an earlier drag of the same source is taken away first.
	 */
	public void start(Context context, ImageView image, boolean translucent, int x, int y) {
		stop(context);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = x;
		params.y = y;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.format = PixelFormat.TRANSLUCENT;
		if (translucent) {
			image.setAlpha(0.5f);
		}
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(image, params);
		view = image;
	}

	/**
	 * Takes the image away, if one is up. The context may be null: the image's own is used.
	 */
	public void stop(Context context) {
		if (view != null) {
			if (view.getParent() != null) {
				((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE))
						.removeViewImmediate(view);
			}
			view = null;
		}
	}

	/**
	 * Ends a drag that no animation will carry back: the image goes at once.
	 */
	public void show(Context context) {
		stop(context);
	}

	public void attach(Context context) {
		stop(context);
	}
}
