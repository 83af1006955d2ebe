/*
 * Centered confirm dialog on XPopup's CenterPopupView with a title, a message, and confirm and
 * cancel buttons. Callers chain the setters to store texts, the listener and the single-button
 * flag, then show the popup. onCreate copies the stored values into the bound layout once, so
 * values set after creation never reach the views. Button taps go to the CancelableCallback as
 * onDone or onCancel.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.databinding.PopwinTipsCenterTitleBinding;

import unnamed.CancelableCallback;
import unnamed.StringUtils;
import unnamed.KeyboardUtils;
import com.lxj.xpopup.XPopup;

public class TitleTipsCenterPopwin extends CenterPopupView {

    /**
     * Builder for this popup, with dismissal on outside touch turned off.
     */
    public XPopup.Builder popupBuilder;

    public TitleTipsCenterPopwin(@NonNull Context context) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.dismissOnTouchOutside(false);
        popupBuilder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_tips_center_title;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Binds the layout that XPopup inflated from getImplLayoutId.
        binding = PopwinTipsCenterTitleBinding.bind(getPopupImplView());
        // Null or empty values leave the layout's own text in place.
        if (!StringUtils.isEmpty(title)) {
            binding.tvwTitle.setText(title);
        }
        if (!StringUtils.isEmpty(tipsContent)) {
            binding.tvwTipsContent.setText(tipsContent);
        }
        if (!StringUtils.isEmpty(cancelText)) {
            binding.btnCancel.setText(cancelText);
        }
        if (!StringUtils.isEmpty(confirmText)) {
            binding.btnConfirm.setText(confirmText);
        }
        // Hiding both the divider line and the cancel button leaves confirm as the only action.
        if (singleButton == 1) {
            binding.viewBtnLine.setVisibility(GONE);
            binding.btnCancel.setVisibility(GONE);
        }

        // Neither click handler dismisses the popup; they only notify the listener, and with no
        // listener a tap does nothing.
        binding.btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyConfirm();
            }
        });
        binding.btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCancel();
            }
        });
    }

    @Override
    public void onDismiss() {
        // Hides the soft keyboard before the superclass dismissal runs.
        KeyboardUtils.hideSoftInput(this);
        super.onDismiss();
    }

    public PopwinTipsCenterTitleBinding binding;
    public CancelableCallback listener;

    public String cancelText;
    public String confirmText;
    public String tipsContent;
    public String title;
    /**
     * Only setSingleButton sets this to 1; the default 0 keeps both buttons.
     */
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

    public TitleTipsCenterPopwin setSingleButton() {
        this.singleButton = 1;
        return this;
    }

    public TitleTipsCenterPopwin setListener(CancelableCallback listener) {
        this.listener = listener;
        return this;
    }

    public TitleTipsCenterPopwin setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TitleTipsCenterPopwin setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TitleTipsCenterPopwin setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
        return this;
    }

    public TitleTipsCenterPopwin setTitle(String title) {
        this.title = title;
        return this;
    }

    public interface Callback2 {
        void execute();
    }

}
