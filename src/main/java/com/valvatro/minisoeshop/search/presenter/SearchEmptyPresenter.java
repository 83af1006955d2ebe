/*
 * Drives the screen shown when a search has no results: it lists stores near the device and pages
 * through recommended goods for the current store. Store loading goes from a location lookup to
 * requestStores and then to the view. When StoreManager has a current store, that store is put
 * first in the list, or is used alone when the request fails. A refresh sets page 1 and picks the
 * randomIndex that later load-more calls reuse. The stores list and pageNo are shared with the
 * asynchronous callbacks.
 */
package com.valvatro.minisoeshop.search.presenter;

import android.location.Location;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.bean.request.LocationBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Response;

import unnamed.StoreManager;
import io.reactivex.Observer;
import unnamed.LocationHelper2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.ApiCallback;
import unnamed.SearchEmptyView;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SearchEmptyPresenter extends SPBasePresenter {

    private FragmentActivity activity;

    private SearchEmptyView view;


    private Random random;

    /**
     * The same list instance is reused: it is cleared and refilled on each store load, and that
     * object is passed to the view.
     */
    private List<StoreBean> stores;

    /**
     * A value from 0 to 3, chosen on refresh and sent as num on every page until the next refresh.
     */
    private int randomIndex;

    private int pageNo;

    public SearchEmptyPresenter(FragmentActivity activity, SearchEmptyView view) {
        this.random = new Random();
        this.pageNo = 1;

        this.activity = activity;
        this.view = view;

        stores = new ArrayList<>();
    }

    public void loadNearbyStores() {
        new LocationHelper2().requestLocation(activity, new LocationHelper2.LocationCallback() {
            @Override
            public void onLocationResult(boolean isSuccess, Location location) {
                // isSuccess is not checked. A null location is handled inside requestStores, which
                // then emits an empty response instead of calling the server. The type argument is
                // passed through as 1.
                requestStores(1, location)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseResponse<List<StoreBean>>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onNext(BaseResponse<List<StoreBean>> listBaseResponse) {
                                // Cleared before refilling so stores from an earlier load do not
                                // remain. When the response has no data, the list ends up holding
                                // only the current store, or nothing.
                                stores.clear();

                                if (null != listBaseResponse && null != listBaseResponse.getData()) {
                                    stores.addAll(listBaseResponse.getData());
                                }
                                SearchEmptyPresenter.this.moveCurrentStoreFirst(stores);

                                view.onStoresLoaded(true, stores);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the view still receives a list, flagged false: just
                                // the current store if there is one.
                                stores.clear();

                                StoreBean currentStore = SearchEmptyPresenter.this.getCurrentStore();
                                if (null != currentStore) {
                                    stores.add(currentStore);
                                }

                                view.onStoresLoaded(false, stores);
                            }
                        });
            }
        });
    }

    public Observable<BaseResponse<List<StoreBean>>> requestStores(int type, Location location) {
        if (null != location) {
            // Coordinates are rounded half up to five decimal places before going into the request
            // body, for example 31.2345678 becomes 31.23457.
            BigDecimal latitude = new BigDecimal(location.getLatitude());
            BigDecimal longitude = new BigDecimal(location.getLongitude());

            LocationBean locationBean = new LocationBean();
            locationBean.setLatitude(latitude
                    .setScale(5, BigDecimal.ROUND_HALF_UP)
                    .doubleValue());
            locationBean.setLongitude(longitude
                    .setScale(5, BigDecimal.ROUND_HALF_UP)
                    .doubleValue());
            locationBean.setType(type);

            return observeCall(model.listNearbyStores(toRequestBody(locationBean)));
        } else {
            // No location means no network call; subscribers receive a single empty BaseResponse.
            return Observable.just(new BaseResponse<List<StoreBean>>());
        }
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * Returns null when StoreManager has no current store, which makes loadGoods return early.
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

    /**
     * Does nothing without a current store. Any entry with the same sapCode is replaced by the current store
     * object at index 0, so it appears exactly once. An empty list becomes just [current].
     */
    private void moveCurrentStoreFirst(List<StoreBean> stores) {
        StoreBean current = getCurrentStore();
        if (null == current) {
            return;
        }
        StoreBean currentInList = null;
        for (StoreBean storeBean : stores) {
            if (storeBean.getSapCode().equals(current.getSapCode())) {
                currentInList = storeBean;
                break;
            }
        }
        if (null != currentInList) {
            stores.remove(currentInList);
        }

        stores.add(0, current);
    }

    public void loadGoods(final boolean isRefresh) {
        // Without a current store nothing is requested and the view is not called.
        if (TextUtils.isEmpty(getSapCode())) {
            return;
        }
        if (isRefresh) {
            pageNo = 1;
            // nextInt(4) yields 0 to 3, and the value is kept for the later pages of this refresh.
            randomIndex = random.nextInt(4);
        } else {
            // Incremented before the request, so a load-more after page 1 asks for page 2.
            pageNo++;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("num", randomIndex);
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        params.put("sapCode", getSapCode());
        request(model.listRecommendGoods(toRequestBody(params)),
                new ApiCallback<BaseResponse<CusListBean<GoodBean>>>() {
                    @Override
                    public void onFailure(Throwable error) {
                        // Undoes the increment of a load-more call so the next one repeats the
                        // same page.
                        pageNo--;

                        view.onGoodsLoaded(false, null, false);
                    }

                    @Override
                    public void onSuccess(BaseResponse<CusListBean<GoodBean>> result, Response response) {
                        CusListBean<GoodBean> goodBeanCusListBean = result.getData();
                        // A response without data reaches neither view callback.
                        if (null != goodBeanCusListBean) {
                            List<GoodBean> goodBeans = goodBeanCusListBean.getRecords();

                            view.onGoodsLoaded(true, goodBeans, goodBeanCusListBean.isLastPage());
                        }
                    }
                });
    }
}
