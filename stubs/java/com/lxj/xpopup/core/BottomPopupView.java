// Stand-in for XPopup's com.lxj.xpopup.core.BottomPopupView (XPopup is not served by Maven Central).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** A popup whose getImplLayoutId() content slides up from the bottom, full width. */
public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        bottomPopupContainer = createPopupContainer();
        addView(bottomPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        addInnerContent();
    }

    /**
     * This stub only slides the content up from the bottom; XPopup's bottom popup also lets the
     * user drag it down to dismiss, which this stub does not.
     */
    @Override
    protected void doShowAnimation() {
        if (getAnimationDuration() == 0) {
            super.doShowAnimation();
            return;
        }
        View content = getPopupContentView();
        content.animate().cancel();
        content.setAlpha(1f);
        content.setTranslationY(getResources().getDisplayMetrics().heightPixels);
        content.animate().translationY(0f).setDuration(getAnimationDuration()).start();
    }

    @Override
    protected void doDismissAnimation() {
        View content = getPopupContentView();
        content.animate().cancel();
        content.animate().translationY(Math.max(content.getHeight(), 1)).setDuration(getAnimationDuration()).start();
    }

    /** Puts the getImplLayoutId() content into the container (once; later calls do nothing). */
    protected void addInnerContent() {
        addImplContent(bottomPopupContainer);
    }

    @Override
    public void destroy() {
        super.destroy();
        bottomPopupContainer.removeAllViews();
    }
}
