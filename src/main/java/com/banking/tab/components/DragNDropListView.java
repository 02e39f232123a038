/*
 * List view whose rows can be dragged sideways. A move can pick the row under the finger if it
 * comes more than 50 ms after the press, is more horizontal than vertical and is wider than
 * touchSlop. Rows the TransferListAdapter marks as pending, selected or checked are skipped. The
 * picked row's body is hidden behind its placeholder and copied into an image shown through a
 * DragShadow, and the window manager repositions that image on each later move. On release the
 * DragListener gets the image, the drop point, the row now in the start row's slot and the start
 * position; without a listener the shadow is stopped here.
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
import android.widget.ListAdapter;
import android.widget.ListView;

import com.banking.tab.adapters.TransferListAdapter;
import com.banking.tab.cancel.DragListener;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public class DragNDropListView extends ListView {

	private DragListener dragListener;

	public void setDragListener(DragListener listener) {
		this.dragListener = listener;
	}

	private int startPosition;

	/**
	 * Offset of the finger within the dragged image. It is set from the press on intercept and
	 * recomputed when a drag starts.
	 */
	private int offsetY;

	private int offsetX;

	private int lastRawY;

	private int lastRawX;

	/**
	 * Press position in list coordinates; -1 means no press is recorded, which blocks a drag from
	 * starting.
	 */
	private int downX = -1;
	private int downY = -1;

	private DisplayMetrics metrics = new DisplayMetrics();

	private ImageView dragImage;

	private boolean scrollEnabled = true;

	private long pressTimeMillis;
	boolean isDragging;
	float density = 1.0f;
	/**
	 * touchSlop is 10 px because density stays 1; minDragDelay is the press-to-drag delay in
	 * milliseconds.
	 */
	int touchSlop = (int) (10 * density);
	int minDragDelay = 50;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

	}

	public void setScrollEnabled(boolean b) {
		this.scrollEnabled = b;
	}

	/**
	 * Places the image at the touch point minus the touch offset; for example, eventX 500 with
	 * offsetX 120 puts its left edge at 380. It reports onDragStart on every call, not only the
	 * first. The cast requires the image to carry WindowManager.LayoutParams, and an
	 * IllegalArgumentException from the update is only logged.
	 */
	private void moveDragImage(int eventX, int eventY) {
		if (dragImage != null) {
			WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dragImage
					.getLayoutParams();
			layoutParams.x = eventX - offsetX;
			layoutParams.y = eventY - offsetY;

			WindowManager wm = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
			try {

				wm.updateViewLayout(dragImage, layoutParams);
				if (dragListener != null) {
					dragListener.onDragStart(dragImage, startPosition);
				}

			}
			catch (IllegalArgumentException e) {
				Log.e("ListView", e.getMessage());
			}
		}
	}

	private static int getAbsoluteTop(View view) {
		// Sums the top offsets of all ancestors of the view.
		int returnedTop = 0;

		View parentView = (View) view.getParent();

		while (parentView != null) {
			int localTop = parentView.getTop();
			returnedTop += localTop;

			// A parent that is not a View makes the cast throw, and the catch ends the walk there.
			// For example, ancestor tops of 24, 0 and 50 give 74; the view's own top is not
			// counted.
			try {
				parentView = (View) parentView.getParent();
			}
			catch (Exception e) {
				parentView = null;
			}
		}

		return returnedTop;
	}

	private static int getAbsoluteLeft(View view) {
		// Sums the left offsets of all ancestors of the view.
		int returnedLeft = 0;

		View parentView = (View) view.getParent();

		while (parentView != null) {
			int localLeft = parentView.getLeft();
			returnedLeft += localLeft;

			// Same walk as getAbsoluteTop, summing left offsets instead.
			try {
				parentView = (View) parentView.getParent();
			}
			catch (Exception e) {
				parentView = null;
			}
		}

		return returnedLeft;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		int x = clamp((int) ev.getRawX(), metrics.widthPixels);
		int y = clamp((int) ev.getRawY(), metrics.heightPixels);

		switch (action) {
			case MotionEvent.ACTION_DOWN :
				offsetX = x;
				offsetY = y;
				pressTimeMillis = System.currentTimeMillis();

			default :

		}

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Limits v to the range 0 to m-1; with m 1080, -5 becomes 0 and 1200 becomes 1079.
	 */
	private static int clamp(int v, int m) {
		if (v < 0) {
			return 0;
		} else if (v >= m) {
			return m - 1;
		} else {
			return v;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;

		final int action = event.getActionMasked();

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN :
				pressTimeMillis = event.getEventTime();
				downX = x;
				downY = y;
				result = super.onTouchEvent(event);
				break;

			case MotionEvent.ACTION_MOVE :
				long dt = event.getEventTime() - pressTimeMillis;

				// Example: a press at (100,200) followed by a move to (130,205) gives dx 30 and dy
				// 5. Since dy < dx and dx > 10, the drag may start if the row allows it.
				if (!isDragging && dt > minDragDelay) {
					boolean isValidHorizontalMove = false;
					if ((downX >= 0) && (downY >= 0)) {
						int dx = downX - x;
						int dy = downY - y;
						if (dx < 0) {
							dx = -dx;
						}
						if (dy < 0) {
							dy = -dy;
						}
						if (dy < dx && dx > touchSlop) {
							isValidHorizontalMove = true;
						}
					}

					if (isValidHorizontalMove) {
						this.startPosition = this.pointToPosition(x, y);
						Log.e("the", "mStartPosition   " + this.startPosition);
						if (this.startPosition != INVALID_POSITION) {
							boolean isChecked = false;
							int startPos = this.startPosition;
							TransferListAdapter adapter = (TransferListAdapter) this
									.getAdapter();
							if (startPos == adapter.getPendingPosition()) {
								isChecked = true;
							}
							else if (startPos == adapter.getSelectedPosition()) {
								isChecked = true;
							}
							else if (adapter.isChecked(startPos)) {
								isChecked = true;
							}
							if (!isChecked) {// Make sure the item that we're
												// about to drag is NOT the
												// pending drop!

								isDragging = true;

								// Converts the adapter position to a child index, because
								// getChildAt counts only the visible rows.
								int indexInList = startPosition - getFirstVisiblePosition();

								int[] loc = new int[2];

								View view = getChildAt(indexInList);

								view.getLocationOnScreen(loc);

								// offsetY ends up as the finger's depth in the row minus the
								// list's screen shift (rawY - y), so y - offsetY in moveDragImage
								// starts at the row's top on screen. For example, a list at screen
								// 300, a row top of 120 and a finger at local 150 give offsetY
								// -270 and an image top of 420.
								offsetY = y - view.getTop();
								offsetY -= (int) event.getRawY() - y;

								x = (int) event.getRawX();
								offsetX -= loc[0];

								offsetX = x - loc[0] - touchSlop
										- (int) (getAbsoluteLeft(this) * density);

								int mItemIndex = startPosition;
								AppUtils.logError("DragNDropLV", "startDrag:indexInList:"
										+ mItemIndex + " itemIndex:"
										+ indexInList);

								View item = getChildAt(indexInList);

								if (item != null) {
									View listItemLayout = item
											.findViewById(R.id.listitem_layout);
									// An invisible row body means the row is already shown as a
									// drag image, so no new image is made, though moveDragImage
									// still runs.
									if (listItemLayout != null
											&& listItemLayout.
											getVisibility() == View.INVISIBLE) {
										// currently drag & drop
									}
									else {
										// Rebinds the row through the adapter, passing the row
										// itself as the convertView, then hides the row body and
										// shows the placeholder in its place.
										ListAdapter adpTmp = getAdapter();
										View childView = adpTmp.getView(
												mItemIndex, item, null);
										listItemLayout = childView.
												findViewById(R.id.listitem_layout);
										listItemLayout
												.setVisibility(View.INVISIBLE);
										View viewPlaceHolder = item
												.findViewById(R.id.placeholder_layout);
										viewPlaceHolder
												.setVisibility(View.VISIBLE);
										listItemLayout
												.setDrawingCacheEnabled(true);
										listItemLayout.buildDrawingCache();

										// The id stays -1 without a listener and is carried as the
										// image's tag.
										Integer dragId = -1;
										if (dragListener != null) {
											dragId = dragListener.getDragId(item,
													indexInList);
										}

										Bitmap bm = Bitmap
												.createBitmap(listItemLayout
														.getDrawingCache());

										Context context = getContext();
										// Create Image Object to hold bitmap
										ImageView content = new ImageView(
												context);
										content.setImageBitmap(bm);
										content.setTag(dragId);
										final int shadowStyle = 3;
										DragShadow shadow = DragShadow
												.create(shadowStyle);
										shadow.start(context, content, false,
												x, y);
										dragImage = content;
									}
								}
								moveDragImage(x, y);
							}
						}
					}
				}
				// While dragging, the image's x follows the raw screen x and its y follows the
				// list-local y. Moves are not passed to the list, so it does not scroll; with
				// scrolling disabled and no drag, the move is dropped and false is returned.
				if (isDragging) {
					moveDragImage((int) event.getRawX(), y);
				}
				else if (this.scrollEnabled) {
					result = super.onTouchEvent(event);
				}
				break;

			case MotionEvent.ACTION_SCROLL :
				if (this.scrollEnabled) {
					result = super.onTouchEvent(event);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN :
			case MotionEvent.ACTION_POINTER_UP :
				if (!isDragging) {
					result = super.onTouchEvent(event);
				}
				break;
			// Up, cancel and every other action end the gesture. Clearing downX and downY keeps a
			// later move without a fresh press from starting a drag.
			default :
				downX = -1;
				downY = -1;

				if (isDragging) {

					this.lastRawX = (int) event.getRawX();
					this.lastRawY = (int) event.getRawY();
					int index = startPosition - this.getFirstVisiblePosition();
					AppUtils.logError("DragNDropLV", "stopDrag:" + index);
					if (dragImage != null) {
						if (dragListener != null) {
							int localY, localX;
							localY = getAbsoluteTop(this);
							localX = getAbsoluteLeft(this);

							// The drop point is the raw release point minus the touch offset and
							// minus the list's ancestor offsets scaled by density.
							dragListener.onDragDrop(this.dragImage, this.lastRawX - offsetX -
									(int) (localX * density), this.lastRawY -
									offsetY - (int) (localY * density), getChildAt(index), startPosition);
						} else {
							// Only without a listener does this class stop the shadow itself.
							final int shadowStyle = 3;

							DragShadow shadow = DragShadow.create(shadowStyle);
							shadow.stop(getContext());
						}
					}

					dragImage = null;

					// Clears any touch listener on the list and ends the drag; the result stays
					// false.
					setOnTouchListener(null);

					isDragging = false;
				}
				else {
					isDragging = false;
					result = super.onTouchEvent(event);
				}
				break;
		}

		return result;
	}

}
