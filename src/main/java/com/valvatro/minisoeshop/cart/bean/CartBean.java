/*
 * Holds one store's cart as parsed by Gson and keeps each item's selection on the item beans
 * themselves. initCartItem flattens the grouped cartItemInfoWithCoupons into cartItemInfoList, and
 * every selection, count and SKU-list method then walks that flat list. Each item has two
 * independent flags: isSelected for checkout and isSelectedByEdit for edit mode. Checkout-side
 * queries count an item only when it is also on sale and in stock. Gift branches sit beside the
 * items and are handed out through UserNameUtils.copy.
 */
package com.valvatro.minisoeshop.cart.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.UserNameUtils;

public class CartBean implements Cloneable, Serializable {

    public static final long serialVersionUID = 7693856808182647494L;

    /**
     * 库存不足
     */
    public static final int STATUS_NO_STOCK = -1;
    /**
     * 全部？卖完
     */
    public static final int STATUS_SOLD_OUT = -2;

    @SerializedName("currentSuggestMsg")
    public String currentSuggestMsg;
    @SerializedName("withoutFreightPayAmount")
    public double withoutFreightPayAmount;
    @SerializedName("allPromotionAmount")
    public String allPromotionAmount;
    @SerializedName("totalAmount")
    public double totalAmount;
    @SerializedName("payAmount")
    public int payAmount;
    @SerializedName("promotionAmount")
    public int promotionAmount;
    @SerializedName("combinePromotionAmount")
    public int combinePromotionAmount;
    @SerializedName("totalQuantity")
    public int totalQuantity;
    @SerializedName("status")
    public int status;
    @SerializedName("cartItemInfoList")
    public List<CartItemInfoListBean> cartItemInfoList;
    @SerializedName("hdStoreCode")
    public String hdStoreCode;
    @SerializedName("storeName")
    public String storeName;
    @SerializedName("sapCode")
    public String sapCode;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("skuCodes")
    public ArrayList<String> skuCodes;

