/*
 * Gson target for the sign-in summary: streak counts, daily and streak reward amounts, and sign
 * and membership flags held as ints.
 */
package com.valvatro.minisoeshop.sign.bean;

import com.google.gson.annotations.SerializedName;

public class SignDetailBean {


    /**
     * coutinueCount: 连续签到天数
     * everyDayReward : 每日奖励数量
     * continuityDayReward : 连续签到奖励数量
     * isSign : 是否签到
     * isHdMember : 是否是高级会员（0 不是  1 是）
     */

    @SerializedName("continueSign")
    public int continueSign;

    /**
     * Both reward amounts are long, while the counts and flags are int.
     */
    @SerializedName("continuityDayReward")
    public long continuityDayReward;

    @SerializedName("coutinueCount")
    public int coutinueCount;

    @SerializedName("everyDayReward")
    public long everyDayReward;

    /**
     * isSign is an int flag rather than a boolean, so callers compare it with a number.
     */
    @SerializedName("isSign")
    public int isSign;

    @SerializedName("isHdMember")
    public int isHdMember;


    /**
     * Has no SerializedName, so Gson fills it only from a key named integralCount. Otherwise it
     * stays 0.
     */
    public long integralCount = 0L;

    public int getContinueSign() {
        return continueSign;
    }

    public long getContinuityDayReward() {
        return continuityDayReward;
    }

    public int getCoutinueCount() {
        return coutinueCount;
    }

    public long getEveryDayReward() {
        return everyDayReward;
    }

    public long getIntegralCount() {
        return integralCount;
    }

    public int getIsHdMember() {
        return isHdMember;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setContinueSign(int continueSign) {
        this.continueSign = continueSign;
    }

    public void setContinuityDayReward(long continuityDayReward) {
        this.continuityDayReward = continuityDayReward;
    }

    public void setCoutinueCount(int coutinueCount) {
        this.coutinueCount = coutinueCount;
    }

    public void setEveryDayReward(long everyDayReward) {
        this.everyDayReward = everyDayReward;
    }

    public void setIntegralCount(long integralCount) {
        this.integralCount = integralCount;
    }

    public void setIsHdMember(int isHdMember) {
        this.isHdMember = isHdMember;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }
}
