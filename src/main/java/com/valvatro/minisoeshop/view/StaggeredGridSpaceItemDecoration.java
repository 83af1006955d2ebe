/*
 * Spacing for a staggered grid. Each item gets a bottom gap, and its left and right gaps depend on
 * whether its span index is in the first column. Horizontal gaps need StaggeredGridLayoutManager
 * layout params; views with other params get only the bottom gap.
 */
package com.valvatro.minisoeshop.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredGridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    //列数
    public int spanCount;
    //间隔
    public int spacing;
    //为true时第一项不留间隔
    public boolean includeEdge;

    public StaggeredGridSpaceItemDecoration(int spacing, int spanCount) {
        this(spacing, spanCount, false);
    }

    public StaggeredGridSpaceItemDecoration(int spacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The superclass leaves outRect at zero, so only the fields set below become non-zero.
        super.getItemOffsets(outRect, view, parent, state);
        //获取view 在adapter中的位置
        int position = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition gives -1 for a view with no adapter position; that view also
        // passes this check and gets no spacing.
        if (includeEdge && position < 1) return;
        outRect.bottom = spacing;
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p instanceof StaggeredGridLayoutManager.LayoutParams) {
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) p).getSpanIndex();
            // With spanCount 2 and spacing 20, span 0 gets left 20 and right 10 and span 1 gets
            // left 10 and right 20, so the space between the columns adds up to 20, the same as
            // the outer edges.
            if (spanIndex % spanCount == 0) {
                //左侧列
                outRect.left = spacing;
                outRect.right = spacing/2;
            } else {
                outRect.left = spacing/2;
                outRect.right = spacing;
            }
        }

    }

}
