/*
 * Turns a CartBean into the flat row list for a multi-type list adapter. Each row carries an mType
 * from the ITEM_ constants, returned through getItemType, plus the single payload field that type
 * uses.
 */
package com.valvatro.minisoeshop.cart.bean;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import unnamed.ListUtils;

public class CartMultiItemBean implements MultiItemEntity {
    public static final int ITEM_CART = 0;
    public static final int ITEM_GIFT = 1;
    public static final int ITEM_COUPON = 2;
    public static final int ITEM_SOLD_OUT = 3;

    public int mType;
    public CartItemInfoListBean mCartItem;
    public List<GiftBranchesBean> mGiftBranches;
    public CartItemCouponsBean mCartCouponItems;
    public CartItemCouponsBean mCartSoldOutItems;

    public CartMultiItemBean(int type) {
        this.mType = type;
    }

    public CartMultiItemBean(int type, List<GiftBranchesBean> giftBranches) {
        this.mType = type;
        this.mGiftBranches = giftBranches;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    /**
     * Rows come in this order: one gift row first, then one row per non-empty group in server
     * order. A TYPE_NORMAL group yields an ITEM_CART row holding only its first item, a
     * TYPE_COUPON group an ITEM_COUPON row with the whole group, and any other type an
     * ITEM_SOLD_OUT row. Example: gifts with a selection and groups [coupon, normal, empty,
     * sold-out] give GIFT, COUPON, CART, SOLD_OUT. A null cart gives an empty list.
     */
    public static List<CartMultiItemBean> convertBeans(CartBean cart) {
        List<CartMultiItemBean> itemList = new ArrayList<>();
        if (cart == null) return itemList;
        // The gift row needs non-empty giftBranches and at least one selected sellable item.
        // isUnSelected reads cartItemInfoList, so the flat list has to be built by initCartItem
        // first for this check to reflect the groups.
        if (!ListUtils.isEmpty(cart.giftBranches) && !cart.isUnSelected()) {
            itemList.add(new CartMultiItemBean(CartMultiItemBean.ITEM_GIFT, cart.giftBranches));
        }
        if (!ListUtils.isEmpty(cart.cartItemInfoWithCoupons)) {
            for (CartItemCouponsBean cartCoupon : cart.cartItemInfoWithCoupons) {
                List<CartItemInfoListBean> cartList = cartCoupon.getCartItemInfoList();
                if (ListUtils.isEmpty(cartList)) continue;
                CartMultiItemBean cartMultiItemBean;
                if (cartCoupon.getType() == CartItemCouponsBean.TYPE_NORMAL) {
                    cartMultiItemBean = new CartMultiItemBean(ITEM_CART);
                    cartMultiItemBean.setCartItem(cartList.get(0));
                } else if (cartCoupon.getType() == CartItemCouponsBean.TYPE_COUPON) {
                    cartMultiItemBean = new CartMultiItemBean(ITEM_COUPON);
                    cartMultiItemBean.setCartCouponItems(cartCoupon);
                } else {
                    cartMultiItemBean = new CartMultiItemBean(ITEM_SOLD_OUT);
                    cartMultiItemBean.setCartSoldOutItems(cartCoupon);
                }
                itemList.add(cartMultiItemBean);
            }
        }
        return itemList;
    }

    public CartItemInfoListBean getCartItem() {
        return mCartItem;
    }

    public void setCartItem(CartItemInfoListBean cartItem) {
        this.mCartItem = cartItem;
    }

    public List<GiftBranchesBean> getGiftBranches() {
        return mGiftBranches;
    }

    public CartItemCouponsBean getCartCouponItems() {
        return mCartCouponItems;
    }

    public void setCartCouponItems(CartItemCouponsBean cartItems) {
        this.mCartCouponItems = cartItems;
    }

    public CartItemCouponsBean getCartSoldOutItems() {
        return mCartSoldOutItems;
    }

    public void setCartSoldOutItems(CartItemCouponsBean cartItems) {
        this.mCartSoldOutItems = cartItems;
    }
}
