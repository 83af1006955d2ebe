/*
 * Drives the shake action for the currently selected store. requestShake reads the store's sapCode
 * from StoreManager, posts it to the shake endpoint and reports back to the ShakeCallback view. A
 * missing store or empty sapCode ends the shake through onShakeEnd, and so does any failed call. A
 * reply whose code is "0" delivers its data through onShakeResult.
 */
package com.valvatro.minisoeshop.sign.presenter;

import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ShakeCallback;
import unnamed.StoreManager;

public class ShakePresenter extends SPBasePresenter {
    public ShakeCallback view;

    public ShakePresenter(ShakeCallback view) {
        this.view = view;
    }

    /**
     * 请求摇一摇
     */
    public void requestShake() {
        // cancelAll runs before the sapCode check, so it is called even when no request follows.
        cancelAll();
        if (TextUtils.isEmpty(getSapCode())) {
            view.onShakeEnd();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("sapCode", getSapCode());
        enqueue(
                model.doShake(
                        toRequestBody(map)
                ),
                new ApiCallback<BaseResponse<ShakeResultBean>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        view.onShakeEnd();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ShakeResultBean> response, Response rawResponse) {
                        // A reply with any code other than "0" calls neither onShakeResult nor
                        // onShakeEnd.
                        if ("0".equals(response.getCode())) {
                            view.onShakeResult(response.getData());
                        }
                    }
                },
                false
        );

    }

    // 获取当前sap Code
    public String getSapCode() {
        // Returns null when no store is selected, which requestShake's TextUtils.isEmpty check
        // treats as empty.
        StoreBean currentStore = getStore();
        if (null == currentStore) {
            return null;
        }
        return currentStore.getSapCode();
    }

    // 获取选中门店
    public StoreBean getStore() {
        return StoreManager.getInstance().getCurrentStore();
    }
}
