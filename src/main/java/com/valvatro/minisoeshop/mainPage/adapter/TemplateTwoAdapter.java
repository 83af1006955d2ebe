/*
 * Fills item_template_goods_two rows with each TemplateBean's image and title. It alternates the
 * background art and its top margin by even or odd layout position.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.bean.TemplateBean;

import unnamed.DensityUtils;
import unnamed.ImageLoader;

public class TemplateTwoAdapter extends BaseQuickAdapter<TemplateBean, BaseViewHolder> {

    public TemplateTwoAdapter() {
        super(R.layout.item_template_goods_two);
    }

    @Override
    public void convert(BaseViewHolder helper, TemplateBean item) {
        ImageView iv_template = helper.getView(R.id.iv_template);
        ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
        request.load(item.getImagePath());
        request.into(iv_template);
        helper.setText(R.id.tv_title, item.getTitle());

        ImageView iv_bg = helper.getView(R.id.iv_bg);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_bg.getLayoutParams();
        // The light drawable and the 12dp margin are set first as defaults on every bind. Because
        // even rows overwrite them, a recycled view never keeps the other parity's look.
        params.topMargin = DensityUtils.dp2px(12f);
        iv_bg.setImageDrawable(iv_bg.getContext().getDrawable(R.drawable.ic_bg_txt_light));
        // Example: position 0 or 2 gets 10dp and ic_bg_txt, while position 1 or 3 keeps 12dp and
        // ic_bg_txt_light.
        if(helper.getLayoutPosition() % 2 == 0){
            params.topMargin = DensityUtils.dp2px(10f);
            iv_bg.setImageDrawable(iv_bg.getContext().getDrawable(R.drawable.ic_bg_txt));
        }

    }
}
