/*
 * Holds one home page template section: display fields such as title, images and style, plus a
 * list of goods under data, all as plain fields with getters and setters.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * @ClassName:TemplateBean
 * @Description:首页模板
 */

public class TemplateBean {
    public String backgroundPicture;
    public int configId;
    /**
     * couponPageId is a primitive int, so an unset value reads as 0, not null.
     */
    public int couponPageId;
    /**
     * data is null until assigned, and getData returns this same list, so changes made through it
     * alter the bean.
     */
    public List<GoodBean> data;
    public String imagePath;
    /**
     * pageFlag is kept as a string and is never interpreted here.
     */
    public String pageFlag;
    /**
     * styleType and type are bare ints with no range check; callers decide what each value
     * selects.
     */
    public int styleType;
    public String title;
    public int type;


    public String getBackgroundPicture() {
        return backgroundPicture;
    }

    public int getConfigId() {
        return configId;
    }

    public int getCouponPageId() {
        return couponPageId;
    }

    public List<GoodBean> getData() {
        return data;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPageFlag() {
        return pageFlag;
    }

    public int getStyleType() {
        return styleType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }


    public void setBackgroundPicture(String backgroundPicture) {
        this.backgroundPicture = backgroundPicture;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setCouponPageId(int couponPageId) {
        this.couponPageId = couponPageId;
    }

    public void setData(List<GoodBean> data) {
        this.data = data;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPageFlag(String pageFlag) {
        this.pageFlag = pageFlag;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
