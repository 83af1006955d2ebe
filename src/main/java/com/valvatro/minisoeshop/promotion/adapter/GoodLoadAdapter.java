/*
 * Binds loading placeholder rows. Each GoodBean only fills a slot inflated from
 * item_promotion_loading, and convert writes nothing into it, so every row looks the same.
 */
package com.valvatro.minisoeshop.promotion.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.GoodBean;

public class GoodLoadAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {
    public GoodLoadAdapter() {
        super(R.layout.item_promotion_loading);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodBean item) {

    }

}
