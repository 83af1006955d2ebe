/*
 * Centered notice popup with a scrolling body and a confirm button. The builder made in the
 * constructor turns off dismissal by outside touch and back press, so the button is the only way
 * to close it.
 */
package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.CustomNestedScrollView;

import com.lxj.xpopup.XPopup;
import unnamed.DensityUtils;

public class IntegralRolePopwin extends CenterPopupView {

    public XPopup.Builder popupBuilder;
    public CustomNestedScrollView scrollView;

    public IntegralRolePopwin(@NonNull Context context) {
        super(context);

        popupBuilder = new XPopup.Builder(context);
        popupBuilder.dismissOnTouchOutside(false);
        popupBuilder.dismissOnBackPressed(false);
        popupBuilder.asCustom(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        scrollView = findViewById(R.id.nestScroll);
        // The scroll area is capped at half the screen height, e.g. a 2400 px screen gives 1200
        // px; longer content scrolls inside it.
        int rootContainerHeight = DensityUtils.getScreenHeight(getContext());
        int maxScrollViewHeight = rootContainerHeight / 2;
        scrollView.setmMaxHeight(maxScrollViewHeight);
        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_integral_role;
    }

    public void onConfirm() {
        dismiss();
    }
}
