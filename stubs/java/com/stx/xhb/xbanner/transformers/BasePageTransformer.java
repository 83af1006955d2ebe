// Stand-in for XBanner's com.stx.xhb.xbanner.transformers.BasePageTransformer (XBanner is not served by Maven Central).
package com.stx.xhb.xbanner.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Splits ViewPager.PageTransformer into off-screen, left and right pages. */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1.0f || position > 1.0f) {
            handleInvisiblePage(view, position);
        } else if (position <= 0.0f) {
            handleLeftPage(view, position);
        } else {
            handleRightPage(view, position);
        }
    }

    /** A page fully off screen (position below -1 or above 1). */
    public abstract void handleInvisiblePage(View view, float position);

    /** The page at or left of the centre (position -1..0). */
    public abstract void handleLeftPage(View view, float position);

    /** The page right of the centre (position 0..1). */
    public abstract void handleRightPage(View view, float position);
}
