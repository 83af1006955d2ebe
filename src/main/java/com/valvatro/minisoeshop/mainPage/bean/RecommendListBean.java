/*
 * Holds one page of recommended goods together with a like list and an isLastNo flag.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * @ClassName:RecommendListBean
 * @Description:首页为你推荐及翻页
 */

public class RecommendListBean {
    public boolean isLastNo;
    /**
     * The getters return the stored objects themselves, not copies.
     */
    public CusListBean<GoodBean> homeSkuInfoVoIPage;
    public List<GoodBean> likeList;

    /**
     * The getter is isLastNo() and the setter is setLastNo. The field is also public, so writes
     * can bypass the setter.
     */
    public boolean isLastNo() {
        return isLastNo;
    }

    public CusListBean<GoodBean> getHomeSkuInfoVoIPage() {
        return homeSkuInfoVoIPage;
    }

    public List<GoodBean> getLikeList() {
        return likeList;
    }

    public void setLastNo(boolean lastNo) {
        isLastNo = lastNo;
    }

    public void setHomeSkuInfoVoIPage(CusListBean<GoodBean> homeSkuInfoVoIPage) {
        this.homeSkuInfoVoIPage = homeSkuInfoVoIPage;
    }

    public void setLikeList(List<GoodBean> likeList) {
        this.likeList = likeList;
    }

}
