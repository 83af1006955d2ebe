/*
 * Center popup that tells the user a scanned item cannot be bought and closes itself after a
 * countdown. Outside taps and the back key do not dismiss it; only the close icon or the timer
 * does. The outOfStock flag chooses between two pairs of texts. setOutOfStock can run before
 * creation, because refreshTips waits until onCreate has made the views and the timer, and each
 * refresh restarts the countdown.
 */
package com.valvatro.minisoeshop.barcode.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.CountdownTimer;
import com.lxj.xpopup.XPopup;

public class BarcodeTipsPopup extends CenterPopupView {

    public XPopup.Builder popupBuilder;

    public TextView tipsText;
    public TextView failText;

    /**
     * Created in onCreate and cancelled in every dismiss.
     */
    public CountdownTimer countdownTimer;
    public boolean outOfStock;

    public BarcodeTipsPopup(@NonNull Context context) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.dismissOnTouchOutside(false);
        popupBuilder.dismissOnBackPressed(false);
        popupBuilder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_barcode_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tipsText = findViewById(R.id.tv_tips);
        failText = findViewById(R.id.tv_fail);

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        countdownTimer = new CountdownTimer();
        refreshTips();
    }

    public final void refreshTips(){
        // Before onCreate the views and timer are missing, so a flag set early is applied when
        // onCreate calls this method.
        if(tipsText == null || countdownTimer == null){
            return;
        }

        // One flag drives both texts: out of stock pairs the store-out-of-stock tip with
        // purchase-failed, otherwise no-goods pairs with try-other.
        tipsText.setText(outOfStock ? R.string.label_store_out_stock : R.string.label_online_no_goods);
        failText.setText(outOfStock ? R.string.label_purchase_failed : R.string.label_try_other);

        // close the popup automatically after the countdown
        countdownTimer.start(3000L, new CountdownTimer.OnTickListener() {
            @Override
            public void onTick(long seconds) {
                dismiss();
            }
        });
    }

    public void onCloseClicked(){
        dismiss();
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
        refreshTips();
    }

    @Override
    public void dismiss() {
        // Stop the timer first so a later tick does not call dismiss again on a closed popup.
        countdownTimer.cancel();
        super.dismiss();
    }
}
