/*
 * Gson-mapped Serializable record of an item to evaluate: picture, item count, order number, SKU
 * name, and SAP code and name. Each field is bound to a JSON key of the same name.
 */
package com.valvatro.minisoeshop.order.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GEvaluateResultBean implements Serializable {

    @SerializedName("pic")
    public String pic;
    @SerializedName("itemNum")
    public int itemNum;
    @SerializedName("orderSn")
    public String orderSn;
    @SerializedName("skuName")
    public String skuName;
    @SerializedName("sapCode")
    public String sapCode;
    @SerializedName("sapName")
    public String sapName;
    /**
     * A fixed serialVersionUID keeps serialized instances compatible as long as the fields stay
     * compatible.
     */
    public static final long serialVersionUID = 7425232648249958301L;
}
