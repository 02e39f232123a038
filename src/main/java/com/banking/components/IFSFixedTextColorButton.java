/*
 * A themed button whose enabled text colour stays at the colour it had before theming, while
 * disabled text still uses disabled_btn_text.
 */
package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;

import com.ifs.banking.fiid5399.R;

public class IFSFixedTextColorButton extends IFSButton {

	protected int fixedTextColor;
	
	public IFSFixedTextColorButton(Context context) {
		super(context);
		initStyle(context);
		
	}

	public IFSFixedTextColorButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStyle(context);
	}

	public IFSFixedTextColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(context);
	}
	
	@Override
	protected final void initStyle(Context context) {
		// The colour is recorded before super.initStyle applies the theme through applyTextColor;
		// initStyle runs from both the IFSButton constructor and this class's constructor.
		fixedTextColor = this.getCurrentTextColor();
		
		super.initStyle(context);
	}
	
	@Override
	protected final void applyTextColor(int defTextColor) {
		if (this.isEnabled()) {
			this.setTextColor(fixedTextColor);
		} else {
			int color = getResources().getColor(R.color.disabled_btn_text);
			this.setTextColor(color);
		}
	}

}
