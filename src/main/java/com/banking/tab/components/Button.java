/*
 * Button that replaces its typeface with the one FontLoader finds for its layout attributes, or
 * for a later text appearance. When FontLoader returns null, the inherited typeface stays.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class Button extends android.widget.Button {
	/**
	 * Built in code without attributes, so no custom typeface is applied.
	 */
	public Button(Context context) {
		super(context);
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface typeface = FontLoader.fromAttributes(attrs);
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface typeface = FontLoader.fromAttributes(attrs);
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);
		Typeface typeface = FontLoader.fromAppearance(resid);
		if (typeface != null) {
			setTypeface(typeface);
		}
	}
}
