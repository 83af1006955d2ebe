/*
 * Shows a selectable list of payment methods, one row per PaymentMethod in dataList, each with an
 * icon and a fixed label. The chosen method lives in selectMethod. Tapping a row's select icon
 * stores that row's method and redraws every row through refresh(), so only the matching icon
 * shows as selected. It then reports the choice to the listener if one is set. setSelectMethod
 * only stores a value, so a preselection appears when rows are next bound.
 */
package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.midtrans.sdk.corekit.core.PaymentMethod;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.CustomRecycleView;

/**
 * 支付方式 列表
 */
public class PayMethodRecycleView extends CustomRecycleView<PaymentMethod> {
    /**
     * Optional. When it is null, taps still change the selection but nobody is notified.
     */
    public OnMethodSelectListener onMethodSelectListener;
    /**
     * Null until a tap or a call to setSelectMethod. Each row's method is compared against it by
     * identity.
     */
    public PaymentMethod selectMethod;

    public PayMethodRecycleView(Context context) {
        super(context);
    }

    public PayMethodRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayMethodRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params set below supply the full-width,
        // content-height size.
        View itemView = LayoutInflater.from(getContext()).inflate(
                R.layout.item_pay_method, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(itemView);
    }

    /**
     * All positions share view type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class MViewHolder extends CustomViewHolder {
        public TextView methodNameView;
        public ImageView selectIconView;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            methodNameView = itemView.findViewById(R.id.tvw_pay_method);
            selectIconView = itemView.findViewById(R.id.btn_method_select);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_pay_gopay);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            final PaymentMethod curMethod = dataList.get(position);

            // Only the row whose method is the same object as selectMethod shows a selected icon.
            // Every other row is reset, which matters because holders are reused.
            if (selectMethod == curMethod) {
                selectIconView.setSelected(true);
            } else {
                selectIconView.setSelected(false);
            }

            Drawable drawable = null;
            // Picks the icon and label by method. The cases handled are GoPay, credit card,
            // ShopeePay and bank transfer, and bank transfer is labelled as debit card.
            if (PaymentMethod.GO_PAY == curMethod) {
                drawable = getResources().getDrawable(R.drawable.ic_pay_gopay);
                methodNameView.setText("GoPay");
            } else if (PaymentMethod.CREDIT_CARD == curMethod) {
                drawable = getResources().getDrawable(R.drawable.ic_pay_credit_card);
                methodNameView.setText("Credit Card Visa/Master/JCB");
            } else if (PaymentMethod.SHOPEEPAY == curMethod) {
                drawable = getResources().getDrawable(R.drawable.ic_pay_shopeepay);
                methodNameView.setText("Shopeepay");
            } else if (PaymentMethod.BANK_TRANSFER == curMethod) {
                drawable = getResources().getDrawable(R.drawable.ic_pay_debit_card);
                methodNameView.setText("Debit Card");
            }
            // Compound drawables need explicit bounds; here the icon keeps its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            methodNameView.setCompoundDrawables(drawable, null, null, null);

            // The click listener is replaced on each bind, so it captures this row's current
            // method rather than one from an earlier position.
            selectIconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectMethod = curMethod;
                    // Rebinds all rows so the previously selected icon is cleared before the
                    // listener hears of the new choice.
                    refresh();
                    if (null != onMethodSelectListener) {
                        onMethodSelectListener.onMethodSelected(selectMethod);
                    }
                }
            });
        }
    }

    public PaymentMethod getSelectMethod() {
        return selectMethod;
    }

    public void setSelectMethod(PaymentMethod curMethod) {
        this.selectMethod = curMethod;
    }

    public void setOnMethodSelectListener(OnMethodSelectListener onMethodSelectListener) {
        this.onMethodSelectListener = onMethodSelectListener;
    }

    public interface OnMethodSelectListener {
        void onMethodSelected(PaymentMethod method);
    }
}
