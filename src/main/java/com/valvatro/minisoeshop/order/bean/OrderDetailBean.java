/*
 * Carries the full detail of one order: money amounts as doubles, times as strings, delivery and
 * payment data, the receiving address, the store and the item list. Plain getters and setters read
 * and write the public fields directly. Three derived getters turn stored codes into enums:
 * expressType into a delivery-type enum, payType into a payment-method enum and the int status
 * into OrderStatusEnum. They compute their result on every call from the current field, so a
 * setter call changes what they return next time, with nothing cached.
 */
package com.valvatro.minisoeshop.order.bean;

import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;
import com.valvatro.minisoeshop.shopping.bean.PaymentMethodEnum;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.List;

public class OrderDetailBean {
    /**
     * Money fields are doubles with no rounding applied here, so sums of them can carry binary
     * fraction error.
     */
    public double allPromotionAmount;//总优惠费用
    public String contactPhone;//联系方式
    /**
     * Stored as a long with no unit stated here; it is 0 when never set.
     */
    public long countDown;//支付倒计时
    public String createTime;//订单创建时间
    public double deductibleIntegral;//积分抵扣
    public String deliveryOrderId;
    public String deliveryTime;
    /**
     * Kept apart from expressType; getDeliveryTypeEnum reads expressType, not this field.
     */
    public String deliveryType;
    public double discountCouponAmount;//优惠金额
    public String estimatedTime;
    public String expressType;//配送方式
    public double freightAmount;//运费
    public double integralAmount;//包邮所用积分
    /**
     * Held by reference: the setter keeps the caller's object and the getter hands back that same
     * object, so edits through either side are shared.
     */
    public AddressBean memberReceiveAddressVo;
    public String note;//备注
    public double oldFreightAmount;//原价运费
    /**
     * Null until set; callers that loop over the items must check for null first.
     */
    public List<GoodBean> omsOrderItemVos;
    public StoreBean orderSkuStoreInfoVo;//门店信息
    public String orderSn;
    public double payAmount;//实际支付
    public String payType;//支付方式
    public String paymentTime;//支付时间
    public String pickupCode;
    public double postCouponAmount;//邮费优惠费
    public String receiveTime;
    public String registerId;
    /**
     * An unset status is 0, which getStatusEnum turns into PENDING_PAYMENT rather than DEFAULT.
     */
    public int status;//同列表状态
    /**
     * Stored separately from status and never derived from it, so the two can disagree if only one
     * is set.
     */
    public String statusName;
    public double totalAmount;//商品总价

    public double getAllPromotionAmount() {
        return allPromotionAmount;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public long getCountDown() {
        return countDown;
    }

    public String getCreateTime() {
        return createTime;
    }

    public double getDeductibleIntegral() {
        return deductibleIntegral;
    }

    public String getDeliveryOrderId() {
        return deliveryOrderId;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    /**
     * Passes expressType to DeliveryTypeEnum.getEnumByType on each call; what comes back for a
     * null or unknown string is decided by that lookup.
     */
    public DeliveryTypeEnum getDeliveryTypeEnum(){
        return DeliveryTypeEnum.getEnumByType(expressType);
    }

    public double getDiscountCouponAmount() {
        return discountCouponAmount;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public String getExpressType() {
        return expressType;
    }

    public double getFreightAmount() {
        return freightAmount;
    }

    public double getIntegralAmount() {
        return integralAmount;
    }

    public AddressBean getMemberReceiveAddressVo() {
        return memberReceiveAddressVo;
    }

    public String getNote() {
        return note;
    }

    public double getOldFreightAmount() {
        return oldFreightAmount;
    }

    public List<GoodBean> getOmsOrderItemVos() {
        return omsOrderItemVos;
    }

    public StoreBean getOrderSkuStoreInfoVo() {
        return orderSkuStoreInfoVo;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public double getPayAmount() {
        return payAmount;
    }

    /**
     * 获取支付方式
     */
    public String getPayType() {
        return payType;
    }

    /**
     * Passes payType to PaymentMethodEnum.getPaymentMethodEnum on each call, so the result follows
     * whatever payType holds at that moment.
     */
    public PaymentMethodEnum getPaymentMethodEnum(){
        return PaymentMethodEnum.getPaymentMethodEnum(payType);
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public double getPostCouponAmount() {
        return postCouponAmount;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public String getRegisterId() {
        return registerId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Maps status through OrderStatusEnum.getEnumByType: for example 2 gives SHIPPED and 11 gives
     * DELIVERY_FAILED, while -1 or any code outside 0 to 11 gives DEFAULT.
     */
    public OrderStatusEnum getStatusEnum(){
        return OrderStatusEnum.getEnumByType(status);
    }

    public String getStatusName() {
        return statusName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setAllPromotionAmount(double allPromotionAmount) {
        this.allPromotionAmount = allPromotionAmount;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeductibleIntegral(double deductibleIntegral) {
        this.deductibleIntegral = deductibleIntegral;
    }

    public void setDeliveryOrderId(String deliveryOrderId) {
        this.deliveryOrderId = deliveryOrderId;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDiscountCouponAmount(double discountCouponAmount) {
        this.discountCouponAmount = discountCouponAmount;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public void setFreightAmount(double freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setIntegralAmount(double integralAmount) {
        this.integralAmount = integralAmount;
    }

    public void setMemberReceiveAddressVo(AddressBean memberReceiveAddressVo) {
        this.memberReceiveAddressVo = memberReceiveAddressVo;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOldFreightAmount(double oldFreightAmount) {
        this.oldFreightAmount = oldFreightAmount;
    }

    public void setOmsOrderItemVos(List<GoodBean> omsOrderItemVos) {
        this.omsOrderItemVos = omsOrderItemVos;
    }

    public void setOrderSkuStoreInfoVo(StoreBean orderSkuStoreInfoVo) {
        this.orderSkuStoreInfoVo = orderSkuStoreInfoVo;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public void setPostCouponAmount(double postCouponAmount) {
        this.postCouponAmount = postCouponAmount;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
