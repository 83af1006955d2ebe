/*
 * Binds each IndexPromotionBean into an item_promotion_5 row by giving the row view to a new
 * PromotionBinder, with no position-based styling.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;

import java.util.List;

import unnamed.PromotionBinder;

public class TemplatePromotion5Adapter extends BaseQuickAdapter<IndexPromotionBean, BaseViewHolder> {

    public TemplatePromotion5Adapter(List<IndexPromotionBean> data) {
        super(R.layout.item_promotion_5, data);
    }

    @Override
    public void convert(BaseViewHolder helper, IndexPromotionBean item) {
        // Creating the binder per bind keeps recycled rows free of state from the item shown
        // before.
        PromotionBinder binder = new PromotionBinder(getContext());
        binder.attachView(helper.itemView);
        binder.bind(item);
    }
}
