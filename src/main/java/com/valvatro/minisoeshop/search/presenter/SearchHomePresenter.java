/*
 * Loads the content of the search home screen: banners, hot search words and a goods list. Each
 * comes from its own request, and the result is passed to a MainPageListener. The banner and goods
 * requests are scoped to the current store from StoreManager and are skipped when there is none.
 * The search words request needs no store.
 */
package com.valvatro.minisoeshop.search.presenter;

import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.StoreManager;
import unnamed.ApiCallback;
import unnamed.MainPageListener;

public class SearchHomePresenter extends SPBasePresenter {

    private MainPageListener view;

    public SearchHomePresenter(MainPageListener listener) {
        this.view = listener;
    }

    public void loadBanners() {
        // With no current store the method returns silently, so the listener never hears about
        // banners.
        if (TextUtils.isEmpty(getSapCode())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Asks for a page of size 5 with pageNo 0 for the current store.
        params.put("dropScene", 6);
        params.put("pageNo", 0);
        params.put("pageSize", 5);
        params.put("sapCode", getSapCode());
        request(model.listBanners(toRequestBody(params)),
                new ApiCallback<BaseResponse<List<BannerBean>>>() {
                    // A failed banner request is ignored; the listener gets no callback.
                    @Override
                    public void onFailure(Throwable error) {
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<BannerBean>> result, Response response) {
                        List<BannerBean> banners = result.getData();
                        SearchHomePresenter.this.view.onBanners(true, banners);
                    }
                });
    }

    /**
     * Returns null when StoreManager holds no current store, which the load methods treat as
     * empty.
     */
    public String getSapCode() {
        StoreBean currentStore = getCurrentStore();
        if (null == currentStore) {
            return null;
        } else {
            return currentStore.getSapCode();
        }
    }

    public StoreBean getCurrentStore() {
        return StoreManager.getInstance().getCurrentStore();
    }

    public void loadSearchWords() {
        request(model.getHotSearchWords(),
                new ApiCallback<BaseResponse<List<SearchWordsBean>>>() {
                    @Override
                    public void onFailure(Throwable error) {
                        // Failure is reported as a null list rather than through a success flag.
                        view.onSearchWords(null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<SearchWordsBean>> result, Response response) {
                        List<SearchWordsBean> list = result.getData();
                        view.onSearchWords(list);
                    }
                });
    }

    public void loadHotGoods() {
        if (TextUtils.isEmpty(getSapCode())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sapCode", getSapCode());

        // Only the sapCode is sent; no paging parameters are included.
        request(model.listBrowseFootprints(toRequestBody(params)),
                new ApiCallback<BaseResponse<List<GoodBean>>>() {
                    @Override
                    public void onFailure(Throwable error) {
                        // Failure passes false and null, while success passes true with the
                        // response data as it came.
                        view.onGoods(false, null);
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<GoodBean>> result, Response response) {
                        List<GoodBean> goodBeans = result.getData();
                        view.onGoods(true, goodBeans);
                    }
                });
    }
}
