/*
 * Binds coupon beans to selectable coupon cards. A CouponViewHolder fills the amount, name,
 * validity, detail and threshold views. The mode given at construction decides whether a row shows
 * a selection mark or an unavailable reason. Tapping the rule text opens or closes the card's
 * bottom section, stores that state on the bean and tells the optional listener. Coupons of
 * deduction type 4 also get a horizontal strip of product images from GoodsImgAdapter.
 */
package com.valvatro.minisoeshop.shopping.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.coupon.bean.CouponGoodsBean;

import unnamed.CouponViewHolder;
import unnamed.DensityUtils;

public class CouponSelectAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    private int mode;
    private OnCouponToggleListener listener;

    public CouponSelectAdapter(int mode, boolean exclusive) {
        super(R.layout.item_coupon_select);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean coupon) {
        // Sets 12dp bottom, left and right margins on every bind. The cast assumes the row sits in
        // a RecyclerView.
        int margin = DensityUtils.dp2px(12f);
        ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).bottomMargin = margin;
        ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).leftMargin = margin;
        ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).rightMargin = margin;

        TextView tvw_price = helper.getView(R.id.btv_price);
        TextView tvw_info = helper.getView(R.id.tv_info);
        TextView tvw_validity = helper.getView(R.id.tv_validity);
        TextView tvw_rule = helper.getView(R.id.tv_rule);
        TextView tvw_using_threshold = helper.getView(R.id.tv_using_threshold);
        TextView tvw_Unavailable_Reason = helper.getView(R.id.tv_unavailable_reason);
        View view_Coupon = helper.getView(R.id.view_coupon);
        View view_Coupon_Right = helper.getView(R.id.view_coupon_right);
        ImageView iv_select = helper.getView(R.id.iv_select);
        ConstraintLayout cl_coupon_Bottom = helper.getView(R.id.cl_coupon_bottom);
        TextView tv_coupon_detail = helper.getView(R.id.tv_coupon_detail);
        TextView tv_available = helper.getView(R.id.tv_goods_available_this);
        View view_Line = helper.getView(R.id.view_line);
        RecyclerView rv_coupon = helper.getView(R.id.rv_coupon);

        // Only mode 1 shows the selection state; any other mode shows the unavailable reason
        boolean selectable = mode != 1;
        // A fresh helper is built for each bind and wired to this row's views before
        // bindCouponStatus fills them.
        CouponViewHolder couponViewHolder = new CouponViewHolder(getContext());
        couponViewHolder.setAmountText(tvw_price);
        couponViewHolder.setNameText(tvw_info);
        couponViewHolder.setValidityText(tvw_validity);
        couponViewHolder.setDetailText(tv_coupon_detail);
        couponViewHolder.setThresholdText(tvw_using_threshold);
        couponViewHolder.setBackgroundView(view_Coupon);
        couponViewHolder.setRightBackgroundView(view_Coupon_Right);
        couponViewHolder.bindCouponStatus(coupon);

        iv_select.setVisibility((selectable ? View.GONE : View.VISIBLE));
        // The reason text is hidden by default, so only the branch below can show it.
        tvw_Unavailable_Reason.setVisibility(View.GONE);
        // In this branch the goods strip is hidden for every coupon, including deduction type 4.
        if (selectable) {
            rv_coupon.setVisibility(View.GONE);
            tvw_Unavailable_Reason.setVisibility(View.VISIBLE);
            tvw_Unavailable_Reason.setText(coupon.unavailableReason);
        } else {
            iv_select.setSelected(coupon.selected);
            if (coupon.deductionType == 4) {
                rv_coupon.setVisibility(View.VISIBLE);
            } else {
                rv_coupon.setVisibility(View.GONE);
            }
        }

        tvw_rule.setSelected(coupon.isOpen);
        cl_coupon_Bottom.setVisibility((coupon.isOpen ? View.VISIBLE : View.GONE));
        // These two views copy the strip's visibility, so they must be set after the branches
        // above have decided it.
        tv_available.setVisibility(rv_coupon.getVisibility());
        view_Line.setVisibility(rv_coupon.getVisibility());
        tv_coupon_detail.setVisibility(View.VISIBLE);

        // The open state is stored on the bean itself, so it survives scrolling and rebinding; the
        // views are updated directly here, not through an adapter refresh.
        tvw_rule.setOnClickListener(view -> {
            coupon.isOpen = !coupon.isOpen;
            tvw_rule.setSelected(coupon.isOpen);
            cl_coupon_Bottom.setVisibility((coupon.isOpen ? View.VISIBLE : View.GONE));

            if (listener != null) {
                listener.onOpenChanged(view, coupon);
            }
        });

        // A new image adapter and layout manager are made on every bind of a type-4 coupon, even
        // when the strip above was hidden.
        if (coupon.deductionType == 4) {
            BaseQuickAdapter<CouponGoodsBean, BaseViewHolder> rvAdapter = new GoodsImgAdapter();
            rv_coupon.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rv_coupon.setAdapter(rvAdapter);
            rvAdapter.setList(coupon.couponSpecifiedSkuDtos);
        }
    }

    public void setListener(OnCouponToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked rule view and its coupon after the open state has already been flipped.
     */
    public interface OnCouponToggleListener {

        void onOpenChanged(View view, CouponBean bean);

    }

}
