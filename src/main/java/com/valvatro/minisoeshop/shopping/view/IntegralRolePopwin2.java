/*
 * Centered notice popup closed only by its confirm button, since the builder turns off dismissal
 * by outside touch and back press.
 */
package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import com.lxj.xpopup.XPopup;
import unnamed.DensityUtils;

public class IntegralRolePopwin2 extends CenterPopupView {

    public XPopup.Builder popupBuilder;

    public IntegralRolePopwin2(@NonNull Context context) {
        super(context);

        popupBuilder = new XPopup.Builder(context);
        // Size is limited to 310 dp wide and 420 dp tall, converted to pixels for the builder.
        popupBuilder.maxWidth(DensityUtils.dp2px(310));
        popupBuilder.maxHeight(DensityUtils.dp2px(420));
        popupBuilder.dismissOnTouchOutside(false);
        popupBuilder.dismissOnBackPressed(false);
        popupBuilder.asCustom(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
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
        dismiss();
    }
}
