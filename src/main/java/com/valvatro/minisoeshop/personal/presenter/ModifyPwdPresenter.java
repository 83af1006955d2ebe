package com.valvatro.minisoeshop.personal.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;
import com.valvatro.minisoeshop.login.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.a22;
import unnamed.c22;
import unnamed.f22;
import unnamed.UserCache;
import unnamed.StringUtils;
import unnamed.i22;
import unnamed.EncryptUtils;
import unnamed.o22;
import unnamed.ShopApiService;
import unnamed.x12;
import unnamed.x32;
import unnamed.ModifyPwdView;

/**
 * Presenter for the change-password screen; the outcome reaches the view only as a true/false
 * flag.
 */
public class ModifyPwdPresenter extends SPBasePresenter {

    public ModifyPwdView view;

    public ModifyPwdPresenter(ModifyPwdView view) {
        this.view = view;
    }

    /**
     * 获取pubKey等登录信息
     */
    public x12<BaseResponse<TokenKeyBean>> loadTokenKey() {
        // The key data is read from the login bean cached in UserCache rather than fetched, then
        // wrapped in a BaseResponse so the chain below can treat it like a server reply.
        BaseResponse<TokenKeyBean> baseResponse = new BaseResponse<>();
        TokenKeyBean tokenKeyBean = UserCache.getInstance().getLoginBean();
        baseResponse.setData(tokenKeyBean);
        return x12.z(baseResponse);
    }


    public void changePassword(final String oldPwd, final String newPwd) {
        loadTokenKey().r(new o22<BaseResponse<TokenKeyBean>, a22<BaseResponse>>() {
            @Override
            public a22<BaseResponse> apply(BaseResponse<TokenKeyBean> tokenKeyBeanBaseResponse) throws Exception {
                // Without key data, a non-empty public key and a cached user, no request is sent
                // and an empty BaseResponse is passed on instead.
                if (tokenKeyBeanBaseResponse != null && tokenKeyBeanBaseResponse.getData() != null) {
                    TokenKeyBean data = tokenKeyBeanBaseResponse.getData();
                    UserBean loginBean = UserCache.getInstance().getUserInfo();
                    if (!StringUtils.isEmpty(data.getPublicKey()) && loginBean != null) {
                        Map<String, Object> params = new HashMap<>();
                        // 用公钥加密新旧密码
                        String oldPass = EncryptUtils.encrypt(oldPwd, data.getPublicKey());
                        // Old and new passwords are both encrypted with the same public key before
                        // sending.
                        String newPass = EncryptUtils.encrypt(newPwd, data.getPublicKey());
                        params.put("oldPassword", oldPass);
                        params.put("password", newPass);
                        return observeCall(((ShopApiService) model).updatePassword(toRequestBody(params)));

                    }
                }
                return x12.z(new BaseResponse());
            }
        }).L(x32.b()).E(f22.a()).b(new c22<BaseResponse>() {
            @Override
            public void f(i22 d) {

            }

            @Override
            public void c(BaseResponse baseResponse) {
                view.onModifyPwdResult(true);
            }

            @Override
            public void a() {

            }

            @Override
            public void onError(Throwable e) {
                // Reports false first, then shows the error.
                view.onModifyPwdResult(false);
                showError(e);
            }
        });

    }
}
