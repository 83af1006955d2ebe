/*
 * Serializable evaluation of one order for Gson, whose SerializedName annotations fix each JSON
 * key; it holds the anonymity flag, int scores, the evaluation type and the per-item evaluations.
 * storeName has no annotation, so Gson matches it by its field name.
 */
package com.valvatro.minisoeshop.order.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderEvaluate implements Serializable {

    /**
     * Java serialization checks this id, so changing it stops older serialized instances from
     * being read back.
     */
    public static final long serialVersionUID = 6401650400939719212L;
    @SerializedName("anonymous")
    public int anonymous;//是否显示个人信息
    @SerializedName("logisticsComment")
    public int logisticsComment;
    @SerializedName("orderSn")
    public String orderSn;
    @SerializedName("orderItemCommentInfos")
    public List<GoodEvaluate> orderItemCommentInfos;
    /**
     * 门店名称
     */
    public String storeName;
    /**
     * 评价类型
     */
    @SerializedName("type")
    public int type;
    @SerializedName("waiterAttitude")
    public int waiterAttitude;
}
