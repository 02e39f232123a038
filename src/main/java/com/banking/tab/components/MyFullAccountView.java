/*
 * Draws a rounded badge with a small triangular tail, then lets the parent class draw its own
 * content on top, but only when drawType is 3. The badge path and its gradient paint are static,
 * so every instance shares them. onDraw rebuilds them only when they are missing or another
 * instance built them last, and onTouchEvent and onSizeChanged null the paint to force that
 * rebuild. The setters only store values, which the next rebuild reads. Position 0 puts the tail
 * under the right end, position 1 under the left end, and any other position leaves the path
 * empty.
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
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

import com.ifs.banking.fiid5399.R;

/**
 * Draws a tabbed badge behind its text. The path and fill paint are static and are rebuilt
 * whenever an instance other than the one that last built them draws, or the cache is cleared.
 */
public class MyFullAccountView extends TextView {
    /**
     * Shared fill paint; a null value is one of the signals onDraw checks before rebuilding both
     * it and shapePath.
     */
    private static Paint shapePaint;
    private static Path shapePath;
    /**
     * Held weakly so the cache does not keep a detached view alive; onDraw compares it to this by
     * identity.
     */
    private static WeakReference<MyFullAccountView> shapeOwner;
    private final int baseWidth = 150;
    private final int baseHeight = 30;
    private final int shadowColor = Color.BLACK;
    private final int outlineColor = Color.BLACK;
    private final float cornerRadiusX = 3.0f;
    private final float cornerRadiusY = 3.0f;
    /**
     * Only 3 draws; any other value makes onDraw skip everything, including the parent class's own
     * drawing.
     */
    private int drawType = 3;
    /**
     * During a rebuild, ratioX scales the badge height into cornerHeight and ratioY scales the
     * badge width into cornerWidth.
     */
    private float ratioX = 0.2413793f;
    private float ratioY = 0.0738255f;
    private int position = 0;
    private int colorStart;
    private int colorEnd;
    private int cornerHeight;
    private int cornerWidth;
    private final float density;
    /**
     * Both points sit 3 pixels above the inner ends of the badge body's bottom edge, and they are
     * set on each rebuild for position 0 or 1.
     */
    Point anchorPoint;
    Point tailPoint;
    private final Paint textPaint;
    private final Rect textBounds;
    private int fiColor;

    public MyFullAccountView(final Context context) {
        super(context);
        this.density = this.getResources().getDisplayMetrics().density;
        this.anchorPoint = new Point();
        this.tailPoint = new Point();
        this.textPaint = new Paint();
        this.textBounds = new Rect();
        this.fiColor = this.getResources().getColor(R.color.FI_Color);
        // Forces the alpha byte to 0xFF, so the resource colour is opaque before it reaches the
        // paint.
        this.fiColor |= 0xFF000000;
        this.setFiColor(this.fiColor);
    }

    public MyFullAccountView(final Context context, final AttributeSet set) {
        super(context, set);
        this.density = this.getResources().getDisplayMetrics().density;
        this.anchorPoint = new Point();
        this.tailPoint = new Point();
        this.textPaint = new Paint();
        this.textBounds = new Rect();
        this.fiColor = this.getResources().getColor(R.color.FI_Color);
        this.fiColor |= 0xFF000000;
        this.setFiColor(this.fiColor);
    }

