/*
 * A plain holder pairing a list of goods with an int status through getters and setters; until
 * set, the list is null and the status 0.
 */
package com.valvatro.minisoeshop.promotion.bean;

import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

public class SecondTemplateSkuListBean {
    public List<GoodBean> homeSkuInfoVoList;

    public List<GoodBean> getHomeSkuInfoVoList() {
        return homeSkuInfoVoList;
    }

    public void setHomeSkuInfoVoList(List<GoodBean> homeSkuInfoVoList) {
        this.homeSkuInfoVoList = homeSkuInfoVoList;
    }

    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
