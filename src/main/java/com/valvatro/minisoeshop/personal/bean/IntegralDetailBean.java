/*
 * Holds one entry of a member's points history, read from JSON by Gson, and maps its category to
 * an IntegralChangeEnum.
 */
package com.valvatro.minisoeshop.personal.bean;

import com.google.gson.annotations.SerializedName;

public class IntegralDetailBean {

    @SerializedName("occurredTime")
    public String occurredTime;
    @SerializedName("occurredPoints")
    public double occurredPoints;
    @SerializedName("transAddOrSub")
    public int transAddOrSub;
    /**
     * Code text that getInChangeEnum turns into an IntegralChangeEnum.
     */
    @SerializedName("category")
    public String category;      // 积分类型
    @SerializedName("transNo")
    public String transNo;
    @SerializedName("occurredTimeDate")
    public String occurredTimeDate;
    @SerializedName("categoryName")
    public String categoryName;


    /** 积分变动类型*/
    public IntegralChangeEnum getInChangeEnum(){
        // A null or unknown category yields OBTAIN.
        return IntegralChangeEnum.getEnumByType(category);
    }

}
