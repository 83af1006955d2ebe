/*
 * Runs the requests for account activation and code verification, choosing phone or email
 * endpoints from the view's tab type. Each method builds a parameter map and wraps it with
 * toRequestBody. Work runs on the io scheduler and results are observed on the Android main
 * thread, where they go back to the view. checkPhoneStatus and checkEmailStatus chain two calls: a
 * registration check, then a captcha request only for an unregistered account. When verifyCode
 * fails it starts checkPhoneStatus.
 */
package com.valvatro.minisoeshop.personal.presenter;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AccountActivationView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ApiCallback;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.StringUtils;
import unnamed.WhatsAppUtils;

public class AccountActivationPresenter extends SPBasePresenter {

    /**
     * Supplies getTabType, which selects the phone or email branch, and receives every result.
     */
    public AccountActivationView view;

    public AccountActivationPresenter(AccountActivationView view){
        this.view = view;
    }

    /**
     * useWhatsapp carries what WhatsAppUtils reports for the application context. The account is
     * sent as phone or as email according to the tab.
     */
    public void sendVerificationCode(String account,String code){
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("code", code);
        paramMap.put("useWhatsapp", WhatsAppUtils.isWhatsappEnabled(CustomApplication.context));
        Call call = null;
        if("TYPE_PHONE".equals(view.getTabType())){
            //手机
            paramMap.put("phone",account);
            call = model.activateByPhone(toRequestBody(paramMap));
        }else if("TYPE_EMAIL".equals(view.getTabType())){
            //邮箱

            paramMap.put("email",account);
            call = model.activateByEmail(toRequestBody(paramMap));
        }
        observeCall(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(BaseResponse response) {
                // Only code "0" reaches the view as a success. Other codes produce no callback,
                // and errors in the stream report false.
                if("0".equals(response.getCode())){
                    view.onSendCodeResult(true,account);
                }
            }
            @Override
            public void onError(Throwable e) {
                view.onSendCodeResult(false,account);
            }
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Reports the outcome through onCheckStatusResult, and also calls onAccountExists(true) when
     * the number is already registered.
     */
    public void checkPhoneStatus(String phone){
        //判断账号是否存在
        Map<String,Object> mCheckPhoneRegisteredParamMap = new HashMap<>();
        mCheckPhoneRegisteredParamMap.put("phone", toText(phone));
        Map<String,Object> mGetPictureCaptchaMap = new HashMap<>();
        mGetPictureCaptchaMap.put("phone", toText(phone));
        mGetPictureCaptchaMap.put("type", 1);
        // Both requests are prepared here, but the captcha request runs only if flatMap returns
        // it, which happens after the registration status is known.
        Observable checkPhoneRegisteredObservable = observeCall(model.checkPhoneRegistered(toRequestBody(mCheckPhoneRegisteredParamMap)));
        Observable getPictureCaptchaObservable = observeCall(model.getPictureCaptcha(toRequestBody(mGetPictureCaptchaMap)));

        checkPhoneRegisteredObservable.flatMap(new Function<BaseResponse<Integer>, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(BaseResponse<Integer> response) throws Exception {
                // getData is unboxed to int, so null data throws here and the chain ends in
                // onError, which reports false.
                int status = response.getData();
                // For status 1 or 2, the method calls onAccountExists(true) and then emits a
                // locally built response with code "-2", so onNext reports false with an empty
                // message. Any other status, such as -1, passes the captcha response on instead.
                BaseResponse errorResponse = new BaseResponse();
                errorResponse.setCode("-2");
                Observable observable = Observable.just(errorResponse);
                if (status == 1 || status == 2) {
                    view.onAccountExists(true);
                } else {
                    observable = getPictureCaptchaObservable;
                }
                return observable;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse response) {
                // Success means the captcha call returned code "0", and its msg becomes the second
                // argument.
                if (response != null && "0".equals(response.getCode())) {
                    view.onCheckStatusResult(true,response.getMsg());
                }else{
                    view.onCheckStatusResult(false,"");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onCheckStatusResult(false,"");
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * A null or empty account returns with no callback. Any tab other than TYPE_PHONE is treated
     * as email.
     */
    public void checkAccountExists(String account){
        if(StringUtils.isEmpty(account)){
            return;
        }
        Call<BaseResponse<Integer>> checkExistsCall = null;
        Map<String,Object> mCheckExistsParamMap = new HashMap<>();
        if("TYPE_PHONE".equals(view.getTabType())){
            //手机
            mCheckExistsParamMap.put("phone", toText(account));
            checkExistsCall = model.checkPhoneRegistered(toRequestBody(mCheckExistsParamMap));
        }else{
            //邮箱
            mCheckExistsParamMap.put("email", account);
            checkExistsCall = model.checkEmailRegistered(toRequestBody(mCheckExistsParamMap));
        }

        enqueue(checkExistsCall, new ApiCallback<BaseResponse<Integer>>() {
            @Override
            public void onFailure(Throwable e) {
                view.onAccountExists(false);
            }

            @Override
            public void onSuccess(BaseResponse<Integer> response, Response raw) {
                if (response != null) {
                    int status = response.getData();
                    // Only -1 means the account is absent. Every other status counts as existing.
                    // A null response produces no callback.
                    if (status == -1) {
                        view.onAccountExists(false);
                    } else {
                        view.onAccountExists(true);
                    }

                }
            }
        },false);
    }


    /**
     * String concatenation turns null into the text "null" and returns any other value unchanged.
     */
    public final String toText(String data) {
        return data + "";
    }

    public void verifyCode(String phone,String code){
        Map<String,Object> mGetLoginSmsCaptchaParamMap = new HashMap<>();
        mGetLoginSmsCaptchaParamMap.put("phone", toText(phone));
        mGetLoginSmsCaptchaParamMap.put("type", 1);
        mGetLoginSmsCaptchaParamMap.put("verificationCode", code);
        mGetLoginSmsCaptchaParamMap.put("useWhatsapp", WhatsAppUtils.isWhatsappEnabled(CustomApplication.context));
        observeCall(model.getLoginSmsCaptcha(toRequestBody(mGetLoginSmsCaptchaParamMap))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse response) {
                // On failure, checkPhoneStatus only starts asynchronous work whose results are
                // posted to the main thread, so the view gets onVerifyResult(false) before
                // onCheckStatusResult.
                if ("0".equals(response.getCode())) {
                    view.onVerifyResult(true);
                } else {
                    checkPhoneStatus(phone);
                    view.onVerifyResult(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                checkPhoneStatus(phone);
                view.onVerifyResult(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses the same two-step chain as checkPhoneStatus with the email endpoints, but reports
     * through onVerifyResult. A registered email gives onAccountExists(true) followed by false.
     * Otherwise the code returned by getEmailLoginCaptcha decides the result. The email is put
     * into the maps unchanged, without toText.
     */
    public void checkEmailStatus(String email){
        //判断账号是否存在
        Map<String,Object> mCheckPhoneRegisteredParamMap = new HashMap<>();
        mCheckPhoneRegisteredParamMap.put("email", email);
        Map<String,Object> mGetPictureCaptchaMap = new HashMap<>();
        mGetPictureCaptchaMap.put("email", email);
        mGetPictureCaptchaMap.put("type", 1);
        Observable checkPhoneRegisteredObservable = observeCall(model.checkEmailRegistered(toRequestBody(mCheckPhoneRegisteredParamMap)));
        Observable getPictureCaptchaObservable = observeCall(model.getEmailLoginCaptcha(toRequestBody(mGetPictureCaptchaMap)));
        checkPhoneRegisteredObservable.flatMap(new Function<BaseResponse<Integer>, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> apply(BaseResponse<Integer> response) throws Exception {
                int status = response.getData();
                BaseResponse errorResponse = new BaseResponse();
                errorResponse.setCode("-2");
                Observable observable = Observable.just(errorResponse);
                if (status == 1 || status == 2) {
                    view.onAccountExists(true);
                } else {
                    observable = getPictureCaptchaObservable;
                }
                return observable;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse response) {
                if ("0".equals(response.getCode())) {
                    view.onVerifyResult(true);
                } else {
                    view.onVerifyResult(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onVerifyResult(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
