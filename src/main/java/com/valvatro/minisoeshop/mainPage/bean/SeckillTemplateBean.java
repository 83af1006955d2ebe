/*
 * Holds the flash-sale section's settings and its goods list as plain fields with getters and
 * setters.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * 限时抢购数据
 */
public class SeckillTemplateBean{
    //活动id
    public int activityId;
    //限时抢购模板背景图
    public String backgroundPicture;
    //限时抢购倒计时
    public long countDown;
    //限时抢购sku信息
    public List<GoodBean> records;
    //模板样式
    public int styleType;
    //限时抢购标题
    public String title;


    public int getActivityId() {
        return activityId;
    }

    public String getBackgroundPicture() {
        return backgroundPicture;
    }

    /**
     * countDown is a long, so it can hold values beyond the int range; the code attaches no unit
     * to it.
     */
    public long getCountDown() {
        return countDown;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean; it
     * is null unless something assigns it.
     */
    public List<GoodBean> getRecords() {
        return records;
    }

    public int getStyleType() {
        return styleType;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setBackgroundPicture(String backgroundPicture) {
        this.backgroundPicture = backgroundPicture;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public void setRecords(List<GoodBean> records) {
        this.records = records;
    }

    /**
     * styleType is a bare int with no range check.
     */
    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
