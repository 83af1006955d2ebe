/*
 * Caps the height by rewriting the parent's height spec before the normal ConstraintLayout measure
 * runs, so children are measured against the capped size.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that wraps its content up to mMaxHeight pixels (0 = no cap).
 */
public class MaxHeightConstraintLayout extends ConstraintLayout {
    public int mMaxHeight;

    public MaxHeightConstraintLayout(Context context) {
        super(context);
    }

    public MaxHeightConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmMaxHeight(int maxHeight) {
        // Nothing is re-measured here; the new cap applies from the next measure pass.
        this.mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero or a negative value leaves the spec untouched.
        if (mMaxHeight > 0) {
            // Under UNSPECIFIED the spec size carries no limit, so the cap alone is used;
            // otherwise the smaller wins, e.g. cap 600 in an EXACTLY 400 spec gives AT_MOST 400,
            // which lets the layout come out shorter than a fixed height.
            int cap = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? mMaxHeight : Math.min(mMaxHeight, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
