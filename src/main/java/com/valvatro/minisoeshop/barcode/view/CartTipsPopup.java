/*
 * Center popup showing a failure message that closes itself after a countdown. Outside taps and
 * the back key do not dismiss it. startCountdown returns early until onCreate has made the text
 * view and the timer, so onCreate starts the first countdown and each later show restarts it.
 */
package com.valvatro.minisoeshop.barcode.view;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.CountdownTimer;
import com.lxj.xpopup.XPopup;

public class CartTipsPopup extends CenterPopupView {

    public XPopup.Builder popupBuilder;
    public TextView failText;

    public CountdownTimer countdownTimer;

    public CartTipsPopup(@NonNull Context context) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.dismissOnTouchOutside(false);
        popupBuilder.dismissOnBackPressed(false);
        popupBuilder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_cart_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        failText = findViewById(R.id.tv_fail);
        countdownTimer = new CountdownTimer();
        startCountdown();
    }

    @Override
    public BasePopupView show() {
        // The countdown restarts before the popup is shown; on the very first show this call
        // returns early and onCreate starts it instead.
        startCountdown();
        super.show();
        return this;
    }

    public final void startCountdown(){
        // Both fields are set only in onCreate, so a call before creation does nothing.
        if(failText == null || countdownTimer == null){
            return;
        }

        // close the popup automatically after the countdown
        countdownTimer.start(2000L, new CountdownTimer.OnTickListener() {
            @Override
            public void onTick(long seconds) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancel first so a pending tick cannot dismiss the popup again after it has closed.
        countdownTimer.cancel();
        super.dismiss();
    }
}
