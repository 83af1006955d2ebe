/*
 * Holds one delivery address as Gson reads it from JSON and as it is passed between screens as a
 * Serializable extra. Its two helper methods join the non-empty location parts with commas.
 */
package com.valvatro.minisoeshop.personal.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.StringUtils;

public class AddressBean implements Serializable {

    /**
     * A fixed value keeps instances that were serialized into a Bundle readable by the receiving
     * screen.
     */
    public static final long serialVersionUID= -2826677089419274287L;
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("city")
    public String city;
    @SerializedName("region")
    public String region;
    @SerializedName("province")
    public String province;
    @SerializedName("floor")
    public String floor;
    @SerializedName("detailAddress")
    public String detailAddress;
    @SerializedName("postCode")
    public String postCode;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("defaultStatus")
    public int defaultStatus;
    /**
     * Gson runs the implicit no-arg constructor, so this stays true when the JSON has no arrive
     * field.
     */
    @SerializedName("arrive")
    public boolean arrive = true;

    /**
     * Joins floor, detailAddress, region, city and province, skipping null or empty parts. For
     * example, an empty floor with detailAddress A, region R and city C gives ",A,R,C", and the
     * leading comma is then removed to give "A,R,C".
     */
    public String getAddressDetail(){
        String detail = (StringUtils.isEmpty(floor) ? "" : floor)
                + (StringUtils.isEmpty(detailAddress) ? "" : "," +detailAddress)
                + (StringUtils.isEmpty(region) ? "" : "," + region)
                + (StringUtils.isEmpty(city) ? "" : "," + city)
                + (StringUtils.isEmpty(province) ? "" : "," + province);
        if(detail.startsWith(",")){
            detail = detail.replaceFirst(",","");
        }
        return detail;
    }

    /**
     * Uses the same scheme for region, city and province only. An empty region with city C and
     * province P gives "C,P".
     */
    public String getReginCityPro(){
        String result = (StringUtils.isEmpty(region) ? "" : region)
                + (StringUtils.isEmpty(city) ? "" : "," + city)
                + (StringUtils.isEmpty(province) ? "" : "," + province);
        if(result.startsWith(",")){
            result = result.replaceFirst(",","");
        }
        return result;
    }

}
