package com.banking.tab.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.banking.tab.cancel.ActionListener;

import java.util.List;

/**
 * Moves images across the screen in a straight line, all at once: a snapshot flying from a row
 * into a transfer cell or back, two cells swapping, a dropped drag image going home. The listener
 * hears onSecondaryAction when the move starts and onPrimaryAction when it ends. At the end the
 * snapshots are taken away, and a live drag image goes with the DragShadow of the given style.
 */
public final class ViewMover extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

	private static final long DURATION = 400L;

	private final Context context;
	private final List<DragImageItem> items;
	private final int style;
	private ActionListener listener;
	private ValueAnimator animator;

	public ViewMover(Context context, List<DragImageItem> items) {
		this(context, items, -1);
	}

	public ViewMover(Context context, List<DragImageItem> items, int style) {
		this.context = context;
		this.items = items;
		this.style = style;
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The snapshots are drawn in windows over the whole screen, so nothing needs to be drawn over
	 * them to hide their way under the header or the bottom bar.
	 */
	public void captureView(View view) {
	}

	public void start() {
		if (listener != null) {
			listener.onSecondaryAction();
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		for (DragImageItem item : items) {
			if (!item.live) {
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.gravity = Gravity.TOP | Gravity.LEFT;
				params.x = item.fromX;
				params.y = item.fromY;
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				params.format = PixelFormat.TRANSLUCENT;
				wm.addView(item.view, params);
			}
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(this);
		animator.addListener(this);
		animator.start();
	}

	/**
	 * Ends the move at once, as if it had arrived.
	 */
	public void stop() {
		if (animator != null) {
			animator.end();
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float f = (Float) animation.getAnimatedValue();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		for (DragImageItem item : items) {
			if (item.view.getParent() != null) {
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) item.view.getLayoutParams();
				params.x = Math.round(item.fromX + (item.toX - item.fromX) * f);
				params.y = Math.round(item.fromY + (item.toY - item.fromY) * f);
				wm.updateViewLayout(item.view, params);
			}
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		animator = null;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		for (DragImageItem item : items) {
			if (item.live) {
				if (style != -1) {
					DragShadow.create(style).stop(context);
				}
			} else if (item.view.getParent() != null) {
				wm.removeViewImmediate(item.view);
			}
		}
		if (listener != null) {
			listener.onPrimaryAction();
		}
	}
}
