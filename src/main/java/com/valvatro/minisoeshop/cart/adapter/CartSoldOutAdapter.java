/*
 * Draws the rows of a sold-out cart group with the product title and image. The select icon can
 * only be used in edit mode, where it shows the item's edit selection.
 */
package com.valvatro.minisoeshop.cart.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;

import java.util.List;

import unnamed.ImageLoader;

/**
 * 购物车售罄商品适配器
 */
public class CartSoldOutAdapter extends BaseQuickAdapter<CartItemInfoListBean, BaseViewHolder> {

    public boolean editMode;

    public CartSoldOutAdapter(@Nullable List<CartItemInfoListBean> data) {
        super(R.layout.item_cart_sold_out_child, data);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CartItemInfoListBean item) {
        holder.setText(R.id.tv_title, item.skuName);
        ImageView ivSelect = holder.getView(R.id.iv_item_select);
        ImageView ivProduct = holder.getView(R.id.iv_product);
        ImageLoader.ImageRequest request = ImageLoader.with(holder.itemView);
        request.load(item.pic);
        request.into(ivProduct);
        // The icon is disabled first, so outside edit mode a recycled row cannot be selected.
        ivSelect.setEnabled(false);
        if (editMode) {
            ivSelect.setEnabled(true);
            // Shows isSelectedByEdit, the selection kept for edit mode.
            ivSelect.setSelected(item.isSelectedByEdit);
        }
    }
}
