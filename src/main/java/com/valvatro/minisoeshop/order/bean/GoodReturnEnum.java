/*
 * Return and refund states, keyed by the integer codes -1 to 6. DEFAULT (-2) has an empty name and
 * is what getEnumByType returns for any code it does not match.
 */
package com.valvatro.minisoeshop.order.bean;

/**
 * =====================================
 * 退货类型
 * =====================================
 */
public enum GoodReturnEnum {

    DEFAULT(-2, ""),
    RETURNING(0, "退货中"),
    RETURN_SUCCESS(1, "退货成功"),
    RETURN_FAILED(2, "退货失败"),

    //退款
    REFUNDING(3, "退款中"),
    REFUND_SUCCESS(4, "退款成功"),
    REFUND_FAIL(5, "退款失败"),
    REFUND_TIME_OUT(6, "退货超时"),
    APPLY_REFUND(-1, "申请退货");

    public int status = 0;
    public String name = "";

    GoodReturnEnum(int status, String name) {
        this.status = status;
        this.name = name;
    }

    /**
     * Tests each code one by one. The codes are distinct, so the order of tests does not change
     * the result. For example, 4 gives REFUND_SUCCESS, and 7 or -2 gives DEFAULT.
     */
    public static GoodReturnEnum getEnumByType(int companyStatus) {
        if (RETURN_SUCCESS.status == companyStatus) {
            return RETURN_SUCCESS;
        } else if (REFUND_SUCCESS.status == companyStatus) {
            return REFUND_SUCCESS;
        } else if (REFUND_FAIL.status == companyStatus) {
            return REFUND_FAIL;
        } else if (REFUND_TIME_OUT.status == companyStatus) {
             return REFUND_TIME_OUT;
        } else if (APPLY_REFUND.status == companyStatus) {
            return APPLY_REFUND;
        } else if (REFUNDING.status == companyStatus) {
            return REFUNDING;
        } else if (RETURNING.status == companyStatus) {
            return RETURNING;
        } else if (RETURN_FAILED.status == companyStatus) {
            return RETURN_FAILED;
        }
        return DEFAULT;
    }
}
