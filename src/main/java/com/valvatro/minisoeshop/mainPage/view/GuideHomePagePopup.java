package com.valvatro.minisoeshop.mainPage.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.PopupFactory;
import unnamed.PopupManager;
import unnamed.UserCache;

/**
 * Guide home page popup.
 */
public class GuideHomePagePopup extends AttachPopupView {

    /**
     * This constructor does not create popupBuilder, so it stays null.
     */
    public GuideHomePagePopup(@NonNull Context context) {
        super(context);
    }

    public PopupFactory.PopupBuilder popupBuilder;

    /**
     * Instantiates a new Guide home page popup.
     *
     * @param context   the context
     * @param attachRef the attach ref
     */
    public GuideHomePagePopup(@NonNull Context context, View attachRef) {
        super(context);
        PopupFactory.PopupBuilder builder = new PopupFactory.PopupBuilder(context);
        // No shadow background is drawn, and the popup is attached to attachRef.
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
    public void K() {
        super.K();
        findViewById(R.id.tv_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
    }

    @Override
    public void L() {
        super.L();
        PopupManager.getDefault().register(this);
    }

    @Override
    public void M() {
        super.M();
        // Stores in UserCache that the home page guide has been shown.
        UserCache.getInstance().setShowGuideHomePage(true);
    }

    /**
     * Dismiss popup.
     */
    public void dismissPopup() {
        x();
    }
}
