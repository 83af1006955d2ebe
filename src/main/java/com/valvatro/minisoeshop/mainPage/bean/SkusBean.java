/*
 * Holds one SKU record as plain public fields, each with a getter and setter that only read or
 * assign it. Because the fields are public, code can also write them directly and skip the
 * setters, and nothing here validates, copies or converts a value. Several size and configuration
 * fields are typed Object and accept any value, while the category, barcode, code and time fields
 * are plain strings.
 */
package com.valvatro.minisoeshop.mainPage.bean;

public class SkusBean {
    /**
     * config1 and config2 take any object, so callers must check the runtime type before casting;
     * a wrong cast throws ClassCastException.
     */
    public Object config1;
    public Object config2;
    public String createTime;
    /**
     * isPicSap is an int rather than a boolean, so any integer is accepted; the code gives no
     * meaning to particular values.
     */
    public int isPicSap;
    /**
     * productHight, productLen, productWeight and productWidth are Object, so a number, a string
     * or null all fit. Compare or do arithmetic only after checking the type.
     */
    public Object productHight;
    public Object productLen;
    public Object productWeight;
    public Object productWidth;
    public String sapCategoryLarge;
    public String sapCategoryMiddle;
    public String sapCategorySmall;
    public String sapCategoryThin;
    /**
     * skuBarcodes is a single string that the code never splits or parses.
     */
    public String skuBarcodes;
    public String skuCode;
    public String skuCover;
    public String skuName;
    /**
     * skuPrice is a double, so binary rounding applies: 0.1 + 0.2 gives 0.30000000000000004, and
     * sums and displayed prices need rounding.
     */
    public double skuPrice;
    /**
     * skuSource and skuStatus are bare ints with no range check.
     */
    public int skuSource;
    public int skuStatus;
    public String updateBy;
    /**
     * createTime and updateTime stay as raw strings and are never parsed.
     */
    public String updateTime;

    public Object getConfig1() {
        return config1;
    }

    public Object getConfig2() {
        return config2;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsPicSap() {
        return isPicSap;
    }

    /**
     * Returns the Object exactly as stored, with no conversion to a number.
     */
    public Object getProductHight() {
        return productHight;
    }

    public Object getProductLen() {
        return productLen;
    }

    public Object getProductWeight() {
        return productWeight;
    }

    public Object getProductWidth() {
        return productWidth;
    }

    public String getSapCategoryLarge() {
        return sapCategoryLarge;
    }

    public String getSapCategoryMiddle() {
        return sapCategoryMiddle;
    }

    public String getSapCategorySmall() {
        return sapCategorySmall;
    }

    public String getSapCategoryThin() {
        return sapCategoryThin;
    }

    public String getSkuBarcodes() {
        return skuBarcodes;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getSkuCover() {
        return skuCover;
    }

    public String getSkuName() {
        return skuName;
    }

    public double getSkuPrice() {
        return skuPrice;
    }

    public int getSkuSource() {
        return skuSource;
    }

    public int getSkuStatus() {
        return skuStatus;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setConfig1(Object config1) {
        this.config1 = config1;
    }

    public void setConfig2(Object config2) {
        this.config2 = config2;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsPicSap(int isPicSap) {
        this.isPicSap = isPicSap;
    }

    public void setProductHight(Object productHight) {
        this.productHight = productHight;
    }

    public void setProductLen(Object productLen) {
        this.productLen = productLen;
    }

    public void setProductWeight(Object productWeight) {
        this.productWeight = productWeight;
    }

    public void setProductWidth(Object productWidth) {
        this.productWidth = productWidth;
    }

    public void setSapCategoryLarge(String sapCategoryLarge) {
        this.sapCategoryLarge = sapCategoryLarge;
    }

    public void setSapCategoryMiddle(String sapCategoryMiddle) {
        this.sapCategoryMiddle = sapCategoryMiddle;
    }

    public void setSapCategorySmall(String sapCategorySmall) {
        this.sapCategorySmall = sapCategorySmall;
    }

    public void setSapCategoryThin(String sapCategoryThin) {
        this.sapCategoryThin = sapCategoryThin;
    }

    public void setSkuBarcodes(String skuBarcodes) {
        this.skuBarcodes = skuBarcodes;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSkuCover(String skuCover) {
        this.skuCover = skuCover;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuPrice(double skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setSkuSource(int skuSource) {
        this.skuSource = skuSource;
    }

    public void setSkuStatus(int skuStatus) {
        this.skuStatus = skuStatus;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
