package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.PopupCallbackAware;
import unnamed.PopupCallbacks;
import unnamed.ff1;
import unnamed.xf1;

/**
 * Centered tip popup with a single confirm button. Show and dismiss are forwarded to an optional
 * PopupCallback.
 */
public class StoreNoGoodTipsPopwin extends CenterPopupView implements PopupCallbackAware {

    public ff1.a_2 popwinBuilder;
    public PopupCallbacks.PopupCallback popwinListener;

    public StoreNoGoodTipsPopwin(@NonNull Context context) {
        super(context);
        popwinBuilder = new ff1.a_2(context);
        popwinBuilder.l(false);
        popwinBuilder.q(new xf1() {
            @Override
            public void a(BasePopupView popupView) {
                //ignore
            }

            @Override
            public boolean b(BasePopupView popupView) {
                return false;
            }

            @Override
            public void c(BasePopupView popupView) {
                // Null-checked because setPopupListener may never be called.
                if (popwinListener != null) {
                    popwinListener.onShow();
                }
            }

            @Override
            public void d(BasePopupView popupView, int offset) {
                //ignore
            }

            @Override
            public void e(BasePopupView popupView) {
                if (popwinListener != null) {
                    popwinListener.onDismiss();
                    // Cleared after dismiss so onDismiss fires only once per listener. A later
                    // show reports nothing until a listener is set again.
                    popwinListener = null;
                }
            }

            @Override
            public void f(BasePopupView popupView) {
                //ignore
            }

            @Override
            public void g(BasePopupView popupView) {
                //ignore
            }
        });
        popwinBuilder.a(this);
    }

    @Override
    public void setPopupListener(PopupCallbacks.PopupCallback popupListener) {
        // Replaces any earlier listener.
        this.popwinListener = popupListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_store_no_good;
    }

    @Override
    public void K() {
        super.K();

        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
    }

    public void onConfirmClick() {
        x();
    }


}
