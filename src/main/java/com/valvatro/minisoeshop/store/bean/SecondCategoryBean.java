/*
 * Plain holder for a second-level category's name and id, which callers can reach either through
 * the public fields or through the matching getters and setters.
 */
package com.valvatro.minisoeshop.store.bean;

public class SecondCategoryBean {
    public String categoryName;
    public String secondCategoryId;

    public String getCategoryName() {
        return categoryName;
    }

    public String getSecondCategoryId() {
        return secondCategoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSecondCategoryId(String secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }
}
