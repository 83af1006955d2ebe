/*
 * Centered update dialog on XPopup's CenterPopupView that shows a version label and release text,
 * with confirm and an optional cancel button. Chained setters store the version, content, button
 * style and listener, and onCreate applies them once when the popup is created. Each dismissal
 * unregisters this view from the default EventBus and then posts a CouponReceivedEvent to its
 * subscribers.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.CancelableCallback;
import unnamed.CouponReceivedEvent;
import org.greenrobot.eventbus.EventBus;
import com.lxj.xpopup.XPopup;
import unnamed.StringUtils;

public class UpgradePopwin extends CenterPopupView {

    public UpgradePopwin(@NonNull Context context) {
        super(context);
        this.popupBuilder = new XPopup.Builder(context);
        this.popupBuilder.dismissOnTouchOutside(false);
        this.popupBuilder.asCustom(this);
    }

    public XPopup.Builder popupBuilder;

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_upgrade;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.versionView = findViewById(R.id.tv_version);
        this.contentView = findViewById(R.id.tv_content);
        // Same id as cancelView below; this field is used for the visibility change and cancelView
        // gets the click handler.
        this.cancelButton = findViewById(R.id.btn_cancel);
        View confirmView = findViewById(R.id.btn_confirm);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyConfirm();
            }
        });
        View cancelView = findViewById(R.id.btn_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCancel();
            }
        });
        if (!StringUtils.isEmpty(this.version)) {
            // Prefixes the stored version with V, so 2.3.1 shows as V2.3.1; null or empty keeps
            // the layout's text.
            this.versionView.setText(String.format("V%s", this.version));
        }
        if (!StringUtils.isEmpty(this.content)) {
            this.contentView.setText(this.content);
        }
        // Style 2 makes the dialog non-optional: no cancel button, and back press cannot dismiss
        // it. Any other value, including the default 0, shows cancel and lets back press dismiss.
        if (this.buttonStyle == 2) {
            this.cancelButton.setVisibility(GONE);
            this.popupBuilder.dismissOnBackPressed(false);
        } else {
            this.cancelButton.setVisibility(VISIBLE);
            this.popupBuilder.dismissOnBackPressed(true);
        }
    }

    public TextView versionView;
    public TextView contentView;
    public TextView cancelButton;

    public CancelableCallback listener;
    public String version;
    public String content;
    public int buttonStyle;

    @Override
    public void onDismiss() {
        // The superclass dismissal runs first, then the EventBus unregister and post.
        super.onDismiss();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new CouponReceivedEvent());
    }

    /**
     * Button taps only call the listener; neither one dismisses the popup.
     */
    public void notifyCancel() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    public void notifyConfirm() {
        if (this.listener != null) {
            this.listener.onDone();
        }
    }


    public UpgradePopwin setContent(String content) {
        this.content = content;
        return this;
    }

    public UpgradePopwin setListener(CancelableCallback listener) {
        this.listener = listener;
        return this;
    }

    public UpgradePopwin setButtonStyle(int style) {
        this.buttonStyle = style;
        return this;
    }

    public UpgradePopwin setVersion(String version) {
        this.version = version;
        return this;
    }

}
