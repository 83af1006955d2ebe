// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView (XPopup is not served by Maven Central).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/** A popup whose getImplLayoutId() content sits in the middle of the window. */
public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(@NonNull Context context) {
        super(context);
        centerPopupContainer = createPopupContainer();
        addView(centerPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        addInnerContent();
        centerPopupContainer.setTranslationX(popupInfo.offsetX);
        centerPopupContainer.setTranslationY(popupInfo.offsetY);
    }

    /** Without a builder maxWidth the content takes at most 80% of the window width. */
    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0 ? (int) (getResources().getDisplayMetrics().widthPixels * 0.8f) : popupInfo.maxWidth;
    }

    /** Puts the getImplLayoutId() content into the container (once; later calls do nothing). */
    protected void addInnerContent() {
        addImplContent(centerPopupContainer);
    }

    @Override
    public void destroy() {
        super.destroy();
        centerPopupContainer.removeAllViews();
    }
}
