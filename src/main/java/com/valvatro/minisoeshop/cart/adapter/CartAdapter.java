/*
 * Builds the cart list from CartMultiItemBean rows of four view types: a standalone product, a
 * coupon group whose products sit in a nested CartItemAdapter, a gift block drawn by
 * CartGiftBinder, and a sold-out group backed by CartSoldOutAdapter. Each bind method wires that
 * row's views and its nested adapter back to a single ItemListener, so selection, deletion,
 * quantity changes, clicks and long presses all end up in one place. Rows and nested adapters read
 * the shared editMode flag when they are bound. Countdown views are gathered as rows bind, and
 * stopCountdowns halts them all.
 */
package com.valvatro.minisoeshop.cart.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartItemCouponsBean;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.cart.bean.CartMultiItemBean;
import com.valvatro.minisoeshop.cart.bean.GiftBranchesBean;
import com.valvatro.minisoeshop.cart.view.NumberField;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.search.activity.SearchCouponActivity;
import com.valvatro.minisoeshop.view.CountdownView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CartGiftBinder;
import unnamed.DensityUtils;
import unnamed.ListUtils;
import unnamed.PriceFormatter;

/**
 * 购物车适配器
 */
public class CartAdapter extends BaseMultiItemQuickAdapter<CartMultiItemBean, BaseViewHolder> {

    /**
     * Read only while a row binds, so a change shows up only after the affected rows are bound
     * again.
     */
    public boolean editMode;
    /**
     * Receives every row event; bindClickListeners wires nothing while it is null, so it has to be
     * set before rows bind.
     */
    public ItemListener listener;
    /**
     * Standalone product rows register their flash-sale countdown views here through
     * bindItemViews, which skips views already in the list.
     */
    public List<CountdownView> countdownViews = new ArrayList<>();
    /**
     * Holds only the adapter of the most recently bound coupon group. Each bind replaces it.
     */
    public CartItemAdapter cartItemAdapter;
    /**
     * Adapters of every bound coupon group, kept so stopCountdowns can halt all of them.
     */
    private final List<CartItemAdapter> cartItemAdapters = new ArrayList<>();

    public CartAdapter() {
        super(null);
        // View type numbers must match what CartMultiItemBean reports: 0 standalone product, 2
        // coupon group, 1 gift block, 3 sold-out group.
        addItemType(0, R.layout.item_cart_item_layout);
        addItemType(2, R.layout.item_cart);
        addItemType(1, R.layout.item_cart_gift);
        addItemType(3, R.layout.item_cart_sold_out);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, CartMultiItemBean item) {
        int type = holder.getItemViewType();
        // A view type outside 0 to 3 falls through the switch, and its row is left unbound.
        switch (type) {
            case 0:
                bindCartItem(holder, item.getCartItem());
                break;
            case 2:
                bindCouponItem(holder, item);
                break;
            case 1:
                bindGiftItem(holder, item.getGiftBranches());
                break;
            case 3:
                bindSoldOutItem(holder, item.getCartSoldOutItems().getCartItemInfoList());
                break;
        }
    }

