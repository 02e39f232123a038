/*
 * Themes a button when ThemeColors' button colour differs from the FI_Color resource. Each
 * LayerDrawable state inside a StateListDrawable background has its ifsBtnBkgrd layer replaced by
 * a filled rounded rectangle and its ifsBtnStrk layer by a stroked one, both in that colour. The
 * text colour follows the enabled state through applyTextColor, which both initStyle and
 * setEnabled call and which subclasses may override.
 */
package com.banking.components;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.banking.controller.IFSApplication;
import com.banking.model.datacontainer.ThemeColors;
import com.ifs.banking.fiid5399.R;

import java.util.Arrays;

public class IFSButton extends Button {

	protected ThemeColors theme;
	protected StateListDrawable stateDrawable;

	/**
	 * Values in dip are converted to pixels: a 0 dp radius gives square corners, and 3 dp of
	 * stroke at density 2 comes to 6 px.
	 */
	protected float cornerRadius = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			0,
			this.getResources().getDisplayMetrics()
			);

	protected float strokeWidth = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			3,
			this.getResources().getDisplayMetrics()
			);

	@Override 
	public void setEnabled(boolean enabled)  {
		super.setEnabled(enabled);

		// theme is null until initStyle has run, so a call that arrives earlier only changes the
		// enabled state.
		if (theme != null) {
			applyTextColor(ThemeColors.getButtonTextColor());	
		}
	}

	public IFSButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initStyle(context);
	}

	public IFSButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle(context);
	}

	public IFSButton(Context context) {
		super(context);
		initStyle(context);
	}

	protected void initStyle(Context context) {

		// The cast requires the application object to be an IFSApplication.
		final IFSApplication app = (IFSApplication) context.getApplicationContext();
		theme = app.themeColors;

		int defaultColor = getResources().getColor(R.color.FI_Color);

		if (ThemeColors.getButtonColor() != defaultColor) {
			Drawable buttonDrawable = getBackground();

			if (buttonDrawable instanceof StateListDrawable) {
				stateDrawable = (StateListDrawable) buttonDrawable;
				DrawableContainer.DrawableContainerState lst = (DrawableContainer.DrawableContainerState) stateDrawable.getConstantState();

				final Drawable[] drawables = lst.getChildren();

				for (Drawable d : drawables) {
					if (d instanceof LayerDrawable) {
						LayerDrawable layerDrawable = (LayerDrawable) d;

						// The alpha byte is forced to opaque, so 0x336699 becomes 0xFF336699.
						int color = 0xFF000000 | ThemeColors.getButtonColor();
						float radius = cornerRadius;

						// RoundRectShape takes eight values, an x radius and a y radius for each
						// of the four corners.
						float[] outerRadi = new float[8];
						Arrays.fill(outerRadi, radius);

						RoundRectShape rr = new RoundRectShape(outerRadi, null, null);
						ShapeDrawable btnBckGrndDrawable = new ShapeDrawable(rr);
						Paint paint = btnBckGrndDrawable.getPaint();
						paint.setColor(color);
						// Layers are swapped by id, so a LayerDrawable without the ifsBtnBkgrd or
						// ifsBtnStrk ids keeps that layer unchanged.
						layerDrawable.setDrawableByLayerId(R.id.ifsBtnBkgrd, btnBckGrndDrawable);

						float stroke = strokeWidth;

						radius = cornerRadius;
						float[] outerRadii = new float[8];
						Arrays.fill(outerRadii, radius);

						RoundRectShape roundRect = new RoundRectShape(outerRadii, null, null);
						ShapeDrawable strokeRectDrawable = new ShapeDrawable(roundRect);
						Paint paint2 = strokeRectDrawable.getPaint();
						paint2.setStyle(android.graphics.Paint.Style.STROKE);
						paint2.setStrokeWidth(stroke);
						paint2.setColor(color);
						layerDrawable.setDrawableByLayerId(R.id.ifsBtnStrk, strokeRectDrawable);
					}	 
				}
			}
		}

		applyTextColor(ThemeColors.getButtonTextColor());

	}

	/**
	 * A disabled button always uses disabled_btn_text, whatever colour is passed in.
	 */
	protected void applyTextColor(int defTextColor) {
		if (this.isEnabled()) {
			this.setTextColor(defTextColor);
		} else {
			int color = getResources().getColor(R.color.disabled_btn_text);
			this.setTextColor(color);
		}
	}
}
