/*
 * Gson-mapped coupon page: its coupons and image path, plus timing and status fields mapped by
 * field name. days keeps -1 when the JSON omits it.
 */
package com.valvatro.minisoeshop.coupon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponPageVo {
    @SerializedName("coupons")
    public List<CouponBean> coupons;
    @SerializedName("imagePath")
    public String imagePath;
    public String beginTime;
    public String endTime;
    public int activityStatus;
    public int days = -1;
}
