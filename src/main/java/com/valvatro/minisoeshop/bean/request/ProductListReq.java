/*
 * Request parameters for a paged product list: category ids, page number and size, sort type,
 * store codes and a store id. They are held in public fields with getters and setters and are
 * never validated.
 */
package com.valvatro.minisoeshop.bean.request;

public class ProductListReq {
    //分类ID
    public String firstCategoryId;
    /**
     * Null unless set, like the other String fields.
     */
    public String categorySecondId;

    /**
     * pageNo and pageSize default to 0; nothing here checks that they are positive or fixes where
     * page numbering starts.
     */
    public int pageNo;

    public int pageSize;

    //排序类型

    public int orderType;

    //门店店号
    public String sapStoreCode;

    //sap码
    public String sapCode;
    /**
     * Kept separately from sapStoreCode; neither field is derived from the other.
     */
    public String storeId;

    public String getCategorySecondId() {
        return categorySecondId;
    }

    public String getFirstCategoryId() {
        return firstCategoryId;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSapCode() {
        return sapCode;
    }

    public String getSapStoreCode() {
        return sapStoreCode;
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Setters store values as given, null strings included.
     */
    public void setCategorySecondId(String categorySecondId) {
        this.categorySecondId = categorySecondId;
    }

    public void setFirstCategoryId(String firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public void setSapStoreCode(String sapStoreCode) {
        this.sapStoreCode = sapStoreCode;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
