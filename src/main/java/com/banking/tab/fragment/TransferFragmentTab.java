/*
 * Runs a transfer screen where the user fills a "from" cell and a "to" cell with accounts from a
 * list, by dragging or tapping rows, then enters an amount and confirms in a popup. setupViews
 * loads account groups from SessionState, keeps only pending or verified accounts, and backs a
 * drag-and-drop list with them. The drag listeners call the static helpers (handleDragMove,
 * dropOnFrom, dropOnTo) to track hover zones and fill the cells. Clicks queue messages on
 * dragHandler whose codes handleMessage turns into ViewMover animations that swap the cells or
 * send an account back to the list. Positions move through the inherited fromItemIndex/toItemIndex
 * and the in-flight pendingFromIndex/pendingToIndex, while dropZone, the two highlight values and
 * dragActive are static and so shared by every instance. onResume attaches the three drag
 * listeners and onPause detaches them, and popupId with the amount text survives recreation
 * through the saved-state bundle.
 */
package com.banking.tab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.banking.activities.fragment.BillPayFragment;
import com.banking.activities.fragment.TransferFragment;
import com.banking.cache.SessionState;
import com.banking.components.AppRater;
import com.banking.controller.IFSActivityController;
import com.banking.listener.Cancellable;
import com.banking.listener.ItemSelectable;
import com.banking.model.datacontainer.AppSession;
import com.banking.model.datacontainer.ItemGroups;
import com.banking.model.datacontainer.StatusRecord;
import com.banking.model.datacontainer.account.Account;
import com.banking.tab.adapters.TransferListAdapter;
import com.banking.tab.cancel.DragListener;
import com.banking.tab.cancel.DragSource;
import com.banking.tab.cancel.StateListener;
import com.banking.tab.cancel.VisibilityListener;
import com.banking.tab.components.AccountRowBinder;
import com.banking.tab.components.AccountRowViews;
import com.banking.tab.components.CalculatorControl;
import com.banking.tab.components.DragImageItem;
import com.banking.tab.components.DragNDropListView;
import com.banking.tab.components.DragRelativeLayout;
import com.banking.tab.components.MessageAlert;
import com.banking.tab.components.MoneyControlTab;
import com.banking.tab.components.ViewMover;
import com.banking.utils.AppUtils;
import com.banking.utils.PlatformUtils;
import com.banking.utils.PrefsHelper;
import com.banking.utils.PreferenceStore;
import com.ifs.banking.fiid5399.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click, long-click and list-item listener, and as the ItemSelectable, Cancellable
 * and StateListener callback for the host, so each of those paths reaches the same index and popup
 * state.
 */
