/*
 * Invitation dialog built from dialog_invite_user through view binding. It shows either the coupon
 * text or the coin text with the formatted member id filled in. The button click goes to the
 * listener given by the caller, and the close icon dismisses the dialog.
 */
package com.valvatro.minisoeshop.sign.view;

import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.databinding.DialogInviteUserBinding;

import unnamed.PriceFormatter;
import com.lxj.xpopup.XPopup;

public class InviteWindow extends CenterPopupView {
    public DialogInviteUserBinding binding;
    public String inviteCode;
    public boolean isCoupon = false;
    public View.OnClickListener clickListener;

    public InviteWindow(@NonNull Context context, int memberId, boolean isCoupon, View.OnClickListener clickListener) {
        super(context);
        this.isCoupon = isCoupon;
        // memberId is passed through PriceFormatter.format and kept as text for the message.
        inviteCode = PriceFormatter.format(memberId);
        this.clickListener = clickListener;
        // Applies default XPopup settings to this popup; the builder itself is not kept.
        new XPopup.Builder(getContext()).asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_invite_user;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = DialogInviteUserBinding.bind(getPopupImplView());
        binding.closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The coupon text gets "Rp " before the value and the coin text gets " poin" after it;
        // Html.fromHtml then renders any markup in the resulting string.
        String content = isCoupon ?
                getContext().getString(R.string.label_invite_dialog_coupon_content, "Rp " + inviteCode)
                : getContext().getString(R.string.label_invite_dialog_coin_content, inviteCode + " poin");
        binding.content.setText(Html.fromHtml(content));
        // The caller's listener handles the button, and nothing here dismisses the dialog on that
        // click.
        binding.button.setOnClickListener(clickListener);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }
}
