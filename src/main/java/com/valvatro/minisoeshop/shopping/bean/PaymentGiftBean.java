package com.valvatro.minisoeshop.shopping.bean;

/**
 * A gift chosen for a direct purchase, sent as {skuCode, quantity}.
 */
public class PaymentGiftBean {

    public String skuCode;
    public int quantity;

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
