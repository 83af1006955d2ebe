/*
 * Holds the shake card's data as parsed by Gson: the integral range for the detail text, the
 * seconds until the next shake, and member entries. The JSON key shakeMemberInfos fills
 * shakeMemberBeans.
 */
package com.valvatro.minisoeshop.sign.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 摇一摇
 */
public class ShakeBean extends SignActBaseBean {

    @SerializedName("maxIntegral")
    public int maxIntegral;
    @SerializedName("minIntegral")
    public int minIntegral;
    /**
     * Seconds for the card's countdown. The adapter overwrites it with the remaining seconds on
     * every tick.
     */
    @SerializedName("shakeHour")
    public long shakeHour;
    @SerializedName("shakeMemberInfos")
    public List<ShakeMemberBean> shakeMemberBeans;

    public int getMaxIntegral() {
        return maxIntegral;
    }

    public int getMinIntegral() {
        return minIntegral;
    }

    public long getShakeHour() {
        return shakeHour;
    }

    public List<ShakeMemberBean> getShakeMemberBeans() {
        return shakeMemberBeans;
    }

    public void setMaxIntegral(int maxIntegral) {
        this.maxIntegral = maxIntegral;
    }

    public void setMinIntegral(int minIntegral) {
        this.minIntegral = minIntegral;
    }

    public void setShakeHour(long shakeHour) {
        this.shakeHour = shakeHour;
    }

    public void setShakeMemberBeans(List<ShakeMemberBean> shakeMemberBeans) {
        this.shakeMemberBeans = shakeMemberBeans;
    }

    /**
     * TYPE_SHAKE equals TYPE_LIMIT_ORDER, so this card uses the limit-order layout and binder.
     */
    @Override
    public int getItemType() {
        return TYPE_SHAKE;
    }
}