    public final void bindCartItem(@NonNull BaseViewHolder holder, CartItemInfoListBean bean) {
        // 10dp is set on the top, left and right margins of the item's own layout params, so each
        // card is inset from the list edges.
        int margin = DensityUtils.dp2px(10f);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.topMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        View groupDelete = holder.getView(R.id.group_delete);
        View bgDeleteView = holder.getView(R.id.v_bg_delete);
        ImageView ivSelect = holder.getView(R.id.iv_item_select);
        TextView tvDelete = holder.getView(R.id.tv_delete);
        // Long-pressing the row lets the listener react to the delete overlay views, then reveals
        // the delete group even when no listener is set.
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongPress(bgDeleteView, groupDelete);
            }
            groupDelete.setVisibility(View.VISIBLE);
            return true;
        });
        // Child views get click and long-click forwarding, so a long press on the image or price
        // reaches the row's long-press handler above.
        bindClickListeners(holder, bean, R.id.iv_product, R.id.tv_title, R.id.iv_spike, R.id.tv_discount_des, R.id.pvw_original_price,
                R.id.pvw_final_price, R.id.tv_promotion, R.id.tv_flash_sale, R.id.cdv_countdown, R.id.tv_promotion);
        NumberField cartItemNumber = holder.getView(R.id.number_field);
        // Listeners are cleared before bindItemViews because recycled views still hold the
        // previous item's callbacks; only rows that are on sale and in stock get new ones below.
        ivSelect.setOnClickListener(null);
        tvDelete.setOnClickListener(null);
        cartItemNumber.setOnChangeListener(null);
        // A null quantity listener here stops bindItemViews from installing its own change
        // listener, which would be replaced by the one set below anyway.
        CartItemAdapter.bindItemViews(holder, bean, editMode, null, countdownViews);
        if (bean.isOnSell && bean.hasStock) {
            if (listener != null) {
                ivSelect.setOnClickListener(v -> listener.onSelectClick(v, bean));
                tvDelete.setOnClickListener(v -> listener.onDeleteClick(bean));
            }
            // The field reports a change code; 1 is treated as an increase and every other value
            // as a decrease.
            cartItemNumber.setOnChangeListener((number, change) -> {
                if (listener != null) {
                    if (change == 1) {
                        listener.onQuantityIncrease(cartItemNumber, bean, number);
                    } else {
                        listener.onQuantityDecrease(cartItemNumber, bean, number);
                    }
                }
            });
        }
    }

    public final void bindCouponItem(@NonNull BaseViewHolder holder, CartMultiItemBean item) {
        // Title example: with threshold 100 and deduction 20 the full-reduction string gets both
        // formatted amounts; with threshold 0 only the discount string with the amount is shown.
        CartItemCouponsBean data = item.getCartCouponItems();
        List<CartItemInfoListBean> bean = data.getCartItemInfoList();
        String amount = PriceFormatter.formatAmount("" + data.getDeductionAmount());
        String title = getContext().getResources().getString(R.string.label_cart_discount, amount);
        if (data.getThresholdAmount() > 0) {
            String have = PriceFormatter.formatAmount("" + data.getThresholdAmount());
            title = getContext().getResources().getString(R.string.label_cart_full_reduction, have, amount);
        }
        holder.setText(R.id.tv_discount_title, title);
        // The choose-coupon link is hidden in edit mode.
        holder.setGone(R.id.tv_choose, editMode);
        TextView tvChoose = holder.getView(R.id.tv_choose);
        // Copies the group's coupon fields into a fresh CouponBean and opens SearchCouponActivity
        // with the flag set to true.
        tvChoose.setOnClickListener(v -> {
            CouponBean couponBean = new CouponBean();
            couponBean.couponName = data.getCouponName();
            couponBean.couponBatchCode = data.getCouponBatchCode();
            couponBean.couponStartTime = data.getCouponStartTime();
            couponBean.couponEndTime = data.getCouponEndTime();
            couponBean.couponExplain = data.getCouponExplain();
            couponBean.deductionAmount = data.getDeductionAmount() + "";
            couponBean.deductionType = data.getDeductionType();
            couponBean.thresholdAmount = data.getThresholdAmount();
            couponBean.status = data.getStatus();
            SearchCouponActivity.startWithFlag(getContext(), couponBean, true);
        });
        RecyclerView rvItem = holder.getView(R.id.rv_item);
        // Nested scrolling is turned off so the inner list scrolls with the outer cart list
        // instead of on its own.
        rvItem.setNestedScrollingEnabled(false);
        rvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is made on every bind; each is also kept in cartItemAdapters so
        // stopCountdowns can reach the countdowns of groups that are no longer the latest.
        cartItemAdapter = new CartItemAdapter(bean);
        cartItemAdapters.add(cartItemAdapter);
        cartItemAdapter.setEditMode(editMode);
        rvItem.setAdapter(cartItemAdapter);
        cartItemAdapter.addChildClickViewIds(R.id.iv_item_select, R.id.tv_delete, R.id.btn_delete, R.id.iv_product, R.id.tv_title, R.id.iv_spike,
                R.id.tv_discount_des, R.id.pvw_original_price, R.id.pvw_final_price, R.id.tv_promotion, R.id.tv_flash_sale,
                R.id.cdv_countdown, R.id.tv_promotion);
        cartItemAdapter.addChildLongClickViewIds(R.id.iv_product, R.id.tv_title, R.id.iv_spike,
                R.id.tv_discount_des, R.id.pvw_original_price, R.id.pvw_final_price, R.id.tv_promotion, R.id.tv_flash_sale,
                R.id.cdv_countdown, R.id.tv_promotion);
        cartItemAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            // Takes the clicked child's direct parent as the row root; the listener is only called
            // when both delete views are found there.
            View itemView = (View) view.getParent();
            View groupDelete = itemView.findViewById(R.id.group_delete);
            View bgDeleteView = itemView.findViewById(R.id.v_bg_delete);
            if (listener != null && groupDelete != null && bgDeleteView != null) {
                listener.onItemLongPress(bgDeleteView, groupDelete);
                groupDelete.setVisibility(View.VISIBLE);
            }
            return true;
        });
        cartItemAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            View groupDelete = view.findViewById(R.id.group_delete);
            View bgDeleteView = view.findViewById(R.id.v_bg_delete);
            if (listener != null) {
                listener.onItemLongPress(bgDeleteView, groupDelete);
            }
            groupDelete.setVisibility(View.VISIBLE);
            return true;
        });
        // Clicks on the select icon and the delete text get their own callbacks; any other
        // registered child, btn_delete included, goes to onItemClick.
        cartItemAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            CartItemInfoListBean cartItem = (CartItemInfoListBean) adapter.getItem(position);
            if (listener == null || cartItem == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.iv_item_select:
                    listener.onSelectClick(v, cartItem);
                    break;
                case R.id.tv_delete:
                    listener.onDeleteClick(cartItem);
                    break;
                default:
                    listener.onItemClick(adapter, v, cartItem);
                    break;
            }
        });
        cartItemAdapter.setQuantityListener((numberField, cartItem, number, change) -> {
            if (listener != null) {
                if (change == 1) {
                    listener.onQuantityIncrease(numberField, cartItem, number);
                } else {
                    listener.onQuantityDecrease(numberField, cartItem, number);
                }
            }
        });
    }

    public final void bindGiftItem(BaseViewHolder holder, List<GiftBranchesBean> bean) {
        // The binder draws the gift list into this row's view; its adapter's items are read back
        // as CartItemInfoListBean when the listeners fire.
        CartGiftBinder provider = new CartGiftBinder(getContext(), holder.itemView);
        provider.setEditMode(editMode);
        provider.setData(bean);
        BaseQuickAdapter adapter = provider.getAdapter();
        adapter.setOnItemLongClickListener((quickAdapter, view, position) -> {
            View groupDelete = view.findViewById(R.id.group_delete);
            View bgDeleteView = view.findViewById(R.id.v_bg_delete);
            if (listener != null) {
                listener.onItemLongPress(bgDeleteView, groupDelete);
            }
            groupDelete.setVisibility(View.VISIBLE);
            return true;
        });
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            CartItemInfoListBean cartItem = (CartItemInfoListBean) quickAdapter.getItem(position);
            if (listener != null) {
                listener.onGiftClick(quickAdapter, view, cartItem);
            }
        });
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            CartItemInfoListBean cartItem = (CartItemInfoListBean) quickAdapter.getItem(position);
            if (listener == null || cartItem == null) {
                return;
            }
            // Only the delete text has an action; other child views in the gift row do nothing
            // here.
            switch (view.getId()) {
                case R.id.tv_delete:
                    listener.onGiftDelete(cartItem);
                    break;
            }
        });
    }

    public final void bindSoldOutItem(@NonNull BaseViewHolder holder, List<CartItemInfoListBean> bean) {
        // The header shows how many sold-out products the group holds, taken from the list size.
        holder.setText(R.id.tv_title, getContext().getResources().getString(R.string.label_sold_out_num, bean.size()));
        RecyclerView rvItem = holder.getView(R.id.rv_item);
        rvItem.setNestedScrollingEnabled(false);
        rvItem.setLayoutManager(new LinearLayoutManager(getContext()));
        CartSoldOutAdapter soldOutAdapter = new CartSoldOutAdapter(bean);
        soldOutAdapter.setEditMode(editMode);
        rvItem.setAdapter(soldOutAdapter);
        soldOutAdapter.addChildClickViewIds(R.id.iv_item_select, R.id.tv_delete, R.id.tv_delete2);
        soldOutAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CartItemInfoListBean cartItem = (CartItemInfoListBean) adapter.getItem(position);
            if (listener == null || cartItem == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_item_select:
                    listener.onSelectClick(view, cartItem);
                    break;
                case R.id.tv_delete:
                // Both delete views in a sold-out row lead to the same onDeleteClick call.
                case R.id.tv_delete2:
                    listener.onDeleteClick(cartItem);
                    break;
            }
        });
        soldOutAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            View groupDelete = view.findViewById(R.id.group_delete);
            View bgDeleteView = view.findViewById(R.id.v_bg_delete);
            if (listener != null) {
                listener.onItemLongPress(bgDeleteView, groupDelete);
            }
            groupDelete.setVisibility(View.VISIBLE);
            return true;
        });
    }

    public final void bindClickListeners(BaseViewHolder holder, final CartItemInfoListBean entity, int... ids) {
        // With no listener nothing is attached, so earlier click and long-press forwarding is left
        // in place on recycled views.
        if (this.listener == null) {
            return;
        }
        for (int id : ids) {
            View view = holder.getView(id);
            // The outer adapter itself is passed to onItemClick, not a nested one.
            view.setOnClickListener(v -> {
                this.listener.onItemClick(this, v, entity);
            });
            view.setOnLongClickListener(v->{
                holder.itemView.performLongClick();
                return true;
            });

        }
    }

    /**
     * Stops the countdowns of standalone rows and of every bound coupon group's adapter.
     */
    public void stopCountdowns() {
        // The latest coupon group's adapter is stopped here and again in the loop below, since it
        // is also in cartItemAdapters.
        if (cartItemAdapter != null) {
            cartItemAdapter.stopCountdowns();
        }
        for (CartItemAdapter itemAdapter : cartItemAdapters) {
            itemAdapter.stopCountdowns();
        }
        // Only the list of nested adapters is cleared; countdownViews keeps its entries, so views
        // that bind again are not added twice.
        cartItemAdapters.clear();
        if (!ListUtils.isEmpty(countdownViews)) {
            for (CountdownView countdownView : countdownViews) {
                countdownView.stopTimer();
            }
        }
    }

    /**
     * Implemented by the screen that owns the cart; NumberField arguments let it act on the field
     * whose value changed.
     */
    public interface ItemListener {
        void onItemClick(BaseQuickAdapter adapter, View view, CartItemInfoListBean data);
        void onItemLongPress(@NonNull View bgDeleteView, @NonNull View groupDelete);
        void onSelectClick(View view, CartItemInfoListBean data);
        void onQuantityIncrease(@NonNull NumberField numberField, CartItemInfoListBean data, int number);
        void onQuantityDecrease(@NonNull NumberField numberField, CartItemInfoListBean data, int number);
        void onDeleteClick(CartItemInfoListBean data);
        void onGiftClick(BaseQuickAdapter adapter, View view, CartItemInfoListBean data);
        void onGiftDelete(CartItemInfoListBean data);
    }
}
