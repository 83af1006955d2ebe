/*
 * A response bean whose data holds one page of goods in a CusListBean, next to two int fields,
 * status and tabStatus. DataDTO is generic, but this bean fixes its type to GoodBean.
 */
package com.valvatro.minisoeshop.promotion.bean;

import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisolibrary.base.BaseBean;

public class SecondTemplateSkuPageBean extends BaseBean {
    public DataDTO<GoodBean> data;

    public DataDTO<GoodBean> getData() {
        return data;
    }

    public void setData(DataDTO<GoodBean> data) {
        this.data = data;
    }

    public static class DataDTO<T> {
        public CusListBean<T> homeSkuInfoVoPage;

        public CusListBean<T> getHomeSkuInfoVoPage() {
            return homeSkuInfoVoPage;
        }

        public void setHomeSkuInfoVoPage(CusListBean<T> homeSkuInfoVoPage) {
            this.homeSkuInfoVoPage = homeSkuInfoVoPage;
        }

        /**
         * Both ints are 0 when never set, so a real 0 can't be told apart from an absent value.
         */
        public int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int tabStatus;

        public int getTabStatus() {
            return tabStatus;
        }

        public void setTabStatus(int tabStatus) {
            this.tabStatus = tabStatus;
        }
    }

}
