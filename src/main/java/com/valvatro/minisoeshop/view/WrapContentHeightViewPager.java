/*
 * ViewPager whose height is the tallest of its currently attached pages, instead of the height it
 * is given.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // Each page is measured with the pager's width spec and a height spec built from its
            // own layout height, with no padding.
            childView.measure(widthMeasureSpec, ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, childView.getLayoutParams().height));
            int height = childView.getMeasuredHeight();
            if (height > max) {
                max = height;
            }
        }
        // Example: pages measuring 200 and 340 make the pager exactly 340 tall; with no children
        // the height is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
