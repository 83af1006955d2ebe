/*
 * Serializable pair of order number and store name with a fixed serialVersionUID.
 */
package com.valvatro.minisoeshop.order.bean;

import java.io.Serializable;

public class OrderArgsBean implements Serializable {
    public static final long serialVersionUID = 6920597925802642806L;

    public String orderSn;
    public String storeName;
}
