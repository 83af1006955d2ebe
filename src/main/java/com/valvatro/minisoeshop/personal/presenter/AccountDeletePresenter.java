/*
 * Sends the member's account cancellation request with an empty body and leaves every result to
 * the caller's callback.
 */
package com.valvatro.minisoeshop.personal.presenter;

import android.content.Context;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCallback;

public class AccountDeletePresenter extends SPBasePresenter {

    /**
     * The context argument is not stored or used.
     */
    public AccountDeletePresenter(Context context) {
    }

    /** 会员注销申请接口 */
    public void deleteAccount(ApiCallback<BaseResponse<Map<String, Object>>> callback) {
        // The request carries no fields; the server works out the account from the request itself.
        Map<String, Object> map = new HashMap<>();

        request(model.logout(toRequestBody(map)), callback);

    }
}
