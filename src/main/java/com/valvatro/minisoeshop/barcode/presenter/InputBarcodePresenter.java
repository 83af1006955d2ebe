/*
 * Looks up a typed barcode for the current store and reports the outcome to the view. The store's
 * SAP code is read from StoreManager on each search. With no store or an empty code, the search is
 * dropped and the view gets no callback. Otherwise the barcode and code go to scanCode, and the
 * view receives either true with the returned item or false with null.
 */
package com.valvatro.minisoeshop.barcode.presenter;

import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.InputBarcodeView;
import unnamed.StoreManager;

public class InputBarcodePresenter extends SPBasePresenter {

    public InputBarcodeView view;

    public InputBarcodePresenter(InputBarcodeView view) {
        this.view = view;
    }

    /**
     * Returns null when StoreManager has no current store.
     */
    public String getStoreSapCode(){
        StoreBean store = getCurrentStore();
        if(store == null){
            return null;
        }
        return store.getSapCode();
    }


    public StoreBean getCurrentStore() {
        return StoreManager.getInstance().getCurrentStore();
    }

    public void searchBarcode(String barcode){
        // The store code is checked before anything is sent, so nothing reaches the view in this
        // case.
        if(TextUtils.isEmpty(getStoreSapCode())){
            return;
        }
        Map<String,Object> param= new HashMap<>();
        param.put("barcode",barcode);
        param.put("sapCode",getStoreSapCode());
        request(model.scanCode(toRequestBody(param)), new ApiCallback<BaseResponse<CartItemInfoListBean>>() {
            @Override
            public void onSuccess(BaseResponse<CartItemInfoListBean> data, Response response) {
                // The item passed on is whatever data the response holds; this class does not
                // check it.
                view.showSearchResult(true,data.getData());
            }

            @Override
            public void onFailure(Throwable t) {
                view.showSearchResult(false,null);
            }
        });
    }
}
