/*
 * Relative layout that turns a long enough touch move into a drag of one view. onTouchEvent counts
 * moves since the press and, past 5 (15 on large screens), installs this layout as its own touch
 * listener, so onTouch receives the later events first. When handleDrag is set, the first move in
 * onTouch snapshots the target's listitem_layout into a DragShadow image. Later moves place that
 * image and report onDragStart. The release reports the final offset through onDragMove and
 * removes the listener again. The press position comes from onInterceptTouchEvent.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.banking.tab.cancel.DragListener;
import com.banking.tab.cancel.DragSource;
import com.banking.utils.PlatformUtils;
import com.ifs.banking.fiid5399.R;

public class DragRelativeLayout extends RelativeLayout
		implements
			View.OnTouchListener,
			DragSource {

	private DragListener dragListener;
	private int startTouchX;
	private int startTouchY;
	private boolean dragging;
	private View currentItem;
	/**
	 * Must be true for onTouch to drag; otherwise onTouch removes itself and returns false, and
	 * onTouchEvent counts moves again.
	 */
	private boolean handleDrag;
	/**
	 * The view to drag, set by setDragView. If none is set, the first drag move uses the view the
	 * listener is attached to, which is this layout.
	 */
	private View dragTarget;

	private Context context;
	private int deltaX;
	private int deltaY;
	private boolean dragStarted = false;
	private DisplayMetrics metrics = new DisplayMetrics();
	private View dragImage;
	private int moveCount;
	/**
	 * Shadow style passed to DragShadow.create on both start and stop.
	 */
	private int index = 0;

	public DragRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initMetrics(context);
	}

	public DragRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initMetrics(context);
	}

	public DragRelativeLayout(Context context) {
		super(context);
		this.context = context;
		initMetrics(context);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private void initMetrics(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
	}

	public void setDragListener(DragListener listener) {
		this.dragListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		int x = clamp((int) ev.getRawX(), metrics.widthPixels);
		int y = clamp((int) ev.getRawY(), metrics.heightPixels);

		switch (action) {
			case MotionEvent.ACTION_DOWN :
				startTouchX = x;
				startTouchY = y;
				dragging = false;
				// A fresh press clears both flags, so the next drag builds a new image.
				dragStarted = false;
			default :

		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent ev) {

		// With handleDrag off, the listener removes itself and nothing is dragged.
		if (!this.handleDrag) {
			setOnTouchListener(null);
			return false;
		}

		final int action = ev.getAction();

		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();

		switch (action) {

			case MotionEvent.ACTION_SCROLL :
				return false;

			case MotionEvent.ACTION_MOVE :
				if (dragTarget == null) {
					dragTarget = v;
				}
				dragging = true;

				if (!dragStarted) {
					int[] loc = new int[2];
					this.getLocationOnScreen(loc);

					// From here on, startTouchX and startTouchY hold the press offset inside this
					// layout. For example, a press at raw 340 with the layout at 300 gives 40, so
					// the image keeps that distance from the finger.
					this.startTouchX -= loc[0];
					this.startTouchY -= loc[1];
					x = (int) ev.getRawX();
					y = (int) ev.getRawY();

					Integer dragId;

					currentItem = this.dragTarget;

					if (currentItem != null) {
						View listItemLayout = currentItem
								.findViewById(R.id.listitem_layout);

						if (listItemLayout != null) {
							// The cache is turned off again only after a successful copy. If
							// getDrawingCache returns null, no image is made and this drag runs
							// without one.
							listItemLayout.setDrawingCacheEnabled(true);
							dragId = -1;
							if (dragListener != null) {
								dragId = dragListener.getDragId(
										currentItem, -1);
							}

							Bitmap drawingCache = listItemLayout
									.getDrawingCache();

							if (drawingCache != null) {
								Bitmap bm = Bitmap.createBitmap(drawingCache);
								Context context = getContext();
								// Create Image Object to hold bitmap
								ImageView content = new ImageView(context);
								content.setImageBitmap(bm);
								DragShadow shadow = DragShadow.create(this.index);
								shadow.start(context, content, false, x, y);
								dragImage = content;
								listItemLayout
										.setDrawingCacheEnabled(false);
							}
						}
					}
					// Set even when no image was made, so the snapshot is tried only once per
					// press.
					dragStarted = true;
				}

				if (dragImage != null) {
					WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dragImage
							.getLayoutParams();
					// The image's left and top are the raw finger point minus the press offset;
					// onDragStart is reported on every move with position -1.
					layoutParams.x = x - startTouchX;
					layoutParams.y = y - startTouchY;

					WindowManager wm = (WindowManager) getContext()
							.getSystemService(Context.WINDOW_SERVICE);
					try {

						wm.updateViewLayout(dragImage, layoutParams);
						if (dragListener != null) {
							dragListener.onDragStart(dragImage, -1);
						}

					}
					catch (IllegalArgumentException e) {
						Log.e("ListView", e.getMessage());
					}
				}

				break;
			default :

				dragging = false;

				// Computed like the image position during moves; for example, a release at raw x
				// 500 with offset 40 gives 460, which onDragMove receives as the drop offset.
				this.deltaX = ((int) ev.getRawX()) - this.startTouchX;
				this.deltaY = ((int) ev.getRawY()) - this.startTouchY;

				if (dragImage != null) {

					if (this.dragListener != null) {
						this.dragListener.onDragMove(dragImage, deltaX, deltaY);
					}
					else {
						DragShadow shadow = DragShadow.create(this.index);

						shadow.stop(getContext());
					}
				}

				// Resets state for the next gesture; removing the listener hands events back to
				// the move counting in onTouchEvent.
				dragImage = null;
				moveCount = 0;

				// we're done with dragging, so remove the listener!
				setOnTouchListener(null);

				dragStarted = false;
				dragTarget = null;
				currentItem = null;

		}

		// Consumes the event, so onTouchEvent does not see it while this listener is set.
		return true;
	}

	private static int clamp(int v, int m) {
		if (v < 0)
			return 0;
		else if (v >= m)
			return m - 1;
		else
			return v;
	}

	/**
	 * 
	 * Set the view that will be dragged.
	 * 
	 * @param  view
	 * 
	 */
	@Override
	public final void setDragView(View view) {
		this.dragTarget = view;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final boolean isLargeScreen = PlatformUtils.isLargeScreenLayout(getContext());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				this.moveCount = 0;
				break;
			case MotionEvent.ACTION_MOVE :

				this.moveCount += 1;

				// Local threshold that shadows the field: the listener is installed on the sixth
				// move on normal screens and on the sixteenth on large ones.
				int moveCount = 5;
				if (isLargeScreen) {
					moveCount = 15;
				}
				else {
					moveCount = 5;
				}

				if (this.moveCount > moveCount) {
					this.setOnTouchListener(this); // switches to drag mode
					this.moveCount = 0; // Reset move count
				}
		}
		return super.onTouchEvent(event);
	}

	public final boolean isHandleDrag() {
		return handleDrag;
	}

	public void setHandleDrag(boolean handleDrag) {
		this.handleDrag = handleDrag;
	}
}
