/*
 * Holds one order's rating input: the order number, a free-text proposal and three float scores
 * for logistics, product quality and service attitude, each readable either as a public field or
 * through its plain getter and setter.
 */
package com.valvatro.minisoeshop.order.bean;

public class OrderCommendBean {
    public float logisticsComment;//物流评价
    public String orderSn;
    public String proposal;//建议
    /**
     * No range check is applied, so any float, including negative or NaN, is stored as given.
     */
    public float skuQuality;
    public float waiterAttitude;//服务评价

    public float getLogisticsComment() {
        return logisticsComment;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getProposal() {
        return proposal;
    }

    public float getSkuQuality() {
        return skuQuality;
    }

    public float getWaiterAttitude() {
        return waiterAttitude;
    }

    public void setLogisticsComment(float logisticsComment) {
        this.logisticsComment = logisticsComment;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setProposal(String proposal) {
        this.proposal = proposal;
    }

    public void setSkuQuality(float skuQuality) {
        this.skuQuality = skuQuality;
    }

    public void setWaiterAttitude(float waiterAttitude) {
        this.waiterAttitude = waiterAttitude;
    }
}
