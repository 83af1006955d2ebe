/*
 * Holds two lists that come back together for a store: its first-level categories and its rotation
 * banner entries. It does not extend BaseBean, and each list stays null until its setter is called
 * or the field is assigned directly.
 */
package com.valvatro.minisoeshop.bean.response;

import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;
import com.valvatro.minisoeshop.store.bean.StoreRotationBean;

import java.util.List;

/**
 * 门店分类和轮播图
 */
public class StoreGategoryRotationRes {
    public List<FirstCategoryBean> firstCategoryList;
    public List<StoreRotationBean> storeRotationVoList;

    public List<FirstCategoryBean> getFirstCategoryList() {
        return firstCategoryList;
    }

    public List<StoreRotationBean> getStoreRotationVoList() {
        return storeRotationVoList;
    }

    public void setFirstCategoryList(List<FirstCategoryBean> firstCategoryList) {
        this.firstCategoryList = firstCategoryList;
    }

    public void setStoreRotationVoList(List<StoreRotationBean> storeRotationVoList) {
        this.storeRotationVoList = storeRotationVoList;
    }
}
