/*
 * Shows IndexPromotionBean items in item_promotion_4 rows and lets PromotionBinder fill the
 * content. It then styles each row by layout position: which of view_bg and tv_special shows,
 * which gradient background view_bg gets, and its right margin.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.PromotionBinder;

public class TemplatePromotion4Adapter extends BaseQuickAdapter<IndexPromotionBean, BaseViewHolder> {

    public TemplatePromotion4Adapter(List<IndexPromotionBean> data) {
        super(R.layout.item_promotion_4, data);
    }

    @Override
    public void convert(BaseViewHolder helper, IndexPromotionBean item) {

        PromotionBinder binder = new PromotionBinder(getContext());
        binder.attachView(helper.itemView);
        binder.bind(item);


        int verticalGoodsPosition = helper.getLayoutPosition();

        // Position 1 shows tv_special and hides view_bg; every other position shows view_bg and
        // hides tv_special.
        helper.setVisible(R.id.view_bg, verticalGoodsPosition != 1).setVisible(R.id.tv_special, verticalGoodsPosition == 1);

        // Default gradient used for positions 0, 1 and 4 onward. Position 2 gets the left-rounded
        // variant and position 3 the right-rounded one.
        int bg = R.drawable.shape_bg_gradient_white_fbe7f1_radius5;

        if(verticalGoodsPosition == 2){
            bg = R.drawable.shape_bg_gradient_white_fff1ef_radius5_left;
        }else if(verticalGoodsPosition == 3){
            bg = R.drawable.shape_bg_gradient_white_fff1ef_radius5_right;
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) helper.getView(R.id.view_bg).getLayoutParams();
        // Position 0 gets a 10dp right margin, and every other position is reset to 0 so a reused
        // view does not keep it.
        params.rightMargin = verticalGoodsPosition == 0 ? DensityUtils.dp2px(10) : 0;


        helper.setBackgroundResource(R.id.view_bg, bg);

    }
}