public class TransferFragmentTab extends TransferFragment implements
		View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
		ItemSelectable, Cancellable, StateListener {
	/**
	 * Last zone the dragged view was over: 0 none, 1 from cell, 2 to cell, 3 list during a drag
	 * where fromSide is true, 4 list otherwise. handleDragMove compares the new zone against it so
	 * the adapter is refreshed only when the zone changes, and being static it is shared across
	 * instances.
	 */
	static int dropZone;

	private final int stateFrom = 1;

	private final int stateFromDrop = 1;

	private final int stateTo = 2;

	private final int stateToDrop = 3;

	private final int stateNone = 0;

	/**
	 * Filtered accounts whose positions are what every index field in this class refers to;
	 * setupViews fills it only while it is still null.
	 */
	private List accounts;

	protected MoneyControlTab amountControl;

	/**
	 * Receives the what codes 0, 1 and 2 sent by scheduleMessage and also runs the runnables
	 * posted from onItemClick; cancelPendingMessages removes only those three codes.
	 */
	private final Handler dragHandler;

	private VisibilityListener transferListener;

	private Button transferButton2;

	/**
	 * Which popup is up, 0 meaning none; it is written to the saved bundle under CURRENT_POP_ID so
	 * setupViews can show the same popup again, and dismissPopup returns it to 0.
	 */
	private int popupId;

	/**
	 * The three drag listeners are built once in the constructor and attached in onResume, then
	 * set to null on their views in onPause.
	 */
	private final DragListener fromDragListener;

	/**
	 * The same object as fromDropLayout, assigned in setupViews; onLongClick hands it the pressed
	 * view to start a drag out of a filled cell.
	 */
	private DragSource fromDragHandler;

	private final DragListener toDragListener;

	private DragSource toDragHandler;

	private final DragListener listDragListener;

	/**
	 * Position of an account whose animated move into or out of the to cell is still running, or
	 * -1; refreshAdapterSelection copies it into toItemIndex, and onItemClick and handleMessage
	 * refuse to act on it while it is set.
	 */
	int pendingToIndex = -1;

	/**
	 * From-side counterpart of pendingToIndex, with the same -1 meaning and the same role in
	 * refreshAdapterSelection, onItemClick and handleMessage.
	 */
	int pendingFromIndex = -1;

	TextView fromAccountText;

	TextView toAccountText;

	RelativeLayout fromCell;

	RelativeLayout toCell;

	ImageView exchangeIcon;

	DragRelativeLayout fromDropLayout;

	DragRelativeLayout toDropLayout;

	Handler messageHandler;

	TextView toBackgroundText;

	TextView fromBackgroundText;

	private View popupView;

	TransferListAdapter accountAdapter;

	/**
	 * Account being dragged in the current gesture, not the transfer source; handleDragMove
	 * computes fromAllowed and toAllowed only while it is null, and resetDropTargets nulls it so
	 * the next drag recomputes them.
	 */
	Account fromAccount;

	PopupWindow popupWindow;

	/**
	 * Screen centres and offsets of the two cells and of the list, refreshed by the
	 * update…Geometry helpers and read by handleDragMove.
	 */
	DropGeometry dropGeometry;

	/**
	 * Whether the dragged account may go into the to cell (it is verified); fixed for the length
	 * of one drag.
	 */
	boolean toAllowed;

	/**
	 * Whether the dragged account may go into the from cell (pending and eligible); fixed for the
	 * length of one drag.
	 */
	boolean fromAllowed;

	private ViewSwitcher popupSwitcher;

	ViewMover fromDragAnimator;

	ViewMover toDragAnimator;

	private final int noAccountsDialogId = 100;

	/**
	 * Added to the destination Y of the tap-driven animations in onItemClick; at 0 the image lands
	 * on the top edge of the target cell.
	 */
	public int dragOffsetY = 0;

	/**
	 * Set by onReloadAction so the next showPopup fades between popup views; showPopup clears it
	 * after use.
	 */
	boolean popupAnimate = false;

	DragNDropListView accountList;

	/**
	 * True when popupId came back non-zero from saved state, so showPopup waits for a layout pass
	 * before showing the window instead of showing it at once.
	 */
	private boolean popupDeferred;

	/**
	 * Background state for the to cell in the 0/1/2 scheme of getDropBackground; -1 matches no
	 * drawable, so applyZoneBackground leaves the view alone until handleDragMove assigns a real
	 * state.
	 */
	static int toHighlight = -1;

	static int fromHighlight = -1;

	/**
	 * Value reported through VisibilityListener.onVisibleChanged; set true by the first drop into
	 * an empty cell or by onStateChanged, false by resetAllData and onConfigRefresh.
	 */
	static boolean dragActive = false;

	/**
	 * Written by computeDropOffset and read by attachAnimationTarget, so an animation must compute
	 * its offset before attaching its target, as animateFromDrop and animateToDrop do.
	 */
	private int listRegion;

	/**
	 * Each handler and listener keeps a reference to this fragment, and the final fields give
	 * every instance exactly one set.
	 */
	public TransferFragmentTab() {
		dragHandler = new TransferMessageHandler(this);
		messageHandler = new UpdateHandler(this);
		listDragListener = new TransferAccountTouchListener(this);
		fromDragListener = new TransferDragListener(this);
		toDragListener = new TransferToDragListener(this);
	}

	/**
	 * Recomputes the from cell's screen centre and a sixth of its height; for example a 300x120
	 * cell at (100,400) gives offset 20 and centre (250,460). The null check lets it run before
	 * setupViews has found the layout.
	 */
	static void updateFromDropGeometry(TransferFragmentTab tab) {
		if (tab.fromDropLayout != null) {
			int[] location = new int[2];
			tab.fromDropLayout.getLocationOnScreen(location);
			tab.dropGeometry.fromOffset = tab.fromDropLayout.getHeight() / 6;
			tab.dropGeometry.fromCenterX = location[0] + tab.fromDropLayout.getWidth() / 2;
			tab.dropGeometry.fromCenterY = location[1] + tab.fromDropLayout.getHeight() / 2;
		}
	}

	/**
	 * Same computation for the to cell; handleDragMove subtracts toOffset from the centre Y, so it
	 * probes a point above the middle, while the from cell is probed below its middle.
	 */
	static void updateToDropGeometry(TransferFragmentTab tab) {
		if (tab.toDropLayout != null) {
			int[] location = new int[2];
			tab.toDropLayout.getLocationOnScreen(location);
			tab.dropGeometry.toOffset = tab.toDropLayout.getHeight() / 6;
			tab.dropGeometry.toCenterX = location[0] + tab.toDropLayout.getWidth() / 2;
			tab.dropGeometry.toCenterY = location[1] + tab.toDropLayout.getHeight() / 2;
		}
	}

	/**
	 * Puts both labels and cells back to their idle look after a drag and nulls fromAccount so the
	 * next drag re-evaluates eligibility; it does nothing once the fragment is detached, since
	 * resources and views come from the activity.
	 */
	static void resetDropTargets(TransferFragmentTab tab) {
		if (tab.getActivity() != null) {
			TextView fromLabel = (TextView) tab.findView(R.id.txt_from);
			TextView toLabel = (TextView) tab.findView(R.id.txt_to);
			toLabel.setTextColor(tab.getResources().getColor(R.color.black));
			tab.fromAccount = null;
			toLabel.setTextColor(tab.getResources().getColor(R.color.black));
			fromLabel.setTextColor(tab.getResources().getColor(R.color.black));
			tab.fromAccountText.setBackgroundResource(R.drawable.account_drag_destination);
			tab.toAccountText.setBackgroundResource(R.drawable.account_drag_destination);
			tab.toAccountText.setText(R.string.transfer_drag_account);
			tab.fromAccountText.setText(R.string.transfer_drag_account);
			tab.toBackgroundText.setBackgroundResource(R.drawable.xml_tab_background_rect);
			tab.fromBackgroundText.setBackgroundResource(R.drawable.xml_tab_background_rect);
		}
	}

	/**
	 * This and the other clear/reset helpers return the value they store, so callers can assign
	 * and use the result in one expression.
	 */
	static int clearFromIndex(TransferFragmentTab tab) {
		tab.fromItemIndex = -1;
		return -1;
	}

	static boolean clearFromSelected(TransferFragmentTab tab) {
		tab.fromSelected = false;
		return false;
	}

	/**
	 * Turns off both adapter highlight flags and redraws the list; the flag setters themselves do
	 * not notify the adapter.
	 */
	static void clearListHighlights(TransferFragmentTab tab) {
		tab.setFromHighlight(false);
		tab.setToHighlight(false);
		if (tab.accountAdapter != null) {
			tab.accountAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Records only the list's horizontal centre and top edge, because handleDragMove tests the
	 * list with isPointInView's -1 Y sentinel, which checks X alone.
	 */
	static void updateListGeometry(TransferFragmentTab tab) {
		if (tab.accountList != null) {
			int[] location = new int[2];
			tab.accountList.getLocationOnScreen(location);
			tab.dropGeometry.listCenterX = location[0] + tab.accountList.getWidth() / 2;
			tab.dropGeometry.listTop = location[1];
		}
	}

	static int clearToIndex(TransferFragmentTab tab) {
		tab.toItemIndex = -1;
		return -1;
	}

	static boolean clearToSelected(TransferFragmentTab tab) {
		tab.toSelected = false;
		return false;
	}

	/**
	 * Mode 0 completes an animated move (tap or swap) and clears pendingFromIndex. Mode 1 is a
	 * user drop: into an empty cell it turns on the drag state, exchange icon and transfer button;
	 * into a filled cell it animates the previous account back to its row. The snapshot for that
	 * return is taken before bindAccountCell rebinds the cell to the new account, so the image
	 * still shows the old one.
	 */
	static void dropOnFrom(TransferFragmentTab tab, int position, int mode) {
		tab.fromAccountText.setVisibility(View.INVISIBLE);
		if (mode == 0) {
			tab.fromItemIndex = position;
			tab.pendingFromIndex = -1;
			tab.refreshAdapterSelection();
		} else if (mode == 1) {
			if (tab.fromItemIndex == -1) {
				tab.fromItemIndex = position;
				dragActive = true;
				tab.refreshAdapterSelection();
				tab.enableExchangeIcon();
				tab.enableButton();
				tab.updateExchangeIcon();
				tab.notifyListener();
			} else {
				int previousIndex = tab.fromItemIndex;
				tab.fromItemIndex = position;
				tab.animateFromDrop(previousIndex);
			}
		}
		tab.fromSelected = true;
		tab.bindAccountCell(tab.fromCell, tab.fromItemIndex);
		tab.loadFromAccount();
	}

	/**
	 * Called on each drag move with the dragged view. The first call of a gesture resolves the
	 * account and greys out any cell it cannot enter, and resetting both tags to -1 forces
	 * applyZoneBackground to repaint. Each call then starts from highlight 1 for an allowed cell
	 * and 0 for a refused one, raises the hovered cell to 2 and records dropZone. Hovering a
	 * refused cell highlights the opposite cell instead.
	 */
	static void handleDragMove(TransferFragmentTab tab, int position, boolean fromSide,
			View view, boolean useOffset) {
		if (tab.fromAccount == null) {
			AppSession.getInstance();
			TextView fromLabel = (TextView) tab.findView(R.id.txt_from);
			TextView toLabel = (TextView) tab.findView(R.id.txt_to);
			tab.fromBackgroundText.setTag(Integer.valueOf(-1));
			tab.toBackgroundText.setTag(Integer.valueOf(-1));
			tab.fromAccount = tab.getAccountAt(position);
			if (tab.fromAccount != null && tab.fromAccount.isPending()
					&& tab.isEligibleAccount(tab.fromAccount)) {
				tab.fromAllowed = true;
			} else {
				fromHighlight = 0;
				fromLabel.setTextColor(tab.getResources().getColor(R.color.tofromdisablecolor));
				tab.fromAccountText.setBackgroundResource(R.drawable.account_drag_destination_disabled);
				tab.fromAccountText.setText("");
				tab.fromAllowed = false;
			}
			if (tab.fromAccount != null && tab.fromAccount.isVerified()) {
				tab.toAllowed = true;
			} else {
				toHighlight = 0;
				toLabel.setTextColor(tab.getResources().getColor(R.color.tofromdisablecolor));
				tab.toAccountText.setBackgroundResource(R.drawable.account_drag_destination_disabled);
				tab.toAccountText.setText("");
				tab.toAllowed = false;
			}
		}
		if (tab.toAllowed) {
			toHighlight = 1;
		} else {
			toHighlight = 0;
		}
		if (tab.fromAllowed) {
			fromHighlight = 1;
		} else {
			fromHighlight = 0;
		}
		// With useOffset the probe points sit a sixth of the cell height inside the centres; with
		// from centre (250,460) and offset 20, the from test uses (250,480). This branch leaves
		// dropZone unchanged.
		if (useOffset) {
			if (isPointInView(tab.dropGeometry.fromCenterX,
					tab.dropGeometry.fromCenterY + tab.dropGeometry.fromOffset, view)) {
				if (!tab.fromAllowed) {
					toHighlight = 2;
				} else {
					fromHighlight = 2;
				}
			} else if (isPointInView(tab.dropGeometry.toCenterX,
					tab.dropGeometry.toCenterY - tab.dropGeometry.toOffset, view)) {
				if (!tab.toAllowed) {
					fromHighlight = 2;
				} else {
					toHighlight = 2;
				}
			}
		} else if (isPointInView(tab.dropGeometry.fromCenterX, tab.dropGeometry.fromCenterY, view)) {
			if (tab.fromAllowed) {
				fromHighlight = 2;
				// Entering a cell from the list or from no zone clears the list highlight flags,
				// while moving straight between the two cells keeps them.
				if (dropZone != 1 && dropZone != 2) {
					tab.setToHighlight(false);
					tab.setFromHighlight(false);
				}
			} else {
				toHighlight = 2;
			}
			dropZone = 1;
		} else if (isPointInView(tab.dropGeometry.toCenterX, tab.dropGeometry.toCenterY, view)) {
			if (tab.toAllowed) {
				toHighlight = 2;
				if (dropZone != 2 && dropZone != 1) {
					tab.setToHighlight(false);
					tab.setFromHighlight(false);
				}
			} else {
				fromHighlight = 2;
			}
			dropZone = 2;
		} else if (fromSide && isPointInView(tab.dropGeometry.listCenterX, -1.0F, view)) {
			if (dropZone != 3) {
				tab.setFromHighlight(true);
				tab.setToHighlight(false);
				tab.accountAdapter.notifyDataSetChanged();
			}
			dropZone = 3;
		} else if (!fromSide && isPointInView(tab.dropGeometry.listCenterX, -1.0F, view)) {
			if (dropZone != 4) {
				tab.setToHighlight(true);
				tab.setFromHighlight(false);
				tab.accountAdapter.notifyDataSetChanged();
			}
			dropZone = 4;
		} else {
			// Leaving a list zone clears its highlight; over no zone at all, the cell on the side
			// opposite fromSide is raised to 2.
			if (dropZone != 0) {
				switch (dropZone) {
				case 3:
				case 4:
					tab.setToHighlight(false);
					tab.setFromHighlight(false);
					tab.accountAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
			if (fromSide) {
				toHighlight = 2;
			} else {
				fromHighlight = 2;
			}
			dropZone = 0;
		}
		// applyZoneBackground skips views whose tag already holds the same state, so repeated
		// moves do not reset the drawable.
		applyZoneBackground(fromHighlight, tab.fromBackgroundText);
		applyZoneBackground(toHighlight, tab.toBackgroundText);
	}

	// 0 swaps both cells, 1 moves the from account back to the list, 2 moves the to account back
	static void handleMessage(TransferFragmentTab tab, Message message) {
		// Each case refuses to start while its pending index is set, so a second tap cannot begin
		// another animation on the same cell before the first one finishes.
		switch (message.what) {
		case 0:
			// A swap needs isTransferReady and no move in flight; copying the current indexes into
			// the pending ones makes refreshAdapterSelection and onItemClick treat both accounts
			// as in flight until the animation ends.
			if (tab.isTransferReady() && tab.pendingFromIndex == -1 && tab.pendingToIndex == -1) {
				if (tab.fromItemIndex != -1) {
					tab.pendingFromIndex = tab.fromItemIndex;
				}
				if (tab.toItemIndex != -1) {
					tab.pendingToIndex = tab.toItemIndex;
				}
				View fromView = tab.fromDropLayout.findViewById(R.id.fromListItemCell);
				// Turning the cache off and on again discards any stale cache, so getDrawingCache
				// renders the cell as it looks now before the cache is turned off again.
				fromView.setDrawingCacheEnabled(false);
				fromView.setDrawingCacheEnabled(true);
				Bitmap fromBitmap = Bitmap.createBitmap(fromView.getDrawingCache());
				ImageView fromImage = new ImageView(AppUtils.getContext());
				fromImage.setImageBitmap(fromBitmap);
				fromView.setDrawingCacheEnabled(false);
				View toView = tab.toDropLayout.findViewById(R.id.toListItemCell);
				toView.setDrawingCacheEnabled(false);
				toView.setDrawingCacheEnabled(true);
				Bitmap toBitmap = Bitmap.createBitmap(toView.getDrawingCache());
				ImageView toImage = new ImageView(AppUtils.getContext());
				toImage.setImageBitmap(toBitmap);
				toView.setDrawingCacheEnabled(false);
				int[] fromLocation = new int[2];
				tab.fromDropLayout.getLocationOnScreen(fromLocation);
				int[] toLocation = new int[2];
				tab.toDropLayout.getLocationOnScreen(toLocation);
				// The two images start at each other's destination, so they cross paths between
				// the cells.
				DragImageItem fromItem = new DragImageItem(fromImage, fromLocation[0],
						fromLocation[1], toLocation[0], toLocation[1], false);
				DragImageItem toItem = new DragImageItem(toImage, toLocation[0],
						toLocation[1], fromLocation[0], fromLocation[1], false);
				List itemList = new ArrayList();
				itemList.add(fromItem);
				itemList.add(toItem);
				FragmentActivity activity = tab.getActivity();
				if (activity != null) {
					tab.fromDragAnimator = new ViewMover(activity, itemList);
					tab.fromDragAnimator.setListener(new SwapAnimationCallback(tab, fromView, toView));
					tab.fromDragAnimator.start();
				}
			}
			break;
		case 1:
			// A filled from cell is animated back to its row and cleared; an empty one just has
			// its cell view hidden. The break inside the if leaves the switch early.
			if (tab.pendingFromIndex == -1) {
				if (tab.fromItemIndex != -1) {
					tab.pendingFromIndex = tab.fromItemIndex;
					tab.animateFromDrop(tab.fromItemIndex);
					tab.clearFromSelection();
					break;
				}
				if (tab.fromCell != null) {
					tab.fromCell.setVisibility(View.GONE);
				}
			}
			break;
		case 2:
			if (tab.pendingToIndex == -1) {
				if (tab.toItemIndex != -1) {
					tab.pendingToIndex = tab.toItemIndex;
					tab.animateToDrop(tab.toItemIndex);
					tab.clearToSelection();
					break;
				}
				if (tab.toCell != null) {
					tab.toCell.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Freezes the view and stops list scrolling while an animation moves an image over them.
	 */
	static void disableDragSource(TransferFragmentTab tab, View view) {
		view.setEnabled(false);
		tab.accountList.setScrollEnabled(false);
	}

	/**
	 * Gives the helper code outside this class access to the private bindAccountCell.
	 */
	static void bindCell(TransferFragmentTab tab, RelativeLayout layout, int position) {
		tab.bindAccountCell(layout, position);
	}

	/**
	 * Counts a transfer for the rating prompt only when the enable_apprater preference or resource
	 * reads "true" in any letter case.
	 */
	static void trackTransferEvent(TransferFragmentTab tab) {
		String enableApprater = PreferenceStore.getStringOrResource(
				R.bool.enable_apprater, "enableAppRatings");
		if (enableApprater != null && enableApprater.equalsIgnoreCase("true")) {
			AppRater.getInstance(tab.context).registerEvent("EVENT_TRANSFER");
			AppRater.getInstance(tab.context).recordEvent("EVENT_TRANSFER");
		}
	}

	/**
	 * Mirror of dropOnFrom for the to cell, driven by toItemIndex and pendingToIndex and returning
	 * an old account with animateToDrop.
	 */
	static void dropOnTo(TransferFragmentTab tab, int position, int mode) {
		tab.toAccountText.setVisibility(View.INVISIBLE);
		if (mode == 0) {
			tab.toItemIndex = position;
			tab.pendingToIndex = -1;
			tab.refreshAdapterSelection();
		} else if (mode == 1) {
			if (tab.toItemIndex == -1) {
				tab.toItemIndex = position;
				dragActive = true;
				tab.refreshAdapterSelection();
				tab.enableExchangeIcon();
				tab.enableButton();
				tab.updateExchangeIcon();
				tab.notifyListener();
			} else {
				int previousIndex = tab.toItemIndex;
				tab.toItemIndex = position;
				tab.animateToDrop(previousIndex);
			}
		}
		tab.toSelected = true;
		tab.bindAccountCell(tab.toCell, tab.toItemIndex);
		tab.loadToAccount();
	}

	static void showAlert(TransferFragmentTab tab, int messageId) {
		MessageAlert.newInstance(messageId).show(tab.getActivity());
	}

	static int clearPendingFromIndex(TransferFragmentTab tab) {
		tab.pendingFromIndex = -1;
		return -1;
	}

	static int clearPendingToIndex(TransferFragmentTab tab) {
		tab.pendingToIndex = -1;
		return -1;
	}

	static boolean setDragActive() {
		dragActive = true;
		return true;
	}

	static int resetDropZone() {
		dropZone = 0;
		return 0;
	}

	static int resetFromIndex(TransferFragmentTab tab) {
		tab.fromItemIndex = -1;
		return -1;
	}

	static int resetToIndex(TransferFragmentTab tab) {
		tab.toItemIndex = -1;
		return -1;
	}

	/**
	 * restoreState runs first so the inherited indexes are back before the cells are bound. The
	 * amount and popupId come from the bundle, the list adapter is built only when accounts exist,
	 * and each cell is shown bound, shown as a placeholder or fully hidden. showPopup then
	 * redisplays any saved popup.
	 */
	@Override
	protected final void setupViews(final Bundle savedInstanceState) {
		restoreState(savedInstanceState);
		amountControl = (MoneyControlTab) findView(R.id.tfrAmntEditTxt);
		amountControl.setMoneyControlListener(this);
		if (savedInstanceState == null) {
			popupId = 0;
			amountControl.reset();
		} else {
			// The key strings must match those written in onSaveInstanceState or the restore
			// silently yields null and 0.
			transferAmount = savedInstanceState.getString("Current transfer amount");
			popupId = savedInstanceState.getInt("CURRENT_POP_ID");
			amountControl.setText(transferAmount);
		}
		if (popupId == 0) {
			popupDeferred = false;
		} else {
			popupDeferred = true;
		}
		dropGeometry = new DropGeometry();
		ImageView imageView = (ImageView) findView(R.id.hbartransfer);

		// A non-null CheckForxLarge string keeps the bar image; otherwise, in portrait only, the
		// money control moves to the right of the header and the bar is hidden.
		if (AppUtils.getStringForId(R.string.CheckForxLarge) != null) {
			imageView.setVisibility(View.VISIBLE);

		} else {
			if (!AppUtils.isLandscape()) {

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.BELOW, RelativeLayout.NO_ID);

				lp.addRule(RelativeLayout.RIGHT_OF, R.id.headerTransfer);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

				LinearLayout moneyControlLayout = (LinearLayout) findView(R.id.cellmoneycontrolLayout);
				moneyControlLayout.setLayoutParams(lp);
				imageView.setVisibility(View.GONE);

			}
		}
		notifyListener();

		accountList = (DragNDropListView) findView(R.id.tranferaccountList);
		accountList.setOnItemClickListener(this);
		ItemGroups accGroups = null;
		SessionState appCache = SessionState.getInstance();
		accGroups = (ItemGroups) appCache.getObject(ItemGroups.class.getName());
		// Skipping the load when accounts is already set keeps the positions stable when the view
		// is rebuilt on the same instance.
		if (accGroups != null && accounts == null) {
			List filterAccounts = getAccounts(accGroups);
			final List availableAccounts = filterAvailableAccounts(filterAccounts);
			accounts = availableAccounts;
		}
		// keep keypad hidden
		this.getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// With no accounts the list gets no adapter at all, which is why the adapter helpers check
		// accountAdapter for null.
		if (accounts != null && accounts.size() > 0) {
			Context context = this.getHostContext();
			SessionState.getInstance();
			SessionState.isConfigFlagSet();
			accountAdapter = new TransferListAdapter(context, accounts);
			accountList.setAdapter(accountAdapter);

		} else if (accountList != null) {
			accountList.setBackgroundColor(getResources().getColor(
					R.color.empty_account_background));

		}

		transferButton2 = (Button) findView(R.id.btn_TransferAmount);

		// When the layout has no btn_TransferAmount it falls back to btn_Transfer, and that button
		// gets no click listener here.
		if (transferButton2 != null) {
			transferButton2.setOnClickListener(this);
		} else {
			transferButton2 = (Button) findView(R.id.btn_Transfer);
		}

		CalculatorControl toolbar = (CalculatorControl) findView(R.id.moneyControlTab);

		toolbar.setActionButtonListener(this);
		toolbar.setActionButtonText(AppUtils.getStringForId(R.string.transfer));
		toolbar.setMaxLength(AppUtils
				.getStringForId(R.string.tranfer_max_amount));

		fromAccountText = (TextView) findView(R.id.fromAccountCell);
		toAccountText = (TextView) findView(R.id.toAccountCell);
		fromBackgroundText = (TextView) findView(R.id.fromAccountCellBackGround);
		toBackgroundText = (TextView) findView(R.id.toAccountCellBackGround);

		toCell = (RelativeLayout) findView(R.id.toListItemCell);
		fromCell = (RelativeLayout) findView(R.id.fromListItemCell);

		exchangeIcon = (ImageView) findView(R.id.cellExchangeIcon);
		exchangeIcon.setVisibility(View.INVISIBLE);
		exchangeIcon.setOnClickListener(this);

		// An index of -1 with a pending index set means an animation is carrying that account, so
		// both the cell and its placeholder stay hidden until the drop completes.
		if (fromItemIndex == -1) {
			if (pendingFromIndex == -1) {
				fromCell.setVisibility(View.GONE);
				fromAccountText.setVisibility(View.VISIBLE);
			} else {
				fromCell.setVisibility(View.GONE);
				fromAccountText.setVisibility(View.GONE);
			}
		} else {
			bindAccountCell(fromCell, fromItemIndex);
			fromAccountText.setVisibility(View.GONE);
		}
		if (toItemIndex == -1) {
			if (pendingToIndex == -1) {
				toCell.setVisibility(View.GONE);
				toAccountText.setVisibility(View.VISIBLE);
			} else {
				toCell.setVisibility(View.GONE);
				toAccountText.setVisibility(View.GONE);
			}
		} else {
			bindAccountCell(toCell, toItemIndex);
			toAccountText.setVisibility(View.GONE);
		}

		updateExchangeIcon();
		refreshAdapterSelection();

		// Indexes 0 and 2 match the third argument given to ViewMover for the from and to cells in
		// the animation methods.
		fromDropLayout = (DragRelativeLayout) findView(R.id.cell_from_Layout);
		fromDropLayout.setOnClickListener(this);
		fromDropLayout.setIndex(0);
		fromDropLayout.setOnLongClickListener(this);
		fromDragHandler = fromDropLayout;
		toDropLayout = (DragRelativeLayout) findView(R.id.cell_to_Layout);
		toDropLayout.setOnClickListener(this);
		toDropLayout.setIndex(2);
		toDropLayout.setOnLongClickListener(this);
		toDragHandler = toDropLayout;

		showPopup();
		getActivity().findViewById(R.id.gridviewcontainer)
				.setDrawingCacheEnabled(true);
		if (savedInstanceState == null) {
			// The too-few-accounts dialog appears only on a fresh start, not again after
			// recreation.
			hasAtMostOneAccount();
		}
		if (savedInstanceState != null) {
			// Restores whether each cell can be dragged, since setHandleDrag is otherwise true
			// only after loadFromAccount or loadToAccount.
			fromDropLayout.setHandleDrag(savedInstanceState
					.getBoolean("FROM_DROPVIEW_DRAG_STATE"));
			toDropLayout.setHandleDrag(savedInstanceState
					.getBoolean("TO_DROPVIEW_DRAG_STATE"));
		}


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The activity is used as transfer listener and action-bar listener only if it implements
		// those types; otherwise notifyListener and the enable calls skip it.
		FragmentActivity activity = this.getActivity();
		if (activity instanceof VisibilityListener) {
			transferListener = (VisibilityListener) activity;
		}
		if (activity instanceof IFSActivityController) {
			((IFSActivityController) activity).actionBarHelper.addListener(this);
		}

		rootView = createInflater(inflater).inflate(
				R.layout.transfer_amount_layout_tab, null);

		if (PlatformUtils.isAmazonCached()) {
			rootView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.kindle_accounts_background));

		}
		return rootView;
	}

	/**
	 * Reads the live amount text so the bundle holds what was typed even if no transfer was
	 * attempted.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		transferAmount = amountControl.getText().toString();
		outState.putInt("CURRENT_POP_ID", popupId);
		outState.putString("Current transfer amount", transferAmount);
		outState.putBoolean("FROM_DROPVIEW_DRAG_STATE",
				fromDropLayout.isHandleDrag());
		outState.putBoolean("TO_DROPVIEW_DRAG_STATE", toDropLayout.isHandleDrag());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		// Stopping both animators and detaching the drag listeners prevents drag callbacks and
		// animation ends from reaching a paused fragment; onResume reattaches the same listener
		// objects.
		if (fromDragAnimator != null) {
			fromDragAnimator.stop();
		}
		if (toDragAnimator != null) {
			toDragAnimator.stop();
		}
		fromDropLayout.setDragListener(null);
		toDropLayout.setDragListener(null);
		accountList.setDragListener(null);
		super.onPause();
	}

	@Override
	public void onResume() {
		fromDropLayout.setDragListener(fromDragListener);
		toDropLayout.setDragListener(toDragListener);
		accountList.setDragListener(listDragListener);
		super.onResume();
		PrefsHelper.putInt("currentSelectedMenuId", R.drawable.icons_tra_72_tab);
	}

	/**
	 * Fewer than two accounts returns true and opens dialog 100, because a transfer needs two
	 * distinct accounts; for example a single account triggers the dialog both at startup and from
	 * showErrorDialog.
	 */
	private boolean hasAtMostOneAccount() {
		boolean result;
		if (accounts == null || accounts.size() == 0 || accounts.size() == 1) {
			result = true;
			showHostDialog(noAccountsDialogId);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Opens a chooser for a plain-text send intent addressed to the fiEmail preference, with
	 * subject and body from resources.
	 */
	public final void showNoAccountMessage() {

		String emailId = PreferenceStore.getValue("fiEmail");
		AppUtils.logError("ContactUs", emailId);

		Intent infoIntent = new Intent(Intent.ACTION_SEND);
		infoIntent.setType("text/plain");
		String[] emailAray = new String[] { emailId };
		infoIntent.putExtra(Intent.EXTRA_EMAIL, emailAray);
		infoIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
				R.string.emailsub));
		infoIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(
				R.string.emailbody));
		startActivity(Intent.createChooser(
				infoIntent, AppUtils.getStringForId(R.string.sendmail)));

	}

	/**
	 * The message is filled with the fiPhoneNumber preference, and the dialog is not cancelable,
	 * so it closes only through one of its two buttons.
	 */
	private Dialog buildNoAccountDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

		builder.setMessage(
				AppUtils.getFormattedString(R.string.no_acc_info,
						new Object[] { PreferenceStore.getValue("fiPhoneNumber") })).setTitle(
				AppUtils.getStringForId(R.string.no_acc_title)).setPositiveButton(
				R.string.send_mail_info,
				new DialogConfirmListener(this)).setNegativeButton(R.string.close,
				new DialogCancelListener(this)).setCancelable(false);
		return builder.create();
	}

	@Override
	protected final List getAccounts(ItemGroups accGroups) {
		return (accGroups != null) ? accGroups.getItems() : null;
	}

	/**
	 * Keeps accounts that are pending, verified or both, in their original order; null input
	 * yields null and an empty list yields an empty list.
	 */
	private static List filterAvailableAccounts(List accountList) {
		List newList = null;
		if (accountList != null) {
			Iterator iListItem = accountList.iterator();
			newList = new ArrayList();
			while (iListItem.hasNext()) {
				Account acct = (Account) iListItem.next();
				if (acct.isPending() || acct.isVerified()) {
					newList.add(acct);
				}
			}
		}
		return newList;
	}

	/**
	 * An in-flight pending index overrides the current one, so the row being animated already
	 * shows as selected; for example pendingToIndex 3 with toItemIndex -1 sets toItemIndex to 3
	 * before the adapter is told.
	 */
	final void refreshAdapterSelection() {
		if (accountAdapter != null) {
			if (pendingToIndex != -1) {
				toItemIndex = pendingToIndex;
			}
			accountAdapter.setSelectedPosition(toItemIndex);
			if (pendingFromIndex != -1) {
				fromItemIndex = pendingFromIndex;
			}
			accountAdapter.setPendingPosition(fromItemIndex);
			accountAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The setters do not redraw the list; callers must call notifyDataSetChanged afterwards.
	 */
	private void setFromHighlight(boolean state) {
		if (accountAdapter != null) {
			accountAdapter.setHighlightSelected(state);
		}
	}

	private void setToHighlight(boolean state) {
		if (accountAdapter != null) {
			accountAdapter.setHighlightPending(state);
		}
	}

	/**
	 * Turns off dragging on the now-empty cell and brings back the placeholder text; fromSelected
	 * false makes showErrorDialog ask for a source account again.
	 */
	final void clearFromSelection() {
		View fromCell = fromDropLayout.findViewById(R.id.fromListItemCell);
		fromDropLayout.setHandleDrag(false);
		fromAccountText.setVisibility(View.VISIBLE);
		this.fromCell.setVisibility(View.GONE);
		fromCell.setVisibility(View.GONE);
		fromItemIndex = -1;
		fromSelected = false;
	}

	final void notifyListener() {
		if (transferListener != null) {
			transferListener.onVisibleChanged(dragActive);
		}
	}

	/**
	 * The cells are cleared before updateExchangeIcon so the icon sees -1 indexes and hides; a
	 * pending index still set at that point is copied back by refreshAdapterSelection.
	 */
	final void resetAllData() {
		clearToSelection();
		clearFromSelection();
		amountControl.reset();
		updateExchangeIcon();
		refreshAdapterSelection();
		dragActive = false;
		if (accountList != null && accountAdapter != null) {
			accountList.setSelection(0);
		}
		notifyListener();
	}

	@Override
	public final void onConfigRefresh() {
		dragActive = false;
		super.onConfigRefresh();
	}

	/**
	 * To-side counterpart of clearFromSelection, leaving toItemIndex at -1 and toSelected false.
	 */
	final void clearToSelection() {
		View toCell = toDropLayout.findViewById(R.id.toListItemCell);
		toDropLayout.setHandleDrag(false);
		this.toCell.setVisibility(View.GONE);
		toAccountText.setVisibility(View.VISIBLE);
		toItemIndex = -1;
		toSelected = false;
		toCell.setVisibility(View.GONE);
	}

	/**
	 * Maps a data position to a child index clamped to the visible rows; with rows 5 to 12
	 * visible, position 3 gives 0, 20 gives 7 and 8 gives 3.
	 */
	private int toListIndex(int dataPosition) {
		int firstPos = accountList.getFirstVisiblePosition();
		int lastPos = accountList.getLastVisiblePosition();
		if (dataPosition < firstPos) {
			return 0;
		} else if (dataPosition > lastPos) {
			return lastPos - firstPos;
		} else {
			return dataPosition - firstPos;
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The exchange icon and filled cells disable input before queuing their animation message;
		// an empty cell still queues a message, and handleMessage then only hides its cell view.
		case R.id.cellExchangeIcon: {
			disableViewComponents();
			scheduleMessage(0);
			break;
		}

		case R.id.cell_from_Layout:{

			if (fromItemIndex != -1) {
				disableViewComponents();
			}
			scheduleMessage(1);
		}
			break;
		case R.id.cell_to_Layout:
			if (toItemIndex != -1) {
				disableViewComponents();
			}
			scheduleMessage(2);
			break;

		case R.id.btn_TransferAmount:

		case R.id.btn_Transfer:
			// Queued swap or return messages are dropped first so none can run behind the
			// confirmation popup.
			disableViewComponents();
			cancelPendingMessages();
			boolean success = showErrorDialog();
			if (success) {
				// Strips the currency symbol, grouping commas and spaces, so "$1,234.50" becomes
				// "1234.50" when the symbol is "$".
				transferAmount = amountControl.getText().toString()
						.replace(AppUtils.getCurrencySymbol(), "")
						.replace(",", "").trim();
				// confirmation popup
				popupId = 2;
				showPopup();
			}
			break;
		default:
			super.onClick(view);
		}
	}

	private void cancelPendingMessages() {
		dragHandler.removeMessages(0);
		dragHandler.removeMessages(1);
		dragHandler.removeMessages(2);
	}

	/**
	 * Only one animation message is queued at a time; in landscape it is delayed by 200 ms, in
	 * portrait sent at once.
	 */
	private void scheduleMessage(int what) {

		cancelPendingMessages();
		final Message m = new Message();
		m.what = what;
		if (AppUtils.isLandscape()) {
			dragHandler.sendMessageDelayed(m, 200);
		} else {
			dragHandler.sendMessage(m);
		}
	}

	/**
	 * Returns true only when every check passes: enough accounts, both cells selected, an amount
	 * at least the transfer_min_amount resource, checkMaxAmount false and two different accounts.
	 * Text that does not parse leaves amount at 0 and parsed false, and the result can only be
	 * true when parsed is true. Each failing check shows its own message, except checkMaxAmount
	 * returning true, which shows nothing here.
	 */
	@Override
	protected final boolean showErrorDialog() {
		boolean result = false;
		if (!hasAtMostOneAccount()) {
			String reauthText = requestReauth();
			reauthText = reauthText.replace(AppUtils.getCurrencySymbol(), "").replace(",",
					"").trim();
			boolean parsed;
			float amount = 0f;
			try {
				amount = Float.parseFloat(reauthText);
				parsed = true;
			} catch (Exception e) {
				parsed = false;
			}
			if (!(fromSelected || toSelected)) {
				showErrorCode(R.string.AlertMessage_SelectToFrom, R.string.Dialog_Transfer_Title);
			} else if (!fromSelected) {
				showErrorCode(R.string.AlertMessage_SelectFrom, R.string.Dialog_Transfer_Title);
			} else if (!toSelected) {
				showErrorCode(R.string.AlertMessage_SelectTo, R.string.Dialog_Transfer_Title);
			} else if (reauthText == null || reauthText.equals("") || (amount < Float.parseFloat(AppUtils.getStringForId(R.string.transfer_min_amount)))) {
				showErrorMessage(
						AppUtils.getFormattedString(R.string.Invalid_ammount_filled, new Object[]{AppUtils.formatCurrency(AppUtils.getStringForId(R.string.transfer_min_amount))}),
						R.string.Dialog_Information_Title);
			} else if (!checkMaxAmount(amount)) {
				if (!isItemEnabled2()) {
					result = parsed;
				} else {
					showErrorCode(R.string.Select_dif_account, R.string.Dialog_Information_Title);
				}
			}

		}
		return result;
	}

	/**
	 * True when both indexes are equal, so choosing the same account for both sides is rejected in
	 * showErrorDialog.
	 */
	protected final boolean isItemEnabled2() {
		return (toItemIndex == fromItemIndex);
	}

	@Override
	protected final String requestReauth() {
		return amountControl.getText().toString();
	}

	/**
	 * Sends the from cell's snapshot from the cell's screen position to the list row at
	 * dataPosition. computeDropOffset runs before attachAnimationTarget because it sets the
	 * listRegion that attachAnimationTarget reads.
	 */
	final void animateFromDrop(final int dataPosition) {
		View fromView = fromDropLayout.findViewById(R.id.fromListItemCell);
		fromView.setDrawingCacheEnabled(false);
		fromView.setDrawingCacheEnabled(true);
		Bitmap cellBitmap = Bitmap.createBitmap(fromView.getDrawingCache());
		ImageView cellImage = new ImageView(AppUtils.getContext());
		cellImage.setImageBitmap(cellBitmap);
		fromView.setDrawingCacheEnabled(false);
		int listIndex = toListIndex(dataPosition);
		View targetCell = accountList.getChildAt(listIndex);
		int[] targetCellLocation = new int[2];
		targetCell.getLocationOnScreen(targetCellLocation);

		int[] finalLocation = computeDropOffset(dataPosition,
				targetCellLocation);
		int[] fromLayoutLocation = new int[2];
		fromDropLayout.getLocationOnScreen(fromLayoutLocation);
		int startX = fromLayoutLocation[0];
		int startY = fromLayoutLocation[1];

		DragImageItem dragItem = new DragImageItem(cellImage, startX, startY,
				finalLocation[0], finalLocation[1], false);
		List itemList = new ArrayList();
		itemList.add(dragItem);
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			fromDragAnimator = new ViewMover(activity, itemList, 0);
			attachAnimationTarget(fromDragAnimator);
			fromDragAnimator
					.setListener(new TransferStartCallback(this));
			fromDragAnimator.start();

		}
	}

	// region 1: above the visible rows, 2: below them, 3: visible
	private int[] computeDropOffset(final int dataPosition,
			int[] targetCellLocation) {
		int firstPos = accountList.getFirstVisiblePosition();
		int lastPos = accountList.getLastVisiblePosition();
		if (dataPosition < firstPos) {
			listRegion = 1;
		} else if (dataPosition > lastPos) {
			listRegion = 2;
		} else {
			listRegion = 3;
		}
		switch (listRegion) {
		case 2:
			targetCellLocation[0] += 50;
			targetCellLocation[1] += 400;
			break;
		case 1:
			targetCellLocation[0] += 50;
			targetCellLocation[1] = -250;
		}
		return targetCellLocation;
	}

	/**
	 * To-side twin of animateFromDrop, using ViewMover index 2 and a TransferEndCallback.
	 */
	final void animateToDrop(final int dataPosition) {
		View toView = toDropLayout.findViewById(R.id.toListItemCell);
		toView.setDrawingCacheEnabled(false);
		toView.setDrawingCacheEnabled(true);
		Bitmap cellBitmap = Bitmap.createBitmap(toView.getDrawingCache());
		ImageView cellImage = new ImageView(AppUtils.getContext());
		cellImage.setImageBitmap(cellBitmap);
		toView.setDrawingCacheEnabled(false);
		int listIndex = toListIndex(dataPosition);
		View targetCell = accountList.getChildAt(listIndex);
		int[] targetCellLocation = new int[2];
		targetCell.getLocationOnScreen(targetCellLocation);
		int[] finalLocation = computeDropOffset(dataPosition,
				targetCellLocation);
		int[] toLayoutLocation = new int[2];
		toDropLayout.getLocationOnScreen(toLayoutLocation);
		int startX = toLayoutLocation[0];
		int startY = toLayoutLocation[1];

		DragImageItem dragItem = new DragImageItem(cellImage, startX, startY,
				finalLocation[0], finalLocation[1], false);
		List itemList = new ArrayList();
		itemList.add(dragItem);
		FragmentActivity activity = this.getActivity();

		if (activity != null) {
			toDragAnimator = new ViewMover(activity, itemList, 2);
			attachAnimationTarget(toDragAnimator);
			toDragAnimator.setListener(new TransferEndCallback(this));
			toDragAnimator.start();

		}
	}

	/**
	 * Makes the cell visible even when the position has no account, in which case its contents
	 * stay as they were. The left arrow shows for verified accounts and the right arrow for
	 * pending ones.
	 */
	private void bindAccountCell(final RelativeLayout layout, int position) {
		layout.setVisibility(View.VISIBLE);
		ImageView leftIcon = (ImageView) layout
				.findViewById(R.id.img_leftToArrow);
		ImageView rightIcon = (ImageView) layout
				.findViewById(R.id.img_rightFromArrow);
		Account acct = getAccountAt(position);
		if (acct != null) {
			if (acct.isVerified()) {
				leftIcon.setVisibility(View.VISIBLE);
			} else {
				leftIcon.setVisibility(View.INVISIBLE);
			}
			if (acct.isPending()) {
				rightIcon.setVisibility(View.VISIBLE);
			} else {
				rightIcon.setVisibility(View.INVISIBLE);
			}

			AccountRowViews views = new AccountRowViews();
			AccountRowBinder.getInstance().bindWithIndex(layout, acct, views,
					false, 1);
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, final int position,
			long id) {
		// Rows already in a cell or in flight to one are ignored, so one account cannot be placed
		// twice.
		if (fromItemIndex != position && toItemIndex != position
				&& pendingFromIndex != position && pendingToIndex != position) {
			Account acct = getAccountAt(position);
			AppSession.getInstance();
			// A tap tries the from cell first: it needs an empty from cell, a pending and eligible
			// account and no from move in flight. Failing that, a verified account goes to an
			// empty to cell.
			if (fromItemIndex == -1 && acct != null && acct.isPending()
					&& isEligibleAccount(acct) && pendingFromIndex == -1) {
				pendingFromIndex = position;
				// The adapter marks the row at once, before the animation ends, which is why
				// pendingFromIndex is checked elsewhere.
				accountAdapter.setPendingPosition(pendingFromIndex);
				int[] itemLocation = new int[2];
				view.getLocationOnScreen(itemLocation);
				View listItemLayout = (View) view
						.findViewById(R.id.listitem_layout);
				listItemLayout.setDrawingCacheEnabled(false);
				listItemLayout.setDrawingCacheEnabled(true);
				Bitmap cellBitmap = Bitmap.createBitmap(listItemLayout
						.getDrawingCache());
				ImageView cellImage = new ImageView(AppUtils.getContext());
				cellImage.setImageBitmap(cellBitmap);
				listItemLayout.setDrawingCacheEnabled(false);

				int[] fromLayoutLocation = new int[2];
				fromDropLayout.getLocationOnScreen(fromLayoutLocation);
				int finalX = fromLayoutLocation[0];
				// The image lands on the from cell's top-left corner shifted down by dragOffsetY.
				int finalY = fromLayoutLocation[1] + dragOffsetY;
				DragImageItem dragItem = new DragImageItem(cellImage,
						itemLocation[0], itemLocation[1], finalX, finalY, false);
				List itemList = new ArrayList();
				itemList.add(dragItem);
				FragmentActivity activity = this.getActivity();

				if (activity != null) {
					fromDragAnimator = new ViewMover(activity, itemList, 0);
					fromDragAnimator
							.setListener(new ItemHideCallback(
									this,
									position, view));
					dragHandler.post(new DeferredRefreshRunnable(this));

				}
			} else {
				if (toItemIndex == -1 && acct != null && acct.isVerified()
						&& pendingToIndex == -1) {

					pendingToIndex = position;
					accountAdapter.setSelectedPosition(pendingToIndex);
					int[] itemLocation = new int[2];
					view.getLocationOnScreen(itemLocation);
					View listItemLayout = (View) view
							.findViewById(R.id.listitem_layout);
					listItemLayout.setDrawingCacheEnabled(false);
					listItemLayout.setDrawingCacheEnabled(true);
					Bitmap cellBitmap = Bitmap.createBitmap(listItemLayout
							.getDrawingCache());
					ImageView cellImage = new ImageView(AppUtils.getContext());
					cellImage.setImageBitmap(cellBitmap);
					listItemLayout.setDrawingCacheEnabled(false);

					int[] toLayoutLocation = new int[2];
					toDropLayout.getLocationOnScreen(toLayoutLocation);
					int finalX = toLayoutLocation[0];
					int finalY = toLayoutLocation[1] + dragOffsetY;

					DragImageItem dragItem = new DragImageItem(cellImage,
							itemLocation[0], itemLocation[1], finalX, finalY,
							false);
					List itemList = new ArrayList();
					itemList.add(dragItem);
					FragmentActivity activity = this.getActivity();

					if (activity != null) {
						toDragAnimator = new ViewMover(activity, itemList, 2);
						toDragAnimator
								.setListener(new ItemShowCallback(
										this, position, view));
						dragHandler.post(new DismissRunnable(this));
					}

				}

			}

		}
	}

	/**
	 * Returns null for -1 or any out-of-range position, so callers may pass an empty-cell index
	 * without checking it.
	 */
	final Account getAccountAt(int accountIndex) {
		Account acct = null;
		if (accounts != null && accountIndex >= 0
				&& accountIndex < accounts.size()) {
			acct = (Account) accounts.get(accountIndex);
		}
		return acct;
	}

	final void updateExchangeIcon() {
		if (isTransferReady()) {
			exchangeIcon.setVisibility(View.VISIBLE);
		} else {
			exchangeIcon.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * True only when the account at toItemIndex is pending and the one at fromItemIndex is
	 * verified; an empty cell gives null and so false, which keeps the exchange icon hidden.
	 */
	final boolean isTransferReady() {
		Account toAccount = getAccountAt(toItemIndex);
		Account fromAccount = getAccountAt(fromItemIndex);
		boolean pendingAccount = (toAccount != null) ? toAccount.isPending()
				: false;
		boolean verifiedAccount = (fromAccount != null) ? fromAccount
				.isVerified() : false;
		return verifiedAccount && pendingAccount;
	}

	/**
	 * Copies the to account's fields into the inherited transfer fields, using the branch when the
	 * holder name is null or only spaces, and enables dragging the cell back out.
	 */
	final void loadToAccount() {
		Account toAccount = getAccountAt(toItemIndex);
		if (toAccount != null) {
			toAccountId = toAccount.getDescriptorValue();
			toAccountName = toAccount.getHolderName();
			if (toAccountName == null || toAccountName.trim().length() <= 0) {
				toAccountName = toAccount.getBranch();
			}
			toDisplayAccountNumber = toAccount.getRegion();
			toDropLayout.setHandleDrag(true);

		}
	}

	/**
	 * Same as loadToAccount for the from side, plus both balances of the source account.
	 */
	final void loadFromAccount() {
		Account fromAccount = getAccountAt(fromItemIndex);
		if (fromAccount != null) {
			fromAccountId = fromAccount.getDescriptorValue();
			fromAccountName = fromAccount.getHolderName();
			if (fromAccountName == null
					|| fromAccountName.trim().length() <= 0) {
				fromAccountName = fromAccount.getBranch();
			}
			fromDisplayAccountNumber = fromAccount.getRegion();

			fromAvailableBalance = fromAccount.getAvailableBalance();
			fromCurrentBalance = fromAccount.getBalance();
			fromDropLayout.setHandleDrag(true);

		}
	}

	// 0: transparent, 1: normal, 2: highlighted
	private static int getDropBackground(int dropType) {
		int result = -1;
		switch (dropType) {
		case 2:
			result = R.drawable.xml_tab_holo_background_rect;
			break;
		case 1:
			result = R.drawable.xml_tab_background_rect;
			break;
		case 0:
			result = R.drawable.xml_tab_trans_background_rect;
			break;
		}
		return result;
	}

	/**
	 * The tag caches the last state drawn; tag 1 with zone 2 repaints and stores 2, a second call
	 * with 2 does nothing, and tag -1 forces a repaint.
	 */
	private static void applyZoneBackground(int zone, final View target) {
		if ((target.getTag() == null)
				|| ((Integer) target.getTag()).intValue() != zone) {
			if (getDropBackground(zone) != -1) {
				target.setBackgroundResource(getDropBackground(zone));
				target.setTag(Integer.valueOf(zone));
			}
		}
	}

	/**
	 * The bounds are strict, so edges count as outside: for a view at X 100 and 200 wide, X 100
	 * and 300 miss while 101 hits. A Y of exactly -1 tests X alone.
	 */
	static boolean isPointInView(final float x, final float y, final View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		int originX = location[0];
		int originY = location[1];
		boolean isInside;
		if (y != -1) {
			isInside = x > originX && x < originX + view.getWidth()
					&& y > originY && y < originY + view.getHeight();
		} else {
			isInside = x > originX && x < originX + view.getWidth();
		}
		return isInside;
	}

	static Rect getViewBounds(final View view) {
		int[] location = new int[2];
		Rect bounds = new Rect();
		view.getLocationOnScreen(location);
		bounds.set(location[0], location[1],
				location[0] + view.getWidth(), location[1] + view.getHeight());
		return bounds;
	}

	/**
	 * A drag starts only from a filled cell; returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.cell_from_Layout: {
			if (fromItemIndex != -1) {
				fromDragHandler.setDragView(view);
			}
		}
			break;
		case R.id.cell_to_Layout:
			if (toItemIndex != -1) {
				toDragHandler.setDragView(view);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Restores everything disableViewComponents turned off, including list scrolling and the
	 * host's enabled state.
	 */
	final void enableViewComponents() {
		AppUtils.logError("TransferFragment", "IN enableViewComponent()");
		this.toDropLayout.setEnabled(true);
		this.fromDropLayout.setEnabled(true);
		enableExchangeIcon();
		exchangeIcon.setEnabled(true);
		if (transferListener != null) {
			transferListener.onEnabledChanged(true);
		}
		enableButton();

		accountList.setScrollEnabled(true);
	}

	final void disableViewComponents() {
		AppUtils.logError("TransferFragment", "IN disableViewComponent()");
		this.toDropLayout.setEnabled(false);
		this.fromDropLayout.setEnabled(false);
		disableExchangeIcon();
		exchangeIcon.setEnabled(false);
		if (transferListener != null) {
			transferListener.onEnabledChanged(false);
		}
		disableButton();

		accountList.setScrollEnabled(false);
	}

	final void disableExchangeIcon() {
		exchangeIcon.setEnabled(false);
	}

	final void enableExchangeIcon() {
		exchangeIcon.setEnabled(true);
	}

	final void disableButton() {
		transferButton2.setEnabled(false);
	}

	final void enableButton() {
		transferButton2.setEnabled(true);
	}

	/**
	 * Wraps a non-empty number as "(1234)"; null or "" gives "".
	 */
	private static String wrapInParens(String acctNumber) {
		String result;
		StringBuffer buff = new StringBuffer();
		if (acctNumber != null && !acctNumber.equals("")) {
			buff.append("(");
			buff.append(acctNumber);
			buff.append(")");
			result = buff.toString();

		} else {
			result = buff.toString();
		}
		return result;
	}


	/**
	 * Controls come back on and any popup closes before the base class handles the error.
	 */
	@Override
	public final void onError(int dialogId) {
		enableViewComponents();
		dismissPopup();
		super.onError(dialogId);

	}

	/**
	 * Acts only when a popup is actually showing; it nulls all popup views so the next showPopup
	 * inflates a fresh layout.
	 */
	final void dismissPopup() {
		if ((popupId != 0) && (popupWindow != null)) {
			popupWindow.dismiss();
			popupId = 0;
			popupWindow = null;
			popupView = null;
			popupSwitcher = null;
			popupAnimate = false;
			popupDeferred = false;
		}
	}

	// popup 1: success, 2: confirmation
	private void showPopup() {
		if (popupId == 0) {
			return;
		}
		if (popupView == null) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(getHostContext());
			popupView = layoutInflater.inflate(R.layout.transfer_popovers,
					null);
			popupSwitcher = (ViewSwitcher) popupView
					.findViewById(R.id.viewswitcher);
		}
		View view = popupView;
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			View mainView = findView(R.id.transferParent_Layout);
			if (popupDeferred) {
				ViewTreeObserver vto = mainView.getViewTreeObserver();
				vto
						.addOnGlobalLayoutListener(new PopupShowListener(
								this, mainView));
			} else {
				popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
			}
		}
		switch (popupId) {
		case 2:
			View confirmationParent = (View) popupView
					.findViewById(R.id.transferConfirmationPopup);
			populateConfirmation(confirmationParent);
			Button ok = (Button) confirmationParent
					.findViewById(R.id.btn_Transfer);
			Button cancel = (Button) confirmationParent
					.findViewById(R.id.btn_Cancel);
			// The confirmation's buttons get their own listeners, separate from the toolbar button
			// handled in onClick.
			ok.setOnClickListener(new ToolbarClickListener(this));
			cancel.setOnClickListener(new NavigationClickListener(this));
			break;
		case 1:
			String enableApprater = PreferenceStore.getStringOrResource(
					R.bool.enable_apprater,
					"enableAppRatings");
			if ((enableApprater != null)
					&& enableApprater.equalsIgnoreCase("true")) {

				AppRater appRatingObj = AppRater.getInstance(context);
				appRatingObj.setRatingListener(this);
				AppRater.getInstance(context).setHostContext(getActivity());

			}
			View successParent = (View) popupView
					.findViewById(R.id.transferSuccessPopUp);
			populateConfirmation(successParent);
			TextView date = (TextView) successParent.findViewById(R.id.Txt_Date);
			TextView status = (TextView) successParent
					.findViewById(R.id.Txt_confirmation_line1);
			Date d = new Date();

			// The success date is formatted in Locale.US as month/day/year, whatever the device
			// locale.
			String dateString = (new SimpleDateFormat("MM/dd/yyyy", Locale.US))
					.format(d);
			date.setText(dateString);
			SessionState appCache = SessionState.getInstance();
			StatusRecord statusRecord = (StatusRecord) appCache
					.getObject(StatusRecord.class.getName());

			String statusText = statusRecord.getStatusText();
			status.setText(statusText);
			Button close = (Button) successParent.findViewById(R.id.btn_close);
			close.setOnClickListener(new ReloadClickListener(this));
			// showNext moves the switcher to its other child; the fades apply only after
			// onReloadAction, so a popup restored after recreation switches without animation.
			if (popupAnimate == true) {
				Animation inAnimation = AnimationUtils.loadAnimation(
						getHostContext(), R.anim.activity_fade_in);
				popupSwitcher.setInAnimation(inAnimation);
				Animation outAnimation = AnimationUtils.loadAnimation(
						getHostContext(), R.anim.activity_fade_out);
				popupSwitcher.setOutAnimation(outAnimation);
			} else {
				popupSwitcher.setAnimation(null);
				popupSwitcher.clearAnimation();
			}
			popupAnimate = false;
			popupSwitcher.showNext();
			break;
		}
	}

	/**
	 * Fills both the confirmation and success views from the inherited account fields; the amount
	 * is derived from the control only if transferAmount is still null.
	 */
	private void populateConfirmation(final View parent) {
		final TextView from = (TextView) parent
				.findViewById(R.id.Txt_DialogFrom);
		from.setText(fromAccountName);

		TextView toAcctNumber = (TextView) parent
				.findViewById(R.id.txt_toAccNumber);
		toAcctNumber.setText(wrapInParens(toDisplayAccountNumber));

		TextView fromAccNumber = (TextView) parent
				.findViewById(R.id.txt_fromAccNumber);
		fromAccNumber.setText(wrapInParens(fromDisplayAccountNumber));

		final TextView to = (TextView) parent.findViewById(R.id.Txt_DialogTo);
		to.setText(toAccountName);

		TextView amount = (TextView) parent.findViewById(R.id.Txt_DialogAmount);

		String curSymbol = AppUtils.getCurrencySymbol();
		if (transferAmount == null) {
			transferAmount = amountControl.getText().toString().replace(
					curSymbol, "").replace(",", "").trim();
		}
		amount = (TextView) parent.findViewById(R.id.Txt_DialogAmount);
		amount.setText(AppUtils.formatCurrency(transferAmount));
	}



	/**
	 * Id 1 is the rating dialog supplied by AppRater, 100 the no-accounts dialog, and any other id
	 * goes to the base class.
	 */
	@Override
	protected final Dialog createDialog(int dialogId) {
		Dialog dlg;
		if (dialogId == 1) {
			AppRater appRatingObj = AppRater.getInstance(context);
			dlg = appRatingObj.getDialog();
		} else if (dialogId == noAccountsDialogId) {
			dlg = buildNoAccountDialog();
			dlg = buildNoAccountDialog();
		} else {
			dlg = super.createDialog(dialogId);
		}
		return dlg;
	}

	/**
	 * Cancelling opens dialog 1, which createDialog maps to the AppRater dialog.
	 */
	@Override
	public final void cancel() {
		showHostDialog(1);
	}


	/**
	 * Cancels any rating dialog still pending, but only when ratings are enabled.
	 */
	@Override
	public void onDestroy() {
		String enableApprater = PreferenceStore.getStringOrResource(
				R.bool.enable_apprater,
				"enableAppRatings");
		if ((enableApprater != null)
				&& (enableApprater.equalsIgnoreCase("true"))) {
			AppRater.getInstance(context).cancelPendingDialog();
		}
		super.onDestroy();
	}

	/**
	 * Only the change from false to true is reported; a false dragState never clears dragActive
	 * here.
	 */
	@Override
	public final void onStateChanged(final boolean dragState) {
		if (dragState && !dragActive) {
			dragActive = true;
			if (transferListener != null) {
				transferListener.onVisibleChanged(dragActive);
			}
		}
	}

	/**
	 * Chooses the view to capture from the listRegion of the latest computeDropOffset: the header
	 * for rows above or inside the visible range, and for rows below, a landscape or portrait
	 * container.
	 */
	private void attachAnimationTarget(final ViewMover mover) {
		if (this.getActivity() != null) {
			if (listRegion == 1
					|| listRegion == 3) {
				mover.captureView(getActivity().findViewById(R.id.app_header));

			} else if (listRegion == 2) {
				if (AppUtils.isLandscape()) {
					mover.captureView(getActivity().findViewById(R.id.rel_layout1));
				} else {
					mover.captureView(getActivity().findViewById(R.id.slider_layout));

				}

			}
		}
	}

	@Override
	public final void onReloadAction() {
		// A reply whose transferStatus is not a success moved no money.
		if (!((StatusRecord) SessionState.getInstance().getObject(StatusRecord.class.getName())).isActive()) {
			showErrorCode(R.string.Generic_Error_Message, R.string.Dialog_Transfer_Title);
			return;
		}
		PrefsHelper.putBoolean("updateAcc", true);
		PrefsHelper.putBoolean(BillPayFragment.billPayUpdateKey, true);
		popupId = 1;
		popupAnimate = true;
		showPopup();
	}

	@Override
	public final boolean isItemEnabled(int resid) {
		boolean result;
		if (R.id.cancel_actionview == resid) {
			AppUtils.logError("TransferFragment", "resetAllData");
			resetAllData();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final boolean isItemSelected(final int resid) {
		boolean result;
		if (R.id.layout_cancel_actionview == resid) {
			AppUtils.logError("TransferFragment", "resetAllData");
			resetAllData();
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final void setItemSelected(final int resid) {

	}

}
