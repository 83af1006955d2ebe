/*
 * Lays out GoodBean items as cards in a RecyclerView and sets their margins from layout position,
 * with 12dp outer edges and 10dp gaps. It loads each cover and shows one price, or a discounted
 * price plus the original when unitPrice is a real discount.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.PriceFormatter;

public class TemplateAdapter extends BaseQuickAdapter<GoodBean, BaseViewHolder> {

    public TemplateAdapter() {
        super(R.layout.item_template_goods);
    }

    @Override
    public void convert(BaseViewHolder helper, GoodBean item) {

        // Example: in a three-item list, position 0 gets left 12dp and right 10dp, position 1 gets
        // left 0 and right 10dp, and position 2 gets left 0 and right 12dp. A single item is both
        // first and last, so it gets 12dp on both sides.
        final int top = DensityUtils.dp2px(4f);
        final int diff = DensityUtils.dp2px(10f);
        final int margin = DensityUtils.dp2px(12f);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        params.leftMargin = helper.getLayoutPosition() == 0 ? margin : 0;
        params.bottomMargin = margin;
        params.rightMargin = helper.getLayoutPosition() == getData().size() - 1 ? margin : diff;
        helper.itemView.setLayoutParams(params);

        final ImageView iv_image = helper.getView(R.id.iv_goods);
        ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
        request.load(item.getPic());
        request.into(iv_image);
        PriceTextView price_new = helper.getView(R.id.cus_price);
        PriceTextView price_old = helper.getView(R.id.cus_original_price);
        // Reset on every bind, because a recycled card may still show the original price from a
        // discounted good.
        price_old.setVisibility(View.INVISIBLE);
        price_new.setPrice(PriceFormatter.format(item.getPrice()) + "");

        // Example: price 100 and unitPrice 80 show 80 with 100 as the original. A unitPrice of 0,
        // or one of 100 or more, leaves only 100 shown.
        if (item.getUnitPrice() > 0 && item.getUnitPrice() < item.getPrice()) {
            price_old.setVisibility(View.VISIBLE);
            price_old.setPrice(PriceFormatter.format(item.getPrice()) + "");
            price_new.setPrice(PriceFormatter.format(item.getUnitPrice()) + "");
        }


    }
}
