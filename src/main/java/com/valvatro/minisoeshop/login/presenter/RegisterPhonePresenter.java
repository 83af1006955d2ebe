/*
 * Drives the register screen's network flows for a phone or email account and reports each outcome
 * to RegisterPhoneView on the main thread. register chains a key fetch, an encrypted registration
 * call and a metadata fetch. verifyPhone, checkEmailAccount and sendPhoneCode post captcha
 * requests, while checkAccountStatus only probes whether the account exists. The view's
 * getTabType() picks the phone or email fields and endpoints wherever they differ. verifyType is
 * shared state: the account-check callbacks store the server's account state in it, and
 * getVerifyType reads it back.
 */
package com.valvatro.minisoeshop.login.presenter;

import android.content.Context;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiCallback;
import unnamed.CartNotifier;
import unnamed.WhatsAppUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import unnamed.RegisterPhoneView;
import unnamed.EncryptUtils;
import unnamed.ShopApiService;
import unnamed.StringUtils;
import unnamed.UserCache;

public class RegisterPhonePresenter extends BaseUserLoginPresenter {
    public Context context;
    public RegisterPhoneView view;
    /**
     * Last account state the server reported for an existing account. It stays 0 until a check
     * writes it, and it is written both from the flatMap functions and from the enqueue callback.
     */
    public int verifyType;

