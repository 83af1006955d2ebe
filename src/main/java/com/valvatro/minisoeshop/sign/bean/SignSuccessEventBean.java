/*
 * Carries one flag for a sign-in event. The no-argument constructor leaves it false.
 */
package com.valvatro.minisoeshop.sign.bean;

/**
 *
 * 签到事件
 */
public class SignSuccessEventBean {

    /**
     * 是否是点击关闭按钮
     */
    public boolean isClickClose = false;

    public SignSuccessEventBean() {
        isClickClose = false;
    }

    public SignSuccessEventBean(boolean isClickClose) {
        this.isClickClose = isClickClose;
    }
}
