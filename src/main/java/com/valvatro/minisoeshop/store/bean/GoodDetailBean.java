/*
 * Plain data holder for one product's detail: identity codes, name, prices, promotion, stock,
 * store, purchase limit, rating values, text and image lists, and descriptive strings such as
 * material and trademark. Every accessor reads or writes its field directly, with no checks or
 * conversion, so values keep whatever form they were filled with. Limit data uses the same
 * GoodLimitInfo type as GoodBean.
 */
package com.valvatro.minisoeshop.store.bean;

import java.util.List;

/**
 * 类描述：商品详情实体类
 */
public class GoodDetailBean {

    /**
     * combineName : 套装名称
     * countDown : 275033
     * price : 142
     * promotionId : 活动id
     * promotionName : 活动名称
     * sapCode : xx
     * skuCode : xx
     * skuName : 商品名称
     * stock : 0
     * storeId : 门店id
     * unitPrice : 10.8
     * intro : []
     * banner : []
     * buyLimited : true
     * limitInfo : {...}
     */

    public double skuAvgQuality;
    public double satisfaction;
    public String combineName;
    /**
     * Nothing in this class decrements the count, so it stays as set until setCountDown replaces
     * it.
     */
    public long countDown;
    /**
     * price and unitPrice are separate doubles, and no relation between them is enforced here.
     */
    public double price;
    public String promotionId;
    public String promotionName;
    public String sapCode;
    public String skuCode;
    public String skuName;
    /**
     * setStock accepts any int, including negatives; no bound is checked.
     */
    public int stock;
    public String storeId;
    public double unitPrice;
    public boolean buyLimited;
    /**
     * setLimitInfo stores the reference it is given, so later changes to that GoodLimitInfo object
     * show through getLimitInfo.
     */
    public GoodLimitInfo limitInfo;
    /**
     * getIntro and getBanner return the stored lists themselves, so editing a returned list edits
     * this bean. Either list is null until set.
     */
    public List<String> intro;
    public List<String> banner;
    /**
     * Kept as text, so any formatting it arrives with is returned unchanged.
     */
    public String discountPercentage;
    public String material;
    public String trademark;
    public String useMethod;
    public String defaultImg;
    /**
     * Raw int codes; this class does not interpret their values.
     */
    public int skuStatus;
    public int hasTopic;

    public int getSkuStatus() {
        return skuStatus;
    }

    public void setSkuStatus(int skuStatus) {
        this.skuStatus = skuStatus;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public double getSkuAvgQuality() {
        return skuAvgQuality;
    }

    public void setSkuAvgQuality(double skuAvgQuality) {
        this.skuAvgQuality = skuAvgQuality;
    }

    public double getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(double satisfaction) {
        this.satisfaction = satisfaction;
    }


    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }


    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getTrademark() {
        return trademark;
    }

    public void setTrademark(String trademark) {
        this.trademark = trademark;
    }

    public String getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(String useMethod) {
        this.useMethod = useMethod;
    }

    public String getCombineName() {
        return combineName;
    }

    public void setCombineName(String combineName) {
        this.combineName = combineName;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public String getSapCode() {
        return sapCode;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public boolean isBuyLimited() {
        return buyLimited;
    }

    public void setBuyLimited(boolean buyLimited) {
        this.buyLimited = buyLimited;
    }

    public GoodLimitInfo getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(GoodLimitInfo limitInfo) {
        this.limitInfo = limitInfo;
    }

    public List<String> getIntro() {
        return intro;
    }

    public void setIntro(List<String> intro) {
        this.intro = intro;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }
}
