/*
 * Completes phone registration using the phone number and SMS code carried in the launching
 * activity's extras. registerUser clears the token, reloads metadata, fetches a token and public
 * key, encrypts the password and the integral password with that key, and calls registerByPhone.
 * Metadata is reloaded once more before the result reaches the main thread. A response with data
 * is cached as the login and reported as success; anything else, including an error at any step,
 * is reported as failure.
 */
package com.valvatro.minisoeshop.login.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.EncryptUtils;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import unnamed.RegisterView;
import io.reactivex.schedulers.Schedulers;
import unnamed.StringUtils;
import unnamed.UserCache;
import unnamed.WhatsAppUtils;

public class RegisterInfoPresenter extends BaseUserLoginPresenter {

    public RegisterView view;
    public String phone;
    public String smsCode;

    public RegisterInfoPresenter(Activity activity, RegisterView view) {
        this.view = view;
        Bundle bundle = activity.getIntent().getExtras();
        // Without extras, phone and smsCode stay null and are used that way by registerUser.
        if (bundle != null) {
            phone = bundle.getString("phone");
            smsCode = bundle.getString("smsCode");
        }
    }

    /**
     * Returns the phone as given; concatenation turns null into the text null.
     */
    public final String formatPhone(String phone) {
        return "" + phone;
    }

    /**
     * register phone
     */
    public void registerUser(String password, String email, String integralPassword) {


        resetAndFetchToken().
                flatMap(new Function<BaseResponse<TokenKeyBean>, ObservableSource<BaseResponse<TokenKeyBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<TokenKeyBean>> apply(BaseResponse<TokenKeyBean> tokenInfo) throws Exception {
                        // Missing data or an empty public key gives an unfilled BaseResponse and
                        // no register call.
                        if (tokenInfo == null || tokenInfo.getData() == null) {
                            return Observable.just(new BaseResponse<TokenKeyBean>());
                        }
                        TokenKeyBean tokenInfo2 = tokenInfo.getData();
                        if (StringUtils.isEmpty(tokenInfo2.getPublicKey())) {
                            return Observable.just(new BaseResponse<TokenKeyBean>());
                        }

                        Map<String, Object> req = new HashMap<>();
                        // Both secrets are encrypted with the same freshly fetched public key; the
                        // email and SMS code go in plain.
                        String newPassword = EncryptUtils.encrypt(password, tokenInfo2.getPublicKey());
                        req.put("phone", formatPhone(phone));
                        req.put("password", newPassword);
                        req.put("code", smsCode);
                        req.put("email", email);
                        req.put("integralPassword", EncryptUtils.encrypt(integralPassword, tokenInfo2.getPublicKey()));
                        req.put("useWhatsapp", WhatsAppUtils.isWhatsappEnabled(CustomApplication.appContext));
                        return observeCall(model.registerByPhone(toRequestBody(req)));
                    }
                })
                .flatMap(info -> fetchEncryptMetaData().flatMap(datParseRs -> Observable.just(info)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<TokenKeyBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<TokenKeyBean> tokenInfo) {
                        // Unlike the reset and login flows, loginType is not set before the data
                        // is cached.
                        if (tokenInfo != null && tokenInfo.getData() != null) {
                            TokenKeyBean data = tokenInfo.getData();
                            UserCache.getInstance().saveLoginInfo(data);
                            view.onRegisterResult(true);
                        } else {
                            view.onRegisterResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRegisterResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
