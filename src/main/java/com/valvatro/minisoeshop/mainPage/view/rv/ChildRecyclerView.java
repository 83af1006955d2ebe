package com.valvatro.minisoeshop.mainPage.view.rv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The inner goods list of the home page. While it has no data it does not scroll, so the outer
 * list takes the gesture.
 */
public class ChildRecyclerView extends RecyclerView {
    public boolean hasData;

    public ChildRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return hasData && super.canScrollVertically(direction);
    }
}
