/*
 * Holds the invite-user card's data. The adapter turns integral into coin or coupon text according
 * to invitationType, and uses TYPE_INVITE_USER to pick the layout. clockId is only stored and
 * returned here.
 */
package com.valvatro.minisoeshop.sign.bean;

public class InviteUserBean extends SignActBaseBean {


    public int clockId;
    public int  integral;
    /**
     * 邀请类型（ 0 赚金币 1 优惠券）
     */
    public int invitationType;

    public int getClockId() {
        return clockId;
    }

    public int getIntegral() {
        return integral;
    }

    public int getInvitationType() {
        return invitationType;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setInvitationType(int invitationType) {
        this.invitationType = invitationType;
    }



    @Override
    public int getItemType() {
        return SignActBaseBean.TYPE_INVITE_USER;
    }
}
