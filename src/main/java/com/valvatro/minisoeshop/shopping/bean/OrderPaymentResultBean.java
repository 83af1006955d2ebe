/*
 * Holds an order number and a result code. The constant below is the code value that marks
 * success; the bean itself never compares against it.
 */
package com.valvatro.minisoeshop.shopping.bean;

public class OrderPaymentResultBean {

    public static final String CODE_RESULT_SUCCESS = "0";

    private String orderSn;
    private String code;

    public String getCode() {
        return code;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

}
