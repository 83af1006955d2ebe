/*
 * Holds a coupon page id, a flag and a list of CouponBean, with plain accessors.
 */
package com.valvatro.minisoeshop.cart.bean;

import com.valvatro.minisoeshop.coupon.bean.CouponBean;

import java.util.List;

import unnamed.ListUtils;

public class CouponCountBean {
    public int couponPageId;
    public boolean indexConfigBuy;
    public List<CouponBean> coupons;

    public boolean isIndexConfigBuy() {
        return indexConfigBuy;
    }

    public int getCouponPageId() {
        return couponPageId;
    }

    public List<CouponBean> getCoupons() {
        return coupons;
    }

    public void setCouponPageId(int couponPageId) {
        this.couponPageId = couponPageId;
    }

    public void setCoupons(List<CouponBean> coupons) {
        this.coupons = coupons;
    }

    public void setIndexConfigBuy(boolean indexConfigBuy) {
        this.indexConfigBuy = indexConfigBuy;
    }

    /**
     * Resets isOpen to false on every coupon in the list; a null or empty list is left as it is.
     */
    public void initCouponStatus(){
        if(ListUtils.isEmpty(coupons)) return;
        for (CouponBean coupon : coupons) {
            coupon.isOpen = false;
        }
    }

}
