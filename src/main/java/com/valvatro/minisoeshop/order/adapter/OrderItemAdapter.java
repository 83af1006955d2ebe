/*
 * Shows one product thumbnail per image URL string, loading each through an ImageLoader request
 * tied to the row view.
 */
package com.valvatro.minisoeshop.order.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;

import java.util.List;

import unnamed.ImageLoader;

public class OrderItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OrderItemAdapter(@Nullable List<String> data) {
        super(R.layout.item_order_item_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_product);
        // The request is bound to the row's itemView and puts the URL string straight into
        // iv_product.
        ImageLoader.ImageRequest builder = ImageLoader.with(helper.itemView);
        builder.load(item);
        builder.into(imageView);
    }
}
