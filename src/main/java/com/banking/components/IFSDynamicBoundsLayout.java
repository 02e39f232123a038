/*
 * Lays its children out in a single horizontal row, left to right in child order, each at its
 * measured width. onMeasure measures the children from last to first, each within the width the
 * earlier-measured children left over, and then stores each child's x position in its
 * LayoutParams. onLayout only places children at those stored positions, so it relies on a measure
 * pass having run first.
 */
package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class IFSDynamicBoundsLayout extends ViewGroup {

    /**
     * Holds the position that onMeasure assigns; this layout sets only left, so top keeps its
     * default of 0.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        int left, top;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * These overrides give default and XML-inflated children this class's LayoutParams, which
     * onMeasure and onLayout cast to; converting other params keeps only width and height.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    public IFSDynamicBoundsLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public IFSDynamicBoundsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IFSDynamicBoundsLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 
        final int width =
                MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingRight();
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int height = this.getPaddingTop();
        int left = this.getPaddingLeft();
 
        final int widthSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec), mode);
        final int childCount = getChildCount();
        int inWidthsSANity = widthSpec;
        int inHeights = 0;
 
        // Later children are measured first and so claim width first: with an exact width of 300
        // px, if the last child takes 120 px, the child before it is measured against 180 px in
        // the same mode.
        for (int i = childCount - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            //measure the child within the width still left over
            measureChild(child, inWidthsSANity, heightMeasureSpec);
            inWidthsSANity =
                    MeasureSpec.makeMeasureSpec(MeasureSpec
                            .getSize(inWidthsSANity)
                            - child.getMeasuredWidth(), mode);
            inHeights = Math.max(inHeights, child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        // contentRight equals paddingLeft plus the sum of the children's widths.
        final int contentRight = left;
 
        left = this.getPaddingLeft();
        // Positions are assigned in child order, so the first child sits at paddingLeft and each
        // later child starts where the previous one ends.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            //assign a left based on childParams placement
            childParams.left = left;
            left += child.getMeasuredWidth();
        }
 
        // The width wraps the row plus the right padding, and the height is the top padding plus
        // the tallest child plus the bottom padding, each clamped to the parent's spec by
        // resolveSize.
        setMeasuredDimension(
                resolveSize(Math.max(0, contentRight + 0)
                        + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + inHeights
                        + getPaddingBottom(), heightMeasureSpec));
    }
 
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            // The l, t, r and b arguments are not used; each child is placed at its stored offsets
            // and at its measured size.
            child.layout(childParams.left, childParams.top, childParams.left
                    + child.getMeasuredWidth(), childParams.top
                    + child.getMeasuredHeight());
        }
    }
 
}
