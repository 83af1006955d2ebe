/*
 * Scales pager pages down toward 0.84 as they move away from the centre, in proportion to their
 * distance from the middle.
 */
package com.valvatro.minisoeshop.mainPage.view;

import android.view.View;

import com.stx.xhb.xbanner.transformers.BasePageTransformer;

/**
 * Scale page transformer.
 */
public class ScalePageTransformer extends BasePageTransformer {
    @Override
    public void handleInvisiblePage(View view, float position) {
        view.setScaleY(0.84f);
        view.setScaleX(0.84f);
    }

    @Override
    public void handleLeftPage(View view, float position) {
        // Scale is 1 minus the distance from the centre, floored at 0.84: position -0.1 gives 0.9,
        // while -0.5 stays at 0.84.
        float scale = Math.max(0.84f, 1 - Math.abs(position));
        view.setScaleY(scale);
        view.setScaleX(scale);
    }

    @Override
    public void handleRightPage(View view, float position) {
        float scale = Math.max(0.84f, 1 - Math.abs(position));
        view.setScaleY(scale);
        view.setScaleX(scale);
    }
}
