/*
 * Centered tips popup whose only button closes it. The constructor creates an XPopup.Builder and
 * installs a library callback that forwards show and dismiss events to the PopupCallback given to
 * setPopupCallback. It then binds itself to that builder with asCustom. onDismiss clears the
 * stored callback after calling it, so each registration receives one dismiss notification.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.PopupCallbackAware;
import unnamed.PopupCallbacks;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class StoreNoGoodTipsPopwin extends CenterPopupView implements PopupCallbackAware {

    public XPopup.Builder popwinBuilder;
    public PopupCallbacks.PopupCallback popwinListener;

    public StoreNoGoodTipsPopwin(@NonNull Context context) {
        super(context);
        popwinBuilder = new XPopup.Builder(context);
        // Keeps the popup in place when the soft keyboard opens.
        popwinBuilder.moveUpToKeyboard(false);
        popwinBuilder.setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated(BasePopupView popupView) {
                //ignore
            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                // Returning false leaves back-press handling to the library's default.
                return false;
            }

            @Override
            public void onShow(BasePopupView popupView) {
                if (popwinListener != null) {
                    popwinListener.onShow();
                }
            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView popupView, int offset) {
                //ignore
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                if (popwinListener != null) {
                    popwinListener.onDismiss();
                    // Cleared so that a later showing does not notify the old receiver; callers
                    // set it again before each show.
                    popwinListener = null;
                }
            }

            @Override
            public void beforeShow(BasePopupView popupView) {
                //ignore
            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {
                //ignore
            }
        });
        // Binds this view to the builder's settings, including the callback installed above.
        popwinBuilder.asCustom(this);
    }

    @Override
    public void setPopupCallback(PopupCallbacks.PopupCallback popupListener) {
        this.popwinListener = popupListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_store_no_good;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
    }

    public void onConfirmClick() {
        // Closing here goes through onDismiss, so the registered callback is notified once.
        dismiss();
    }


}
