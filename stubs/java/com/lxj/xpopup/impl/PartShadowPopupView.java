// Stand-in for XPopup's com.lxj.xpopup.impl.PartShadowPopupView (XPopup is not served by Maven Central).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;

/**
 * A full-width popup that drops down from below popupInfo.atView (or rises above it when the
 * anchor is in the lower half); only that part of the window is dimmed, the rest stays usable.
 */
public abstract class PartShadowPopupView extends AttachPopupView {

    public PartShadowPopupView(@NonNull Context context) {
        super(context);
        attachPopupContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        Rect anchor = getAnchorRect();
        if (anchor == null || !(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        int height = getHostHeight();
        isShowUp = anchor.top + anchor.height() / 2 > height / 2;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (isShowUp) {
            params.topMargin = 0;
            params.height = anchor.top + popupInfo.offsetY;
        } else {
            params.topMargin = anchor.bottom + popupInfo.offsetY;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(params);
        ((FrameLayout.LayoutParams) attachPopupContainer.getLayoutParams()).gravity = isShowUp ? Gravity.BOTTOM : Gravity.TOP;
    }

    @Override
    protected void doAttach() {
        // The container is placed by gravity inside the part below/above the anchor.
    }
}
