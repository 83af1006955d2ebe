/*
 * Gson target for a CusListBean page of goods plus a last-page flag.
 */
package com.valvatro.minisoeshop.sign.bean;

import com.google.gson.annotations.SerializedName;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

public class ShakeRecommendBean {


    @SerializedName("homeSkuInfoVoIPage")
    public CusListBean<GoodBean> homeSkuInfoVoIPage;
    /**
     * Mapped from the JSON key isLastNo. It is read through isIsLastNo and written through
     * setIsLastNo.
     */
    @SerializedName("isLastNo")
    public boolean isLastNo;

    public CusListBean<GoodBean> getHomeSkuInfoVoIPage() {
        return homeSkuInfoVoIPage;
    }

    public boolean isIsLastNo() {
        return isLastNo;
    }

    public void setHomeSkuInfoVoIPage(CusListBean<GoodBean> HomeSkuInfoVoIPage) {
        this.homeSkuInfoVoIPage = HomeSkuInfoVoIPage;
    }

    public void setIsLastNo(boolean isLastNo) {
        this.isLastNo = isLastNo;
    }
}
