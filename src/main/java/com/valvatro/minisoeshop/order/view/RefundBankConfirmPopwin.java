/*
 * Shows a centered popup that confirms a refund request. It displays the refund amount, the user's
 * name, bank and account number, and, for refundType 1, a store-return block with the store
 * address and an end date seven days from now. onCreate reads refundArgs and userRefundInfo once,
 * so setRefundArgs and setUserRefundInfo must be called before the popup is created. Confirm only
 * forwards to the callback's onDone and leaves the popup open; cancel dismisses the popup and then
 * calls onCancel. Outside touches do not dismiss it.
 */
package com.valvatro.minisoeshop.order.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.databinding.PopwinRefundBankConfirmBinding;
import com.valvatro.minisoeshop.order.bean.RefundApplyArgsBean;
import com.valvatro.minisoeshop.order.bean.UserRefundInfoBean;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;

import unnamed.CancelableCallback;
import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.KeyboardUtils;
import com.lxj.xpopup.XPopup;
import unnamed.PriceFormatter;
import unnamed.StringUtils;

/**
 * 退货/退款信息确认
 */
public class RefundBankConfirmPopwin extends CenterPopupView {

    public RefundApplyArgsBean refundArgs;//申请参数
    public XPopup.Builder builder;
    public CancelableCallback callback;
    public PopwinRefundBankConfirmBinding binding;
    public UserRefundInfoBean userRefundInfo;

    public RefundBankConfirmPopwin(@NonNull Context context) {
        super(context);
        XPopup.Builder builder = new XPopup.Builder(context);
        builder.dismissOnTouchOutside(false);
        this.builder = builder;
        builder.asCustom(RefundBankConfirmPopwin.this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_refund_bank_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        binding = PopwinRefundBankConfirmBinding.bind(getPopupImplView());

        if (refundArgs != null) {
            // The amount is turned into a string by concatenating an empty string, then formatted
            // and prefixed with "RP".
            binding.tvwAmount.setText("RP" + PriceFormatter.format(refundArgs.amount + ""));

            // Only refundType 1 shows the store block; other types leave it at the layout's own
            // visibility.
            if (refundArgs.refundType == 1) {
                binding.cltStoreLayout.setVisibility(View.VISIBLE);

                LabelTextView labelAddress = binding.cusLabelAddress;
                labelAddress.setLabelVisible(true);
                labelAddress.setLabelDrawable(getResources().getDrawable(R.drawable.ic_location));
                // The label falls back to an empty string whenever isEmpty reports the address as
                // empty.
                labelAddress.setLabelText(StringUtils.isEmpty(refundArgs.storeAddress) ? "" : refundArgs.storeAddress);

                // 1000*60*60*24*7 is 604,800,000 milliseconds, which fits in an int (maximum
                // 2,147,483,647). The int arithmetic therefore does not overflow before the value
                // widens to long.
                final long expTime = 1000 * 60 * 60 * 24 * 7;
                String endDate = DateUtil.format(System.currentTimeMillis() + expTime, "dd/MM/yyyy");
                binding.tvwRefundEndDate.setText(getContext().getString(R.string.label_order_return_end_date) + endDate);
            }
        }

        if (userRefundInfo != null) {
            binding.tvwName.setText(StringUtils.isEmpty(userRefundInfo.realName) ? "" : userRefundInfo.realName);
            binding.tvwBank.setText(StringUtils.isEmpty(userRefundInfo.bankInfo) ? "" : userRefundInfo.bankInfo);
            binding.tvwAccountNum.setText(StringUtils.isEmpty(userRefundInfo.accountNumber) ? "" : userRefundInfo.accountNumber);
        }

        // The scroll area is capped at 60% of the screen height, truncated toward zero, so 1920
        // gives 1152.
        int height = (int) (DensityUtils.getScreenHeight(getContext()) * 0.6f);
        binding.nestScroll.setmMaxHeight(height);
        // The relayout is posted so it runs after the current pass and the new maximum height is
        // measured.
        binding.nestScroll.post(new Runnable() {
            @Override
            public void run() {
                binding.nestScroll.requestLayout();
            }
        });

        binding.btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        binding.btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });
    }

    @Override
    protected void onDismiss() {
        // The soft keyboard is hidden before the base dismissal runs.
        KeyboardUtils.hideSoftInput(this);
        super.onDismiss();
    }

    public void onCancelClick() {
        // The popup is dismissed first, then the cancel callback runs.
        dismiss();
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * Confirming does not dismiss the popup; closing it is left to whoever handles onDone.
     */
    public void onConfirmClick() {
        if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * 设置申请参数
     */
    public RefundBankConfirmPopwin setRefundArgs(RefundApplyArgsBean orderProduct) {
        this.refundArgs = orderProduct;
        return this;
    }

    /**
     * 设置监听器
     */
    public RefundBankConfirmPopwin setCallback(CancelableCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置银行数据信息
     */
    public RefundBankConfirmPopwin setUserRefundInfo(UserRefundInfoBean bankInfo) {
        this.userRefundInfo = bankInfo;
        return this;
    }
}
