/*
 * A popup anchored to a given view and shown without a dimmed background. As soon as it appears,
 * it records in UserCache that the home page guide has been shown. Tapping its text dismisses it,
 * and dismissal removes it from PopupManager.
 */
package com.valvatro.minisoeshop.mainPage.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.valvatro.minisoeshop.R;

import com.lxj.xpopup.XPopup;
import unnamed.PopupManager;
import unnamed.UserCache;

/**
 * Guide home page popup.
 */
public class GuideHomePagePopup extends AttachPopupView {

    /**
     * Leaves popupBuilder null; only the two-argument constructor binds a builder to an anchor
     * view.
     */
    public GuideHomePagePopup(@NonNull Context context) {
        super(context);
    }

    public XPopup.Builder popupBuilder;

    /**
     * Instantiates a new Guide home page popup.
     *
     * @param context   the context
     * @param attachRef the attach ref
     */
    public GuideHomePagePopup(@NonNull Context context, View attachRef) {
        super(context);
        XPopup.Builder builder = new XPopup.Builder(context);
        builder.hasShadowBg(Boolean.FALSE);
        builder.atView(attachRef);
        popupBuilder = builder;
        builder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_guide_home_page;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        PopupManager.getInstance().removePopup(this);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // The flag is set when the popup shows, not when it is dismissed, so it holds even if the
        // user never closes the popup.
        UserCache.getInstance().setShowGuideHomePage(true);
    }

    /**
     * Dismiss popup.
     */
    public void dismissPopup() {
        dismiss();
    }
}
