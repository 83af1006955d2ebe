/*
 * Holds a member's available points total and whether a bubble flag is set, read from JSON by
 * Gson.
 */
package com.valvatro.minisoeshop.personal.bean;

import com.google.gson.annotations.SerializedName;

public class GetMemberIntegralBean {

    @SerializedName("integral")
    public int integral;       //会员卡可用总积分

    /**
     * Defaults to false when the JSON has no bubble field.
     */
    @SerializedName("bubble")
    public boolean bubble;

    public int getIntegral() {
        return integral;
    }

    public boolean isBubble() {
        return bubble;
    }

    public void setBubble(boolean bubble) {
        this.bubble = bubble;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
