/*
 * Refund application details: payee account data, reason, amounts as strings and a voucher
 * picture, plus two int status codes that the getters map to enums.
 */
package com.valvatro.minisoeshop.order.bean;

public class RefundApplyInfo {

    /**
     * 账户
     */
    public String accountNumber;
    /**
     * 银行信息
     */
    public String bankInfo;
    /**
     * 取消id
     */
    public String cancelId;
    /**
     * 关单日期
     */
    public String closingDate;
    /**
     * 门店地址
     */
    public String storeAddress;
    /**
     * 订单号
     */
    public String orderSn;
    /**
     * 真实名称
     */
    public String realName;
    /**
     * 原因
     */
    public String reason;
    /**
     * 退货金额
     */
    public String returnAmount;
    /**
     * 凭证图片
     */
    public String voucherPicture;
    /**
     * 退款状态， {@link OrderStatusEnum}
     */
    public int status = -1;
    /**
     * 退货登记状态{@link GoodReturnEnum}
     */
    public int returnStatus = -2;


    /**
     * returnStatus starts at -2, and this value goes to GoodReturnEnum.getEnumByType when never
     * set; the result is decided there.
     */
    public GoodReturnEnum getGoodReturnEnum() {
        return GoodReturnEnum.getEnumByType(returnStatus);
    }

    /**
     * status starts at -1, which matches none of the codes 0 to 11, so an unset refund status
     * gives DEFAULT.
     */
    public OrderStatusEnum getOrderRefundEnum() {
        return OrderStatusEnum.getEnumByType(status);
    }


}
