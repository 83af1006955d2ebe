/*
 * Binds coupon rows for a RecyclerView list. Each bind sets the row margins, hands the row's text
 * views to a CouponViewHolder, and lets its bindCouponStatus fill them from the coupon. Only
 * coupons with deductionType 4 get more content. For those, a rule toggle expands a bottom section
 * with a summary of the selected goods. When the section is open and the coupon has cart items, it
 * also shows a horizontal nested list of them built with CouponSimpleAdapter. Toggle clicks and
 * nested-item taps are passed to the single OnCouponActionListener, which may be null.
 */
package com.valvatro.minisoeshop.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;

import java.util.List;

import unnamed.CouponViewHolder;
import unnamed.DensityUtils;
import unnamed.ListUtils;
import unnamed.PriceFormatter;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    /**
     * Receives toggle clicks and nested-item taps, and each callback is skipped while this is
     * null. It can be assigned directly or through setOnCouponActionListener.
     */
    public OnCouponActionListener listener;

    public CouponAdapter() {
        super(R.layout.item_coupon);
    }

    @Override
    public void convert(BaseViewHolder helper, CouponBean item) {
        // The same 12dp value is used for the bottom, left and right margins; the top margin is
        // not touched.
        int marginLeft = DensityUtils.dp2px(12f);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        layoutParams.bottomMargin = marginLeft;
        layoutParams.leftMargin = marginLeft;
        layoutParams.rightMargin = marginLeft;

        TextView btvPrice = helper.getView(R.id.btv_price);
        TextView tvInfo = helper.getView(R.id.tv_info);
        TextView tvValidity = helper.getView(R.id.tv_validity);
        TextView tvUsingThreshold = helper.getView(R.id.tv_using_threshold);
        TextView tvRule = helper.getView(R.id.tv_rule);
        TextView tvChooseBuy = helper.getView(R.id.tv_choose_buy);
        TextView tvCouponDetail = helper.getView(R.id.tv_coupon_detail);
        ConstraintLayout clCouponBottom = helper.getView(R.id.cl_coupon_bottom);

        // A new holder is created on every bind and wired to this row's views before
        // bindCouponStatus reads the coupon.
        CouponViewHolder holder = new CouponViewHolder(getContext());
        holder.setAmountText(btvPrice);
        holder.setNameText(tvInfo);
        holder.setValidityText(tvValidity);
        holder.setActionText(tvChooseBuy);
        holder.setDetailText(tvCouponDetail);
        holder.setThresholdText(tvUsingThreshold);
        holder.bindCouponStatus(item);

        boolean isFree = item.deductionType == 4;
        // These are the defaults for every coupon: the bottom section and nested list are hidden,
        // and the rule label is invisible, so it still keeps its space. Only deductionType 4
        // changes them below.
        clCouponBottom.setVisibility(View.GONE);
        tvRule.setVisibility(View.INVISIBLE);
        RecyclerView recyclerView = helper.getView(R.id.rv_coupon);
        if (isFree) {
            tvRule.setVisibility(View.VISIBLE);
            tvRule.setText(getContext().getString(R.string.label_coupon_for_goods));
            tvRule.setSelected(item.isOpen);
            clCouponBottom.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);

            recyclerView.setVisibility(View.GONE);
            // Closing updates the views at once. Opening only sets isOpen and leaves the views as
            // they are until the row is bound again. The listener is told in both cases.
            tvRule.setOnClickListener(v -> {
                if (item.isOpen) {
                    item.isOpen = false;
                    tvRule.setSelected(false);
                    clCouponBottom.setVisibility(View.GONE);
                } else {
                    item.isOpen = true;
                }
                if (listener != null) {
                    listener.onCouponClick(v, item);
                }
            });

            // Index 0 is shown as the count and index 1 as an amount; index 1 is also compared
            // with thresholdAmount below.
            int[] selectedNumAndPrice = item.getSelectedNumAndPrice();
            Context context = getContext();
            String tips1 = context.getString(R.string.label_coupon_goods_tips, selectedNumAndPrice[0], PriceFormatter.format("" + selectedNumAndPrice[1]));
            String tips2 = "";
            if (item.thresholdAmount > 0) {
                // For example, threshold 50000 and selected 30000 give 20000 still needed. A
                // zero or negative difference shows the condition as met.
                int diff = item.thresholdAmount - selectedNumAndPrice[1];
                if (diff <= 0) {
                    tips2 = getContext().getString(R.string.label_coupon_meet_condition);
                } else {
                    tips2 = getContext().getString(R.string.label_coupon_still_need, PriceFormatter.format("" + diff));
                }
            }
            // The still-needed or condition-met text is appended with no separator, and it is
            // empty when thresholdAmount is 0 or below.
            tvCouponDetail.setText(String.format("%s%s", tips1, tips2));


            // With no cart items, or while the coupon is collapsed, the nested list stays hidden
            // from the default set above.
            if (ListUtils.isEmpty(item.cartItemInfoList)) {
                return;
            }
            if (!item.isOpen) {
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created on each bind of an open coupon, so the
            // nested list always shows this item's cartItemInfoList.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            CouponSimpleAdapter couponItemAdapter = new CouponSimpleAdapter(item.cartItemInfoList);
            recyclerView.setAdapter(couponItemAdapter);
            // Forwards the whole cart list plus the tapped position, so the listener can index
            // into cartItemInfoList itself.
            couponItemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (listener != null) {
                    listener.onCouponItemClick(item.cartItemInfoList, position);
                }
            });
        }
    }

    public void setOnCouponActionListener(OnCouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host: toggle clicks come with the coupon, and taps on nested goods come
     * with their list and position.
     */
    public interface OnCouponActionListener {
        void onCouponClick(View view, CouponBean couponBean);

        void onCouponItemClick(List<CartItemInfoListBean> data, int position);
    }
}
