/*
 * Maps a share event description to a constant. getEnumByDes matches "GoodDetail" and
 * "CouponCenter" exactly, and empty text or any other text gives DEFAULT.
 */
package com.valvatro.minisoeshop.share.bean;

import unnamed.StringUtils;

/**
 * 分享事件
 */
public enum ShareEvent {

    DEFAULT(""),
    GOODDETAIL("GoodDetail"),
    COUPONCENTER("CouponCenter");

    public String des;

    ShareEvent(String des) {
        this.des = des;
    }

    public static ShareEvent getEnumByDes(String des) {
        if (StringUtils.isEmpty(des)) {
            return DEFAULT;
        } else if (des.equals(GOODDETAIL.des)) {
            return GOODDETAIL;
        } else if (des.equals(COUPONCENTER.des)) {
            return COUPONCENTER;
        } else {
            return DEFAULT;
        }
    }

}
