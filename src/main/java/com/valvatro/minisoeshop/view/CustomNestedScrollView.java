/*
 * A NestedScrollView whose height is capped when mMaxHeight is positive: onMeasure replaces the
 * height spec with an AT_MOST spec at the cap, so the view wraps shorter content and scrolls
 * taller content. With mMaxHeight at 0 or below it measures as usual.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that grows with its content up to mMaxHeight pixels (0 = no cap).
 */
public class CustomNestedScrollView extends NestedScrollView {
    public int mMaxHeight;

    public CustomNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Value in pixels; it takes effect on the next measure, since no relayout is requested here.
     */
    public void setmMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxHeight > 0) {
            // Under an UNSPECIFIED parent only the cap applies; otherwise the smaller value wins,
            // e.g. a cap of 600 in a 400 spec gives AT_MOST 400.
            int cap = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? mMaxHeight : Math.min(mMaxHeight, MeasureSpec.getSize(heightMeasureSpec));
            // Becomes AT_MOST even when the parent asked for EXACTLY, so the view may measure
            // shorter than the exact size.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
