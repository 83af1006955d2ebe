/*
 * Drives the forgotten-password screen: it checks whether an account is registered, sends or
 * verifies a code, and submits the new password. The user name and type come from the launching
 * activity's extras, and the type picks phone or email requests throughout. Most calls are wrapped
 * by observeCall, subscribed on the io scheduler and observed on the Android main thread. Results
 * reach the screen through the BooleanCallback methods instead of being returned. The reset goes
 * through resetAndFetchToken, so the new password is encrypted with a freshly fetched public key.
 */
package com.valvatro.minisoeshop.login.presenter;

import android.os.Bundle;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.activity.ForgetPwdActivity;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiCallback;
import unnamed.BooleanCallback;
import io.reactivex.disposables.Disposable;
import unnamed.EncryptUtils;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.StringUtils;
import unnamed.UserCache;
import unnamed.WhatsAppUtils;

public class ForgetPwdPresenter extends BaseUserLoginPresenter {

    /**
     * Screen callback; each action reports its outcome here rather than returning it.
     */
    public BooleanCallback view;

    public String userName;
    /**
     * Only the exact text TYPE_PHONE selects the phone branches; any other value, null included,
     * takes the email branches.
     */
    public String userType;

    /**
     * Holds the count from the last account check in checkAccountStatus whose result was not -1.
     */
    public int remainingSeconds;

    public ForgetPwdPresenter(ForgetPwdActivity activity, BooleanCallback view) {
        this.view = view;
        Bundle bundle = activity.getIntent().getExtras();
        // Without extras both fields stay null, so a null userType sends later requests down the
        // email branches.
        if (bundle != null) {
            userName = bundle.getString("KEY_USER_NAME");
            // The TYPE_PHONE default applies only when the key is absent from a non-null bundle.
            userType = bundle.getString("KEY_USER_TYPE", "TYPE_PHONE");
        }
    }

    /**
     * Returns the phone as given; concatenating with an empty string turns null into the text
     * null.
     */
    public final String formatPhone(String phone) {
        return "" + phone;
    }

    /**
     * Builds the reset call from the key bundle that resetAndFetchToken emits. If the data or its
     * public key is missing, it emits an unfilled BaseResponse and makes no network call.
     * Otherwise the password is encrypted with that key, the code is sent as given, and the
     * account goes under phone or email depending on userType.
     */
    public final ObservableSource<BaseResponse<TokenKeyBean>> resetPassword(BaseResponse<TokenKeyBean> tokenKeyInfo, String account, String password, String code) {
        if (tokenKeyInfo == null || tokenKeyInfo.getData() == null) {
            return Observable.just(new BaseResponse<TokenKeyBean>());
        }
        TokenKeyBean tokenInfo = tokenKeyInfo.getData();
        if (StringUtils.isEmpty(tokenInfo.getPublicKey())) {
            return Observable.just(new BaseResponse<TokenKeyBean>());
        }

        Map<String, Object> req = new HashMap<>();
        String newPassword = EncryptUtils.encrypt(
                password, tokenInfo.getPublicKey());
        req.put("password", newPassword);
        req.put("code", code);
        Call<BaseResponse<TokenKeyBean>> resetCall;
        if ("TYPE_PHONE".equals(userType)) {
            req.put("phone", formatPhone(account));
            resetCall = model.retrievePassword(toRequestBody(req));
        } else {
            req.put("email", account);
            resetCall = model.retrievePasswordByEmail(toRequestBody(req));
        }

        return observeCall(resetCall);
    }

