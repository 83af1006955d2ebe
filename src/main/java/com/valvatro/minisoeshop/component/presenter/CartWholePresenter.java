/*
 * Sends cart operations to the server. Each method builds a parameter map, turns it into a
 * RequestBody with toRequestBody and hands the model call plus the caller's callback to request or
 * enqueue. Most methods first get the current store through requireStoreBean. If no store is
 * selected, that helper reports the failure to the callback and the method stops without a network
 * call. Two methods skip this check: removeCartItem takes the store code from its caller, and
 * addGoodToCart falls back to the product's own store code.
 */
package com.valvatro.minisoeshop.component.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.cart.bean.GiftBranchesBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import unnamed.ApiCallback;
import unnamed.StoreManager;

/**
 * 通用信息 接口获取
 * 购物车整体
 * */
public class CartWholePresenter extends SPBasePresenter {

    /***
     * 选中商品数据同步
     * @param cartBean 购物车数据
     * @param mCallback 请求回调
     * */
    public void syncSelectedCartItems(CartBean cartBean, ApiCallback<BaseResponse<CartBean>> mCallback) {
        // If this returns null, the callback has already received onFailure, so returning here
        // avoids a second report.
        StoreBean storeBean = requireStoreBean(mCallback);
        if (storeBean == null) {
            return;
        }
        List<Map<String, Object>> params = new ArrayList<>();
        // Each selected item becomes one map holding skuCode, quantity and promotionId. An empty
        // selection still sends the request, with an empty cartItemInfoList array.
        for (CartItemInfoListBean itemInfoBean : cartBean.getSelectCartItemList()) {
            Map<String, Object> param = new HashMap<>();
            param.put("skuCode", itemInfoBean.skuCode);
            param.put("quantity", itemInfoBean.quantity);
            param.put("promotionId", itemInfoBean.promotionId);
            params.add(param);
        }

        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("sapCode", storeBean.getSapCode());
        requestBody.put("cartItemInfoList", params);
        RequestBody body = toRequestBody(requestBody);

        // The server answers with the updated cart, which reaches the caller as a CartBean.
        this.request(model.listChangedCartItems(body), mCallback);
    }

    /***
     * 删除指定单个商品
     * @param sapCode 门店编码
     * @param skuCode 商品编码
     * @param mCallback 请求回调
     * */
    public void removeCartItem(String sapCode,String skuCode, ApiCallback<BaseResponse<CartBean>> mCallback) {

        // No store check happens here. A null sapCode or skuCode is put in the map and sent as it
        // is.
        Map<String, Object> param = new HashMap<>();
        param.put("sapCode", sapCode);
        param.put("skuCode", skuCode);

        RequestBody body = toRequestBody(param);

        this.request(model.deleteCartItem(body), mCallback);


    }

