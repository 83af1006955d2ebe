/*
 * Centered tip popup that dismisses itself 1.5 seconds after show. show creates a DelayTimer if
 * none exists, schedules dismiss after 1500 ms and then shows the popup. dismiss cancels and drops
 * the timer first, so a manual dismiss stops the pending one and a later show starts with a fresh
 * timer. onCreate binds the tip text and checks the tip state.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.DelayTimer;
import com.lxj.xpopup.XPopup;

/**
 * <p>
 * 分享tips
 */
public class CenterTipsPopup extends CenterPopupView {

    public XPopup.Builder popupBinder;
    public TextView tipsText;
    public DelayTimer dismissTimer;

    public CenterTipsPopup(@NonNull Context context) {
        super(context);
        (this.popupBinder = new XPopup.Builder(context)).asCustom(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.tipsText = (TextView) this.findViewById(R.id.tv_tips);
        ImageView ivwStatus = (ImageView) this.findViewById(R.id.ivw_status);
        checkTipsState();
    }

    @Override
    public BasePopupView show() {
        // Reused when show is called again before dismiss, so the same timer is rescheduled.
        if (dismissTimer == null) {
            dismissTimer = new DelayTimer();
        }

        // 1500 ms after show, dismiss runs through the override below.
        dismissTimer.schedule(1500L, new DelayTimer.TimerCallback() {
            @Override
            public void onFinish(long millis) {
                dismiss();
            }
        });

        super.show();

        return this;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_share_tips;
    }

    public final void checkTipsState() {
        // tipsText is bound in onCreate, so calls before that return here.
        if (tipsText == null) {
            return;
        }

        if (dismissTimer != null) {

        } else {

        }
    }

    @Override
    public void dismiss() {
        // Cancelled and nulled before super.dismiss, so no pending timer fires later and the next
        // show builds a new one.
        if (dismissTimer != null) {
            dismissTimer.cancel();
            dismissTimer = null;
        }
        super.dismiss();
    }

}
