/*
 * Handles scanned barcodes for the current store and asks for the camera permission that scanning
 * needs. searchBarcode reads the store's SAP code from StoreManager and returns silently when
 * there is no store or the code is empty. Otherwise it sends the barcode and code to scanCode and
 * gives the view true with the returned item, or false with null. requestCameraPermission asks
 * through RxPermissions, bound to the activity given at construction, and passes the grant result
 * to the view.
 */
package com.valvatro.minisoeshop.barcode.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import io.reactivex.functions.Consumer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import unnamed.ScanBarcodeView;
import unnamed.StoreManager;

public class ScanBarcodePresenter extends SPBasePresenter {

    public Activity activity;

    public ScanBarcodeView view;

    public ScanBarcodePresenter(Activity activity, ScanBarcodeView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Returns null when no store is selected, which searchBarcode treats the same as an empty
     * code.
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
        // Without a store code no request is made and the view gets no result, neither success nor
        // failure.
        if(TextUtils.isEmpty(getStoreSapCode())){
            return;
        }
        Map<String,Object> param= new HashMap<>();
        param.put("barcode",barcode);
        param.put("sapCode",getStoreSapCode());
        request(model.scanCode(toRequestBody(param)), new ApiCallback<BaseResponse<CartItemInfoListBean>>() {
            @Override
            public void onSuccess(BaseResponse<CartItemInfoListBean> data, Response response) {
                view.showSearchResult(true,data.getData());
            }

            @Override
            public void onFailure(Throwable t) {
                // Any failure of the call is reported the same way, with no item and no error
                // detail.
                view.showSearchResult(false,null);
            }
        });
    }

    /**
     * The subscription is not kept, so it cannot be disposed here; the lint suppression covers the
     * ignored result.
     */
    @SuppressLint("CheckResult")
    public void requestCameraPermission(){
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // True when the user granted the camera permission, false when it was
                        // denied.
                        view.onCameraPermission(aBoolean);
                    }
                });
    }
}
