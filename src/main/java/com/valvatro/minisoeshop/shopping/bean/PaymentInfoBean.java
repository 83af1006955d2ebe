/*
 * Serializable record of a payment to be made: order number, method name, client key, amount,
 * bank, pickup code, token, countdown and creation time.
 */
package com.valvatro.minisoeshop.shopping.bean;

import java.io.Serializable;

public class PaymentInfoBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after later edits to the class, as
     * long as the fields still fit.
     */
    private static final long serialVersionUID = -800091829980289550L;

    private String orderSn;
    private String paymentMethod;
    private String clientKey;
    /**
     * The amount is kept as text, not as a number, so callers must parse it themselves.
     */
    private String amount;
    private String bank;
    private String pickupCode;
    private String token;
    /**
     * Stored as a long; this bean applies no time unit or clock to it.
     */
    private long countDown;

    private String createTime;

    public String getAmount() {
        return amount;
    }

    public String getBank() {
        return bank;
    }

    public String getClientKey() {
        return clientKey;
    }

    public long getCountDown() {
        return countDown;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public String getToken() {
        return token;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
