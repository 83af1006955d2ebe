/*
 * One step of a delivery tracking timeline: timestamp string, waybill id, raw status code, driver
 * coordinates, explanation, display status name, time label and tracking link. It has plain
 * getters and setters. getDeliveryStatusEnum resolves status on every call without caching, so a
 * setStatus change shows up at once.
 */
package com.valvatro.minisoeshop.order.bean;

public class GrabListVoListBean {

    /**
     * Read by LogisticsAdapter and passed to DateUtil.format with GMT+7.
     */
    public String timesTamp;
    public String deliveryId;
    //SEE DeliveryStatusEnum
    public String status;
    /**
     * Boxed Doubles, so either coordinate can be null.
     */
    public Double driverCurrentLat;
    public Double driverCurrentLng;
    public String explain;
    public String statusName;
    /**
     * A label that LogisticsAdapter puts in front of the formatted time for non-creation statuses.
     */
    public String timesStr;
    //物流追踪链接
    public String trackUrl;

    public String getTimesTamp() {
        return timesTamp;
    }

    public void setTimesTamp(String timesTamp) {
        this.timesTamp = timesTamp;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 根据 status 获取配送状态
     *
     * @return 配送状态
     */
    public DeliveryStatusEnum getDeliveryStatusEnum() {
        // A null, empty or unknown status gives STATUS_CREATE_FAILURE.
        return DeliveryStatusEnum.getEnumByStatus(status);
    }

    public Double getDriverCurrentLat() {
        return driverCurrentLat;
    }

    public void setDriverCurrentLat(Double driverCurrentLat) {
        this.driverCurrentLat = driverCurrentLat;
    }

    public Double getDriverCurrentLng() {
        return driverCurrentLng;
    }

    public void setDriverCurrentLng(Double driverCurrentLng) {
        this.driverCurrentLng = driverCurrentLng;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getTimesStr() {
        return timesStr;
    }

    public void setTimesStr(String timesStr) {
        this.timesStr = timesStr;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
