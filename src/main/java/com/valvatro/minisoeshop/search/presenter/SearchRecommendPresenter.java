/*
 * Loads product lists for a search screen: keyword search results, or member recommendations for a
 * SKU code taken from the launching intent's extras when the key is empty. The constructor starts
 * an asynchronous store lookup, and every request needs that store's sapCode, so searchProducts
 * returns an empty result until setStore has run. search resets paging and, if no store is known
 * yet, retries the lookup before loading. loadGoods runs the request on the io scheduler, merges
 * each page into the shared goods list on the main thread, and then notifies the view.
 */
package com.valvatro.minisoeshop.search.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.response.ProductListRes;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.mainPage.bean.RecommendListBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import unnamed.LocationHelper2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.UserCache;
import unnamed.SearchRecommendView;
import io.reactivex.Observable;
import retrofit2.Call;
import io.reactivex.schedulers.Schedulers;

public class SearchRecommendPresenter extends SPBasePresenter {
    public static String skuCodeKey = "KEY_SKU_CODE";
    public SearchRecommendView view;
    public Activity activity;

    /**
     * Sent as sortType only in keyword searches; recommendation requests leave it out.
     */
    public int sortType = 1;
    /**
     * One-based page index shared by both request kinds: page 1 replaces goods, and later pages
     * are appended.
     */
    public int pageNo = 1;

    public String skuCode;//商品code

    /**
     * Updated from each response that has data; a response without data leaves the previous value
     * in place.
     */
    public boolean lastPage;
    public List<GoodBean> goods;

    public StoreBean store;

    public LocationHelper2 storeLoader;

    public SearchRecommendPresenter(Activity activity, SearchRecommendView view) {
        this.activity = activity;
        this.view = view;

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            skuCode = bundle.getString(skuCodeKey);
        }

        goods = new ArrayList<>();

        storeLoader = new LocationHelper2();
        // The lookup is asynchronous, so a search issued before this callback succeeds still finds
        // store null and takes the retry path in search.
        storeLoader.requestStore(activity, new LocationHelper2.StoreCallback() {
            @Override
            public void onStoreResult(boolean success, StoreBean e) {
                if (success) {
                    setStore(e);
                }
            }
        });
    }

    public final Observable<ProductListRes> searchProducts(String key) {
        if (store != null) {
            boolean isClear = TextUtils.isEmpty(key);
            Map<String, Object> map = new HashMap<>();
            // An empty or null key selects recommendation mode, which sends only skuCode (when
            // present) plus the paging and store fields.
            if (isClear) {
                if (!TextUtils.isEmpty(skuCode)) {
                    map.put("skuCode", skuCode);
                }
            } else {
                UserBean userBean = UserCache.getInstance().getUserInfo();
                map.put("sortType", sortType);
                map.put("content", key);
                // memberId is added only when a user is cached, so a search without a cached user
                // still goes out.
                if (userBean != null)
                    map.put("memberId", userBean.getId());
            }
            map.put("pageNo", pageNo);
            map.put("pageSize", 20);

            map.put("sapCode", store.getSapCode());
            if (!isClear) {
                return observeCall(model.searchProducts(toRequestBody(map)));
            } else {
                Call<BaseResponse<RecommendListBean>> baseResponseObservable = model.listMemberRecommendations(toRequestBody(map));
                // The recommendation response is reshaped into a ProductListRes, so loadGoods
                // handles both modes the same way.
                return observeCall(baseResponseObservable).flatMap(new Function<BaseResponse<RecommendListBean>, ObservableSource<ProductListRes>>() {
                    @Override
                    public ObservableSource<ProductListRes> apply(final BaseResponse<RecommendListBean> listBaseResponse) {
                        ProductListRes res = new ProductListRes();
                        RecommendListBean recommendListBean = listBaseResponse.getData();
                        if (recommendListBean != null) {
                            res.setData(recommendListBean.getHomeSkuInfoVoIPage());
                            // The recommendation payload has only a last-page flag, which is
                            // stored as the page count: -1 when isLastNo is true and 999
                            // otherwise.
                            res.getData().setPages(recommendListBean.isLastNo() ? -1 : 999);
                        }
                        return Observable.just(res);
                    }
                });
            }
        }
        // When no store is known yet, an empty ProductListRes is emitted and no request is made.
        return Observable.just(new ProductListRes());
    }

    public void loadGoods(final String key) {
        searchProducts(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductListRes>() {
                    @Override
                    public void onNext(ProductListRes productListRes) {
                        List<GoodBean> datas = new ArrayList<>();
                        if (productListRes.getData() != null) {
                            datas = productListRes.getData().getRecords();

                            lastPage = productListRes.getData().isLastPage();
                            // Only page 1 clears the list, so a new search replaces the old
                            // results while pages 2, 3 and so on accumulate.
                            if (pageNo == 1) {
                                goods.clear();
                            }
                            goods.addAll(datas);
                        }
                        view.onGoodsLoaded(true, datas);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps pageNo back by one after a failure, so the next increment asks for
                        // the failed page again; for example, a failed page 3 leaves pageNo at 2.
                        // Page 1 is never reduced.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        view.onGoodsLoaded(false, null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void search(final String key) {
        if (store != null) {
            // A search with a known store restarts paging at page 1, so loadGoods clears the old
            // results.
            pageNo = 1;
            loadGoods(key);
        } else {
            //如果之前定位失败 获取地址重试
            storeLoader.requestStore(activity, new LocationHelper2.StoreCallback() {
                @Override
                public void onStoreResult(boolean success, StoreBean e) {
                    if (success) {
                        setStore(e);
                        // The store is now set, so this recursive call takes the loading branch
                        // instead of looking up the store again.
                        search(key);
                    } else {
                        view.onGoodsLoaded(false, null);
                    }
                }
            });
        }
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
