/*
 * Holds the payment map passed in the intent extras for a transfer screen. It also runs a
 * 15-minute countdown that sends the view back to the order when it expires. The countdown ticks
 * run on the Timer's background thread.
 */
package com.valvatro.minisoeshop.shopping.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.SerializableMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.PayTransferDokuView;

public class PayTransferDokuPresenter extends SPBasePresenter {

    private Timer timer;
    /**
     * 900 seconds. The value is never reset, so a restarted countdown resumes where it stopped.
     */
    private int remainingSeconds = 60 *15;
    private Map<String, Object> payMap;
    private PayTransferDokuView view;

    public PayTransferDokuPresenter(Activity activity, PayTransferDokuView view) {
        this.view = view;
        payMap = new HashMap<>();
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            // When extras exist, the pay-map extra must be present, because getMap is called on
            // the result.
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("KEY_PAY_MAP");
            payMap = serializableMap.getMap();
        }
    }

    public Map<String, Object> getPayMap() {
        return payMap;
    }

    public void startCountdown() {
        stopCountdown();
        timer = new Timer();
        // The first tick fires at once, so 900 becomes 899 immediately and zero arrives on the
        // 900th tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                remainingSeconds--;
                if (remainingSeconds == 0) {
                    stopCountdown();
                    view.onBackToOrder();
                }
            }
        }, 0, 1000);
    }

    public void stopCountdown() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
}
