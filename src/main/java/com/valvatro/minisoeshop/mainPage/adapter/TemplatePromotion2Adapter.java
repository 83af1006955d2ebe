/*
 * Shows IndexPromotionBean items in item_promotion_2 rows, with PromotionBinder filling each row's
 * content. The adapter then picks decorations by layout position: the first row shows view_bg,
 * later rows show the two special labels, and hideSpecial hides all three.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;

import java.util.List;

import unnamed.PromotionBinder;

public class TemplatePromotion2Adapter extends BaseQuickAdapter<IndexPromotionBean, BaseViewHolder> {
    /**
     * Read only inside convert, so a change affects only rows bound afterwards; rows already on
     * screen keep their decoration until they are rebound.
     */
    public boolean hideSpecial;

    public TemplatePromotion2Adapter(List<IndexPromotionBean> data) {
        super(R.layout.item_promotion_2, data);
    }

    @Override
    public void convert(BaseViewHolder helper, IndexPromotionBean item) {

        // The binder is rebuilt and reattached to the row view on every bind, so it holds no state
        // between items.
        PromotionBinder binder = new PromotionBinder(getContext());
        binder.attachView(helper.itemView);
        binder.bind(item);

        // The early return skips the position check, so hiding wins for every row including
        // position 0.
        if(hideSpecial){
            helper.setVisible(R.id.view_bg, false).setVisible(R.id.tv_special, false)
                    .setVisible(R.id.tv_special2, false);
            return;
        }

        int verticalGoodsPosition = helper.getLayoutPosition();

        // Position 0 shows only view_bg; position 1 and later show tv_special and tv_special2
        // instead.
        helper.setVisible(R.id.view_bg, verticalGoodsPosition == 0).setVisible(R.id.tv_special, verticalGoodsPosition != 0)
                .setVisible(R.id.tv_special2, verticalGoodsPosition != 0);

    }

    public void setHideSpecial(boolean hideSpecial){
        this.hideSpecial = hideSpecial;
    }
}
