/*
 * Sends the push token to the server for the logged-in user. It only uploads when the token is
 * non-empty and differs from the cached copy, and it updates the cache only after a successful
 * upload.
 */
package com.valvatro.minisoeshop.component.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.StringUtils;
import unnamed.UserCache;

public class PushTaskPresenter extends SPBasePresenter {



    public void uploadPushToken(String token) {
        if (!StringUtils.isEmpty(token)) {
            UserBean userInfo = UserCache.getInstance().getUserInfo();
            String lastToken = UserCache.getInstance().getGoogleToken();
            // With no cached token, or a different one, the upload goes ahead. A token equal to
            // the cached one does nothing.
            if (StringUtils.isEmpty(lastToken) || !token.equals(lastToken)) {
                // With no logged-in user nothing is sent or cached, so the same token is tried
                // again on the next call.
                if (userInfo != null) {//有登录用户且有token才需要上传
                    if (!StringUtils.isEmpty(token)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("token", token);
                        params.put("userId", userInfo.getId());
                        Call<BaseResponse> call = model.saveGoogleToken(toRequestBody(params));
                        enqueue(call, new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse baseResponse, Response response) {
                                // The token is cached only on success. After a failure the cache
                                // keeps the old token, so the next call uploads again.
                                UserCache.getInstance().saveGoogleToken(token);
                            }

                            @Override
                            public void onFailure(Throwable t) {
                            }
                        }, false);
                    }
                }
            }
        }
    }
}
