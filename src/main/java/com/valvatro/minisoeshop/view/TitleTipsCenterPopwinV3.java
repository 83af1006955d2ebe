/*
 * Centered dialog on XPopup's CenterPopupView with a title, an optional message, confirm and
 * cancel buttons and a close icon, using view binding over the inflated layout. Chained setters
 * store texts and the Listener. onCreate applies them once, so later setter calls do not update a
 * popup that is already created. Each of the three controls reports to its own Listener method,
 * and none of them dismisses the popup itself.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.databinding.PopwinTipsCenterTitleV3Binding;

import unnamed.StringUtils;
import unnamed.KeyboardUtils;
import com.lxj.xpopup.XPopup;

public class TitleTipsCenterPopwinV3 extends CenterPopupView {

    public XPopup.Builder popupBuilder;

    public TitleTipsCenterPopwinV3(@NonNull Context context) {
        super(context);
        this.popupBuilder = new XPopup.Builder(context);
        this.popupBuilder.dismissOnTouchOutside(false);
        this.popupBuilder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_tips_center_title_v3;
    }

    /**
     * Set in onCreate from the layout XPopup inflated; null before that.
     */
    public PopwinTipsCenterTitleV3Binding binding;

    @Override
    public void onCreate() {
        super.onCreate();
        this.binding = PopwinTipsCenterTitleV3Binding.bind(getPopupImplView());
        // The message stays hidden unless tipsContent is non-empty.
        binding.tvwTipsContent.setVisibility(GONE);
        if (!StringUtils.isEmpty(title)) {
            binding.tvwTitle.setText(title);
        }
        if (!StringUtils.isEmpty(tipsContent)) {
            binding.tvwTipsContent.setText(tipsContent);
            binding.tvwTipsContent.setVisibility(VISIBLE);
        }
        if (!StringUtils.isEmpty(cancelText)) {
            binding.btnCancel.setText(cancelText);
        }
        if (!StringUtils.isEmpty(confirmText)) {
            binding.btnConfirm.setText(confirmText);
        }
        // singleButton has no setter here; writing 1 to the public field hides only the cancel
        // button.
        if (singleButton == 1) {
            binding.btnCancel.setVisibility(GONE);
        }
        // The close icon reports to onClose, separately from cancel, so callers can tell the two
        // apart.
        binding.ivwClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });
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

    /**
     * Optional: each notify method checks for null, so with no listener the taps do nothing.
     */
    public Listener listener;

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
            listener.onConfirm();
        }
    }

    public void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public TitleTipsCenterPopwinV3 setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TitleTipsCenterPopwinV3 setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public TitleTipsCenterPopwinV3 setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TitleTipsCenterPopwinV3 setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
        return this;
    }

    public TitleTipsCenterPopwinV3 setTitle(String title) {
        this.title = title;
        return this;
    }


    /**
     * One method per control: the confirm button, the cancel button and the close icon.
     */
    public interface Listener {
        void onConfirm();

        void onCancel();

        void onClose();
    }

}
