/*
 * One entry of the shake member feed, mapped by Gson from the integral and memberName keys.
 */
package com.valvatro.minisoeshop.sign.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 摇一摇动态数据
 */
public class ShakeMemberBean {

    @SerializedName("integral")
    public int integral;
    @SerializedName("memberName")
    public String memberName;

    public int getIntegral() {
        return integral;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
