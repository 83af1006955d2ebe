/*
 * One row of an order list as parsed by Gson, with each SerializedName fixing the JSON key of its
 * field. Most amounts and counts are strings, so any arithmetic on them needs parsing first.
 * promotionAmount is the one int amount, and status is an int that getStatusEnum turns into
 * OrderStatusEnum on each call.
 */
package com.valvatro.minisoeshop.order.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListBean {

    /**
     * 订单评价时间
     */
    @SerializedName("commentTime")
    public String commentTime;
    /**
     * 支付倒计时
     */
    @SerializedName("countDown")
    public long countDown;
    /**
     * 优惠费用
     */
    @SerializedName("couponAmount")
    public String couponAmount;
    /**
     * 订单创建时间
     */
    @SerializedName("createTime")
    public String createTime;
    /**
     * Unlike the fields around it, this one carries no description of its own.
     */
    @SerializedName("deliveryOrderId")
    public String deliveryOrderId;
    /**
     * 快递单号
     */
    @SerializedName("deliverySn")
    public String deliverySn;
    /**
     * 配送方式
     */
    @SerializedName("deliveryType")
    public String deliveryType;
    /**
     * 折扣费用
     */
    @SerializedName("discountAmount")
    public String discountAmount;
    /**
     * 预计配送时间
     */
    @SerializedName("estimatedTime")
    public String estimatedTime;
    /**
     * 订单号
     */
    @SerializedName("orderSn")
    public String orderSn;
    /**
     * 支付金额
     */
    @SerializedName("payAmount")
    public String payAmount;
    /**
     * 自提订单提货码
     */
    @SerializedName("pickupCode")
    public String pickupCode;
    /**
     * 进行了组合优惠的优惠费用
     */
    @SerializedName("promotionAmount")
    public int promotionAmount;
    /**
     * 门店编码
     */
    @SerializedName("sapCode")
    public String sapCode;
    /**
     * 门店名称
     */
    @SerializedName("sapName")
    public String sapName;
    /**
     * 商品图片
     */
    @SerializedName("skuPics")
    public List<String> skuPics;
    /**
     * 商品数量
     */
    @SerializedName("skuQuantity")
    public String skuQuantity;
    /**
     * 同明细接口
     */
    @SerializedName("status")
    public int status;
    /**
     * Display text kept apart from status; nothing here keeps the two in step.
     */
    @SerializedName("statusName")
    public String statusName;
    /**
     * 商品总价
     */
    @SerializedName("totalAmount")
    public String totalAmount;

    /**
     * 订单时间
     */
    public String time = "";


    /**
     * Same lookup as the detail bean: a missing status parses to 0 and gives PENDING_PAYMENT, and
     * an unknown code gives DEFAULT.
     */
    public OrderStatusEnum getStatusEnum() {
        return OrderStatusEnum.getEnumByType(status);
    }
}
