// Stand-in for XPopup's com.lxj.xpopup.core.AttachPopupView (XPopup is not served by Maven Central).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A popup placed next to popupInfo.atView: below it, or above when there is not enough room
 * below; offsetX/offsetY shift it.
 */
public abstract class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;
    protected int defaultOffsetX;
    protected int defaultOffsetY;
    protected boolean isShowUp;

    public AttachPopupView(@NonNull Context context) {
        super(context);
        attachPopupContainer = createPopupContainer();
        addView(attachPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        addInnerContent();
        Rect anchor = getAnchorRect();
        if (anchor == null) {
            return;
        }
        // Decides up/down now, so onCreate and beforeShow can already read isShowUpToTarget().
        int height = getHostHeight();
        attachPopupContainer.measure(
                View.MeasureSpec.makeMeasureSpec(getHostWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        int below = height - anchor.bottom;
        isShowUp = below < attachPopupContainer.getMeasuredHeight() + popupInfo.offsetY + defaultOffsetY
                && anchor.top > below;
    }

    /** True when the popup is shown above its anchor. */
    public boolean isShowUpToTarget() {
        return isShowUp;
    }

    /** The anchor's bounds in this popup's coordinates, or null without an anchor. */
    protected Rect getAnchorRect() {
        View atView = popupInfo.atView;
        if (atView == null) {
            return null;
        }
        int[] anchor = new int[2];
        atView.getLocationInWindow(anchor);
        int[] host = new int[2];
        View parent = (View) getParent();
        if (parent != null) {
            parent.getLocationInWindow(host);
        }
        int left = anchor[0] - host[0];
        int top = anchor[1] - host[1];
        return new Rect(left, top, left + atView.getWidth(), top + atView.getHeight());
    }

    protected int getHostWidth() {
        View parent = (View) getParent();
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    protected int getHostHeight() {
        View parent = (View) getParent();
        return parent != null && parent.getHeight() > 0 ? parent.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        doAttach();
    }

    /** Moves the content next to the anchor (after each layout). */
    protected void doAttach() {
        Rect anchor = getAnchorRect();
        if (anchor == null) {
            return;
        }
        int w = attachPopupContainer.getMeasuredWidth();
        int h = attachPopupContainer.getMeasuredHeight();
        int offsetX = popupInfo.offsetX + defaultOffsetX;
        int offsetY = popupInfo.offsetY + defaultOffsetY;
        // Left-aligned with an anchor in the left half of the window, right-aligned otherwise.
        int x = anchor.centerX() < getWidth() / 2 ? anchor.left + offsetX : anchor.right - w + offsetX;
        x = Math.max(0, Math.min(x, getWidth() - w));
        int y = isShowUp ? anchor.top - h - offsetY : anchor.bottom + offsetY;
        attachPopupContainer.setTranslationX(x);
        attachPopupContainer.setTranslationY(y);
    }

    /** Puts the getImplLayoutId() content into the container (once; later calls do nothing). */
    protected void addInnerContent() {
        addImplContent(attachPopupContainer);
    }

    @Override
    public void destroy() {
        super.destroy();
        attachPopupContainer.removeAllViews();
    }
}
