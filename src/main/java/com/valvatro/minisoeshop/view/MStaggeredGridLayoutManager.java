package com.valvatro.minisoeshop.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;

/**
 * Staggered grid for goods lists. A layout pass that fails on data changed under it (index out of
 * bounds) is reported to the page's buried-point builder instead of crashing the app.
 */
public class MStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public BuriedPoint.Builder buriedPointBuilder;

    public MStaggeredGridLayoutManager(int spanCount, int orientation, BuriedPoint.Builder buriedPointBuilder) {
        super(spanCount, orientation);
        this.buriedPointBuilder = buriedPointBuilder;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            if (buriedPointBuilder != null) {
                buriedPointBuilder.reportException(String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Jumps to the first item; with resetSpans the column assignment is recomputed too, so the
     * top rows line up again.
     */
    public void scrollToTop(boolean resetSpans) {
        if (resetSpans) {
            invalidateSpanAssignments();
        }
        scrollToPositionWithOffset(0, 0);
    }
}
