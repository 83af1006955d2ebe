/*
 * One page of the user's coupons; MyCouponListPresenter sends score as a paging cursor and
 * compares the returned score to detect the last page.
 */
package com.valvatro.minisoeshop.coupon.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponsBean {

    @SerializedName("score")
    public long score;
    @SerializedName("couponPageId")
    public String couponPageId;
    @SerializedName("coupons")
    public List<CouponBean> coupons;
    @SerializedName("imagePath")
    public String imagePath;

}
