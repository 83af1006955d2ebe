/*
 * Order status codes from -1 to 11, each paired with a Chinese display name. getEnumByType maps an
 * int code back to its constant. The order detail and list beans use it for order status, and the
 * refund info bean uses it for refund status.
 */
package com.valvatro.minisoeshop.order.bean;

public enum OrderStatusEnum {
    /**
     * Fallback returned for every code that matches no other constant; its name is empty.
     */
    DEFAULT(-1, ""),
    PENDING_PAYMENT(0, "待付款"),
    TO_BE_DELIVERED(1, "待发货"),
    SHIPPED(2, "已发货"),
    COMMENT(3, "待评价"),
    UNPAID_CANCELLATION(4, "交易关闭"),
    COMPLETED(5, "已完成"),
    REFUNDING(6, "退款中"),
    RETURNING(7, "退货中"),
    REFUND_SUCCESSFULLY(8, "退款成功"),
    REFUND_FAILED(9, "退款失败"),
    RETURN_FAILED(10, "退货失败"),
    DELIVERY_FAILED(11, "配送失败");


    ;
    /**
     * Codes are unique across the constants, so the lookup chain can match at most one of them.
     */
    public int status;
    public String status_name;

    OrderStatusEnum(int status, String status_name) {
        this.status = status;
        this.status_name = status_name;
    }

    /**
     * Compares the codes 0 to 11 in turn and returns the first match, so 8 returns
     * REFUND_SUCCESSFULLY; -1, 12 or any other value falls to DEFAULT. A new constant needs its
     * own branch here, or its code also falls through to DEFAULT.
     */
    public static OrderStatusEnum getEnumByType(int type) {
        if (PENDING_PAYMENT.status == type) {
            return OrderStatusEnum.PENDING_PAYMENT;
        } else if (TO_BE_DELIVERED.status == type) {
            return OrderStatusEnum.TO_BE_DELIVERED;
        } else if (SHIPPED.status == type) {
            return OrderStatusEnum.SHIPPED;
        } else if (COMMENT.status == type) {
            return OrderStatusEnum.COMMENT;
        } else if (UNPAID_CANCELLATION.status == type) {
            return OrderStatusEnum.UNPAID_CANCELLATION;
        } else if (COMPLETED.status == type) {
            return OrderStatusEnum.COMPLETED;
        } else if (REFUNDING.status == type) {
            return OrderStatusEnum.REFUNDING;
        } else if (RETURNING.status == type) {
            return OrderStatusEnum.RETURNING;
        } else if (REFUND_SUCCESSFULLY.status == type) {
            return OrderStatusEnum.REFUND_SUCCESSFULLY;
        } else if (REFUND_FAILED.status == type) {
            return OrderStatusEnum.REFUND_FAILED;
        } else if (RETURN_FAILED.status == type) {
            return OrderStatusEnum.RETURN_FAILED;
        }else if (DELIVERY_FAILED.status == type) {
            return OrderStatusEnum.DELIVERY_FAILED;
        } else {
            return OrderStatusEnum.DEFAULT;
        }
    }
}
