/*
 * Every item is created and placed on each layout pass, not only the visible ones, using one
 * scroll offset verticalOffset and the content height totalHeight that scrolling is clamped
 * against. onLayoutChildren rebuilds the rows from the top with the current offset applied, and
 * scrollVerticallyBy only shifts the attached children.
 */
package com.valvatro.minisoeshop.view.handle;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right and starts a new row when the next item does not fit the width;
 * the rows scroll vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    public int verticalOffset;
    public int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views go to scrap first so each pass lays out from position 0; with no items the
        // offset and height are reset.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            verticalOffset = 0;
            totalHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int fullWidth = width + params.leftMargin + params.rightMargin;
            // A row wraps only if it already holds an item (x > left), so an item wider than the
            // row sits alone on its own row instead of wrapping forever.
            if (x + fullWidth > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            // Content y minus the scroll offset gives the on-screen position.
            layoutDecoratedWithMargins(child, x, y - verticalOffset, x + fullWidth,
                    y - verticalOffset + height + params.topMargin + params.bottomMargin);
            x += fullWidth;
            // A row is as tall as its tallest item including margins.
            rowHeight = Math.max(rowHeight, height + params.topMargin + params.bottomMargin);
        }
        totalHeight = y + rowHeight + getPaddingBottom();
        int laidOutOffset = verticalOffset;
        // Content may have shrunk: offset 300 with total 900 and height 800 becomes 100, and
        // children move down by 200; a negative maximum clamps to 0.
        verticalOffset = Math.max(0, Math.min(verticalOffset, totalHeight - getHeight()));
        offsetChildrenVertical(laidOutOffset - verticalOffset);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The returned consumed amount is less than dy at either end, which tells RecyclerView the
        // edge was reached.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        int target = Math.max(0, Math.min(verticalOffset + dy, maxOffset));
        int consumed = target - verticalOffset;
        verticalOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
