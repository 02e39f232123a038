/*
 * Draws a rounded badge with a triangular tail under the parent class's own content, but only when
 * drawType is 3. The path and gradient paint are static caches shared by every instance. onDraw
 * rebuilds them when they are missing or another instance built them last, and touch and size
 * changes null the paint to force a rebuild. The corner ratios are chosen by screen orientation at
 * construction, and the tail defaults to the lower-left. While pressed, each draw lays a
 * pressed-colour overlay on the badge and posts a RedrawRunnable for this view 30 ms later.
 */
package com.banking.tab.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public class MyGridFullAccountView extends TextView {
    /**
     * Shared by all instances; null forces onDraw to rebuild both the path and the gradient.
     */
    private static Paint shapePaint;
    /**
     * Built once, on the first draw by any instance, from that instance's text size, flags and
     * typeface. Later instances reuse those settings even if their own text size differs.
     */
    private static Paint textPaint;
    private static Path shapePath;
    /**
     * Weak, so the cache does not keep a detached view alive; onDraw checks it by identity against
     * this.
     */
    private static WeakReference<MyGridFullAccountView> shapeOwner;
    private final int baseX = 0;
    private final int baseWidth = 140;
    private final int baseHeight = 30;
    private final int innerHeight = 30;
    private final int shadowColor = Color.BLACK;
    private final int outlineColor = Color.BLACK;
    private final float cornerRadiusX = 3.0f;
    private int drawType = 3;
    private float ratioX = 0.23333333f;
    private float ratioY = 0.08888889f;
    /**
     * Defaults to 1, the tail under the left end; 0 puts it under the right end, and any other
     * value gives an empty path.
     */
    private int position = 1;
    private int cornerHeight;
    private int cornerWidth;
    private final float cornerRadiusY = 3.0f;
    private final float density;
    Point anchorPoint;
    Point tailPoint;
    private final Rect textBounds;
    private int colorStart;
    private int colorEnd;
    /**
     * Created on the first pressed draw; a no-argument Handler binds to the looper of the thread
     * that creates it, here the one running onDraw.
     */
    private Handler paintEventHandler;
    private int fiColor;

    public MyGridFullAccountView(final Context context) {
        super(context);
        this.density = this.getResources().getDisplayMetrics().density;
        this.anchorPoint = new Point();
        this.tailPoint = new Point();
        this.textBounds = new Rect();
        // The resource colour keeps its own alpha here; setFiColor makes only the gradient ends
        // opaque, while shapePaint takes fiColor as stored.
        this.fiColor = this.getResources().getColor(R.color.FI_Color);
        // Runs before any draw, so the first rebuild uses the orientation's ratios; a later
        // setRatio call replaces them.
        this.applyScreenRatios();
        this.setClickable(true);
        this.setFiColor(this.fiColor);
    }

    public MyGridFullAccountView(final Context context, final AttributeSet set) {
        super(context, set);
        this.density = this.getResources().getDisplayMetrics().density;
        this.anchorPoint = new Point();
        this.tailPoint = new Point();
        this.textBounds = new Rect();
        this.fiColor = this.getResources().getColor(R.color.FI_Color);
        this.applyScreenRatios();
        this.setClickable(true);
        this.setFiColor(this.fiColor);
    }

    public MyGridFullAccountView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.density = this.getResources().getDisplayMetrics().density;
        this.anchorPoint = new Point();
        this.tailPoint = new Point();
        this.textBounds = new Rect();
        this.fiColor = this.getResources().getColor(R.color.FI_Color);
        this.applyScreenRatios();
        this.setClickable(true);
        this.setFiColor(this.fiColor);
    }

    /**
     * Orientation is read only when the view is constructed. Worked in portrait at density 1:
     * cornerWidth = (int)(140 × 0.08888889) = 12.
     */
    private void applyScreenRatios() {
        if (AppUtils.isLandscape()) {
            this.ratioX = 0.2413793f;
            this.ratioY = 0.0738255f;
        } else {
            this.ratioX = 0.23333333f;
            this.ratioY = 0.08888889f;
        }
    }

    /**
     * Masks off alpha and sets it to 0xFF for both gradient ends, so they match: 0x80ABCDEF gives
     * 0xFFABCDEF for colorStart and colorEnd.
     */
    public void setFiColor(final int fiColor) {
        this.fiColor = fiColor;
        final int n = this.fiColor & 0xFFFFFF;
        this.colorStart = (0xFF000000 | n);
        this.colorEnd = (n | 0xFF000000);
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public void setDrawType(final int drawType) {
        this.drawType = drawType;
    }

    public void setRatio(final float ratioX, final float ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (drawType == 3) {
            // Rebuilt after a touch or size change clears shapePaint, or when another instance
            // built it last, so setter changes wait until then.
            if (MyGridFullAccountView.shapePaint == null || MyGridFullAccountView.shapePath == null
                    || MyGridFullAccountView.shapeOwner == null || MyGridFullAccountView.shapeOwner.get() != this) {
                // The badge is fixed at 140 by 30 density units, truncated to pixels, and does not
                // follow the measured size: at density 2 it is 280 by 60.
                final int n = (int)(140.0f * this.density);
                final int n2 = (int)(30.0f * this.density);
                final int n3 = this.getPaddingTop();
                final int n4 = this.getPaddingLeft();
                this.cornerHeight = (int)(n2 * this.ratioX);
                this.cornerWidth = (int)(n * this.ratioY);
                MyGridFullAccountView.shapeOwner = new WeakReference<MyGridFullAccountView>(this);
                MyGridFullAccountView.shapePaint = new Paint(1);
                MyGridFullAccountView.shapePaint.setStrokeWidth(1.0f);
                MyGridFullAccountView.shapePaint.setColor(this.fiColor);
                MyGridFullAccountView.shapePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                MyGridFullAccountView.shapePaint.setAntiAlias(true);
                final Point point = new Point();
                final Point point2 = new Point();
                final Point point3 = new Point();
                final Point point4 = new Point();
                final Point point5 = new Point();
                final Point point6 = new Point();
                (MyGridFullAccountView.shapePath = new Path()).setFillType(Path.FillType.EVEN_ODD);
                switch (this.position) {
                    default: {
                        break;
                    }
                    // At density 1, zero padding and portrait ratios (cornerHeight 7, cornerWidth
                    // 12), the body spans (0,0) to (140,23) and the tail triangle (140,23),
                    // (128,30), (128,23) hangs under the right end.
                    case 0: {
                        point.set(n4, n3);
                        point2.set(n + n4, n3);
                        point3.set(n + n4, n3 + n2 - this.cornerHeight);
                        point4.set(n + n4 - this.cornerWidth, n3 + n2);
                        point5.set(n + n4 - this.cornerWidth, n3 + n2 - this.cornerHeight);
                        point6.set(n4, n3 + n2 - this.cornerHeight);
                        MyGridFullAccountView.shapePaint.setShader(new LinearGradient(n4, n3, n + n4, n2 + n3, this.colorStart, this.colorEnd, Shader.TileMode.MIRROR));
                        MyGridFullAccountView.shapePath.moveTo(point.x, point.y + 3.0f);
                        MyGridFullAccountView.shapePath.cubicTo(point.x, 3.0f + point.y, point.x, point.y, 3.0f + point.x, point.y);
                        MyGridFullAccountView.shapePath.lineTo(point2.x - 3.0f, point2.y);
                        MyGridFullAccountView.shapePath.cubicTo(point2.x - 3.0f, point2.y, point2.x, point2.y, point2.x, 3.0f + point2.y);
                        MyGridFullAccountView.shapePath.lineTo(point3.x, point3.y);
                        MyGridFullAccountView.shapePath.lineTo(point4.x, point4.y);
                        MyGridFullAccountView.shapePath.lineTo(point5.x, point5.y);
                        MyGridFullAccountView.shapePath.lineTo(point6.x + 3.0f, point6.y);
                        MyGridFullAccountView.shapePath.cubicTo(point6.x + 3.0f, point6.y, point6.x, point6.y, point6.x, point6.y - 3.0f);
                        MyGridFullAccountView.shapePath.lineTo(point.x, 3.0f + point.y);
                        MyGridFullAccountView.shapePath.close();
                        // anchorPoint and tailPoint change only in the two handled positions, and
                        // only during a rebuild; otherwise they keep earlier values, starting at
                        // (0,0).
                        this.anchorPoint.set((int)(3.0f + point6.x), (int)(point6.y - 3.0f));
                        this.tailPoint.set((int)(point3.x - 3.0f), (int)(point3.y - 3.0f));
                        break;
                    }
                    // Default layout: the body bottom is at 23 with the top corners and
                    // bottom-right corner rounded. The tail triangle (12,23), (12,30), (0,23) sits
                    // under the left end.
                    case 1: {
                        point.set(n4, n3);
                        point2.set(n + n4, n3);
                        point3.set(n + n4, n3 + n2 - this.cornerHeight);
                        point4.set(this.cornerWidth + n4, n3 + n2 - this.cornerHeight);
                        point5.set(this.cornerWidth + n4, n3 + n2);
                        point6.set(n4, n3 + n2 - this.cornerHeight);
                        MyGridFullAccountView.shapePaint.setShader(new LinearGradient(n4, n3, n + n4, n2 + n3, this.colorStart, this.colorEnd, Shader.TileMode.MIRROR));
                        MyGridFullAccountView.shapePath.moveTo(point.x, point.y + 3.0f);
                        MyGridFullAccountView.shapePath.cubicTo(point.x, 3.0f + point.y, point.x, point.y, 3.0f + point.x, point.y);
                        MyGridFullAccountView.shapePath.lineTo(point2.x - 3.0f, point2.y);
                        MyGridFullAccountView.shapePath.cubicTo(point2.x - 3.0f, point2.y, point2.x, point2.y, point2.x, 3.0f + point2.y);
                        MyGridFullAccountView.shapePath.lineTo(point3.x, point3.y - 3.0f);
                        MyGridFullAccountView.shapePath.cubicTo(point3.x, point3.y - 3.0f, point3.x, point3.y, point3.x - 3.0f, point3.y);
                        MyGridFullAccountView.shapePath.lineTo(point4.x, point4.y);
                        MyGridFullAccountView.shapePath.lineTo(point5.x, point5.y);
                        MyGridFullAccountView.shapePath.lineTo(point6.x, point6.y);
                        MyGridFullAccountView.shapePath.lineTo(point.x, point.y + 3.0f);
                        MyGridFullAccountView.shapePath.close();
                        this.anchorPoint.set((int)(3.0f + point6.x), (int)(point6.y - 3.0f));
                        this.tailPoint.set((int)(point3.x - 3.0f), (int)(point3.y - 3.0f));
                        break;
                    }
                }
            }
            // Drawn from the cache on every pass; an unhandled position leaves an empty path and
            // nothing shows.
            canvas.drawPath(MyGridFullAccountView.shapePath, MyGridFullAccountView.shapePaint);
            final float textSize = super.getTextSize();
            final String string = super.getText().toString();
            // The null check is the only trigger, and nothing in this class clears textPaint, so
            // it keeps the first drawing instance's settings.
            if (MyGridFullAccountView.textPaint == null) {
                (MyGridFullAccountView.textPaint = new Paint()).setColor(0);
                MyGridFullAccountView.textPaint.setStrokeWidth(0.1f * textSize);
                MyGridFullAccountView.textPaint.setTextSize(textSize);
                MyGridFullAccountView.textPaint.setFlags(super.getPaintFlags());
                MyGridFullAccountView.textPaint.setTypeface(super.getTypeface());
            }
            // Only the height of the measured bounds is used, to place the text vertically.
            super.getPaint().getTextBounds(string, 0, string.length(), this.textBounds);
            // The overlay is a plain fill without the shader, drawn over the badge with the same
            // path.
            if (isPressed()) {
                final Paint paint = new Paint();
                paint.setColor(this.getResources().getColor(R.color.hololight_pressed_color));
                canvas.drawPath(MyGridFullAccountView.shapePath, paint);
                if (this.paintEventHandler == null) {
                    this.paintEventHandler = new Handler();
                }
                // Each pressed draw posts one more RedrawRunnable holding this view, due 30 ms
                // later, so several draws while pressed queue several tasks.
                this.paintEventHandler.postDelayed(new RedrawRunnable(this), 30L);
            }
            canvas.drawText(string, 0.5f * super.getWidth() * this.density, 0.5f * (super.getHeight() + this.textBounds.height()) * this.density, MyGridFullAccountView.textPaint);
            // The parent draws one pixel lower, and restore keeps that shift from reaching later
            // drawing on the canvas.
            canvas.save();
            canvas.translate(0.0f, 1.0f);
            super.onDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // A touch on any instance clears the shared paint, so the next onDraw rebuilds with
        // current setter values; invalidate requests that draw.
        MyGridFullAccountView.shapePaint = null;
        this.invalidate();
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        // Forces a rebuild on the next draw, but this method does not request a redraw itself.
        MyGridFullAccountView.shapePaint = null;
        super.onSizeChanged(n, n2, n3, n4);
    }
}
