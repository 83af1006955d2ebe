/*
 * Changes the user's password in one reactive chain. loadTokenKey wraps the cached login bean in a
 * response without any network call, and changePassword flatMaps that into an update request that
 * carries both passwords encrypted with the cached public key. The result reaches the view on the
 * Android main thread as a single boolean. If the key or the cached user info is missing, no
 * request is sent and an empty response flows on instead. Errors report false and then go to
 * showError.
 */
package com.valvatro.minisoeshop.personal.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;
import com.valvatro.minisoeshop.login.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.UserCache;
import unnamed.StringUtils;
import io.reactivex.disposables.Disposable;
import unnamed.EncryptUtils;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ModifyPwdView;

public class ModifyPwdPresenter extends SPBasePresenter {

    /**
     * Receives the single onModifyPwdResult call that each changePassword produces. It is set once
     * in the constructor.
     */
    public ModifyPwdView view;

    public ModifyPwdPresenter(ModifyPwdView view) {
        this.view = view;
    }

    /**
     * 获取pubKey等登录信息
     */
    public Observable<BaseResponse<TokenKeyBean>> loadTokenKey() {
        // The response is built locally from UserCache and is never fetched, so its data is null
        // when nothing is cached; changePassword checks for that.
        BaseResponse<TokenKeyBean> baseResponse = new BaseResponse<>();
        TokenKeyBean tokenKeyBean = UserCache.getInstance().getLoginBean();
        baseResponse.setData(tokenKeyBean);
        // Emits exactly once and completes, so the flatMap below runs once per changePassword
        // call.
        return Observable.just(baseResponse);
    }


    public void changePassword(final String oldPwd, final String newPwd) {
        // Because of subscribeOn(Schedulers.io()), the cache reads and encryption in apply run on
        // an io thread, and only the subscriber callbacks move to the main thread.
        loadTokenKey().flatMap(new Function<BaseResponse<TokenKeyBean>, ObservableSource<BaseResponse>>() {
            @Override
            public ObservableSource<BaseResponse> apply(BaseResponse<TokenKeyBean> tokenKeyBeanBaseResponse) throws Exception {
                if (tokenKeyBeanBaseResponse != null && tokenKeyBeanBaseResponse.getData() != null) {
                    TokenKeyBean data = tokenKeyBeanBaseResponse.getData();
                    UserBean loginBean = UserCache.getInstance().getUserInfo();
                    // A request needs a non-empty public key and cached user info; if either is
                    // missing, control falls through to the local empty response.
                    if (!StringUtils.isEmpty(data.getPublicKey()) && loginBean != null) {
                        Map<String, Object> params = new HashMap<>();
                        // 用公钥加密新旧密码
                        String oldPass = EncryptUtils.encrypt(oldPwd, data.getPublicKey());
                        // Both passwords use the same cached public key and are sent under the
                        // keys oldPassword and password.
                        String newPass = EncryptUtils.encrypt(newPwd, data.getPublicKey());
                        params.put("oldPassword", oldPass);
                        params.put("password", newPass);
                        // From here on the server's response replaces the local one in the stream.
                        return observeCall(model.updatePassword(toRequestBody(params)));

                    }
                }
                // Reached when the cache lacks the token data, the key or the user info. The
                // server is not contacted.
                return Observable.just(new BaseResponse());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Success requires a code equal to the string "0". Because the constant is the
            // receiver, a null code yields false instead of throwing.
            @Override
            public void onNext(BaseResponse baseResponse) {
                // The empty stand-in response above has no code, so it reports false.
                view.onModifyPwdResult("0".equals(baseResponse.getCode()));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Failure is reported to the view before the error is shown, so the view always
                // gets a result.
                view.onModifyPwdResult(false);
                showError(e);
            }
        });

    }
}
