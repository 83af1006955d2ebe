/*
 * Pairs a list of goods with a skuCode; the getter returns the stored list itself, so edits made
 * through it change this bean.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

public class GuessBean {
    public List<GoodBean> likeList;
    public String skuCode;

    public List<GoodBean> getLikeList() {
        return likeList;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setLikeList(List<GoodBean> likeList) {
        this.likeList = likeList;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }
}
