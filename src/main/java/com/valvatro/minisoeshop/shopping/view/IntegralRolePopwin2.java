package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.XPopup;
import unnamed.DensityUtils;

/**
 * A centered popup for the second rules layout. Unlike IntegralRolePopwin, it sets no scroll
 * height cap.
 */
public class IntegralRolePopwin2 extends CenterPopupView {

    public XPopup.PopupBuilder popupBuilder;

    public IntegralRolePopwin2(@NonNull Context context) {
        super(context);

        popupBuilder = new XPopup.PopupBuilder(context);
        // 310 and 420 dp are converted to pixels first. At density 3 that is 930 and 1260 px.
        popupBuilder.k(DensityUtils.dp2px(310));
        popupBuilder.j(DensityUtils.dp2px(420));
        popupBuilder.f(false);
        popupBuilder.e(false);
        popupBuilder.a(this);
    }

    @Override
    public void K() {
        super.K();
        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_integral_role2;
    }

    public void onConfirm() {
        x();
    }
}
