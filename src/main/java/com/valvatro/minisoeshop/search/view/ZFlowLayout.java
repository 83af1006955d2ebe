/*
 * ViewGroup that measures and places its children in wrapping rows. onMeasure walks the visible
 * children, measures each with its margins, and starts a new row when the next child would
 * overflow the width left after padding; it then records lineCount and maxLineViewCount for
 * callers to read. onLayout repeats the same walk against the final width to place the children.
 * Both passes cast to MarginLayoutParams, which the generateLayoutParams overrides guarantee for
 * every child.
 */
package com.valvatro.minisoeshop.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Places its children left to right in rows (margins respected), as many rows as needed. After a
 * measure it knows how many rows were used and how many children fit in the first maxLineCount rows.
 */
public class ZFlowLayout extends ViewGroup {
    /**
     * Used only to compute maxLineViewCount; every row is still measured and laid out.
     */
    public int maxLineCount = 2;
    /**
     * Both counts are results of the latest onMeasure and stay 0 until the first one.
     */
    public int lineCount;
    public int maxLineViewCount;

    public ZFlowLayout(Context context) {
        super(context);
    }

    public ZFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces all children with the views.
     */
    public void setChildren(List<View> views) {
        // A null list leaves the layout empty.
        removeAllViews();
        if (views != null) {
            for (View view : views) {
                addView(view);
            }
        }
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getMaxLineCount() {
        return maxLineCount;
    }

    /**
     * Children that fit in the first maxLineCount rows.
     */
    public int getMaxLineViewCount() {
        return maxLineViewCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no wrap limit, so all children go on one row.
        int available = (widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize)
                - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        int lines = 0;
        int fitCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No width is marked as used, so each child may measure as wide as the parent's spec
            // allows, minus padding and margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child always opens row 1; after that, a child that would overflow opens a
            // new row, and one wider than a whole row ends up alone on its row.
            if (lines == 0 || lineWidth + childWidth > available) {
                // Adds the height of the row being closed; when row 1 opens, lineHeight is 0 and
                // nothing is added.
                height += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
            // Counts children whose row is at most maxLineCount; e.g. an available width of 300,
            // five children 120 wide with margins and maxLineCount 2 give rows 1,1,2,2,3, so lines
            // is 3 and fitCount is 4.
            if (lines <= maxLineCount) {
                fitCount++;
            }
        }
        // The last open row has not been added yet; with no visible children both the height and
        // the line count stay 0.
        height += lineHeight;
        lineCount = lines;
        maxLineViewCount = fitCount;
        // An exact width is taken as given; otherwise the widest row plus padding is used.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        // resolveSize takes an exact height as given, caps the height under AT_MOST, and uses the
        // content height when the height is unspecified.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same break rule as onMeasure: a child that starts a row is never pushed down, so an
            // over-wide child stays on its own row.
            if (x > 0 && x + childWidth > available) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            // x counts the margins of the children already placed, so adding this child's
            // leftMargin gives its content edge.
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = y + lp.topMargin;
            // The child gets its measured size; its margins stay outside its bounds.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Plain params become MarginLayoutParams with zero margins; existing margins are copied.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for other params makes addView convert them through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }
}
