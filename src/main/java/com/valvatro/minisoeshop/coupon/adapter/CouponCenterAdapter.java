/*
 * Binds coupon-center rows and loads them page by page. Each bind resolves the coupon's status: an
 * entry in batchStatusMap keyed by couponBatchCode overrides the status in the bean. That status
 * drives the action button, the watermark and the dimming. The amount label is built from sized
 * spans chosen by deductionType and the deduction amount. deductionType 4 coupons get an
 * always-visible bottom section whose detail text expands, while other coupons expand the whole
 * section. setCouponPage replaces or appends pages and stores the page's days value shown in every
 * row, and updateCouponStatus records a new status and redraws the matching row.
 */
package com.valvatro.minisoeshop.coupon.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.coupon.bean.CouponPageVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.PriceFormatter;

/**
 * 领券中心 列表Adapter
 */

public class CouponCenterAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    /**
     * Holds status overrides by couponBatchCode, written by updateCouponStatus. They are read
     * before item.status and are kept across list replacement, since setCouponPage does not clear
     * them.
     */
    public HashMap<String, Integer> batchStatusMap = new HashMap<>();
    /**
     * Holds the days value from the latest page, and is -1 until a page arrives. Any value of 0 or
     * below hides tv_reason in every row.
     */
    public int startDays = -1;

    public CouponCenterAdapter() {
        super(R.layout.item_coupon_center_list);
    }

    @Override
    public void convert(BaseViewHolder helper, CouponBean item) {
        View clCouponBottom = helper.getView(R.id.cl_coupon_bottom);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) clCouponBottom.getLayoutParams();
        // The last row gets 22dp below it and the others 1dp. When a page is appended,
        // setCouponPage notifies the old last row, so its margin shrinks back to 1dp.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            layoutParams.bottomMargin = DensityUtils.dp2px(22f);
        } else {
            layoutParams.bottomMargin = DensityUtils.dp2px(1f);
        }
        clCouponBottom.setLayoutParams(layoutParams);

        Integer status = batchStatusMap.get(item.couponBatchCode);
        if (status == null) {
            status = item.status;
        }

        helper.setText(R.id.tv_title, "" + item.couponName);
        // Both ends of the validity range are formatted in GMT+7 as day/month/year and joined with
        // a dash after the validity label.
        String startTime = DateUtil.format(item.couponStartTime, "GMT+7:00", "dd/MM/yyyy");
        String endTime = DateUtil.format(item.couponEndTime, "GMT+7:00", "dd/MM/yyyy");
        helper.setText(R.id.tv_validity, helper.itemView.getContext().getString(R.string.label_coupon_validity) + startTime + "-" + endTime);
        helper.setText(R.id.tv_reason, helper.itemView.getResources().getString(R.string.label_coupon_center_start_days, startDays));
        helper.setGone(R.id.tv_reason, startDays <= 0);

        // The button only shows for status 0 or 1. It uses label_coupon_dapatkan for 0 and the
        // immediate-use label for 1.
        helper.setGone(R.id.btn_operate, !(status == 0 || status == 1));
        helper.setText(R.id.btn_operate, status == 0 ? R.string.label_coupon_dapatkan : R.string.label_immediate_use);

        // deductionType 0 shows the exemption label and gets the yellow styling below. Type 3
        // shows deductionAmount as a percent followed by OFF, and any other type shows an Rp
        // amount.
        boolean exemption = item.deductionType == 0;
        double deductionAmount = item.getDeductionAmount();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (exemption) {
            stringBuilder.append(helper.itemView.getContext().getString(R.string.label_coupon_exemption), new AbsoluteSizeSpan(DensityUtils.spToPx(21f)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            if (item.deductionType == 3) {
                //折扣券
                stringBuilder.append(item.deductionAmount + "%", new AbsoluteSizeSpan(DensityUtils.spToPx(21f)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                stringBuilder.append(" OFF", new AbsoluteSizeSpan(DensityUtils.spToPx(12f)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                // Amounts of 1000 or more are shown in thousands with RB. For example, 25000 gives
                // Rp, then formatAmount(25.0), then RB. An amount of 500 gives Rp and
                // formatAmount(500.0) in larger digits.
                if (deductionAmount >= 1000) {
                    String formatAmount = PriceFormatter.formatAmount(deductionAmount / 1000);
                    stringBuilder.append("Rp", new AbsoluteSizeSpan(DensityUtils.spToPx(12f)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(formatAmount + "RB", new AbsoluteSizeSpan(DensityUtils.spToPx(21f)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    String formatAmount = PriceFormatter.formatAmount(deductionAmount);
                    stringBuilder.append("Rp", new AbsoluteSizeSpan(DensityUtils.spToPx(10f)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(formatAmount, new AbsoluteSizeSpan(DensityUtils.spToPx(28f)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        helper.setText(R.id.tv_price, stringBuilder);

        TextView tvUsingThreshold = helper.getView(R.id.tv_using_threshold);
        tvUsingThreshold.setVisibility(View.VISIBLE);
        // The threshold follows the same thousands rule: 50000 gives formatAmount(50.0f) plus RB,
        // and 800 stays 800. A threshold of 0 or below shows the using-threshold label instead.
        if (item.thresholdAmount > 0) {
            String s = "" + item.thresholdAmount;
            if (item.thresholdAmount >= 1000) {
                s = PriceFormatter.formatAmount(item.thresholdAmount / 1000f) + "RB";
            }
            tvUsingThreshold.setText(getContext().getString(R.string.label_coupon_more_than_available, s));
        } else {
            tvUsingThreshold.setText(getContext().getString(R.string.label_using_threshold));
        }

        // The watermark shows only for status 1 or 3. For exemption coupons, the image set here is
        // replaced below by the free variant.
        helper.setVisible(R.id.iv_watermark, status == 1 || status == 3);
        helper.setImageResource(R.id.iv_watermark, status == 1 ? R.drawable.ic_coupon_center_status_1 : R.drawable.ic_coupon_center_status_3);

        if (exemption) {
            helper.setBackgroundResource(R.id.view_coupon_left, R.drawable.ic_bg_coupon_yellow);
            helper.setBackgroundResource(R.id.view_coupon_right, R.drawable.ic_bg_coupon_yellow_right);
            helper.setBackgroundResource(R.id.btn_operate, R.drawable.shape_bg_ff8100_ff9f00_radius_12);
            helper.setImageResource(R.id.iv_watermark, status == 1 ? R.drawable.ic_coupon_center_status_1_free : R.drawable.ic_coupon_center_status_3_free);
        } else {
            helper.setBackgroundResource(R.id.view_coupon_left, R.drawable.ic_bg_coupon_red);
            helper.setBackgroundResource(R.id.view_coupon_right, R.drawable.ic_bg_coupon_pink_right);
            helper.setBackgroundResource(R.id.btn_operate, R.drawable.shape_bg_f74f44_e72622_radius_20);
        }

        // Status 3 rows are dimmed to 60% opacity.
        helper.itemView.setAlpha(status == 3 ? 0.6f : 1f);

        ConstraintLayout clCouponBottom1 = helper.getView(R.id.cl_coupon_bottom);
        TextView tvChooseBuy = helper.getView(R.id.tv_choose_buy);
        TextView tvRule = helper.getView(R.id.tv_rule);
        TextView tvCouponDetail = helper.getView(R.id.tv_coupon_detail);
        View viewLine = helper.getView(R.id.view_line);
        tvCouponDetail.setText(item.couponExplain);
        tvRule.setSelected(item.isOpen);
        // For type 4, the bottom section and choose-buy label are always shown, and the toggle
        // only expands the detail text and divider. For other types, the toggle shows or hides the
        // whole bottom section. Listeners are set on every bind, so a recycled row's toggle always
        // flips the current item's isOpen.
        if (item.deductionType == 4) {
            clCouponBottom1.setVisibility(View.VISIBLE);
            tvCouponDetail.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            viewLine.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            tvChooseBuy.setVisibility(View.VISIBLE);
            tvRule.setOnClickListener(v -> {
                item.isOpen = !item.isOpen;
                tvRule.setSelected(item.isOpen);
                tvCouponDetail.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
                viewLine.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            });
        } else {
            clCouponBottom1.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            tvCouponDetail.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.GONE);
            tvChooseBuy.setVisibility(View.GONE);
            tvRule.setOnClickListener(v -> {
                item.isOpen = !item.isOpen;
                tvRule.setSelected(item.isOpen);
                clCouponBottom1.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
            });
        }
    }

    /**
     * True when the data list is null or has no items.
     */
    public boolean isDataEmpty() {
        return getData() == null || getData().isEmpty();
    }

    /**
     * The status is stored first so the redraw reads it from batchStatusMap. Only the first row
     * with an equal batch code is notified; later rows with that code pick up the status on their
     * next bind.
     */
    public void updateCouponStatus(CouponBean couponBean) {
        batchStatusMap.put(couponBean.couponBatchCode, couponBean.status);
        for (int i = 0; i < getData().size(); i++) {
            CouponBean value = getData().get(i);
            if (TextUtils.equals(value.couponBatchCode, couponBean.couponBatchCode)) {
                super.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 添加分页数据
     */
    public void setCouponPage(CouponPageVo couponPageVo, boolean pageNo) {
        // The days value from every page overwrites startDays before the list changes, so rows
        // bound by setList or addData already see it.
        startDays = couponPageVo.days;
        List<CouponBean> couponList = couponPageVo.coupons;
        if (couponList == null) {
            couponList = new ArrayList<>();
        }
        // true replaces everything, so a null coupons list empties the adapter. false appends, and
        // if there were rows before and the page is not empty, it redraws the old last row so its
        // 22dp bottom margin drops to 1dp.
        if (pageNo) {
            super.setList(couponList);
        } else {
            int lastPosition = getData().size() - 1;
            super.addData(couponList);
            if (lastPosition >= 0 && !couponList.isEmpty()) {
                super.notifyItemChanged(lastPosition);
            }
        }
    }
}
