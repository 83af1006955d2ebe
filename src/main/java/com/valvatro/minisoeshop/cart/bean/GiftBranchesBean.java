/*
 * Describes one gift promotion parsed from JSON, with its candidate gift items in giftList.
 * selectedGifts has no SerializedName, so Gson maps it by its own field name.
 */
package com.valvatro.minisoeshop.cart.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftBranchesBean implements Serializable {
    public static final long serialVersionUID = -7395702007083336828L;

    @SerializedName("promotionName")
    public String promotionName;
    @SerializedName("promotionId")
    public String promotionId;
    @SerializedName("maxGiftQuantity")
    public int maxGiftQuantity;
    @SerializedName("giftList")
    public List<CartItemInfoListBean> giftList;

    public List<CartItemInfoListBean> selectedGifts;
}
