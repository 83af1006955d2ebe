/*
 * Binds each CouponBean into an item_coupon_gift row. It marks the coupon view selected by
 * deduction type and hands the price and name text views to a new CouponViewHolder, which fills
 * them from the item.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;

import unnamed.CouponViewHolder;

/**
 * 卡券礼包适配器
 */
public class CouponGiftAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    public CouponGiftAdapter() {
        super(R.layout.item_coupon_gift);
    }

    @Override
    public void convert(BaseViewHolder helper, CouponBean item) {
        TextView tvPrice = helper.getView(R.id.btv_price);
        TextView tvInfo = helper.getView(R.id.tv_info);

        View viewCoupon = helper.getView(R.id.view_coupon);
        // Selected only when deductionType is 0. Any other value clears it, so a recycled row
        // never keeps the previous coupon's state.
        viewCoupon.setSelected(item.deductionType == 0);

        // The two text views are handed over before bindCouponDetails, which is the call that
        // receives the item.
        CouponViewHolder holder = new CouponViewHolder(helper.itemView.getContext(), true);
        holder.setAmountText(tvPrice);
        holder.setNameText(tvInfo);
        holder.bindCouponDetails(item);

    }
}
