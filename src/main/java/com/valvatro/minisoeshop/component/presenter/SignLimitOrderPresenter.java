/*
 * Requests the sign-in limited-order activity timing for the logged-in user and delivers the
 * result to the caller's callback.
 */
package com.valvatro.minisoeshop.component.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.sign.bean.LimitOrderActBean;

import java.util.HashMap;

import unnamed.ApiCallback;
import unnamed.LogUtils;
import unnamed.UserCache;

public class SignLimitOrderPresenter extends SPBasePresenter {


    public void loadLimitOrder(ApiCallback<BaseResponse<LimitOrderActBean>> mCallback) {
        // When the user is not logged in, the method logs and returns without calling the
        // callback, so the caller gets neither success nor failure.
        if (!UserCache.getInstance().isLogin()) {
            LogUtils.log("SignLimitOrderPresenter --------------not login");
            return;
        }
        // The request carries an empty map as its body.
        HashMap<String, Object> params = new HashMap<>();
        this.request(model.getSignToPayTime(toRequestBody(params)), mCallback);
    }


}
