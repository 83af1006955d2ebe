/*
 * Data holder for the order confirmation screen. It keeps the store details, money amounts, coupon
 * lists, loyalty point figures, delivery options and pickup dates. It has no constructor or logic:
 * doubles start at 0.0, booleans at false, and strings and lists at null until set.
 */
package com.valvatro.minisoeshop.shopping.bean;

import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

public class OrderConfirmInfoBean {

    private boolean hasStore;
    /**
     * Held as a String, unlike the other amounts, which are doubles.
     */
    private String discountCouponAmount;
    private double allPromotionAmount;
    private String sapCode;
    private String storeName;
    private double payAmount;
    private double freightAmount;
    private List<GoodBean> itemInfoList;
    private String storeAddress;
    private double combinePromotionAmount;
    private double integralAmount;
    private String contactPhone;
    private String distance;
    /**
     * Kept separately from discountCoupons; each list has its own getter and setter.
     */
    private List<CouponBean> coupons;
    private double totalAmount;

    /**
     * Date entries are plain strings; this class does no parsing.
     */
    private List<String> pickUpDates;
    private double integral;
    private double deductibleIntegral;
    private double promotionAmount;
    private double withoutFreightPayAmount;
    /**
     * Each entry is a DeliveryInfoBean, whose type string DeliveryTypeEnum resolves.
     */
    private List<DeliveryInfoBean> deliveryVoList;
    private String note;
    private double minIntegral;
    private boolean usedIntegral;
    private List<CouponBean> discountCoupons;


    public double getAllPromotionAmount() {
        return allPromotionAmount;
    }

    public double getCombinePromotionAmount() {
        return combinePromotionAmount;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this bean. The same
     * holds for every list getter here.
     */
    public List<CouponBean> getCoupons() {
        return coupons;
    }

    public double getDeductibleIntegral() {
        return deductibleIntegral;
    }

    public List<DeliveryInfoBean> getDeliveryVoList() {
        return deliveryVoList;
    }

    public String getDiscountCouponAmount() {
        return discountCouponAmount;
    }

    public String getDistance() {
        return distance;
    }

    public double getFreightAmount() {
        return freightAmount;
    }

    public double getIntegral() {
        return integral;
    }

    public double getIntegralAmount() {
        return integralAmount;
    }

    public List<GoodBean> getItemInfoList() {
        return itemInfoList;
    }

    public double getMinIntegral() {
        return minIntegral;
    }

    public String getNote() {
        return note;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public List<String> getPickUpDates() {
        return pickUpDates;
    }

    public double getPromotionAmount() {
        return promotionAmount;
    }

    public String getSapCode() {
        return sapCode;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreName() {
        return storeName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getWithoutFreightPayAmount() {
        return withoutFreightPayAmount;
    }

    /**
     * Stays false unless setHasStore is called.
     */
    public boolean isHasStore() {
        return hasStore;
    }

    public boolean isUsedIntegral() {
        return usedIntegral;
    }

    public void setAllPromotionAmount(double allPromotionAmount) {
        this.allPromotionAmount = allPromotionAmount;
    }

    public void setCombinePromotionAmount(double combinePromotionAmount) {
        this.combinePromotionAmount = combinePromotionAmount;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCoupons(List<CouponBean> coupons) {
        this.coupons = coupons;
    }

    public void setDeductibleIntegral(double deductibleIntegral) {
        this.deductibleIntegral = deductibleIntegral;
    }

    public void setDeliveryVoList(List<DeliveryInfoBean> deliveryVoList) {
        this.deliveryVoList = deliveryVoList;
    }

    public void setDiscountCouponAmount(String discountCouponAmount) {
        this.discountCouponAmount = discountCouponAmount;
    }

    /**
     * This getter and setter sit apart from the other alphabetically ordered accessors but work
     * the same way.
     */
    public List<CouponBean> getDiscountCoupons() {
        return discountCoupons;
    }

    public void setDiscountCoupons(List<CouponBean> discountCoupons) {
        this.discountCoupons = discountCoupons;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFreightAmount(double freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setHasStore(boolean hasStore) {
        this.hasStore = hasStore;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public void setIntegralAmount(double integralAmount) {
        this.integralAmount = integralAmount;
    }

    public void setItemInfoList(List<GoodBean> itemInfoList) {
        this.itemInfoList = itemInfoList;
    }

    public void setMinIntegral(double minIntegral) {
        this.minIntegral = minIntegral;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPickUpDates(List<String> pickUpDates) {
        this.pickUpDates = pickUpDates;
    }

    public void setPromotionAmount(double promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setUsedIntegral(boolean usedIntegral) {
        this.usedIntegral = usedIntegral;
    }

    public void setWithoutFreightPayAmount(double withoutFreightPayAmount) {
        this.withoutFreightPayAmount = withoutFreightPayAmount;
    }

}
