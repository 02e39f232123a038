/*
 * Stacks its children in a single vertical column, top to bottom in child order, each at its
 * measured height. onMeasure measures the children from last to first, each within the height the
 * earlier-measured children left over, and then stores each child's y position in its
 * LayoutParams. onLayout only places children at those stored positions, so it relies on a measure
 * pass having run first.
 */
package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class IFSDynamicBoundsVerticalLayout extends ViewGroup {

    /**
     * Holds the position that onMeasure assigns; this layout sets only top, so left keeps its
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

    public IFSDynamicBoundsVerticalLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public IFSDynamicBoundsVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IFSDynamicBoundsVerticalLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 
        final int height =
                MeasureSpec.getSize(heightMeasureSpec) - this.getPaddingTop();
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        final int width = this.getPaddingLeft();
        int top = this.getPaddingTop();
 
        final int heightSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec), mode);
        final int childCount = getChildCount();
        int inHeightsSANity = heightSpec;
        int inWidths = 0;
 
        // Later children are measured first and so claim height first: with an at-most height of
        // 500 px, if the last child takes 200 px, the child before it is measured against 300 px;
        // the width spec is passed to every child unchanged.
        for (int i = childCount - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            //measure the child within the height still left over
            measureChild(child, widthMeasureSpec, inHeightsSANity);
            inHeightsSANity =
                    MeasureSpec.makeMeasureSpec(MeasureSpec
                            .getSize(inHeightsSANity)
                            - child.getMeasuredHeight(), mode);
            inWidths = Math.max(inWidths, child.getMeasuredWidth());
            top += child.getMeasuredHeight();
        }
        // contentBottom equals paddingTop plus the sum of the children's heights.
        final int contentBottom = top;
 
        top = this.getPaddingTop();
        // Positions are assigned in child order, so the first child sits at paddingTop and each
        // later child starts where the previous one ends.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            LayoutParams childParams = (LayoutParams) child.getLayoutParams();
            //assign a top based on childParams placement
            childParams.top = top;
            top += child.getMeasuredHeight();
        }
 
        // The width is the left padding plus the widest child plus the right padding, and the
        // height wraps the column plus the bottom padding, each clamped to the parent's spec by
        // resolveSize.
        setMeasuredDimension(
                resolveSize(width
                        + inWidths + getPaddingRight(), widthMeasureSpec),
                resolveSize(Math.max(0, contentBottom + 0)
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
