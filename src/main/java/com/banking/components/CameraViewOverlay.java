/*
 * Draws a green camera framing guide and an optional centred focus image over a camera preview.
 * The view's size and the frame's bounds come from the static fields of CameraScreenConfig, with
 * pictureSize preferred over the screen size. The frame's corners are computed once, on the first
 * onDraw, and then kept in the clip fields. setFoucsImageType drops the cached focus drawable so
 * that the next onDraw loads the image for the new type.
 */
package com.banking.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.banking.controller.CameraScreenConfig;
import com.ifs.banking.fiid5399.R;

public class CameraViewOverlay extends View {

	private Path path;
	private Paint paint;
	private BitmapDrawable focusDrawable;

	/**
	 * Selects the focus image: 1001 loads focus_normal, 1002 loads focus_highlight, and 1003 or
	 * any other value draws no image.
	 */
	private int focusType;
	private int clipLeft;
	private int clipRight;
	private int clipTop;
	private int clipBottom;

	private Context context;

	private float strokeWidth;

	public CameraViewOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	} 

	public CameraViewOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CameraViewOverlay(Context context) {
		super(context);
		this.context = context;
	} 

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs: the view takes the size of pictureSize when it is
		// set, and otherwise the stored screen size.
		if (CameraScreenConfig.pictureSize != null) {
			setMeasuredDimension(CameraScreenConfig.pictureSize.width, CameraScreenConfig.pictureSize.height);    
		} else {
			setMeasuredDimension(CameraScreenConfig.screenWidth, CameraScreenConfig.screenHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A null paint marks the first draw, and the frame geometry below is computed only in that
		// pass.
		if (paint == null) {
			paint = new Paint();

			// Overwrites the shared screenRectF with fixed fractions, so other readers of
			// CameraScreenConfig see these values after the first draw.
			if (CameraScreenConfig.screenRectF != null) {
				CameraScreenConfig.screenRectF.top = 0.264f;
				CameraScreenConfig.screenRectF.left = 0.01f;
				CameraScreenConfig.screenRectF.bottom = 0.924f;
				CameraScreenConfig.screenRectF.right = 0.99f;
			}

			final int screenWidth = CameraScreenConfig.pictureSize != null
					? CameraScreenConfig.pictureSize.width : CameraScreenConfig.screenWidth;
			final int screenHeight = CameraScreenConfig.pictureSize != null
					? CameraScreenConfig.pictureSize.height : CameraScreenConfig.screenHeight;

			// The fractions become pixels with truncation; a 1000 x 1500 picture gives left 10,
			// right 990, top 396 and bottom 1386.
			clipLeft = (int) (screenWidth * CameraScreenConfig.screenRectF.left);
			clipRight = (int) (screenWidth * CameraScreenConfig.screenRectF.right);
			clipTop = (int) (screenHeight * CameraScreenConfig.screenRectF.top);
			clipBottom = (int) (screenHeight * CameraScreenConfig.screenRectF.bottom);

			strokeWidth = 2f*CameraScreenConfig.screenDensity;
		}

		paint.setStyle(Style.STROKE);
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(strokeWidth);

		if (path == null) {
			path = new Path();
		}

		// The path starts 20 dp right of the top-left corner, runs down the left side, across the
		// bottom and up the right side, and stops 20 dp left of the top-right corner, so the
		// middle of the top edge stays open.
		path.reset();
		path.moveTo(clipLeft+20f*CameraScreenConfig.screenDensity,clipTop);
		path.lineTo(clipLeft,clipTop); 
		path.lineTo(clipLeft,clipBottom);
		path.lineTo(clipRight,clipBottom);
		path.lineTo(clipRight,clipTop);
		path.lineTo(clipRight-20f*CameraScreenConfig.screenDensity,clipTop);
		canvas.drawPath(path, paint);  


		if (focusDrawable == null) {
			switch(focusType) {
			case 1003: {
				focusDrawable = null;
				break;
			}
			case 1001: {
				focusDrawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.focus_normal);
				break;
			}
			case 1002: {
				focusDrawable = (BitmapDrawable)context.getResources().getDrawable(R.drawable.focus_highlight);
				break;
			}
			default: {
				break;
			}
			}
		}

		if ( focusDrawable != null ) {
			// The bitmap is rescaled on every draw and centred in the view; a 100 x 80 image in a
			// 1000 x 1500 view lands in (450, 710, 550, 790).
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(focusDrawable.getBitmap(), 
					focusDrawable.getMinimumWidth(), 
					focusDrawable.getMinimumHeight(), 
					true);
			int x = this.getWidth()/2;   
			int y = this.getHeight()/2;
			int left = x - focusDrawable.getMinimumWidth()/2;  
			int top = y - focusDrawable.getMinimumHeight()/2;
			int right = x + focusDrawable.getMinimumWidth()/2;
			int bottom = y + focusDrawable.getMinimumHeight()/2;
			final Rect rectDst = new Rect(left, top, right, bottom); 
			canvas.drawBitmap (scaledBitmap,null,rectDst , paint);
		}
		super.onDraw(canvas);
	}

	/**
	 * This does not request a redraw itself.
	 */
	public void setFoucsImageType(int typage) {
		this.focusDrawable = null;
		this.focusType = typage;
	}

}
