/*
 * Request data holder with two coordinate pairs, a plain one and a member one, plus an integer
 * type, held in public fields with getters and setters.
 */
package com.valvatro.minisoeshop.bean.request;

public class LocationBean {

    /**
     * Primitive doubles default to 0.0, so coordinates never set read as 0.0 rather than as
     * absent.
     */
    public double latitude;
    public double longitude;
    public double memberLatitude;
    public double memberLongitude;
    /**
     * Defaults to 0 when never set.
     */
    public int type;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getMemberLatitude() {
        return memberLatitude;
    }

    public double getMemberLongitude() {
        return memberLongitude;
    }

    public int getType() {
        return type;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMemberLatitude(double memberLatitude) {
        this.memberLatitude = memberLatitude;
    }

    public void setMemberLongitude(double memberLongitude) {
        this.memberLongitude = memberLongitude;
    }

    public void setType(int type) {
        this.type = type;
    }
}
