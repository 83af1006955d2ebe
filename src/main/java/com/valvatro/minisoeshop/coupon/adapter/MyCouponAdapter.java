/*
 * Binds rows of the user's coupon lists, with the listType chosen at construction deciding the
 * variant. Type 0 is the usable list: it shows a use label, or a reason text for status 0 coupons,
 * with red and pink styling. Other values hide the use label and show a watermark image instead.
 * Each bind first wires the row's views into a CouponViewHolder and calls bindCouponStatus, then
 * applies the listType styling on top. In the usable list, deductionType 4 coupons get a
 * choose-buy label that opens SearchCouponActivity and a toggle that expands only the detail text.
 */
package com.valvatro.minisoeshop.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.search.activity.SearchCouponActivity;

import unnamed.CouponViewHolder;
import unnamed.DensityUtils;

public class MyCouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    /**
     * 0 means the usable list, 1 shows the used watermark, and any other value shows the expired
     * watermark. It is fixed at construction.
     */
    public int listType;

    public MyCouponAdapter(int listType) {
        super(R.layout.item_coupon_my);
        this.listType = listType;
    }

    @Override
    public void convert(BaseViewHolder helper, CouponBean item) {
        int marginLeft = DensityUtils.dp2px(10f);
        int marginTop = DensityUtils.dp2px(15f);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Only the first row gets a 15dp top margin, and every row has 10dp below it.
        layoutParams.topMargin = helper.getLayoutPosition() == 0 ? marginTop : 0;
        layoutParams.bottomMargin = marginLeft;

        ConstraintLayout clCouponBottom = helper.getView(R.id.cl_coupon_bottom);
        TextView btvPrice = helper.getView(R.id.btv_price);
        TextView tvChooseBuy = helper.getView(R.id.tv_choose_buy);
        TextView tvInfo = helper.getView(R.id.tv_info);
        TextView tvValidity = helper.getView(R.id.tv_validity);
        TextView tvReason = helper.getView(R.id.tv_reason);
        TextView tvUsingThreshold = helper.getView(R.id.tv_using_threshold);
        TextView tvRule = helper.getView(R.id.tv_rule);
        TextView tvCouponDetail = helper.getView(R.id.tv_coupon_detail);
        TextView tvUse = helper.getView(R.id.tv_use);
        ImageView ivLogo = helper.getView(R.id.iv_logo);
        View viewLeft = helper.getView(R.id.view_coupon);
        View viewRight = helper.getView(R.id.view_coupon_right);
        View viewLine = helper.getView(R.id.view_line);

        CouponViewHolder holder = new CouponViewHolder(getContext());
        holder.setAmountText(btvPrice);
        holder.setNameText(tvInfo);
        holder.setValidityText(tvValidity);
        holder.setActionText(tvChooseBuy);
        holder.setDetailText(tvCouponDetail);
        holder.setThresholdText(tvUsingThreshold);
        holder.setBackgroundView(viewLeft);
        holder.setRightBackgroundView(viewRight);
        holder.bindCouponStatus(item);

        boolean isFree = item.deductionType == 4;
        tvReason.setVisibility(View.GONE);
        tvUse.setVisibility(listType == 0 ? View.VISIBLE : View.GONE);
        tvRule.setSelected(item.isOpen);
        if (listType == 0) {
            tvUse.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);

            // In the usable list, status 0 swaps the use label for the coupon's unavailableReason
            // text.
            if (item.status == 0) {
                tvUse.setVisibility(View.GONE);
                tvReason.setVisibility(View.VISIBLE);
                tvReason.setText(item.unavailableReason);
            }
            // These colors and backgrounds are set after bindCouponStatus, so they are the last
            // ones applied to these views for usable coupons.
            btvPrice.setTextColor(getContext().getResources().getColor(R.color.cl_f02233));
            tvUsingThreshold.setTextColor(getContext().getResources().getColor(R.color.cl_f02233));
            viewLeft.setBackgroundResource(R.drawable.ic_bg_coupon_pink);
            viewRight.setBackgroundResource(R.drawable.ic_bg_coupon_pink_right);
        } else {
            tvUse.setVisibility(View.GONE);
            ivLogo.setImageResource(listType == 1 ? R.drawable.ic_coupon_watermark_used : R.drawable.ic_coupon_watermark_expired);
            ivLogo.setVisibility(View.VISIBLE);
        }

        // Only usable deductionType 4 coupons keep the bottom section shown and expand the detail
        // text and divider; every other row toggles the whole bottom section. Click listeners are
        // reset on each bind, so recycled views act on the current item.
        if (listType == 0 && isFree) {
            clCouponBottom.setVisibility(View.VISIBLE);
            tvCouponDetail.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            viewLine.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            tvChooseBuy.setVisibility(View.VISIBLE);
            // Opens SearchCouponActivity for this coupon.
            tvChooseBuy.setOnClickListener(v -> {
                SearchCouponActivity.start(getContext(), item);
            });
            tvRule.setOnClickListener(v -> {
                item.isOpen = !item.isOpen;
                tvRule.setSelected(item.isOpen);
                tvCouponDetail.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
                viewLine.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            });
        } else {
            clCouponBottom.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            tvCouponDetail.setVisibility(View.VISIBLE);
            tvChooseBuy.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            tvRule.setOnClickListener(v -> {
                item.isOpen = !item.isOpen;
                tvRule.setSelected(item.isOpen);
                clCouponBottom.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            });
        }
    }
}
