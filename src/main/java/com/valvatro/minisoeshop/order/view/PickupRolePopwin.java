/*
 * Shows a centered popup with pickup instructions in a scroll area capped at half the screen
 * height. Back presses and outside touches are disabled on its builder, so the confirm button is
 * the only way to close it.
 */
package com.valvatro.minisoeshop.order.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.CustomNestedScrollView;

import unnamed.DensityUtils;
import com.lxj.xpopup.XPopup;

/**
 * 提货方式自取说明
 */
public class PickupRolePopwin extends CenterPopupView {

    public CustomNestedScrollView scrollView;
    public XPopup.Builder builder;

    public PickupRolePopwin(@NonNull Context context) {
        super(context);
        XPopup.Builder builder = new XPopup.Builder(context);
        builder.dismissOnBackPressed(false);
        builder.dismissOnTouchOutside(false);
        this.builder = builder;
        // This popup is registered as the builder's content; callers show it through the public
        // builder field.
        builder.asCustom(PickupRolePopwin.this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_pickup_role;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        this.scrollView = findViewById(R.id.nestScroll);

        // Integer division halves the screen height, so 1920 gives 960; taller content scrolls
        // inside that cap.
        int height = (DensityUtils.getScreenHeight(getContext())) / 2;
        scrollView.setmMaxHeight(height);

        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
    }

    public void onConfirmClick() {
        dismiss();
    }
}
