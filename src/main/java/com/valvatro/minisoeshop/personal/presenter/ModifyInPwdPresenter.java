/*
 * Serves the screen that resets the password sent through updateIntegralPassword, using a phone
 * number. checkPhoneExists and checkPhoneAndSendCode both check registration, and the latter then
 * requests a picture captcha. verifyCode sends the entered code, and resetPassword encrypts the
 * new password with the cached public key and submits it. Network calls go through observeCall or
 * request from the base presenter, and outcomes reach the screen through ModifyInPwdView
 * callbacks. After a failed check, verifyCode calls checkPhoneAndSendCode again so that a fresh
 * picture captcha is fetched.
 */
package com.valvatro.minisoeshop.personal.presenter;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;
import com.valvatro.minisolibrary.base.BaseBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import unnamed.ModifyInPwdView;
import unnamed.EncryptUtils;
import unnamed.StringUtils;
import unnamed.UserCache;
import unnamed.WhatsAppUtils;

public class ModifyInPwdPresenter extends SPBasePresenter {

    public ModifyInPwdView view;

    public ModifyInPwdPresenter(ModifyInPwdView view) {
        this.view = view;
    }

    /**
     * Builds the key response locally from the cached login bean instead of calling the network.
     * data is null if nothing is cached.
     */
    public Observable<BaseResponse<TokenKeyBean>> loadTokenKey() {
        BaseResponse<TokenKeyBean> response = new BaseResponse<>();
        response.setData(UserCache.getInstance().getLoginBean());
        return Observable.just(response);
    }

    public void checkPhoneAndSendCode(String phone) {
        Map<String, Object> params1 = new HashMap<>();
        // Uses two separate bodies: the registration check sends only the phone, while the captcha
        // request adds type 2.
        params1.put("phone", formatPhone(phone));
        Map<String, Object> params2 = new HashMap<>();
        params2.put("phone", formatPhone(phone));
        params2.put("type", 2);

        // Both observables are built up front, but the captcha one is used only when the flatMap
        // below returns it.
        final Observable observable1 = observeCall(model.checkPhoneRegistered(toRequestBody(params1)));
        final Observable observable2 = observeCall(model.getPictureCaptcha(toRequestBody(params2)));

        observable1
                // 先判断手机号用否已被注册
                .flatMap(new Function<BaseResponse<Integer>, Observable<BaseResponse>>() {
                    // getData is unboxed to int, so null data throws and ends in onError with
                    // onCodeSendResult(false, "").
                    @Override
                    public Observable<BaseResponse> apply(BaseResponse<Integer> checkResponse) throws Exception {
                        // -1：未注册
                        int isRegistered = checkResponse.getData();
                        BaseBean r = new BaseResponse<>();
                        r.setCode("-2");
                        Observable backObservable = Observable.just(r);
                        // An unregistered phone (-1) calls onPhoneCheckResult(false) inside
                        // flatMap, upstream of observeOn, then emits the placeholder with code
                        // "-2", which onNext turns into onCodeSendResult(false, ""). Any other
                        // value switches to the captcha request.
                        if (isRegistered == -1) {
                            view.onPhoneCheckResult(false);
                        } else {
                            return observable2;
                        }
                        return backObservable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Only code "0" counts as success, and its msg is then handed to the view
                        // with the result.
                        if (response != null && "0".equals(response.getCode())) {
                            view.onCodeSendResult(true, response.getMsg());
                        } else {
                            view.onCodeSendResult(false, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onCodeSendResult(false, "");
                        showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void checkPhoneExists(String phone) {
        // A null or empty phone returns with no callback.
        if (StringUtils.isEmpty(phone)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("phone", formatPhone(phone));

        request(model.checkPhoneRegistered(toRequestBody(params)), // 调用检查手机号是否注册接口
                new ApiCallback<BaseResponse<Integer>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        // A failed call is reported as registered (true).
                        view.onPhoneCheckResult(true);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Integer> response, Response rawResponse) {
                        if (response != null) {
                            // -1：未注册
                            if (Integer.valueOf(-1).equals(response.getData())) {
                                view.onPhoneCheckResult(false);
                            } else {
                                view.onPhoneCheckResult(true);
                            }
                        }
                    }
                }
        );
    }

    public void resetPassword(final String phone, final String password, final String smsCaptcha) {

        loadTokenKey()
                .flatMap(new Function<BaseResponse<TokenKeyBean>, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(BaseResponse<TokenKeyBean> response) throws Exception {
                        // With no cached bean or an empty public key, no request is made, and an
                        // empty BaseResponse goes on to onNext.
                        if (response != null && response.getData() != null) {
                            TokenKeyBean bean = response.getData();
                            if (!StringUtils.isEmpty(bean.getPublicKey())) {
                                Map<String, Object> params = new HashMap<>();
                                // The password is encrypted with the cached public key. The phone
                                // is sent as given rather than through formatPhone.
                                String encryptPwd = EncryptUtils.encrypt(password, bean.getPublicKey());
                                params.put("phone", phone);
                                params.put("code", smsCaptcha);
                                params.put("password", encryptPwd);
                                return observeCall(model.updateIntegralPassword(toRequestBody(params)));
                            }
                        }
                        return Observable.just(new BaseResponse());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response != null && "0".equals(response.getCode())) {
                            view.onPasswordResetResult(true);
                        } else {
                            view.onPasswordResetResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onPasswordResetResult(false);
                        showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final String formatPhone(String phone) {
        // String concatenation turns null into "null", while "0812" stays "0812".
        return "" + phone;
    }

    public void verifyCode(String phone, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", formatPhone(phone));
        params.put("type", 2);
        params.put("verificationCode", code);
        // The flag from WhatsAppUtils, read with the application context, is sent along with the
        // code.
        params.put("useWhatsapp", WhatsAppUtils.isWhatsappEnabled(CustomApplication.context));

        final String mPhone=phone;

        observeCall(this.model.getLoginSmsCaptcha(toRequestBody(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // A code other than "0" and an error both call checkPhoneAndSendCode
                        // first, which fetches a fresh picture captcha, and then report failure.
                        if ("0".equals(response.getCode())) {
                            // 校验成功
                            view.onCodeVerifyResult(true);
                        } else {
                            // 校验失败
                            // 重新获取图片验证码
                            checkPhoneAndSendCode(mPhone);
                            view.onCodeVerifyResult(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 重新获取图片验证码
                        checkPhoneAndSendCode(mPhone);
                        view.onCodeVerifyResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