    /**
     * 删除 选中编辑的商品
     * @param cartBean 购物车数据
     * @param mCallback 请求回调
     * */
    public void removeEditedCartItems(CartBean cartBean, ApiCallback<BaseResponse<CartBean>> mCallback) {
        StoreBean storeBean = requireStoreBean(mCallback);
        if (storeBean == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", storeBean.getSapCode());
        // The server receives the SKU codes of the items currently picked in edit mode as one
        // list.
        params.put("skuCodeList", cartBean.getSelectSkuCodeListByEdit());
        RequestBody body = toRequestBody(params);
        request(model.deleteSelectedCartItems(body), mCallback);


    }

    /***
     * 指定购物车配送方式
     * @param channel 是否 配送
     * @param mCallback 请求回调
     * */
    public void updateCartChannel(boolean channel, ApiCallback<BaseResponse<CartBean>> mCallback) {
        StoreBean storeBean = requireStoreBean(mCallback);
        if (storeBean == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The server expects a number, so true becomes 1 and false becomes 0.
        params.put("channel", channel ? 1 : 0);
        params.put("sapCode", storeBean.getSapCode());
        RequestBody body = toRequestBody(params);

        // Switching the channel goes through the same listCartItems endpoint that returns the cart
        // contents.
        request(model.listCartItems(body), mCallback);


    }


    /**
     * Returns the current store, or null after calling onFailure. The generic T lets this helper
     * serve callbacks with any response type, such as CartBean or a list of items.
     */
    public final <T> StoreBean requireStoreBean(ApiCallback<BaseResponse<T>> mCallback) {
        StoreBean storeBean = StoreManager.getInstance().getCurrentStore();
        if (storeBean == null) {
            mCallback.onFailure(new Exception("storeBean == null"));
            return null;
        }
        return storeBean;
    }

    /**
     * 查询购物车
     * @param orderSn 订单编号
     * @param mCallback 请求回调
     * */
    public void queryCartByOrderSn(String orderSn, ApiCallback<BaseResponse<CartBean>> mCallback) {
        // With no store selected, requireStoreBean has already reported the failure to the
        // callback, so just stop here.
        StoreBean storeBean = requireStoreBean(mCallback);
        if (storeBean == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", storeBean.getSapCode());
        params.put("orderSn", orderSn);
        RequestBody body = toRequestBody(params);
        // The order number and store code are posted to reorderOneMore, which answers with a
        // CartBean.
        request(model.reorderOneMore(body), mCallback);


    }

    /**选择是否有门店赠品
     * @param mCallback 请求回调
     * @param giftBranches 是否选择门店赠品
     * */
    public void selectGiftBranches(List<GiftBranchesBean> giftBranches, ApiCallback<BaseResponse<CartBean>> mCallback){
        StoreBean storeBean = requireStoreBean(mCallback);
        if (storeBean == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", storeBean.getSapCode());
        // The gift-branch beans are placed in the map without change, so their own fields become
        // the selectedBranches payload.
        params.put("selectedBranches", giftBranches);
        RequestBody body = toRequestBody(params);
        this.request(model.selectCartGift(body), mCallback);
    }

    /**
     * 查询优惠券商品
     */
    public void queryCouponSkuItems(String couponBatchCode, List<String> skuCodes, ApiCallback<BaseResponse<List<CartItemInfoListBean>>> mCallback) {
        StoreBean storeBean = requireStoreBean(mCallback);
        if (storeBean == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", storeBean.getSapCode());
        params.put("couponBatchCode", couponBatchCode);
        // The SKU list is sent as given and may be null or empty. The response is a list of cart
        // items, not a whole cart.
        params.put("skuCodes", skuCodes);

        RequestBody body = toRequestBody(params);
        this.request(model.listCartSkus(body), mCallback);
    }

    /**添加商品到购物车*/
    public void addGoodToCart(boolean channel, GoodBean goodBean, int quantity, int updateType, ApiCallback<BaseResponse<CartBean>> mCallback) {
        // The product's own sapCode goes in first, and the current store's code replaces it when a
        // store exists. For example, a product with code "A" and current store "B" sends "B". With
        // no store selected it sends "A".
        Map<String, Object> params = new HashMap<>();
        StoreBean storeBean = StoreManager.getInstance().getCurrentStore();
        params.put("sapCode", goodBean.getSapCode());
        if (storeBean != null) {
            params.put("sapCode", storeBean.getSapCode());
        }
        params.put("channel", channel ? 1 : 0);


        params.put("skuCode", goodBean.getSkuCode());
        params.put("quantity", quantity);
        params.put("promotionId", goodBean.getPromotionId());
        params.put("limitInfo", goodBean.getLimitInfo());
        // updateType is passed through unchanged. Its meaning is decided by the server, not by
        // this method.
        params.put("updateType", updateType);
        params.put("source", goodBean.getSource());


        RequestBody body = toRequestBody(params);
        request(model.addCartItem(body), mCallback);
    }
}
