/*
 * Shows a horizontal row of cart goods, one card per CartItemInfoListBean, with its image,
 * selection mark, price and quantity.
 */
package com.valvatro.minisoeshop.coupon.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.view.PriceTextView;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.PriceFormatter;

public class CouponSimpleAdapter extends BaseQuickAdapter<CartItemInfoListBean, BaseViewHolder> {

    public CouponSimpleAdapter(List<CartItemInfoListBean> data) {
        super(R.layout.item_coupon_simple, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartItemInfoListBean item) {
        int marginRight = DensityUtils.dp2px(15f);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Only the first card gets a 15dp left margin, and every card has 15dp on the right. This
        // keeps cards 15dp apart with 15dp at both ends.
        layoutParams.leftMargin = helper.getLayoutPosition() == 0 ? marginRight : 0;
        layoutParams.rightMargin = marginRight;

        ImageView ivGoods = helper.getView(R.id.iv_goods);
        ImageView ivSelect = helper.getView(R.id.iv_select);
        PriceTextView ptvPrice = helper.getView(R.id.ptv_price);
        TextView tvNum = helper.getView(R.id.tv_num);

        ImageLoader.ImageRequest builder = ImageLoader.with(getContext());
        builder.load(item.picSmall);
        builder.into(ivGoods);
        ivSelect.setSelected(item.isSelected);
        double unitPrice = item.unitPrice;
        // unitPrice is shown when it is above 0, and price is used otherwise. For example,
        // unitPrice 0 and price 12000 shows 12000 formatted.
        ptvPrice.setPrice("" + PriceFormatter.format(unitPrice > 0 ? unitPrice : item.price));
        // A quantity of 2 is shown as x2.
        tvNum.setText("x" + item.quantity);

    }
}
