/*
 * Holds the limit-order card's data. The adapter reads orderIntegral for the detail text, takes
 * its countdown from SignSuccessBanner, and does not read expireTime.
 */
package com.valvatro.minisoeshop.sign.bean;

public class LimitOrderActBean extends SignActBaseBean{
    public long expireTime;
    public int orderIntegral;

    public long getExpireTime() {
        return expireTime;
    }

    public int getOrderIntegral() {
        return orderIntegral;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setOrderIntegral(int orderIntegral) {
        this.orderIntegral = orderIntegral;
    }

    @Override
    public int getItemType() {
        return TYPE_LIMIT_ORDER;
    }
}
