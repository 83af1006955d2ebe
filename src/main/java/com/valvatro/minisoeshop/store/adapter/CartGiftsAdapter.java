/*
 * Binds each gift line of a cart into an item_cart_gifts row. It shows the line's price, name,
 * quantity prefixed with "x" and picture, and it always hides the delete group.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.view.PriceTextView;

import unnamed.ImageLoader;

public class CartGiftsAdapter extends BaseQuickAdapter<CartItemInfoListBean, BaseViewHolder> {

    public CartGiftsAdapter() {
        super(R.layout.item_cart_gifts);
    }

    @Override
    public void convert(BaseViewHolder helper, CartItemInfoListBean item) {
        ImageView ivw_good = helper.getView(R.id.iv_product);
        PriceTextView cus_price = helper.getView(R.id.tv_original_price);
        // The price is turned into text by plain string concatenation. Unlike the popup adapter,
        // it does not go through PriceFormatter.
        cus_price.setPrice(item.price + "");
        helper.setText(R.id.tv_good_name, item.skuName)
                .setText(R.id.tv_qty, "x" + item.quantity)
                .setGone(R.id.group_delete, true);
        // The image request is tied to the row view, then given the picture URL and the target
        // view, in that order.
        ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
        request.load(item.pic);
        request.into(ivw_good);
    }
}
