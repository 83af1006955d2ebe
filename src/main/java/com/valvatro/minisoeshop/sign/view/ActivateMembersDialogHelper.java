/*
 * Shows a centered XPopup dialog built from dialog_activate_members and turns its clicks into
 * CancelableCallback calls. The verify button calls onDone, while the give-up button and the close
 * icon both call onCancel. None of the handlers dismisses the dialog, and with no callback set
 * every click does nothing. The dialog width is capped by DensityUtils.getDialogMaxWidth.
 */
package com.valvatro.minisoeshop.sign.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.CancelableCallback;
import unnamed.DensityUtils;
import com.lxj.xpopup.XPopup;

public class ActivateMembersDialogHelper extends CenterPopupView {
    public CancelableCallback callback;
    public XPopup.Builder popupBuilder;


    public ActivateMembersDialogHelper(@NonNull Context context) {
        super(context);
        // Applies a fresh builder's settings to this popup; the builder is kept in popupBuilder.
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_activate_members;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        Button verifyView = (Button) findViewById(R.id.btn_verify);
        Button giveup = (Button) findViewById(R.id.btn_give_up);

        // Listeners are set in onCreate because the views exist only after the layout is inflated.
        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVerifyClick();
            }
        });

        findViewById(R.id.btn_give_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });
    }

    public void onCancelClick() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void onVerifyClick() {
        if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ActivateMembersDialogHelper setCallback(CancelableCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public int getMaxWidth() {
        return DensityUtils.getDialogMaxWidth(getContext());
    }
}
