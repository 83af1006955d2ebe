/*
 * Lists the reasons that can be picked when cancelling an order, each with a snake_case code and a
 * fixed Chinese description. getReasonEnum maps a reason to its localized label from string
 * resources.
 */
package com.valvatro.minisoeshop.order.bean;

import android.content.Context;

import com.valvatro.minisoeshop.R;

public enum CancelOrderReasonEnum {

    ADDRESS_ERROR("address_error", "地址信息填写错误"),
    NO_MORE("no_more", "不想要了"),
    SELECTION_ERROR("selection_error", "商品选错/多选"),
    COMMODITY_COUNT("commodity_count", "商品无货"),
    COMMODITY_REDUCTION("commodity_reduction", "商品降价"),
    COUPON_ERROR("coupon_error", "没用/少用/错用优惠");
    /**
     * code is the key string. des is fixed Chinese text, and getReasonEnum does not read it.
     */
    public String code;
    public String des;

    CancelOrderReasonEnum(String code, String des) {
        this.code = code;
        this.des = des;
    }

    /**
     * 根据取消原因，获取对应的文案
     */
    public static String getReasonEnum(Context context, CancelOrderReasonEnum enums) {
        // A null context or a null reason returns "". The constants map to
        // label_cancel_order_reason1 through 6 in declaration order.
        if (null != context) {
            if (ADDRESS_ERROR == enums) {
                return context.getResources().getString(R.string.label_cancel_order_reason1);
            } else if (NO_MORE == enums) {
                return context.getResources().getString(R.string.label_cancel_order_reason2);
            } else if (SELECTION_ERROR == enums) {
                return context.getResources().getString(R.string.label_cancel_order_reason3);
            } else if (COMMODITY_COUNT == enums) {
                return context.getResources().getString(R.string.label_cancel_order_reason4);
            } else if (COMMODITY_REDUCTION == enums) {
                return context.getResources().getString(R.string.label_cancel_order_reason5);
            } else if (COUPON_ERROR == enums) {
                return context.getResources().getString(R.string.label_cancel_order_reason6);
            }
        }
        return "";
    }
}
