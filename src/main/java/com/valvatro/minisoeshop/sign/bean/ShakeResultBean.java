/*
 * Holds a shake result: the integral won, the seconds until the next shake, an optional invitation
 * offer with type, amount and image path, and a goods item. Only integral and homeSkuInfoVo carry
 * SerializedName; Gson matches the other fields by their own names. invitationType stays -1 unless
 * something sets it, which keeps it apart from 0 and 1.
 */
package com.valvatro.minisoeshop.sign.bean;

import com.google.gson.annotations.SerializedName;
import com.valvatro.minisoeshop.store.bean.GoodBean;

/**
 * 摇一摇结果数据
 */
public class ShakeResultBean {

    // 是否显示摇一摇逻辑
    public boolean show;
    // 邀请的类型（ 0 赚金币 1 优惠券）
    public int invitationType = -1;
    // 邀请的额度数量
    public int inviteIntegral;
    @SerializedName("integral")
    public int integral;
    // 下次可击倍时间（秒）
    public long shakeHour;
    public int clockId;
    public String invitationImagePath;
    @SerializedName("homeSkuInfoVo")
    public GoodBean homeSkuInfoVo;

    public int getClockId() {
        return clockId;
    }

    public GoodBean getHomeSkuInfoVo() {
        return homeSkuInfoVo;
    }

    public int getIntegral() {
        return integral;
    }

    public String getInvitationImagePath() {
        return invitationImagePath;
    }

    public int getInvitationType() {
        return invitationType;
    }


    public int getInviteIntegral() {
        return inviteIntegral;
    }

    public long getShakeHour() {
        return shakeHour;
    }

    public boolean isShow() {
        return show;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setHomeSkuInfoVo(GoodBean homeSkuInfoVo) {
        this.homeSkuInfoVo = homeSkuInfoVo;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setInvitationImagePath(String invitationImagePath) {
        this.invitationImagePath = invitationImagePath;
    }

    public void setInvitationType(int invitationType) {
        this.invitationType = invitationType;
    }

    public void setInviteIntegral(int inviteIntegral) {
        this.inviteIntegral = inviteIntegral;
    }

    public void setShakeHour(long shakeHour) {
        this.shakeHour = shakeHour;
    }

    /**
     * Returns this, so creation and flag can be chained, for example new
     * ShakeResultBean().setShow(false).
     */
    public ShakeResultBean setShow(boolean show) {
        this.show = show;
        return this;
    }
}
