/*
 * Describes one search hot word that can scroll in a marquee and be stored through Java
 * serialization. marqueeMessage gives the marquee categoryName, so that is the text shown.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import java.io.Serializable;

import unnamed.MarqueeMessage;

/**
 * 搜索热词
 */
public class SearchWordsBean implements MarqueeMessage, Serializable {
    /**
     * A fixed value lets previously serialized instances still deserialize after compatible class
     * changes; changing it makes those fail with InvalidClassException.
     */
    public static final long serialVersionUID = 6980557332270947052L;

    /**
     * 搜索热词搜索类型
     */
    public int type;
    public int configType;
    public int tabId;
    public int activityType;
    public String categoryId;
    public String categoryName;

    public boolean isHasResult;//是否有搜索结果

    public SearchWordsBean() {
    }

    /**
     * Fields a constructor leaves out keep Java defaults: ints are 0, strings are null and
     * isHasResult is false.
     */
    public SearchWordsBean(String categoryName) {
        this.categoryName = categoryName;
    }

    public SearchWordsBean(int type, String categoryName) {
        this.type = type;
        this.categoryName = categoryName;
    }

    public int getType() {
        return type;
    }

    public int getConfigType() {
        return configType;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getTabId() {
        return tabId;
    }

    public int getActivityType() {
        return activityType;
    }

    public boolean isHasResult() {
        return isHasResult;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * The setter is named setHasResult, although the field is isHasResult.
     */
    public void setHasResult(boolean hasResult) {
        isHasResult = hasResult;
    }

    @Override
    public CharSequence marqueeMessage() {
        // Returns null when neither a constructor nor a setter supplied a category name.
        return categoryName;
    }
}