    public MyFullAccountView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.density = this.getResources().getDisplayMetrics().density;
        this.anchorPoint = new Point();
        this.tailPoint = new Point();
        this.textPaint = new Paint();
        this.textBounds = new Rect();
        this.fiColor = this.getResources().getColor(R.color.FI_Color);
        this.fiColor |= 0xFF000000;
        this.setFiColor(this.fiColor);
    }

    /**
     * Keeps only the RGB bits and makes both gradient ends opaque, so the two ends get the same
     * colour: 0x80123456 gives 0xFF123456 for colorStart and colorEnd. fiColor itself is stored as
     * given and used as the plain paint colour.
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
            // The geometry is built when the cache is empty or was built by another instance.
            // Otherwise changes to position, ratios or color take effect only after a touch or
            // size change clears shapePaint.
            if (MyFullAccountView.shapePaint == null || MyFullAccountView.shapePath == null
                    || MyFullAccountView.shapeOwner == null || MyFullAccountView.shapeOwner.get() != this) {
                // Claims ownership first, so later draws by this instance reuse the cache until
                // another instance draws or the paint is cleared.
                MyFullAccountView.shapeOwner = new WeakReference<MyFullAccountView>(this);
                // The badge size is fixed at 150 by 30 density units, truncated to pixels, and
                // does not follow the measured view size: at density 2.625 it is 393 by 78.
                final int n = (int)(150.0f * this.density);
                final int n2 = (int)(30.0f * this.density);
                final int n3 = this.getPaddingTop();
                final int n4 = this.getPaddingLeft();
                // Worked at density 1: cornerHeight = (int)(30 × 0.2413793) = 7 and cornerWidth =
                // (int)(150 × 0.0738255) = 11.
                this.cornerHeight = (int)(n2 * this.ratioX);
                this.cornerWidth = (int)(n * this.ratioY);
                MyFullAccountView.shapePaint = new Paint(1);
                MyFullAccountView.shapePaint.setStrokeWidth(1.0f);
                MyFullAccountView.shapePaint.setColor(this.fiColor);
                MyFullAccountView.shapePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                MyFullAccountView.shapePaint.setAntiAlias(true);
                final Point point = new Point();
                final Point point2 = new Point();
                final Point point3 = new Point();
                final Point point4 = new Point();
                final Point point5 = new Point();
                final Point point6 = new Point();
                (MyFullAccountView.shapePath = new Path()).setFillType(Path.FillType.EVEN_ODD);
                switch (this.position) {
                    default: {
                        break;
                    }
                    // At density 1 with zero padding, the outline goes from (0,3) round to (3,0),
                    // across to (147,0), round to (150,3), down to (150,23), diagonally to the
                    // tail tip (139,30), up to (139,23), left to (3,23) and round back to (0,3).
                    case 0: {
                        point.set(n4, n3);
                        point2.set(n + n4, n3);
                        point3.set(n + n4, n3 + n2 - this.cornerHeight);
                        point4.set(n + n4 - this.cornerWidth, n3 + n2);
                        point5.set(n + n4 - this.cornerWidth, n3 + n2 - this.cornerHeight);
                        point6.set(n4, n3 + n2 - this.cornerHeight);
                        // The gradient runs diagonally from the padded top-left to the badge's
                        // bottom-right and, with MIRROR tiling, repeats reflected beyond it.
                        MyFullAccountView.shapePaint.setShader(new LinearGradient(n4, n3, n + n4, n2 + n3, this.colorStart, this.colorEnd, Shader.TileMode.MIRROR));
                        MyFullAccountView.shapePath.moveTo(point.x, point.y + 3.0f);
                        // Each cubic uses its start point as its first control point, which gives
                        // a 3-pixel rounded corner.
                        MyFullAccountView.shapePath.cubicTo(point.x, 3.0f + point.y, point.x, point.y, 3.0f + point.x, point.y);
                        MyFullAccountView.shapePath.lineTo(point2.x - 3.0f, point2.y);
                        MyFullAccountView.shapePath.cubicTo(point2.x - 3.0f, point2.y, point2.x, point2.y, point2.x, 3.0f + point2.y);
                        MyFullAccountView.shapePath.lineTo(point3.x, point3.y);
                        MyFullAccountView.shapePath.lineTo(point4.x, point4.y);
                        MyFullAccountView.shapePath.lineTo(point5.x, point5.y);
                        MyFullAccountView.shapePath.lineTo(point6.x + 3.0f, point6.y);
                        MyFullAccountView.shapePath.cubicTo(point6.x + 3.0f, point6.y, point6.x, point6.y, point6.x, point6.y - 3.0f);
                        MyFullAccountView.shapePath.lineTo(point.x, 3.0f + point.y);
                        MyFullAccountView.shapePath.close();
                        // Both points are written only while the path is being rebuilt. Any
                        // other position keeps the earlier values, which start at (0, 0).
                        this.anchorPoint.set((int)(3.0f + point6.x), (int)(point6.y - 3.0f));
                        this.tailPoint.set((int)(point3.x - 3.0f), (int)(point3.y - 3.0f));
                        break;
                    }
                    // Mirrored tail: at density 1 the body bottom is 23 and the tail is the
                    // triangle (11,23), (11,30), (0,23) under the left end. The bottom-right
                    // corner is rounded, and the bottom-left stays square.
                    case 1: {
                        point.set(n4, n3);
                        point2.set(n + n4, n3);
                        point3.set(n + n4, n3 + n2 - this.cornerHeight);
                        point4.set(this.cornerWidth + n4, n3 + n2 - this.cornerHeight);
                        point5.set(this.cornerWidth + n4, n3 + n2);
                        point6.set(n4, n3 + n2 - this.cornerHeight);
                        MyFullAccountView.shapePaint.setShader(new LinearGradient(n4, n3, n + n4, n2 + n3, this.colorStart, this.colorEnd, Shader.TileMode.MIRROR));
                        MyFullAccountView.shapePath.moveTo(point.x, point.y + 3.0f);
                        MyFullAccountView.shapePath.cubicTo(point.x, 3.0f + point.y, point.x, point.y, 3.0f + point.x, point.y);
                        MyFullAccountView.shapePath.lineTo(point2.x - 3.0f, point2.y);
                        MyFullAccountView.shapePath.cubicTo(point2.x - 3.0f, point2.y, point2.x, point2.y, point2.x, 3.0f + point2.y);
                        MyFullAccountView.shapePath.lineTo(point3.x, point3.y - 3.0f);
                        MyFullAccountView.shapePath.cubicTo(point3.x, point3.y - 3.0f, point3.x, point3.y, point3.x - 3.0f, point3.y);
                        MyFullAccountView.shapePath.lineTo(point4.x, point4.y);
                        MyFullAccountView.shapePath.lineTo(point5.x, point5.y);
                        MyFullAccountView.shapePath.lineTo(point6.x, point6.y);
                        MyFullAccountView.shapePath.lineTo(point.x, point.y + 3.0f);
                        MyFullAccountView.shapePath.close();
                        this.anchorPoint.set((int)(3.0f + point6.x), (int)(point6.y - 3.0f));
                        this.tailPoint.set((int)(point3.x - 3.0f), (int)(point3.y - 3.0f));
                        break;
                    }
                }
            }
            // Drawn on every pass from whatever the cache holds; for a position other than 0 or 1
            // the path is empty and nothing shows.
            canvas.drawPath(MyFullAccountView.shapePath, MyFullAccountView.shapePaint);
            final float textSize = super.getTextSize();
            final String string = super.getText().toString();
            // Reconfigured on each draw from the parent's current text size, flags and typeface.
            this.textPaint.setColor(0);
            this.textPaint.setStrokeWidth(0.1f * textSize);
            this.textPaint.setTextSize(textSize);
            this.textPaint.setFlags(super.getPaintFlags());
            this.textPaint.setTypeface(super.getTypeface());
            // Measures the string with the parent's paint; only the height of textBounds is used
            // below.
            super.getPaint().getTextBounds(string, 0, string.length(), this.textBounds);
            // While pressed, the same path is filled again with a plain pressed-colour paint that
            // has no gradient shader.
            if (isPressed()) {
                final Paint paint = new Paint();
                paint.setColor(this.getResources().getColor(R.color.header_pressed_color));
                canvas.drawPath(MyFullAccountView.shapePath, paint);
            }
            canvas.drawText(string, 0.5f * super.getWidth() * this.density, 0.5f * (super.getHeight() + this.textBounds.height()) * this.density, this.textPaint);
            // The parent draws shifted one pixel down; restore stops that offset from reaching
            // later drawing on the canvas.
            canvas.save();
            canvas.translate(0.0f, 1.0f);
            super.onDraw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // A touch on any instance clears the shared paint, so the next onDraw rebuilds the path
        // and paint with current setter values; invalidate requests that draw.
        MyFullAccountView.shapePaint = null;
        this.invalidate();
        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        // A size change also forces a rebuild, but this method does not request a redraw itself.
        MyFullAccountView.shapePaint = null;
        super.onSizeChanged(n, n2, n3, n4);
    }
}
