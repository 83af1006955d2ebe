/*
 * Logistics details for an order: delivery type code, driver name, phone and URL, pickup code, and
 * the tracking timeline. getDeliveryTypeEnum resolves deliveryType through
 * DeliveryTypeEnum.getEnumByType on each call.
 */
package com.valvatro.minisoeshop.order.bean;

import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;

import java.util.List;

public class LogisticsBean {

    //物流类型
    public String deliveryType;
    public String driverPhone;
    public String pickupCode;
    public String driverName;
    public String driverUrl;
    /**
     * The timeline entries. LogisticsAdapter highlights whichever entry sits first.
     */
    public List<GrabListVoListBean> grabListVoList;

    /**
     * 物流类型
     *
     * @return 物流类型枚举
     */
    public DeliveryTypeEnum getDeliveryTypeEnum() {
        return DeliveryTypeEnum.getEnumByType(deliveryType);
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverUrl() {
        return driverUrl;
    }

    public void setDriverUrl(String driverUrl) {
        this.driverUrl = driverUrl;
    }

    public List<GrabListVoListBean> getGrabListVoList() {
        return grabListVoList;
    }

    public void setGrabListVoList(List<GrabListVoListBean> grabListVoList) {
        this.grabListVoList = grabListVoList;
    }

}
