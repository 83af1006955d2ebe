/*
 * Holds one tab's state for PromotionAdapter: its goods, title, id, background drawable, IP
 * styling and paging position. Each getter returns its field as stored.
 */
package com.valvatro.minisoeshop.promotion.bean;

import android.graphics.drawable.Drawable;

import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

public class TabGoodsDataBean {
    /**
     * When ListUtils reports this list empty, PromotionAdapter shows six placeholder cells instead
     * of goods.
     */
    public List<GoodBean> list;
    public String title;
    public Integer id;           //当前tab的ID
    public Drawable bgDrawable;      //背景
    public String ipBackgroundColor;
    public Integer ipBackgroundColorType;
    public String ipHeadImage;
    /**
     * Starts false, so PromotionAdapter shows the more button until a caller marks the last page.
     */
    public boolean isLastPage = false;
    /**
     * Paging starts at 1, not 0.
     */
    public Integer pageNum = 1;

    public TabGoodsDataBean() {
    }

    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    public Integer getId() {
        return id;
    }

    public String getIpBackgroundColor() {
        return ipBackgroundColor;
    }

    public Integer getIpBackgroundColorType() {
        return ipBackgroundColorType;
    }

    public String getIpHeadImage() {
        return ipHeadImage;
    }

    public List<GoodBean> getList() {
        return list;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIpBackgroundColor(String ipBackgroundColor) {
        this.ipBackgroundColor = ipBackgroundColor;
    }

    public void setIpBackgroundColorType(Integer ipBackgroundColorType) {
        this.ipBackgroundColorType = ipBackgroundColorType;
    }

    public void setIpHeadImage(String ipHeadImage) {
        this.ipHeadImage = ipHeadImage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setList(List<GoodBean> list) {
        this.list = list;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets only title and list, so id and the IP fields stay null, isLastPage stays false and
     * pageNum stays 1.
     */
    public TabGoodsDataBean(String title, List<GoodBean> list) {
        this.list = list;
        this.title = title;
    }
}
