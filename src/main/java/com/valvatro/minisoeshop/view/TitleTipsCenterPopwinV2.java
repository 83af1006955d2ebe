/*
 * Centered confirm dialog on XPopup's CenterPopupView that looks up its title, message and button
 * views with findViewById. Chained setters store texts and the listener. onCreate applies them
 * once when the popup is created, so they must be set before it is shown. The message view stays
 * hidden unless a message is given. setDismissible changes back-press dismissal through the
 * builder kept from the constructor.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.CancelableCallback;
import unnamed.StringUtils;
import unnamed.KeyboardUtils;
import com.lxj.xpopup.XPopup;

public class TitleTipsCenterPopwinV2 extends CenterPopupView {

    public XPopup.Builder popupBuilder;

    public TitleTipsCenterPopwinV2(@NonNull Context context) {
        super(context);
        this.popupBuilder = new XPopup.Builder(context);
        this.popupBuilder.dismissOnTouchOutside(false);
        this.popupBuilder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_tips_center_title_v2;
    }

    /**
     * Looked up in onCreate, so these are null until the popup is created.
     */
    public TextView titleView;
    public TextView tipsView;
    public Button cancelButton;
    public Button confirmButton;

    @Override
    public void onCreate() {
        super.onCreate();
        this.titleView = findViewById(R.id.tvw_title);
        this.tipsView = findViewById(R.id.tvw_tips_content);
        this.cancelButton = findViewById(R.id.btn_cancel);
        this.confirmButton = findViewById(R.id.btn_confirm);
        // Neither handler dismisses the popup; each only calls the listener when one is set.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyConfirm();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCancel();
            }
        });
        // Hidden first and shown only when tipsContent is non-empty, so a dialog with no message
        // has no empty message area.
        tipsView.setVisibility(GONE);
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtils.isEmpty(tipsContent)) {
            tipsView.setText(tipsContent);
            tipsView.setVisibility(VISIBLE);
        }
        if (!StringUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!StringUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // No setter in this class assigns singleButton; writing 1 to the public field is what
        // hides the cancel button.
        if (singleButton == 1) {
            cancelButton.setVisibility(GONE);
        }
    }

    @Override
    public void onDismiss() {
        KeyboardUtils.hideSoftInput(this);
        super.onDismiss();
    }

    public CancelableCallback listener;

    public String cancelText;
    public String confirmText;
    public String tipsContent;
    public String title;
    public int singleButton;

    public void notifyCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void notifyConfirm() {
        if (listener != null) {
            listener.onDone();
        }
    }

    public TitleTipsCenterPopwinV2 setListener(CancelableCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Passes the flag to the builder's back-press dismissal setting; nothing happens when the
     * builder is null.
     */
    public void setDismissible(Boolean flag) {
        if (popupBuilder != null) {
            popupBuilder.dismissOnBackPressed(flag);
        }
    }

    public TitleTipsCenterPopwinV2 setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TitleTipsCenterPopwinV2 setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TitleTipsCenterPopwinV2 setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
        return this;
    }

    public TitleTipsCenterPopwinV2 setTitle(String title) {
        this.title = title;
        return this;
    }

}