    public RegisterPhonePresenter(Context context, RegisterPhoneView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Returns a one-item Observable for the registration call. If the token response is missing,
     * its data is missing, or its public key is empty, it returns a fresh BaseResponse instead, so
     * no request is sent and the subscriber in register judges that response.
     */
    public final ObservableSource<BaseResponse<TokenKeyBean>> buildRegisterRequest(BaseResponse<TokenKeyBean> tokenKeyBeanBaseResponse, String account, String password, String code) {
        if (tokenKeyBeanBaseResponse == null || tokenKeyBeanBaseResponse.getData() == null) {
            return Observable.just(new BaseResponse<TokenKeyBean>());
        }

        TokenKeyBean tokenKeyBean = tokenKeyBeanBaseResponse.getData();
        if (StringUtils.isEmpty(tokenKeyBean.getPublicKey())) {
            return Observable.just(new BaseResponse<TokenKeyBean>());
        }
        Map<String, Object> registerParams = new HashMap<>();
        // The plain password is never put in the map; only its encryption with the public key from
        // this same token response is sent.
        String epassword = EncryptUtils.encrypt(password, tokenKeyBean.getPublicKey());
        registerParams.put("password", epassword);
        registerParams.put("code", code);
        registerParams.put("useWhatsapp", WhatsAppUtils.isWhatsappEnabled(CustomApplication.context));
        Call<BaseResponse<TokenKeyBean>> call;
        // The phone tab sends a phone field to the phone endpoint. Any other tab value, including
        // null, is treated as email.
        if ("TYPE_PHONE".equals(view.getTabType())) {
            registerParams.put("phone", asText(account));
            call = model.registerByPhone(toRequestBody(registerParams));
        } else {
            registerParams.put("email", account);
            call = model.registerByEmail(toRequestBody(registerParams));
        }
        return observeCall(call);
    }

    /**
     * String concatenation never yields null: a null phone becomes the text "null", and any other
     * value comes back unchanged.
     */
    public final String asText(String phone) {
        return "" + phone;
    }

    /**
     * Runs the whole registration: the token response feeds buildRegisterRequest, then
     * fetchEncryptMetaData is called and its own result is dropped so the registration response
     * flows on. Work is subscribed on the io scheduler and observed on the Android main thread, so
     * every view call happens there.
     */
    public void register(final String account, final String password, final String code) {
        resetAndFetchToken().flatMap(new Function<BaseResponse<TokenKeyBean>, ObservableSource<BaseResponse<TokenKeyBean>>>() {
            @Override
            public ObservableSource<BaseResponse<TokenKeyBean>> apply(BaseResponse<TokenKeyBean> tokenKeyBeanBaseResponse) throws Exception {
                return buildRegisterRequest(tokenKeyBeanBaseResponse, account, password, code);
            }
        }).flatMap(response -> fetchEncryptMetaData().flatMap(decryptResponse -> Observable.just(response)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<TokenKeyBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<TokenKeyBean> response) {
                        // Success is judged only by non-null data, not by the response code.
                        if (response != null && response.getData() != null) {
                            //登录通知
                            CartNotifier notifier = new CartNotifier(context);
                            if ("TYPE_PHONE".equals(view.getTabType())) {
                                notifier.notifyLogin("MobilePhone");
                            } else {
                                notifier.notifyLogin("Email");
                            }
                            TokenKeyBean bean = response.getData();
                            // The login type is taken from the tab at the moment the response
                            // arrives. The bean is saved to UserCache before the view is told
                            // registration succeeded.
                            bean.setLoginType(view.getTabType());
                            UserCache.getInstance().saveLoginInfo(bean);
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

    /**
     * Submits the phone and the code the user typed, with type 0, and reports success only when
     * the server answers with code "0". On any other code or an error, sendPhoneCode(phone) is
     * started again to request a fresh picture captcha, and the view is told the send failed.
     */
    public void verifyPhone(final String phone, String code) {
        Map<String, Object> smsParams = new HashMap<>();
        smsParams.put("phone", asText(phone));
        smsParams.put("type", 0);
        smsParams.put("verificationCode", code);
        smsParams.put("useWhatsapp", WhatsAppUtils.isWhatsappEnabled(CustomApplication.context));
        Observable<BaseResponse> smsObservable = observeCall(model.getSmsCaptcha(toRequestBody(smsParams)));
        smsObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if ("0".equals(response.getCode())) {
                            view.onSendCodeResult(true);
                        } else {
                            sendPhoneCode(phone);
                            view.onSendCodeResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        sendPhoneCode(phone);
                        view.onSendCodeResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Checks whether the email is already registered and requests an email captcha only when the
     * state is neither 1 nor 2. Two maps are built because the check sends only the email, while
     * the captcha request also sends type 0.
     */
    public void checkEmailAccount(String email) {
        Map<String, Object> checkParams = new HashMap<>();
        checkParams.put("email", email);

        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("type", 0);
        Observable<BaseResponse<Integer>> accountObservable = observeCall(model.checkEmailRegistered(toRequestBody(checkParams)));

        Observable<BaseResponse> smsObservable = observeCall(model.getEmailCaptcha(toRequestBody(params)));

        accountObservable.flatMap(new Function<BaseResponse<Integer>, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(BaseResponse<Integer> response) throws Exception {
                // getData() is unboxed here, so a null data field throws, ends in onError, and is
                // reported as failure.
                int accountState = response.getData();
                Observable<BaseResponse> observable;
                BaseResponse errorResponse = new BaseResponse();
                errorResponse.setCode("-2");
                observable = Observable.just(errorResponse);
                // Example: state 2 stores verifyType = 2, marks the view busy and emits a response
                // with code "-2", so onNext reports onSendCodeResult(false). State 0 or -1 falls
                // through to the captcha request instead.
                if (accountState == 1 || accountState == 2) {
                    verifyType = accountState;
                    view.onBusyChanged(true);
                    return observable;
                }
                return smsObservable;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if ("0".equals(response.getCode())) {
                            view.onSendCodeResult(true);
                        } else {
                            view.onSendCodeResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onSendCodeResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the state most recently stored by any of the three account checks, or 0 before any
     * check has stored one.
     */
    public int getVerifyType() {
        return verifyType;
    }

    /**
     * Same check-then-request pattern as checkEmailAccount, but for a phone: it probes the phone's
     * registration state and, unless the state is 1 or 2, asks for a picture captcha. The result
     * goes to onCheckAccountResult, which carries the server message only on code "0".
     */
    public void sendPhoneCode(final String phone) {
        Map<String, Object> checkParams = new HashMap<>();
        checkParams.put("phone", asText(phone));
        Map<String, Object> smsParams = new HashMap<>();
        smsParams.put("phone", asText(phone));
        smsParams.put("type", 0);
        Observable<BaseResponse<Integer>> accountObservable = observeCall(model.checkPhoneRegistered(toRequestBody(checkParams)));

        Observable<BaseResponse> smsObservable = observeCall(model.getPictureCaptcha(toRequestBody(smsParams)));

        accountObservable.flatMap(new Function<BaseResponse<Integer>, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(BaseResponse<Integer> response) throws Exception {
                int accountState = response.getData();
                Observable<BaseResponse> observable;
                BaseResponse errorResponse = new BaseResponse();
                errorResponse.setCode("-2");
                observable = Observable.just(errorResponse);
                if (accountState == 1 || accountState == 2) {
                    verifyType = accountState;
                    view.onBusyChanged(true);
                    return observable;
                }
                return smsObservable;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // The synthetic "-2" response for an already registered phone ends here as
                        // (false, "").
                        if (response != null && "0".equals(response.getCode())) {
                            view.onCheckAccountResult(true, response.getMsg());
                        } else {
                            view.onCheckAccountResult(false, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onCheckAccountResult(false, "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Probes registration through a Retrofit-style callback instead of Rx, and an empty account
     * returns without touching the view. State -1 clears the busy flag; any other state is stored
     * in verifyType and sets busy, so state 0 gives verifyType = 0 and busy true. A null body
     * changes nothing, and a failure clears busy.
     */
    public void checkAccountStatus(String account) {
        if (StringUtils.isEmpty(account)) {
            return;
        }
        Call<BaseResponse<Integer>> call;
        Map<String, Object> params = new HashMap<>();
        if ("TYPE_PHONE".equals(view.getTabType())) {
            params.put("phone", asText(account));
            call = model.checkPhoneRegistered(toRequestBody(params));
        } else {
            params.put("email", account);
            call = model.checkEmailRegistered(toRequestBody(params));
        }

        enqueue(call, new ApiCallback<BaseResponse<Integer>>() {
            @Override
            public void onSuccess(BaseResponse<Integer> response, Response rawResponse) {
                if (response != null) {
                    int accountState = response.getData();
                    if (accountState == -1) {
                        view.onBusyChanged(false);
                    } else {
                        verifyType = accountState;
                        view.onBusyChanged(true);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.onBusyChanged(false);
            }
        }, false);
    }
}