    /**
     * 校验电话验证码
     */
    public void verifyPhoneCode(final String account, String code) {
        // Sends the typed code to getSmsCaptcha with type 3; a reply code of "0" counts as
        // verified.
        Map<String, Object> req = new HashMap<>();
        req.put("phone", formatPhone(account));
        req.put("type", 3);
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

                        // Any other code, and any error, first calls checkPhoneAndSendCode for a
                        // new code and then reports false. The screen therefore gets
                        // onCodeResult(false) and later a separate onCodeSent.
                        if ("0".equals(baseResponse.getCode())) {
                            view.onCodeResult(true);
                        } else {
                            checkPhoneAndSendCode(account);
                            view.onCodeResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkPhoneAndSendCode(account);
                        view.onCodeResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 发送邮箱验证码
     */
    public void sendEmailVerification(final String account) {

        // The check body holds only the email; the send body adds type 3.
        Map<String, Object> emailReq = new HashMap<>();
        emailReq.put("email", account);
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("email", account);
        reqMap.put("type", 3);
        // Both Observables are built up front; the flatMap below chooses which one the chain
        // continues with.
        Observable<BaseResponse<Integer>> emailObservable = observeCall(model.checkEmailRegistered(toRequestBody(emailReq)));
        final Observable<BaseResponse> sendObservable = observeCall(model.getEmailCaptcha(toRequestBody(reqMap)));

        emailObservable.flatMap(new Function<BaseResponse<Integer>, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(BaseResponse<Integer> info) throws Exception {
                // A result of -1 stops the send: onAccountChecked(false) is called and a local
                // response coded -2 is emitted, so onNext also reports onCodeResult(false). Any
                // other count continues with the send request.
                final int remainingCount = info.getData();
                BaseResponse fakeResp = new BaseResponse();
                fakeResp.setCode("-2");
                Observable<BaseResponse> fakeObservable = Observable.just(fakeResp);
                if (remainingCount == -1) {
                    view.onAccountChecked(false);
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
                        // Only reply code 0 counts as sent; the local -2 response, other server
                        // codes and errors all give false.
                        if ("0".equals(baseResponse.getCode())) {
                            view.onCodeResult(true);
                        } else {
                            view.onCodeResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onCodeResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 提交修改密码
     */

    public void submitPasswordReset(final String account, final String password, final String code) {

        // Order: clear the token, reload metadata, fetch the token and then the key, call reset,
        // reload metadata again, and report on the main thread.
        resetAndFetchToken()
                .flatMap(new Function<BaseResponse<TokenKeyBean>, ObservableSource<BaseResponse<TokenKeyBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<TokenKeyBean>> apply(BaseResponse<TokenKeyBean> tokenInfo) throws Exception {
                        return resetPassword(tokenInfo, account, password, code);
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
                        // Any response with data counts as success. It is cached as login info
                        // with loginType set to userType, whatever that holds, null included.
                        if (tokenInfo != null && tokenInfo.getData() != null) {
                            TokenKeyBean data = tokenInfo.getData();
                            data.setLoginType(userType);
                            UserCache.getInstance().saveLoginInfo(data);
                            view.onResetPasswordResult(true);
                        } else {
                            view.onResetPasswordResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onResetPasswordResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public String getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Same shape as sendEmailVerification for a phone: check with checkPhoneRegistered, then send
     * through getPictureCaptcha with type 3.
     */
    public void checkPhoneAndSendCode(final String phone) {
        Map<String, Object> phoneReq = new HashMap<>();
        phoneReq.put("phone", formatPhone(phone));
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("phone", formatPhone(phone));
        reqMap.put("type", 3);
        Observable<BaseResponse<Integer>> phoneObservable = observeCall(model.checkPhoneRegistered(toRequestBody(phoneReq)));
        final Observable<BaseResponse> sendObservable = observeCall(model.getPictureCaptcha(toRequestBody(reqMap)));

        phoneObservable.flatMap(new Function<BaseResponse<Integer>, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(BaseResponse<Integer> info) throws Exception {
                final int remainingCount = info.getData();
                BaseResponse fakeResp = new BaseResponse();
                fakeResp.setCode("-2");
                Observable<BaseResponse> fakeObservable = Observable.just(fakeResp);
                // A result of -1 ends with onAccountChecked(false) and the local -2 response,
                // which onNext turns into onCodeSent(false, "").
                if (remainingCount == -1) {
                    view.onAccountChecked(false);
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
                        // On success the server message is passed to the screen; every failure
                        // path passes an empty message.
                        if (baseResponse != null && "0".equals(baseResponse.getCode())) {
                            view.onCodeSent(true, baseResponse.getMsg());
                        } else {
                            view.onCodeSent(false, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onCodeSent(false, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 检查账号是否注册
     */
    public void checkAccountStatus(String account) {
        // Empty input returns without a request or any callback.
        if (StringUtils.isEmpty(account)) {
            return;
        }
        Map<String, Object> req = new HashMap<>();
        Call<BaseResponse<Integer>> call;
        if ("TYPE_PHONE".equals(userType)) {
            req.put("phone", formatPhone(account));
            call = model.checkPhoneRegistered(toRequestBody(req));
        } else {
            req.put("email", account);
            call = model.checkEmailRegistered(toRequestBody(req));
        }

        // Uses the callback-style request rather than an Observable. A failed call still reports
        // true, so only a -1 result reports false.
        request(call, new ApiCallback<BaseResponse<Integer>>() {
            @Override
            public void onFailure(Throwable throwable) {
                view.onAccountChecked(true);
            }

            @Override
            public void onSuccess(BaseResponse<Integer> integerBaseResponse, Response response) {
                // A null response reports nothing at all.
                if (integerBaseResponse != null) {
                    int remainingCount = integerBaseResponse.getData();
                    if (remainingCount == -1) {
                        view.onAccountChecked(false);
                    } else {
                        // Any other value, such as 60, is kept in remainingSeconds and reported as
                        // true.
                        remainingSeconds = remainingCount;
                        view.onAccountChecked(true);
                    }
                }
            }
        });
    }
}