    /**
     * Object.clone copies field values, so the clone shares the same lists and item beans with
     * this cart, and a flag changed through one is seen through the other. The catch cannot fire
     * because the class implements Cloneable.
     */
    @Override
    public Object clone() {
        CartBean storesBean = null;
        try {
            storesBean = (CartBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return storesBean;
    }

    @SerializedName("giftBranches")
    public List<GiftBranchesBean> giftBranches;
    @SerializedName("cartItemInfoWithCoupons")
    public List<CartItemCouponsBean> cartItemInfoWithCoupons;


    /**
     * Sets the chosen flag of every item to false and never toggles it: isSelectedByEdit when
     * isEdit is true, otherwise isSelected. A null or empty list is left alone.
     */
    public void invertSelectAllCart(boolean isEdit) {
        if (ListUtils.isEmpty(cartItemInfoList)) return;
        for (CartItemInfoListBean storesInfoTaskBean : cartItemInfoList) {
            if (isEdit)
                storesInfoTaskBean.isSelectedByEdit = false;
            else
                storesInfoTaskBean.isSelected = false;
        }
    }

    public void selectAllCart(boolean isEdit) {
        if (ListUtils.isEmpty(cartItemInfoList)) return;
        for (CartItemInfoListBean storesInfoTaskBean : cartItemInfoList) {
            if (isEdit)
                storesInfoTaskBean.isSelectedByEdit = true;
            else
                storesInfoTaskBean.isSelected = true;
        }
    }

    /**
     * Makes the checkout selection exactly the items whose skuCode appears in skuCodes. Each item
     * is cleared first and set again on a match, and the inner loop stops at the first hit. The
     * parameter shadows the skuCodes field. Example: items A, B, C with skuCodes [C, X] leave only
     * C selected.
     */
    public void selectOneMoreGoods(ArrayList<String> skuCodes) {
        if (ListUtils.isEmpty(cartItemInfoList)) return;
        for (CartItemInfoListBean storesInfoTaskBean : cartItemInfoList) {
            storesInfoTaskBean.isSelected = false;
            for (String skuCode : skuCodes) {
                if (storesInfoTaskBean.skuCode.equals(skuCode)) {
                    storesInfoTaskBean.isSelected = true;
                    break;
                }
            }
        }
    }

    /**
     * Clears only isSelected and leaves edit flags untouched; initSelectedByEdit does the reverse.
     */
    public void initSelected() {
        if (ListUtils.isEmpty(cartItemInfoList)) return;
        for (CartItemInfoListBean storesInfoTaskBean : cartItemInfoList) {
            storesInfoTaskBean.isSelected = false;
        }
    }

    public void initSelectedByEdit() {
        if (ListUtils.isEmpty(cartItemInfoList)) return;
        for (CartItemInfoListBean storesInfoTaskBean : cartItemInfoList) {
            storesInfoTaskBean.isSelectedByEdit = false;
        }
    }


    /**
     * Returns true when no item is both on sale and in stock, and also for an empty list.
     */
    public boolean isAllSellOut() {
        for (CartItemInfoListBean storesInfoTaskBean : cartItemInfoList) {
            if (storesInfoTaskBean.isOnSell && storesInfoTaskBean.hasStock)
                return false;
        }
        return true;
    }

    public boolean isSelected() {
        return isSelected(false);
    }

    /**
     * In edit mode every item must carry isSelectedByEdit. Otherwise, if no item is sellable, all
     * items must be selected; if at least one is sellable, unsellable items are ignored and only
     * the sellable ones must be selected. Example: A sellable and selected, B out of stock and
     * unselected gives true, and unselecting A makes it false. A null list gives false.
     */
    public boolean isSelected(boolean isEdit) {
        if (cartItemInfoList == null) return false;
        boolean allSellOut = isAllSellOut();
        for (CartItemInfoListBean storesInfoTaskBean : cartItemInfoList) {
            if (isEdit) {
                if (!storesInfoTaskBean.isSelectedByEdit)
                    return false;
            } else {
                if (allSellOut && !storesInfoTaskBean.isSelected)
                    return false;
                if (!allSellOut && !storesInfoTaskBean.isSelected && storesInfoTaskBean.isOnSell && storesInfoTaskBean.hasStock)
                    return false;
            }
        }
        return true;
    }

    /**
     * True when no sellable item is selected, including for a null list; selected items that are
     * off sale or out of stock do not count.
     */
    public boolean isUnSelected() {
        if (cartItemInfoList == null) return true;
        for (CartItemInfoListBean storesInfoTaskBean : cartItemInfoList) {
            if (storesInfoTaskBean.isSelected && storesInfoTaskBean.isOnSell && storesInfoTaskBean.hasStock)
                return false;
        }
        return true;
    }

    /**
     * Sums quantity rather than counting items, over selected sellable items only: quantities 2
     * and 3 give 5.
     */
    public int getSelectAllQuantity() {
        int count = 0;
        for (CartItemInfoListBean cartItemInfoListBean : cartItemInfoList) {
            if (cartItemInfoListBean.isSelected && cartItemInfoListBean.isOnSell
                    && cartItemInfoListBean.hasStock)
                count += cartItemInfoListBean.quantity;
        }
        return count;
    }

    public int getSelectAllQuantityByEdit() {
        int count = 0;
        for (CartItemInfoListBean cartItemInfoListBean : cartItemInfoList) {
            if (cartItemInfoListBean.isSelectedByEdit)
                count += cartItemInfoListBean.quantity;
        }
        return count;
    }

    /**
     * Returns a new list holding the selected sellable items themselves, so changes made to them
     * reach the cart. It is empty when nothing qualifies.
     */
    public List<CartItemInfoListBean> getSelectCartItemList() {
        List<CartItemInfoListBean> selectList = new ArrayList<>();
        if (ListUtils.isEmpty(cartItemInfoList))
            return selectList;
        for (CartItemInfoListBean cartItemInfoListBean : cartItemInfoList) {
            if (cartItemInfoListBean.isSelected && cartItemInfoListBean.isOnSell
                    && cartItemInfoListBean.hasStock)
                selectList.add(cartItemInfoListBean);
        }
        return selectList;
    }

    public ArrayList<String> getSelectSkuCodeList() {
        ArrayList<String> selectSkuCodeList = new ArrayList<>();
        for (CartItemInfoListBean cartItemInfoListBean : cartItemInfoList) {
            if (cartItemInfoListBean.isSelected && cartItemInfoListBean.isOnSell
                    && cartItemInfoListBean.hasStock)
                selectSkuCodeList.add(cartItemInfoListBean.skuCode);
        }
        return selectSkuCodeList;
    }

    public ArrayList<String> getSelectSkuCodeListByEdit() {
        ArrayList<String> selectSkuCodeList = new ArrayList<>();
        for (CartItemInfoListBean cartItemInfoListBean : cartItemInfoList) {
            if (cartItemInfoListBean.isSelectedByEdit)
                selectSkuCodeList.add(cartItemInfoListBean.skuCode);
        }
        return selectSkuCodeList;
    }

    /**
     * Lists the SKU of every sellable item, whatever its selection.
     */
    public ArrayList<String> getAllSkuCodeList() {
        ArrayList<String> selectSkuCodeList = new ArrayList<>();
        for (CartItemInfoListBean cartItemInfoListBean : cartItemInfoList) {
            if (cartItemInfoListBean.isOnSell && cartItemInfoListBean.hasStock)
                selectSkuCodeList.add(cartItemInfoListBean.skuCode);
        }
        return selectSkuCodeList;
    }

    /**
     * Builds a new list with UserNameUtils.copy of each gift branch, in order, with no filtering
     * by selection. It returns an empty list when giftBranches is null or empty.
     */
    public List<GiftBranchesBean> getAllSelectedBranches() {
        final List<GiftBranchesBean> bean = new ArrayList<>();
        if (!ListUtils.isEmpty(giftBranches)) {
            for (GiftBranchesBean branchesBean : giftBranches) {
                bean.add(UserNameUtils.copy(branchesBean));
            }
        }
        return bean;
    }

    /**
     * Looks only at selected sellable items, through getSelectCartItemList, for a source of 1;
     * selectBarcodeGoods uses the same test.
     */
    public boolean hasBarcodeGoods(){
        List<CartItemInfoListBean> selectList = getSelectCartItemList();
        for (CartItemInfoListBean cartItem : selectList) {
            if(cartItem.source == 1)
                return true;
        }
        return false;
    }

    /**
     * Always replaces cartItemInfoList with a new list, so a cart without groups ends up with an
     * empty flat list. Items are appended group by group in order, and addAll adds references, so
     * flags set later through cartItemInfoList are also seen through the groups.
     */
    public void initCartItem() {
        cartItemInfoList = new ArrayList<>();
        if(ListUtils.isEmpty(cartItemInfoWithCoupons)) return;
        for (CartItemCouponsBean cartItemCouponsBean : cartItemInfoWithCoupons) {
            List<CartItemInfoListBean> cartList = cartItemCouponsBean.getCartItemInfoList();
            if(ListUtils.isEmpty(cartList)) continue;
            cartItemInfoList.addAll(cartList);
        }
    }

    /**
     * Selects exactly the items with source 1 and deselects every other item for checkout; edit
     * flags are untouched.
     */
    public void selectBarcodeGoods() {
        if (ListUtils.isEmpty(cartItemInfoList)) return;
        for (CartItemInfoListBean storesInfoTaskBean : cartItemInfoList) {
            storesInfoTaskBean.isSelected = storesInfoTaskBean.source == 1;
        }
    }
}
