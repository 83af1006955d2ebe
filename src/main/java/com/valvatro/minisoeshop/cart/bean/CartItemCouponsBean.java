/*
 * Carries one group of cart items together with the coupon data that applies to it. The type field
 * decides how CartMultiItemBean.convertBeans shows the group, and CartBean.initCartItem pulls each
 * group's items into the cart's flat list. No field has a SerializedName annotation, so Gson maps
 * JSON keys to these field names directly. The accessors only read or write the matching field.
 */
package com.valvatro.minisoeshop.cart.bean;

import java.io.Serializable;
import java.util.List;

public class CartItemCouponsBean implements Serializable {
    public static final long serialVersionUID = -7112339526846640585L;

    public String couponName;
    public String couponExplain;
    public String couponBatchCode;
    public String couponEndTime;
    public String couponCode;
    public String couponStartTime;
    public int thresholdAmount;
    /**
     * Compared against the TYPE_ constants below. convertBeans shows any value other than
     * TYPE_NORMAL or TYPE_COUPON, not only TYPE_SOLD_OUT, as a sold-out row.
     */
    public int type;
    public int deductionType;
    public int deductionAmount;
    public int status;
    /**
     * Items of this group. After CartBean.initCartItem the same objects also sit in the cart's
     * flat list, so selection flags are shared between the two.
     */
    public List<CartItemInfoListBean> cartItemInfoList;

    public static final int TYPE_COUPON = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SOLD_OUT = 2;

    public int getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(int deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public int getDeductionType() {
        return deductionType;
    }

    public void setDeductionType(int deductionType) {
        this.deductionType = deductionType;
    }

    public List<CartItemInfoListBean> getCartItemInfoList() {
        return cartItemInfoList;
    }

    public void setCartItemInfoList(List<CartItemInfoListBean> cartItemInfoList) {
        this.cartItemInfoList = cartItemInfoList;
    }

    public String getCouponBatchCode() {
        return couponBatchCode;
    }

    public void setCouponBatchCode(String couponBatchCode) {
        this.couponBatchCode = couponBatchCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getCouponExplain() {
        return couponExplain;
    }

    public void setCouponExplain(String couponExplain) {
        this.couponExplain = couponExplain;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getThresholdAmount() {
        return thresholdAmount;
    }

    public void setThresholdAmount(int thresholdAmount) {
        this.thresholdAmount = thresholdAmount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
