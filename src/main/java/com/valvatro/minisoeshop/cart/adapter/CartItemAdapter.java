/*
 * Shows the products of one cart coupon group, one row per CartItemInfoListBean. The static
 * bindItemViews holds all row drawing and is also called by CartAdapter for standalone product
 * rows, so both row kinds look the same. Each bind first resets the views a recycled row may still
 * carry, then sets them for either a sellable item or an unavailable one. Flash-sale rows start a
 * countdown, write the remaining time back into the bean, and post CountdownFinishEvent when it
 * runs out. Countdown views are collected so stopCountdowns can halt them.
 */
package com.valvatro.minisoeshop.cart.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.cart.view.NumberField;
import com.valvatro.minisoeshop.view.CountdownView;
import com.valvatro.minisoeshop.view.PriceTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CountdownFinishEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.PriceFormatter;
import unnamed.StringUtils;

/**
 * 购物车商品适配器
 */
public class CartItemAdapter extends BaseQuickAdapter<CartItemInfoListBean, BaseViewHolder> {

    /**
     * Passed into bindItemViews on each convert; when it is null the number field gets no change
     * listener from this adapter.
     */
    public QuantityListener quantityListener;
    /**
     * Chooses which selection flag the select icon shows: isSelectedByEdit in edit mode,
     * isSelected otherwise.
     */
    public boolean editMode;
    /**
     * Gathers each countdown view that starts here, with no duplicates, so stopCountdowns can stop
     * every running timer.
     */
    public List<CountdownView> countdownViews = new ArrayList<>();

