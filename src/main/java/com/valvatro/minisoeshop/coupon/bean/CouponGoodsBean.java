/*
 * Gson-mapped SKU entry attached to a coupon, holding its SKU code and picture.
 */
package com.valvatro.minisoeshop.coupon.bean;

import com.google.gson.annotations.SerializedName;

public class CouponGoodsBean {
    @SerializedName("skuCode")
    public String skuCode;
    @SerializedName("pic")
    public String pic;
}
