/*
 * Shared token set-up for the login, reset and registration presenters. resetAndFetchToken clears
 * the cached token, reloads the encryption metadata into ApiEncryptMetaDataCache, then fetches a
 * token and saves it in UserCache. Only when that token is non-empty does it request the key
 * bundle. Each step is an Observable from observeCall chained with flatMap, so a step starts only
 * after the earlier one emits, and an error at any step ends the chain.
 */
package com.valvatro.minisoeshop.login.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.ApiEncryptMetaDataBean;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;

import unnamed.ApiEncryptMetaDataCache;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import unnamed.StringUtils;
import unnamed.UserCache;

public class BaseUserLoginPresenter extends SPBasePresenter {

    /**
     * Clears the cached token, reloads the encryption metadata and then requests a new token and its key.
     */
    public Observable<BaseResponse<TokenKeyBean>> resetAndFetchToken() {
        // The old token is dropped before any request is built, so UserCache holds no token until
        // fetchAndSaveToken stores the new one.
        UserCache.getInstance().saveToken(null);
        return fetchEncryptMetaData().flatMap(
                new Function<BaseResponse<ApiEncryptMetaDataBean>, ObservableSource<BaseResponse<TokenKeyBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<TokenKeyBean>> apply(
                            BaseResponse<ApiEncryptMetaDataBean> apiEncryptMetaDataBeanBaseResponse) throws Exception {
                        // The metadata response is ignored here; it only makes the token fetch
                        // wait until doOnNext has saved the metadata.
                        return fetchValidTokenKey();
                    }
                });
    }

    /**
     * Loads the encryption metadata and stores it locally for later encrypted requests.
     */
    public Observable<BaseResponse<ApiEncryptMetaDataBean>> fetchEncryptMetaData() {
        return observeCall(model.fetchEncryptMetaData())
                .doOnNext(new Consumer<BaseResponse<ApiEncryptMetaDataBean>>() {
                    @Override
                    public void accept(BaseResponse<ApiEncryptMetaDataBean> apiEncryptMetaDataBeanBaseResponse)
                            throws Exception {
                        // Runs as a side effect before the response moves on; whatever getData()
                        // returns is stored.
                        ApiEncryptMetaDataCache.saveMetaData(apiEncryptMetaDataBeanBaseResponse.getData());
                    }
                });
    }

    public Observable<BaseResponse<TokenKeyBean>> requestTokenKey() {
        // Returns the key bundle response unchanged and caches nothing; callers read
        // getPublicKey() from its data.
        return observeCall(model.getPrivateKey());
    }

    public Observable<BaseResponse<TokenKeyBean>> fetchAndSaveToken() {
        return observeCall(model.getToken())
                .doOnNext(
                new Consumer<BaseResponse<TokenKeyBean>>() {
                    @Override
                    public void accept(BaseResponse<TokenKeyBean> info) throws Exception {
                        // A response with no data leaves the cached token untouched, which after
                        // resetAndFetchToken means it stays null.
                        if (info != null && info.getData() != null) {
                            String token = info.getData().getToken();
                            // doOnNext runs before the flatMap in fetchValidTokenKey, so the cache
                            // already holds this token when requestTokenKey is called.
                            UserCache.getInstance().saveToken(token);
                        }
                    }
                });
    }

    /**
     * Fetches a token and, only when one was returned, the key used to encrypt passwords.
     */
    public Observable<BaseResponse<TokenKeyBean>> fetchValidTokenKey() {
        return fetchAndSaveToken().flatMap(new Function<BaseResponse<TokenKeyBean>,
                ObservableSource<BaseResponse<TokenKeyBean>>>() {
            @Override
            public ObservableSource<BaseResponse<TokenKeyBean>> apply(
                    BaseResponse<TokenKeyBean> tokenInfo) throws Exception {
                // A missing or empty token means no key request: a new, unfilled BaseResponse is
                // emitted instead.
                if (tokenInfo == null || tokenInfo.getData() == null
                        || StringUtils.isEmpty(tokenInfo.getData().getToken())) {
                    return Observable.just(new BaseResponse<TokenKeyBean>());
                }

                return requestTokenKey();
            }
        });
    }

}
