package com.banking.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * A text view in the tablet's fonts: the typeface from XML attributes or a text appearance is
 * applied only when FontLoader yields one; otherwise the inherited typeface stays.
 */
public class TextView extends android.widget.TextView {
	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface typeface = FontLoader.fromAttributes(attrs);
		if (typeface != null) {
			setTypeface(typeface);
		}
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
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
