/*
 * Holds a coupon count and a bubble flag for the member's coupons.
 */
package com.valvatro.minisoeshop.personal.bean;

public class MyCouponCountBean {

    /**
     * Boxed fields stay null when the field is absent, so unboxing them without a check throws
     * NullPointerException.
     */
    public Boolean bubble;//false-无气泡显示;true-有气泡显示;
    public Integer count;//优惠券数量

    public Boolean getBubble() {
        return bubble;
    }

    public Integer getCount() {
        return count;
    }

    public void setBubble(Boolean bubble) {
        this.bubble = bubble;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
