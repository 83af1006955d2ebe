/*
 * Delivery statuses for two carriers, each holding the raw status code found in
 * GrabListVoListBean.status and a Chinese name. The first group uses word codes such as "CREATE".
 * The J&T group uses numeric strings such as "100". getEnumByStatus turns a code into a constant.
 * Any code it cannot match resolves to STATUS_CREATE_FAILURE, whose own status is null and so is
 * never matched directly.
 */
package com.valvatro.minisoeshop.order.bean;

import unnamed.StringUtils;

public enum DeliveryStatusEnum {
    //创建失败
    STATUS_CREATE_FAILURE(null, "物流订单创建失败"),

    //GOCATION 创建订单
    STATUS_CREATE("CREATE", "创建订单"),
    //GOCATION 骑手接单
    STATUS_PICKING_UP("PICKING_UP", "骑手接单"),
    //GOCATION 配送中
    STATUS_IN_DELIVERY("IN_DELIVERY", "派送中"),
    //GOCATION 取消派送
    STATUS_RETURNED("RETURNED", "取消派送"),
    //GOCATION 完成送达
    STATUS_COMPLETED("COMPLETED", "完成送达"),
    //GOCATION 未找到骑手接单
    STATUS_FAILED("FAILED", "未找到骑手接单"),
    //GOCATION 结束
    STATUS_END("END", "结束"),
    //J&T 派件中
    JT_SENDING("100", "派件中"),
    //J&T 派件存在问题
    JT_DELIVERY_PROBLEM("150", "派件存在问题"),
    //J&T 取件存在问题
    JT_PICK_UP_PROBLEM("151", "取件存在问题"),
    //J&T 派件存在问题
    JT_DELIVERY_PROCESS("152", "派件存在问题"),
    //J&T 包裹正在退回门店
    JT_WILL_BE_RETURNED("401", "包裹正在退回门店"),
    //J&T 退回门店成功
    JT_RETURNED_ITEMS("402", "退回门店成功"),
    //J&T 完成送达
    JT_SUCCESS("200", "完成送达"),
    //J&T 创建订单
    JT_CREATE("101", "创建订单"),
    //J&T 订单已由门店取消
    JT_CANCELLED("162", "订单已由门店取消"),
    //J&T 订单已由J&T取消
    JT_JT_CANCELLED("163", "订单已由J&T取消"),
    ;

    //状态
    public String status = "";
    //名称
    public String name = "";

    DeliveryStatusEnum(String status, String name) {
        this.status = status;
        this.name = name;
    }

    /**
     * Compares exact, case-sensitive strings, calling equals on each constant's status.
     * STATUS_CREATE_FAILURE is never tested, so its null status is never dereferenced. For
     * example, "101" gives JT_CREATE, while "create" falls through to STATUS_CREATE_FAILURE.
     */
    public static DeliveryStatusEnum getEnumByStatus(String status) {
        // Input that StringUtils.isEmpty rejects skips matching entirely.
        if (!StringUtils.isEmpty(status)) {
            if (STATUS_CREATE.status.equals(status)) {
                return STATUS_CREATE;
            } else if (STATUS_PICKING_UP.status.equals(status)) {
                return STATUS_PICKING_UP;
            } else if (STATUS_IN_DELIVERY.status.equals(status)) {
                return STATUS_IN_DELIVERY;
            } else if (STATUS_RETURNED.status.equals(status)) {
                return STATUS_RETURNED;
            } else if (STATUS_COMPLETED.status.equals(status)) {
                return STATUS_COMPLETED;
            } else if (STATUS_FAILED.status.equals(status)) {
                return STATUS_FAILED;
            } else if (STATUS_END.status.equals(status)) {
                return STATUS_END;
            } else if (JT_SENDING.status.equals(status)) {
                return JT_SENDING;
            } else if (JT_DELIVERY_PROBLEM.status.equals(status)) {
                return JT_DELIVERY_PROBLEM;
            } else if (JT_PICK_UP_PROBLEM.status.equals(status)) {
                return JT_PICK_UP_PROBLEM;
            } else if (JT_DELIVERY_PROCESS.status.equals(status)) {
                return JT_DELIVERY_PROCESS;
            } else if (JT_WILL_BE_RETURNED.status.equals(status)) {
                return JT_WILL_BE_RETURNED;
            } else if (JT_RETURNED_ITEMS.status.equals(status)) {
                return JT_RETURNED_ITEMS;
            } else if (JT_SUCCESS.status.equals(status)) {
                return JT_SUCCESS;
            } else if (JT_CREATE.status.equals(status)) {
                return JT_CREATE;
            } else if (JT_CANCELLED.status.equals(status)) {
                return JT_CANCELLED;
            } else if (JT_JT_CANCELLED.status.equals(status)) {
                return JT_JT_CANCELLED;
            }

        }
        // The fallback for every code that matches no constant.
        return STATUS_CREATE_FAILURE;
    }
}
