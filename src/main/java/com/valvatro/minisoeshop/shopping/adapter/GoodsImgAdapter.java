/*
 * Shows the pictures of a coupon's specified goods in a horizontal strip inside a coupon card.
 * Each row loads one image through ImageLoader.
 */
package com.valvatro.minisoeshop.shopping.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.coupon.bean.CouponGoodsBean;

import unnamed.DensityUtils;
import unnamed.ImageLoader;

public class GoodsImgAdapter extends BaseQuickAdapter<CouponGoodsBean, BaseViewHolder> {

    public GoodsImgAdapter() {
        super(R.layout.item_goods_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponGoodsBean item) {
        // Only the first item gets a left margin and every item gets a right one, so images are
        // spaced evenly. For positions 0, 1 and 2 the left margins are 15, 0 and 0 dp and each
        // right margin is 15 dp.
        int margin = DensityUtils.dp2px(15f);
        ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).leftMargin = (helper.getLayoutPosition() == 0 ? margin : 0);
        ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).rightMargin = margin;

        ImageView ivGoods = helper.getView(R.id.iv_goods);

        ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
        request.load(item.pic);
        request.into(ivGoods);
    }

}
