/*
 * Bottom sheet that lets the user pick one of six fixed cancellation reasons and returns that
 * reason's code. The constructor wraps the sheet in an XPopup builder and fills the reason list.
 * onCreate passes that same list to the embedded CancelOrderReasonRecycleView. On confirm, the row
 * index chosen in the list is looked up in that list, so the two stay aligned by position.
 */
package com.valvatro.minisoeshop.order.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.bean.CancelOrderReasonEnum;

import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;

public class CancelOrderReasonPopwin extends BottomPopupView {

    public XPopup.Builder helper;
    public OnReasonSelectedListener listener;
    public List<CancelOrderReasonEnum> reasons;
    public CancelOrderReasonRecycleView recycleView;

    public CancelOrderReasonPopwin(@NonNull Context context) {
        super(context);
        // The builder is kept in helper with this view registered as its custom content.
        helper = new XPopup.Builder(context);
        helper.asCustom(this);
        // The order of these entries is the order of the rows, and onConfirm maps a row index back
        // into this same list.
        reasons = new ArrayList<CancelOrderReasonEnum>() {
            {
                add(CancelOrderReasonEnum.ADDRESS_ERROR);
                add(CancelOrderReasonEnum.NO_MORE);
                add(CancelOrderReasonEnum.SELECTION_ERROR);
                add(CancelOrderReasonEnum.COMMODITY_COUNT);
                add(CancelOrderReasonEnum.COMMODITY_REDUCTION);
                add(CancelOrderReasonEnum.COUPON_ERROR);
            }
        };
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // The layout for this sheet must declare rcv_list as a CancelOrderReasonRecycleView, or
        // this cast fails.
        recycleView = (CancelOrderReasonRecycleView) findViewById(R.id.rcv_list);
        recycleView.setData(reasons);
        findViewById(R.id.ivw_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    public void onConfirm() {
        // The sheet closes even when no listener is set. The reason is reported only when one is
        // present.
        dismiss();
        if (listener != null) {
            // The list's selection starts at row 0, so confirming without a tap reports the first
            // reason, ADDRESS_ERROR.
            CancelOrderReasonEnum selectedEnum = reasons.get(recycleView.getSelectPosition());
            listener.onReasonSelected(selectedEnum.code);
        }
    }

    public void onClose() {
        dismiss();
    }

    /**
     * Returns this sheet so the caller can chain the call.
     */
    public CancelOrderReasonPopwin setOnReasonSelectedListener(OnReasonSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 选择某个原因
     */
    public interface OnReasonSelectedListener {
        void onReasonSelected(String reasonCode);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_order_cancel_reason;
    }

}
