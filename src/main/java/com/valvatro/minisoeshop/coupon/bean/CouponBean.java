/*
 * Holds one coupon as mapped by Gson, plus client-only state: the selected and isOpen flags, an
 * attached cart list and a numeric amount. getDeductionAmount turns the string deductionAmount
 * into a number. getSelectedNumAndPrice combines the cart list with amount.
 */
package com.valvatro.minisoeshop.coupon.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;

import java.io.Serializable;
import java.util.List;

import unnamed.ListUtils;
import unnamed.PriceFormatter;

public class CouponBean implements Serializable {

    /**
     * Fixed so that Java-serialized CouponBean instances stay readable while the class shape is
     * kept compatible; changing it makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 6372962595204948953L;

    @SerializedName("couponCode")
    public String couponCode;

    @SerializedName("couponName")
    public String couponName;

    @SerializedName("indonesiaCouponName")
    public String indonesiaCouponName;


    @SerializedName("couponBatchCode")
    public String couponBatchCode;

    @SerializedName("deductionType")
    public int deductionType;
    @SerializedName("deductionAmount")
    public String deductionAmount;
    /**
     * Returns 0 for a null or empty deductionAmount, otherwise the parsed value, e.g. "12.5" gives
     * 12.5; non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    public double getDeductionAmount(){
        if (TextUtils.isEmpty(deductionAmount))
            return 0;
        return Double.parseDouble(deductionAmount);
    }
    public double amount;
    @SerializedName("couponExplain")
    public String couponExplain;
    @SerializedName("couponEndTime")
    public String couponEndTime;
    @SerializedName("thresholdAmount")
    public int thresholdAmount;
    @SerializedName("unavailableReason")
    public String unavailableReason;
    @SerializedName("status")
    public int status;
    @SerializedName("couponsUsed")
    public int couponsUsed;
    @SerializedName("couponStartTime")
    public String couponStartTime;
    @SerializedName("couponSpecifiedSkuDtos")
    public List<CouponGoodsBean> couponSpecifiedSkuDtos;

    public boolean selected;
    public boolean isOpen;
    public List<CartItemInfoListBean> cartItemInfoList;

    /**
     * Returns a two-element array {quantity, price}. Index 0 sums quantity over selected cart
     * items only, e.g. a selected item of 2 and an unselected item of 3 give 2. Index 1 is amount
     * passed through PriceFormatter.toInt. When the cart list is empty both stay 0.
     */
    public int[] getSelectedNumAndPrice() {
        int[] rlt = new int[2];
        if (ListUtils.isEmpty(cartItemInfoList))
            return rlt;

        int num = 0;
        for (CartItemInfoListBean d : cartItemInfoList) {
            if (d.isSelected) {
                num += d.quantity;
            }
        }

        rlt[0] = num;
        rlt[1] = PriceFormatter.toInt(amount);
        return rlt;
    }
}
