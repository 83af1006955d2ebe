/*
 * Describes a promotion template page: header image, background colours and their type, tab
 * colours, a config id, a title and a list of Tab entries. Each Tab has its own id, name, image
 * and background. Fields marked with SerializedName are read from JSON keys of those names, so
 * renaming such a field does not change its key.
 */
package com.valvatro.minisoeshop.promotion.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecondTemplateTabBean {
    /**
     * These three ints are plain constants; nothing in this class compares a field against them.
     */
    public static final int SINGLE_COLOR = 0;//主色调
    public static final int TWO_COLOR = 1;//渐变色
    public static final int STATUS_ON = 2;//上架

    /**
     * A primitive int, so a status that is never set stays 0, which differs from STATUS_ON.
     */
    public int status;

    @SerializedName("headImage")
    public String headImage;

    @SerializedName("backgroundColor")
    public String backgroundColor;

    /**
     * A boxed Integer, so it is null when unset, and unboxing it into an int then throws
     * NullPointerException.
     */
    @SerializedName("backgroundColorType")
    public Integer backgroundColorType;

    @SerializedName("tabColor")
    public String tabColor;

    @SerializedName("tabSelectColor")
    public String tabSelectColor;

    /**
     * Also boxed and possibly null, so the same unboxing rule holds.
     */
    @SerializedName("indexConfigId")
    public Integer indexConfigId;
    /**
     * tabBarColor and title have no SerializedName, so under Gson's default naming they map to
     * keys spelled like the fields.
     */
    public String tabBarColor;
    public String title;

    /**
     * Tab is a non-static inner class, so code that creates one with new needs an enclosing
     * SecondTemplateTabBean instance.
     */
    public class Tab {
        @SerializedName("ipBackgroundColor")
        public String ipBackgroundColor;
        /**
         * Unlike the outer backgroundColorType, this is a primitive int and defaults to 0 rather
         * than null.
         */
        public int ipBackgroundColorType;
        @SerializedName("ipHeadImage")
        public String ipHeadImage;
        @SerializedName("tabId")
        public Integer tabId;
        @SerializedName("tabName")
        public String tabName;

        public String getIpBackgroundColor() {
            return ipBackgroundColor;
        }

        public int getIpBackgroundColorType() {
            return ipBackgroundColorType;
        }

        public String getIpHeadImage() {
            return ipHeadImage;
        }

        public Integer getTabId() {
            return tabId;
        }

        public String getTabName() {
            return tabName;
        }

        public void setIpBackgroundColor(String ipBackgroundColor) {
            this.ipBackgroundColor = ipBackgroundColor;
        }

        public void setIpBackgroundColorType(int ipBackgroundColorType) {
            this.ipBackgroundColorType = ipBackgroundColorType;
        }

        public void setIpHeadImage(String ipHeadImage) {
            this.ipHeadImage = ipHeadImage;
        }

        public void setTabId(Integer tabId) {
            this.tabId = tabId;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }
    }

    /**
     * Null when never set, so callers iterating it must check for null first.
     */
    @SerializedName("indexConfigTabIpActivities")
    public List<Tab> indexConfigTabIpActivities;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public Integer getBackgroundColorType() {
        return backgroundColorType;
    }

    public String getHeadImage() {
        return headImage;
    }

    public Integer getIndexConfigId() {
        return indexConfigId;
    }

    public List<Tab> getIndexConfigTabIpActivities() {
        return indexConfigTabIpActivities;
    }

    public int getStatus() {
        return status;
    }

    public String getTabBarColor() {
        return tabBarColor;
    }

    public String getTabColor() {
        return tabColor;
    }

    public String getTabSelectColor() {
        return tabSelectColor;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundColorType(Integer backgroundColorType) {
        this.backgroundColorType = backgroundColorType;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setIndexConfigId(Integer indexConfigId) {
        this.indexConfigId = indexConfigId;
    }

    public void setIndexConfigTabIpActivities(List<Tab> indexConfigTabIpActivities) {
        this.indexConfigTabIpActivities = indexConfigTabIpActivities;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTabBarColor(String tabBarColor) {
        this.tabBarColor = tabBarColor;
    }

    public void setTabColor(String tabColor) {
        this.tabColor = tabColor;
    }

    public void setTabSelectColor(String tabSelectColor) {
        this.tabSelectColor = tabSelectColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
