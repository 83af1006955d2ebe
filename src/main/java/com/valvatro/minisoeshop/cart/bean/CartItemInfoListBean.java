/*
 * Describes one cart line as parsed from JSON, plus flags held only on the client. CartBean treats
 * a line as sellable only when isOnSell and hasStock are both true.
 */
package com.valvatro.minisoeshop.cart.bean;

import com.google.gson.annotations.SerializedName;
import com.valvatro.minisoeshop.store.bean.GoodLimitInfo;

import java.io.Serializable;

public class CartItemInfoListBean implements Serializable {

    public static final long serialVersionUID = 6044306644755129279L;

    @SerializedName("isOnSell")
    public boolean isOnSell;

    @SerializedName("hasStock")
    public boolean hasStock;

    @SerializedName("source")
    public int source;

    @SerializedName("displayLable")
    public boolean displayLable;

    @SerializedName("skuCode")
    public String skuCode;

    @SerializedName("quantity")
    public int quantity;

    @SerializedName("buyLimited")
    public boolean buyLimited;

    @SerializedName("price")
    public double price;

    @SerializedName("unitPrice")
    public double unitPrice;

    @SerializedName("skuName")
    public String skuName;

    @SerializedName("skuType")
    public int skuType;

    @SerializedName("promotionId")
    public String promotionId;

    @SerializedName("promotionName")
    public String promotionName;

    @SerializedName("labelName")
    public String labelName;

    @SerializedName("combineName")
    public String combineName;

    @SerializedName("pic")
    public String pic;

    @SerializedName("hasFulStock")
    public boolean hasFulStock;

    @SerializedName("status")
    public int status;

    @SerializedName("stock")
    public int stock;

    @SerializedName("limitInfo")
    public GoodLimitInfo limitInfo;

    /**
     * Value from the server; CartBean's selection logic reads isSelected, not this field.
     */
    @SerializedName("selected")
    public boolean selected;

    /**
     * Checkout flag that starts true, so a newly parsed item counts as selected unless the JSON
     * has an isSelected key, which Gson maps by field name.
     */
    public boolean isSelected = true;

    /**
     * Edit-mode flag, kept apart from isSelected, that starts false.
     */
    public boolean isSelectedByEdit;

    public String picSmall;

    @SerializedName("countDown")
    public long countDown;
}
