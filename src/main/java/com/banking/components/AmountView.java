/*
 * Shrinks a TextView's font just enough for its text to fit the available width, never going below
 * 4 px, and returns to the size it was created with whenever the text fits. Measuring, text
 * changes and size changes all call fitTextToWidth. That method probes sizes on a private copy of
 * the paint, so the probing does not change what is drawn.
 */
package com.banking.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.banking.tab.components.FontLoader;

public class AmountView extends TextView
{
	public AmountView(Context context)
	{
		super(context);
		initFromAttributes(null);
	}
	
	public AmountView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public AmountView(Context context, AttributeSet attrs, int defsArs)
	{
		super(context, attrs, defsArs);
		initFromAttributes(attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width comes from the spec size rather than from the text, so the text is fitted to
		// whatever width the parent offers.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = getMeasuredHeight();
		String value = getText().toString();
		fitTextToWidth(value, widthSize);
		setMeasuredDimension(widthSize, heightSize);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		String value = text.toString();
		// Before the first layout getWidth() is 0, and fitTextToWidth then does nothing; onMeasure
		// and onSizeChanged fit the text later.
		fitTextToWidth(value, getWidth());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		if((w != oldw)||(h != oldh))
		{
			String value = getText().toString();
			fitTextToWidth(value, w);
		}
	}
	
	@Override
	public void setTextAppearance(Context context, int resId)
	{
		super.setTextAppearance(context, resId);
		Typeface typeface = FontLoader.getTypeface(resId);
		if(null != typeface) setTypeface(typeface);
	}
	
	private void initFromAttributes(AttributeSet attrs)
	{
		// baseTextSize is the size from the constructor's attributes and is the ceiling for all
		// later fitting.
		measurePaint = new TextPaint(getPaint());
		baseTextSize = getTextSize();
		if(null != attrs)
		{
			Typeface typeface = FontLoader.getTypeface(attrs);
			if(null != typeface) setTypeface(typeface);
		}
	}
	
	private static final float sMinTextSizePixels = 4;
	private static final float sEpsilon = 0.5f;
	
	private void fitTextToWidth(String text, int widthPixels)
	{
		if((widthPixels > 0)&&(!TextUtils.isEmpty(text)))
		{
			// Padding is subtracted first, and a remaining width of 4 px or less is left alone.
			int availableWidth = widthPixels - getPaddingLeft() - getPaddingRight();
			if(availableWidth > sMinTextSizePixels)
			{
				measurePaint.set(getPaint());
				measurePaint.setTextSize(baseTextSize);
				float textWidth = measurePaint.measureText(text);
				if(textWidth <= availableWidth)
				{
					setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
				}
				else
				{
					// binary search for the largest size that still fits
					float hi = baseTextSize;
					float lo = sMinTextSizePixels;
					float textSize = baseTextSize;
					while((hi - lo) > sEpsilon)
					{
						textSize = (hi + lo) / 2;
						measurePaint.setTextSize(textSize);
						if(measurePaint.measureText(text) >= availableWidth) { hi = textSize; }
						else { lo = textSize; }
					}
					int gravity = getGravity();
					setGravity(gravity);
					setTextSize(TypedValue.COMPLEX_UNIT_PX,lo);
				}
			}
		}
	}
	private TextPaint measurePaint;
	private float baseTextSize;
}
