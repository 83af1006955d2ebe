/*
 * Handles the login screen: sending and verifying phone login codes, and logging in by phone
 * password, phone code or email password. The tab that LoginView reports decides both the request
 * body built in buildLoginRequest and the loginType cached afterwards. loginUser first runs
 * resetAndFetchToken, so each attempt starts from a cleared token and a fresh public key. It then
 * builds the login call from that key and reloads metadata. Finally, on the main thread, it saves
 * the user, records the login history and tells the view the result.
 */
package com.valvatro.minisoeshop.login.presenter;

import android.content.Context;
import android.os.Bundle;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.activity.ForgetPwdActivity;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.EncryptUtils;
import io.reactivex.functions.Function;
import unnamed.LoginRecordHelper;
import unnamed.LoginView;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import unnamed.ResourceUtils;
import io.reactivex.schedulers.Schedulers;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserCache;
import unnamed.WhatsAppUtils;

public class LoginPresenter extends BaseUserLoginPresenter {

    /**
     * Used for the login history record, the toast text and launching the reset screen.
     */
    public Context context;
    public LoginView view;


    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneLoginCode(final String phone) {
        // The check body holds only the phone; the send body adds type 4, where the reset flow
        // uses 3.
        Map<String, Object> phoneReq = new HashMap<>();
        phoneReq.put("phone", formatPhone(phone));
        Map<String, Object> req = new HashMap<>();
        req.put("phone", formatPhone(phone));
        req.put("type", 4);
        Observable<BaseResponse<Integer>> phoneObservable = observeCall(model.checkPhoneRegistered(toRequestBody(phoneReq)));
        final Observable<BaseResponse> sendObservable = observeCall(model.getPictureCaptcha(toRequestBody(req)));

        phoneObservable.flatMap(new Function<BaseResponse<Integer>, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(BaseResponse<Integer> info) throws Exception {
                final int remainingCount = info.getData();
                BaseResponse fakeResp = new BaseResponse();
                fakeResp.setCode("-2");
                Observable<BaseResponse> fakeObservable = Observable.just(fakeResp);
                // A result of -1 calls onAccountCheck(false) and emits a local -2 response, which
                // onNext reports as onVerifyCodeReceived(false, "").
                if (remainingCount == -1) {
                    view.onAccountCheck(false);
                    return fakeObservable;
                }
                return sendObservable;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Only code 0 means a code was sent; the server message goes to the view,
                        // and failures pass an empty string.
                        if (baseResponse != null && "0".equals(baseResponse.getCode())) {
                            view.onVerifyCodeReceived(true, baseResponse.getMsg());
                        } else {
                            view.onVerifyCodeReceived(false, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onVerifyCodeReceived(false, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 登录
     */
    public void loginUser(final String account, final String password) {

        resetAndFetchToken()
                .flatMap(new Function<BaseResponse<TokenKeyBean>, ObservableSource<BaseResponse<TokenKeyBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<TokenKeyBean>> apply(BaseResponse<TokenKeyBean> tokenInfo) throws Exception {
                        return buildLoginRequest(tokenInfo, account, password);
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
                        // Missing data, or a flag other than 0, falls through to
                        // onLoginFinished(false). Flag 2 shows the tip and opens the reset screen
                        // before that.
                        if (tokenInfo.getData() != null) {
                            TokenKeyBean tokenKeyBean = tokenInfo.getData();
                            if (tokenKeyBean.getFlag() == 0) {
                                //保存用户登录信息
                                if ("TYPE_PHONE_CODE".equals(view.getTabType()) || "TYPE_PHONE_PWD".equals(view.getTabType())) {
                                    tokenKeyBean.setLoginType("TYPE_PHONE");
                                } else {
                                    tokenKeyBean.setLoginType("TYPE_EMAIL");
                                }
                                UserCache.getInstance().saveLoginInfo(tokenKeyBean);
                                //保存登录历史
                                new LoginRecordHelper(context).record();
                                view.onLoginFinished(true);
                                return;
                            } else if (tokenKeyBean.getFlag() == 2) { // flag 2 sends the user to the password reset screen
                                ToastUtils.show(ResourceUtils.getString(context,
                                        R.string.label_login_phone_tips3));
                                Bundle bundle = new Bundle();
                                // No KEY_USER_TYPE is added, so if this bundle reaches
                                // ForgetPwdPresenter, its user type defaults to TYPE_PHONE.
                                bundle.putString("KEY_USER_NAME", account);
                                ForgetPwdActivity.launch(context, bundle);
                            }
                        }
                        view.onLoginFinished(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoginFinished(false);
                        showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Emits an unfilled BaseResponse when the key data or its public key is missing. This holds
     * even for code login, which does not use the key.
     */
    public Observable<BaseResponse<TokenKeyBean>> buildLoginRequest(BaseResponse<TokenKeyBean> tokenKeyInfo, String account, String password) {
        if (tokenKeyInfo == null || tokenKeyInfo.getData() == null) {
            return Observable.just(new BaseResponse<TokenKeyBean>());
        }

        TokenKeyBean tokenInfo = tokenKeyInfo.getData();
        if (StringUtils.isEmpty(tokenInfo.getPublicKey())) {
            return Observable.just(new BaseResponse<TokenKeyBean>());
        }

        Map<String, Object> req = new HashMap<>();
        // Left null unless the tab is one of the three types checked below.
        Call<BaseResponse<TokenKeyBean>> loginCall = null;
        // The password tab encrypts with the fetched key and sends type 0 to loginByPhone.
        if ("TYPE_PHONE_PWD".equals(view.getTabType())) {
            String newPassword = EncryptUtils.encrypt(password, tokenInfo.getPublicKey());
            req.put("phone", formatPhone(account));
            req.put("password", newPassword);
            req.put("type", 0);
            loginCall = model.loginByPhone(toRequestBody(req));
        } else if ("TYPE_PHONE_CODE".equals(view.getTabType())) {
            req.put("phone", formatPhone(account));
            // Here the password argument carries the typed code, sent unencrypted with type 1.
            req.put("code", password);
            req.put("type", 1);
            loginCall = model.loginByPhone(toRequestBody(req));
        } else if ("TYPE_EMAIL".equals(view.getTabType())) {
            // Email login encrypts the password the same way but sends no type field.
            String newPassword = EncryptUtils.encrypt(password, tokenInfo.getPublicKey());
            req.put("email", account);
            req.put("password", newPassword);
            loginCall = model.loginByEmail(toRequestBody(req));
        }

        return observeCall(loginCall);
    }

    /**
     * Returns the phone as given; concatenation turns null into the text null.
     */
    public final String formatPhone(String phone) {
        return "" + phone;
    }

    /**
     * 校验手机验证码
     */
    public void verifyPhoneLoginCode(final String phone, String code) {
        // Verifies the code with type 4 through getSmsCaptcha; a reply code of "0" counts as
        // verified.
        Map<String, Object> req = new HashMap<>();
        req.put("phone", formatPhone(phone));
        req.put("type", 4);
        req.put("verificationCode", code);
        req.put("useWhatsapp", WhatsAppUtils.isWhatsappEnabled(CustomApplication.appContext));
        Call<BaseResponse> call = model.getSmsCaptcha(toRequestBody(req));
        Observable<BaseResponse> observable = observeCall(call);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                        // On a non-0 reply or an error, a new code is requested before the view
                        // hears false, so onVerifyCodeReceived can arrive after
                        // onVerifyCodeSent(false).
                        if ("0".equals(baseResponse.getCode())) {
                            view.onVerifyCodeSent(true);
                        } else {
                            sendPhoneLoginCode(phone);
                            view.onVerifyCodeSent(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendPhoneLoginCode(phone);
                        view.onVerifyCodeSent(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
