/*
 * A Spinner that, when an Activity is supplied, shows an AlertDialog list instead of its own
 * dropdown and reports the picked position to an ItemLongClickListener. Setting a Tag through
 * setViewTouchListener blocks touches and the center key.
 */
package com.banking.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.banking.listener.ItemLongClickListener;
import com.banking.listener.Tag;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public class PRSpinner extends Spinner {

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public PRSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PRSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PRSpinner(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Any non-null Tag swallows every touch event; the Tag itself is never called.
		if (touchListener != null) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	private Tag touchListener;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the center key is consumed while a touch listener is set
		boolean result = true;
		if (touchListener == null || keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean performClick() {
		boolean handled = false;
		// Without an Activity this returns false and no picker opens, not even the default one,
		// because super is never called.
		if (activity != null) {
			handled = true;
			SpinnerAdapter listAdapter = getAdapter();
			// The adapter is wrapped for the dialog. The current selection is pre-checked, and
			// this spinner, acting as a DialogInterface.OnClickListener, receives the choice.
			SpinnerAdapterWrapper newListAdapter = new SpinnerAdapterWrapper(listAdapter);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(AppUtils.getStringForId(R.string.Select_account));
			// The Cancel button appears only after enableNegativeButton has been called.
			if (negativeButtonShown) {
				builder.setNegativeButton(AppUtils.getStringForId(com.ifs.banking.fiid5399.R.string.Cancel), new CancelDialogListener(this));
			}
			builder.setSingleChoiceItems(newListAdapter, getSelectedItemPosition(), this);
			builder.show();
		}
		return handled;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// setSpinnerSelectionListener must be called before an item is picked, because the
		// listener is called without a null check.
		setSelection(which);
		dialog.dismiss();
		spinnerSelectionListener.onItemLongClick(which);

	}

	private ItemLongClickListener spinnerSelectionListener;

	public void setSpinnerSelectionListener(ItemLongClickListener spinnerSelectionListener) {
		this.spinnerSelectionListener = spinnerSelectionListener;
	}
	
	private boolean negativeButtonShown;
	private Activity activity;
	public final void enableNegativeButton() {
		negativeButtonShown = true;
	}

	public void setViewTouchListener(Tag viewTouchListener) {
		touchListener = viewTouchListener;
	}
}