    public CartItemAdapter(@Nullable List<CartItemInfoListBean> data) {
        super(R.layout.item_cart_item_layout, data);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setQuantityListener(QuantityListener quantityListener) {
        this.quantityListener = quantityListener;
    }

    public static void bindItemViews(@NonNull BaseViewHolder viewWrapper, CartItemInfoListBean bean, boolean editMode, QuantityListener quantityListener, List<CountdownView> countdownViews) {
        ImageView ivSpike = viewWrapper.getView(R.id.iv_spike);
        TextView tvPromotion = viewWrapper.getView(R.id.tv_promotion);
        TextView tvDiscountDes = viewWrapper.getView(R.id.tv_discount_des);
        // The promotion drawable, discount text, delete group, spike and limit views are reset
        // first because a recycled row may still show them from an earlier item.
        tvPromotion.setCompoundDrawables(null, null, null, null);
        tvDiscountDes.setVisibility(View.INVISIBLE);
        Context context = viewWrapper.itemView.getContext();
        viewWrapper.setGone(R.id.group_delete, true);
        viewWrapper.setText(R.id.tv_title, bean.skuName);
        ImageView ivSelect = viewWrapper.getView(R.id.iv_item_select);
        ivSelect.setSelected(editMode ? bean.isSelectedByEdit : bean.isSelected);
        ImageView ivProduct = viewWrapper.getView(R.id.iv_product);
        NumberField cartItemNumber = viewWrapper.getView(R.id.number_field);
        PriceTextView tvFinalPrice = viewWrapper.getView(R.id.pvw_final_price);
        PriceTextView tvOriginPrice = viewWrapper.getView(R.id.pvw_original_price);
        TextView tvMemberLimitQty = viewWrapper.getView(R.id.tv_member_limit_qty);
        ImageLoader.ImageRequest request = ImageLoader.with(viewWrapper.itemView);
        request.load(bean.pic);
        request.into(ivProduct);
        ivSpike.setVisibility(View.GONE);
        tvMemberLimitQty.setVisibility(View.GONE);
        tvPromotion.setVisibility(View.GONE);
        // Only items that are both on sale and in stock get prices, quantity and an enabled select
        // icon; any other item gets the sold-out layout in the else branch.
        if (bean.isOnSell && bean.hasStock) {
            if (!StringUtils.isEmpty(bean.combineName)) {
                tvDiscountDes.setVisibility(View.VISIBLE);
                tvDiscountDes.setText(bean.combineName);
            }
            // A limited item shows the spike icon by default; a member limit swaps it for the
            // member quantity text, and any other limit writes the maximum count into the
            // promotion text.
            if (bean.buyLimited) {
                ivSpike.setVisibility(View.VISIBLE);
                if (bean.limitInfo != null) {
                    if (bean.limitInfo.isMemberLimit()) {
                        ivSpike.setVisibility(View.GONE);
                        tvMemberLimitQty.setVisibility(View.VISIBLE);
                        tvMemberLimitQty.setText(context.getResources().getString(R.string.label_good_member_limit_qty2, bean.limitInfo.getLimitQty()));
                    } else {
                        tvPromotion.setVisibility(View.VISIBLE);
                        tvPromotion.setText(context.getResources().getString(R.string.label_good_max_num, bean.limitInfo.getLimitQty()));
                    }
                }
            }
            // Runs after the limit check, so a promotion name overwrites the limit text in
            // tvPromotion and adds the promotion icon.
            if (!StringUtils.isEmpty(bean.promotionName)) {
                tvPromotion.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_good_promotion);
                tvPromotion.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                tvPromotion.setText(bean.promotionName);
            }
            ivSelect.setVisibility(View.VISIBLE);
            ivSelect.setEnabled(true);
            tvFinalPrice.setVisibility(View.VISIBLE);
            tvOriginPrice.setVisibility(View.VISIBLE);
            cartItemNumber.setVisibility(View.VISIBLE);
            viewWrapper.setVisible(R.id.iv_sold_out, false);
            viewWrapper.setVisible(R.id.btn_delete, false);
            viewWrapper.setTextColor(R.id.tv_title, cartItemNumber.getContext().getResources().getColor(R.color.cl_333333));
            tvFinalPrice.setPrice(PriceFormatter.format(bean.price) + "");
            // Example: price 10 with unitPrice 8 shows 8 as the final price and 10 as the
            // original; with unitPrice 0 only the price is shown and the original view stays
            // invisible, keeping its space.
            if (bean.unitPrice > 0) {
                tvOriginPrice.setVisibility(View.VISIBLE);
                tvFinalPrice.setPrice(PriceFormatter.format(bean.unitPrice) + "");
                tvOriginPrice.setPrice(PriceFormatter.format(bean.price) + "");
            } else {
                tvOriginPrice.setVisibility(View.INVISIBLE);
            }
            cartItemNumber.setExValue(true);
            cartItemNumber.setValue(bean.quantity);
            if (quantityListener != null) {
                cartItemNumber.setOnChangeListener((number, change) -> {
                    quantityListener.onQuantityChanged(cartItemNumber, bean, number, change);
                });
            }
        } else {
            ivSelect.setVisibility(View.INVISIBLE);
            ivSelect.setEnabled(false);
            tvFinalPrice.setVisibility(View.GONE);
            tvOriginPrice.setVisibility(View.GONE);
            cartItemNumber.setVisibility(View.GONE);
            // Flash-sale items (skuType 3) get their own sold-out image; all other unavailable
            // items get the plain one.
            viewWrapper.setImageDrawable(R.id.iv_sold_out, context.getDrawable(bean.skuType == 3 ? R.drawable.ic_sold_out_flash : R.drawable.ic_sold_out)).setVisible(R.id.iv_sold_out, true);
            viewWrapper.setVisible(R.id.btn_delete, true);
            viewWrapper.setTextColor(R.id.tv_title, cartItemNumber.getContext().getResources().getColor(R.color.cl_aaaaaa));
        }
        View bgDiscount = viewWrapper.getView(R.id.v_bg_countdown);
        TextView tvFlashSale = viewWrapper.getView(R.id.tv_flash_sale);
        CountdownView countdownView = viewWrapper.getView(R.id.cdv_countdown);
        // Countdown views are hidden on every bind and shown again only when the conditions below
        // hold.
        bgDiscount.setVisibility(View.GONE);
        tvFlashSale.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        // Needs a flash-sale item with time left that is also on sale and in stock.
        if (bean.skuType == 3 && bean.countDown > 0 && bean.isOnSell && bean.hasStock) {
            bgDiscount.setVisibility(View.VISIBLE);
            tvFlashSale.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setTimeStart(bean.countDown);
            countdownView.setOnCountdownListener(time -> {
                // Writing the remaining time back into the bean lets a later bind start from where
                // the timer was, not from the first value.
                bean.countDown = time;
                if (time < 1L) {
                    // 倒计时结束
                    EventBus.getDefault().post(new CountdownFinishEvent());
                }
            });
            // A recycled view binds many times; this check keeps each view in the list once.
            if (!countdownViews.contains(countdownView)) {
                countdownViews.add(countdownView);
            }
        }
    }

    public void stopCountdowns() {
        // Timers are stopped but the list is kept, so a later call stops the same views again.
        if (!ListUtils.isEmpty(countdownViews)) {
            for (CountdownView countdownView : countdownViews) {
                countdownView.stopTimer();
            }
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CartItemInfoListBean item) {
        // All drawing is done by bindItemViews with this adapter's own mode, listener and
        // countdown list.
        View itemView = holder.itemView;
        bindItemViews(holder, item, editMode, quantityListener, countdownViews);
    }

    public interface QuantityListener {
        /**
         * change is the code NumberField reports; CartAdapter reads 1 as an increase and any other
         * value as a decrease.
         */
        void onQuantityChanged(@NonNull NumberField numberField, CartItemInfoListBean data, int number, int change);
    }
}
