/*
 * Response for a goods list request: the fields of BaseBean plus a data field that holds a
 * CusListBean of GoodBean entries.
 */
package com.valvatro.minisoeshop.bean.response;

import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisolibrary.base.BaseBean;

/**
 * 商品列表
 */
public class ProductListRes extends BaseBean {

    public CusListBean<GoodBean> data;

    public CusListBean<GoodBean> getData() {
        return data;
    }

    public void setData(CusListBean<GoodBean> data) {
        this.data = data;
    }
}
