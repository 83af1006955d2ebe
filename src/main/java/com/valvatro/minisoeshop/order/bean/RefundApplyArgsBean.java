/*
 * Serializable arguments for a refund application: the order number, item id, cancel id, store
 * address, register id, refund type and a double refund amount, with no checks on any value.
 */
package com.valvatro.minisoeshop.order.bean;

import java.io.Serializable;

public class RefundApplyArgsBean implements Serializable {

    public static final long serialVersionUID = 8683623170268644828L;
    /**
     * 取消id
     */
    public String cancelId;
    /**
     * 商品明细id
     */
    public String orderItemId;
    /**
     * 门店的地址
     */
    public String storeAddress;
    /**
     * 退款类型
     */
    public int refundType;
    /**
     * 注册id
     */
    public String registerId;
    /**
     * 订单号
     */
    public String orderSn;
    /**
     * 退款金额
     */
    public double amount;
}
