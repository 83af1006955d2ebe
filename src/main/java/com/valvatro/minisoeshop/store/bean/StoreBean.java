/*
 * Serializable model of a nearby store: its name, address, phone, hours, coordinates and two
 * distance values. Each distance has a helper that divides it by 1000, passes it through
 * PriceFormatter.round, and then turns it into a short "km" label. Gson fills storePhone from the
 * JSON key "storePhone" or from its alternate "sendExpressPhone".
 */
package com.valvatro.minisoeshop.store.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.PriceFormatter;

/**
 * 附近门店bean
 */
public class StoreBean implements Serializable {
    /**
     * Fixed serialization id, so serialized instances stay readable while this class stays
     * compatible.
     */
    public static final long serialVersionUID = 481977652918960848L;

    /**
     * 距离
     */
    public double distance;


    /**
     * Boxed Double rather than double, so a store whose coordinates were never set reads back as
     * null, not 0.0; callers must check before unboxing.
     */
    public Double latitude;
    public  Double longitude;


    /**
     * 会员距离
     */
    public double memberDistance;

    /**
     * 门店名称
     */
    public String storeName;
    /**
     * 门店地址
     */
    public String storeAddress;

    /**
     * Kept as raw strings; no parsing or validation of the time format happens here.
     */
    public String closeTime;

    public String openTime;
    /**
     * 门店电话
     */
    @SerializedName(value = "storePhone", alternate ={"sendExpressPhone"})
    public String storePhone;
    public String sapCode;

    public String getCloseTime() {
        return closeTime;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Divides distance by 1000 and passes the result to PriceFormatter.round with 1 as its first
     * argument; callers should read the rounding rule from PriceFormatter.
     */
    public double getDistanceKm() {
        return PriceFormatter.round(1, getDistance() / 1000d);
    }

    /**
     * Any rounded value above 40 becomes the fixed text ">40km", and 40 itself still prints as a
     * number; for example, a rounded 3.5 gives "3.5km" through double-to-string concatenation.
     * getDistanceKm is evaluated twice.
     */
    public String getDistanceKmFormat() {
        return getDistanceKm() > 40d ? ">40km" : getDistanceKm() + "km";
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public double getMemberDistance() {
        return memberDistance;
    }

    /**
     * Same conversion as getDistanceKm, but applied to memberDistance.
     */
    public double getMemberDistanceKm() {
        return PriceFormatter.round(1, getMemberDistance() / 1000d);
    }

    /**
     * Same 40 km cut-off and formatting as getDistanceKmFormat, applied to memberDistanceKm.
     */
    public String getMemberDistanceKmFormat() {
        return getMemberDistanceKm() > 40d ? ">40km" : getMemberDistanceKm() + "km";
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getSapCode() {
        return sapCode;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMemberDistance(double memberDistance) {
        this.memberDistance = memberDistance;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }
}
