/*
 * Gson-mapped Serializable product review: order number, SKU code and name, comment text and an
 * integer quality score. Labels and pictures are each held in a single string rather than a list.
 */
package com.valvatro.minisoeshop.order.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodEvaluate implements Serializable {

    @SerializedName("orderSn")
    public String orderSn;
    @SerializedName("skuCode")
    public String skuCode;
    @SerializedName("comment")
    public String comment;
    @SerializedName("labels")
    public String labels;
    @SerializedName("skuQuality")
    public int skuQuality;
    @SerializedName("skuPics")
    public String skuPics;
    @SerializedName("skuName")
    public String skuName;
    /**
     * Fixed version id for Java serialization of this class.
     */
    public static final long serialVersionUID = 4757436840851031237L;
}
