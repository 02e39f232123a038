/*
 * Amount-entry keypad that inflates one of two layouts and adds it as a child. Each layout holds
 * an action button, a key grid and a MoneyControlTab. Grid clicks come back to onClick, which
 * reads the key's KeyItemTag and forwards a digit or a clear to the amount view. The mode (1
 * unless a style attribute overrides it) picks the layout at construction, and setCallerContext
 * can swap it later.
 */
package com.banking.tab.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.banking.tab.adapters.AmountGridAdapter;
import com.banking.tab.adapters.KeyItemTag;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public class CalculatorControl extends LinearLayout implements View.OnClickListener {

	private Context context;

	private android.widget.Button actionButton;
	private MoneyControlTab amountView;
	/**
	 * Layout selector: 0 inflates the schedule layout, and any other value inflates the default
	 * one.
	 */
	private int mode;

	/**
	 * A null listener is ignored, so this cannot clear a listener that is already set.
	 */
	public void setActionButtonListener(OnClickListener listener) {
		if (listener != null) {
			actionButton.setOnClickListener(listener);
		}
	}

	/**
	 * Only a changed mode re-inflates, in place of the old layout. After that actionButton and
	 * amountView refer to the new views, so a listener set earlier must be set again.
	 */
	public void setCallerContext(int mode) {
		if (this.mode != mode) {
			this.mode = mode;
			removeAllViews();
			inflateContent();
			invalidate();
		}
	}

	public CalculatorControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Default mode is set before the style attribute is read, so the default layout is used
		// unless the attribute overrides it.
		mode = 1;
		readStyleAttributes(attrs);
		inflateContent();
	}

	public CalculatorControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mode = 1;
		readStyleAttributes(attrs);
		inflateContent();
	}

	public CalculatorControl(Context context) {
		super(context);
		this.context = context;
		mode = 1;
		inflateContent();
	}

	private void readStyleAttributes(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.calculator);
		final int N = array.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = array.getIndex(i);
			switch (attr) {
				// Attribute at index 0 of the calculator styleable. A missing or non-integer value
				// such as "abc" gives mode 0, and so the schedule layout.
				case 0 :
					String mode = array.getString(attr);
					int modeStyle;
					try {
						modeStyle = Integer.parseInt(mode);
					}
					catch (NumberFormatException e) {
						modeStyle = 0;
					}
					this.mode = modeStyle;
					break;
			}
		}
		array.recycle();
	}

	public void setActionButtonText(String text) {
		if (this.actionButton != null) {
			this.actionButton.setText(text);
		}
	}

	private void inflateContent() {
		LayoutInflater inflater = LayoutInflater
				.from(AppUtils.getContext());
		View view;

		// mode 0 is the scheduled transfer layout
		if (mode == 0) {
			view = inflater.inflate(R.layout.moneycontroltab_for_schedule, null);
		}
		else {
			view = inflater.inflate(R.layout.moneycontroltab_layout, null);
		}
		// The chosen layout must contain btn_Transfer, moneyGridLayout and tfrAmntEditTxt, because
		// the grid and the amount view are used without null checks.
		this.actionButton = (android.widget.Button) view
				.findViewById(R.id.btn_Transfer);
		GridView grid = (GridView) view.findViewById(R.id.moneyGridLayout);
		amountView = (MoneyControlTab) view.findViewById(R.id.tfrAmntEditTxt);

		AmountGridAdapter gridAdapter = new AmountGridAdapter();
		grid.setAdapter(gridAdapter);
		gridAdapter.setClickListener(CalculatorControl.this);

		addView(view);
	}

	public void setAmount(String amount) {
		this.amountView.setAmount(amount);
	}

	/**
	 * Gives amountView two limits. The first is the raw character count of maxLimit (for example 5
	 * for "10000"), which handleKey compares with the current text. The second is the length of
	 * the currency-formatted form, applied as a length filter.
	 */
	public void setMaxLength(String maxLimit) {
		int unFormatedLength = maxLimit.length();
		String formatedMaxLength = AppUtils.formatCurrency(maxLimit);
		int maxLength = formatedMaxLength.length();
		((MoneyControlTab) amountView).setUnFormatedTextlength(unFormatedLength);
		amountView.setMaxLength(maxLength);
	}

	@Override
	public void onClick(View view) {
		KeyItemTag tag = (KeyItemTag) view.getTag();
		// Type 0 appends the key's label, type 1 deletes one character, and any other type is
		// ignored.
		switch (tag.getType()) {
			case 0 :
				amountView.handleKey(tag.getLabel(), false);
				break;
			case 1 :
				amountView.handleKey(null, true);
				break;
		}
	}
}
