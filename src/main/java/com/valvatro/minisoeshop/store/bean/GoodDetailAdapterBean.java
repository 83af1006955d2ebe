/*
 * Wraps only a layout type for a multi-layout product detail list: the constructor stores an int
 * such as TYPE_A, TYPE_B or TYPE_C, and getItemType hands that int back unchanged.
 */
package com.valvatro.minisoeshop.store.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 商品详情多布局类
 */
public class GoodDetailAdapterBean implements MultiItemEntity {

    public static final int TYPE_A = 1;
    public static final int TYPE_B = 2;
    public static final int TYPE_C = 3;

    public int type;

    public GoodDetailAdapterBean(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
