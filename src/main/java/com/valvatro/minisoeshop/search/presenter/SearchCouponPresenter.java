/*
 * Loads coupon-eligible goods, page by page, for a search term inside the store found from the
 * device location. The constructor copies the coupon from the launching intent and starts an
 * asynchronous store lookup. buildCouponRequest needs both the store and the coupon, and it
 * returns an empty response while the store is still unknown. search runs the request off the main
 * thread, delivers the result on it and merges pages into goods. searchWithStore resets to page 1
 * and fetches the store first when needed.
 */
package com.valvatro.minisoeshop.search.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.response.ProductListRes;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import unnamed.LocationHelper2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.SearchCouponView;
import unnamed.JsonUtils;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SearchCouponPresenter extends SPBasePresenter {
    /**
     * Intent extra keys read in the constructor; the entry under KEY_BEAN must hold a CouponBean
     * serializable.
     */
    public static String KEY_FROM_CART = "KEY_FROM_CART";
    public static String KEY_BEAN = "key_bean";

    private Activity activity;

    private SearchCouponView view;

    private LocationHelper2 locationHelper;

    private StoreBean store;
    private CouponBean coupon;

    /**
     * Accumulated results across pages: cleared when page 1 arrives and appended to for later
     * pages.
     */
    private List<GoodBean> goods;

    /**
     * Set from each successful response and left at its last value after a failure.
     */
    private boolean lastPage;
    /**
     * Sent as sortType with each request; it changes only through setOrderType and is not reset by
     * searchWithStore.
     */
    private int sortType = 0;
    private int pageNo = 1;

    public SearchCouponPresenter(Activity activity, SearchCouponView view) {
        this.activity = activity;
        this.view = view;
        
        Bundle bundle = activity.getIntent().getExtras();
        if (null != bundle) {
            bundle.getBoolean(KEY_FROM_CART);
            // Copy the coupon through a JSON round trip
            String jsonString = JsonUtils.toJson((CouponBean)bundle.getSerializable(KEY_BEAN));
            this.coupon = JsonUtils.fromJson(jsonString, CouponBean.class);

            // Status and isOpen are overwritten on the JSON copy, not on the instance taken from
            // the bundle.
            if (null != coupon) {
                coupon.status = 1;
                coupon.isOpen = false;
            }
        }

        goods = new ArrayList<>();

        locationHelper = new LocationHelper2();
        // The store arrives asynchronously, so store may still be null when the first search runs;
        // searchWithStore covers that case.
        locationHelper.requestStore(activity, new LocationHelper2.StoreCallback() {

            @Override
            public void onStoreResult(boolean isSuccess, StoreBean store) {
                if (isSuccess) {
                    setStore(store);
                }
            }
        });
    }

    public StoreBean getStore() {
        return store;
    }
    public boolean isLastPage() {
        return lastPage;
    }


    public void setOrderType(int type) {
        this.sortType = type;
    }

    public void setPageNo(int no) {
        this.pageNo = no;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    /**
     * Builds a request for one page of 20 items. Without a store no call is made and an empty
     * ProductListRes is emitted instead.
     */
    private Observable<ProductListRes> buildCouponRequest(String words) {
        if (null != store) {
            Map<String, Object> params = new HashMap<>();
            params.put("skuName", words);
            params.put("couponBatchCode", coupon.couponBatchCode);
            params.put("sortType", sortType);
            params.put("pageNo", pageNo);
            params.put("pageSize", 20);
            params.put("sapCode", store.getSapCode());
            return observeCall(model.listCouponSkus(toRequestBody(params)));
        } else {
            return Observable.just(new ProductListRes());
        }
    }

    public void search(final String words) {
        buildCouponRequest(words)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductListRes>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ProductListRes productListRes) {
                        // Starts empty so the view receives an empty list, flagged as success,
                        // when the response has no data.
                        List<GoodBean> goods = new ArrayList<GoodBean>();
                        if (null != productListRes.getData()) {
                            goods = productListRes.getData().getRecords();

                            lastPage = productListRes.getData().isLastPage();

                            if (1 == pageNo) {
                                SearchCouponPresenter.this.goods.clear();
                            }
                            SearchCouponPresenter.this.goods.addAll(goods);
                        }
                        view.onGoodsLoaded(true, goods);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps back after a failed later page so the next call asks for the same
                        // page again; page 1 stays at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        view.onGoodsLoaded(false, null);
                    }
                });
    }

    public int getPageNoValue() {
        return pageNo;
    }

    /**
     * Restarts at page 1 when the store is known. Otherwise it fetches the store and calls itself
     * again, which ends because setStore runs before the retry. A failed lookup reports failure to
     * the view.
     */
    public void searchWithStore(final String words) {
        if (null != store) {
            pageNo = 1;
            search(words);
        } else {
            locationHelper.requestStore(activity, new LocationHelper2.StoreCallback() {

                @Override
                public void onStoreResult(boolean isSuccess, StoreBean store) {
                    if (isSuccess) {
                        setStore(store);
                        searchWithStore(words);
                    } else {
                        view.onGoodsLoaded(false, null);
                    }
                }
            });
        }
    }
}
