/*
 * Subclass of the XBanner carousel that rearranges its own children right after the parent
 * constructor has built them. adjustIndicator looks at each direct child. Any RelativeLayout is
 * shrunk to wrap its content, centered horizontally and given a bottom margin, then emptied except
 * for the view with id xbanner_pointId. Any ViewPager child is kept in viewPager so outside code
 * can reach it.
 */
package com.valvatro.minisoeshop.promotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.valvatro.minisoeshop.R;
import com.stx.xhb.xbanner.XBanner;

public class IPXBanner extends XBanner {
    /**
     * Set only when adjustIndicator finds a direct ViewPager child, and null until then.
     */
    public ViewPager viewPager;

    public IPXBanner(Context context) {
        this(context, null);
    }

    public IPXBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IPXBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adjustIndicator();
    }

    //将指示器所在的布局改为包裹内容、水平居中，并只保留指示器
    public final void adjustIndicator(){
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt1 = getChildAt(i);
            if (childAt1 instanceof RelativeLayout){
                View childLinear = childAt1.findViewById(R.id.xbanner_pointId);
                // Both sets of params are read before removeAllViews so the indicator can be
                // re-added with exactly the layout it had.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childLinear.getLayoutParams();
                RelativeLayout.LayoutParams rlpParams = (RelativeLayout.LayoutParams) childAt1.getLayoutParams();
                rlpParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                rlpParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                rlpParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlpParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.space_8p5 );
                childAt1.setLayoutParams(rlpParams);
                RelativeLayout group = (RelativeLayout) childAt1;
                // Clearing the group and re-adding the indicator leaves it as the group's only
                // child.
                group.removeAllViews();
                group.addView(childLinear,layoutParams);
            }else if (childAt1 instanceof ViewPager){
                viewPager = (ViewPager) childAt1;
            }
        }
    }

}
