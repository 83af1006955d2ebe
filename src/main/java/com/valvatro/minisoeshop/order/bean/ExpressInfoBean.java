/*
 * Gson-mapped shipment summary for an order: order number, product picture, status name and
 * explanation, each bound to a JSON key of the same name.
 */
package com.valvatro.minisoeshop.order.bean;

import com.google.gson.annotations.SerializedName;

public class ExpressInfoBean {

    @SerializedName("orderSn")
    public String orderSn;
    @SerializedName("skuPic")
    public String skuPic;
    @SerializedName("statusName")
    public String statusName;
    @SerializedName("explain")
    public String explain;

}
