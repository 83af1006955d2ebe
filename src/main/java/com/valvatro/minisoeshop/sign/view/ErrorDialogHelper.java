/*
 * Centered error dialog for the shake screen, built from dialog_shake_error. The close icon and
 * the shake-again text both just dismiss it. The listener's close runs from onDismiss, so it fires
 * on every dismissal, whatever caused it.
 */
package com.valvatro.minisoeshop.sign.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import com.lxj.xpopup.XPopup;

public class ErrorDialogHelper extends CenterPopupView {
    public ErrorDialogListener clickListener;
    public XPopup.Builder popupBuilder;

    public ErrorDialogHelper(@NonNull Context context) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_shake_error;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        findViewById(R.id.tv_shake_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

    }

    public void onCloseClick() {
        dismiss();
    }

    @Override
    protected void onDismiss() {
        // The listener runs before super.onDismiss; GoodDialogHelper uses the opposite order and
        // calls super first.
        if (clickListener != null) {
            clickListener.close();
        }
        super.onDismiss();
    }

    /**
     * Optional; a null listener is skipped on dismissal.
     */
    public void setErrorDialogClickListener(ErrorDialogListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ErrorDialogListener {
        void close();
    }
}
