/*
 * Shows a code in a centered popup and checks what the user types against it, reporting the
 * outcome through VerificationCodeListener. The code is passed in with setCode before the popup is
 * created, shown in onCreate, and can be replaced later with updateCode. Confirm, cancel and a tap
 * on the displayed code each map to one listener call. The popup is kept after dismissal so it can
 * be shown again with a new code.
 */
package com.valvatro.minisoeshop.login.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.databinding.PopwinVerificationCodeBinding;

import unnamed.KeyboardUtils;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import com.lxj.xpopup.XPopup;

public class VerificationCodePopwin extends CenterPopupView {
    public XPopup.Builder builder;
    public PopwinVerificationCodeBinding binding;
    public VerificationCodeListener listener;
    public String code;

    public VerificationCodePopwin(@NonNull Context context) {
        super(context);
        builder = new XPopup.Builder(context);
        builder.hasShadowBg(false);
        // Keeping the popup after dismissal preserves the binding, which updateCode relies on when
        // it is called later.
        builder.isDestroyOnDismiss(false);
        builder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_verification_code;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binding = PopwinVerificationCodeBinding.bind(getPopupImplView());
        binding.tvwVeriCode.setText(code);
        binding.btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        binding.btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        binding.tvwVeriCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resend();
            }
        });
    }

    @Override
    public void onDismiss() {
        // Hides any keyboard the code field opened before the base class finishes dismissing.
        KeyboardUtils.hideSoftInput(this);
        super.onDismiss();
    }

    public void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Does nothing without a listener or with empty input. The comparison ignores case, so input
     * "ab3k" matches code "AB3K" and onConfirm receives the stored code. Any mismatch shows an
     * error toast and asks for a new code through onResend. code has to be non-null here, or
     * toLowerCase throws.
     */
    public void confirm() {
        if (listener == null) {
            return;
        }
        String codeInput = binding.edtCode.getText().toString();
        if (StringUtils.isEmpty(codeInput)) {
            return;
        }
        if (codeInput.toLowerCase().equals(code.toLowerCase())) {
            listener.onConfirm(code);
        } else {
            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_veri_code_error));
            listener.onResend();
        }
    }

    /**
     * Empty codes are ignored, so the old code stays shown. binding exists only after onCreate.
     */
    public void updateCode(String code) {
        if (!StringUtils.isEmpty(code)) {
            setCode(code);
            binding.tvwVeriCode.setText(code);
            requestLayout();
        }
    }

    public VerificationCodePopwin setListener(VerificationCodeListener listener) {
        this.listener = listener;
        return this;
    }


    public VerificationCodePopwin setCode(String code) {
        this.code = code;
        return this;
    }

    public void resend() {
        if (listener != null) {
            listener.onResend();
        }
    }

    public interface VerificationCodeListener {
        void onConfirm(String code);

        void onResend();

        void onCancel();
    }
}
