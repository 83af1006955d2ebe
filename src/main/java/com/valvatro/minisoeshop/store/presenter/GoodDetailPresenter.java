/*
 * Backs the product detail screen. The constructor reads the good and its origin type from the
 * launching Activity's extras and starts an asynchronous store lookup. checkGoodStock and
 * loadGoodDetail then send requests through the inherited model and report results through the
 * LoadStateListener's boolean callbacks. loadGoodDetail merges the detail and store-coupon
 * requests and caches each result in fields that the getters expose. The getters return null until
 * the matching request or callback has filled them, so callers should read them after the listener
 * has signalled.
 */
package com.valvatro.minisoeshop.store.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.GoodDetailBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.bean.StorePageCouponBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.LoadStateListener;
import unnamed.LocationHelper2;
import unnamed.ShopApiService;
import unnamed.StoreManager;
import unnamed.SchedulerUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

/**
 * 商品详情页面功能提供
 */
public class GoodDetailPresenter extends SPBasePresenter {

    /**
     * Taken from the extras and null when the Activity started without extras or without this key;
     * in that case both load methods report failure at once without a request.
     */
    private GoodBean good;
    private GoodDetailBean goodDetail;
    private LoadStateListener view;
    private int fromType;

    private StoreBean store;
    private StorePageCouponBean storePageCoupon;

    public GoodDetailPresenter(Activity activity, LoadStateListener listener) {
        Bundle b = activity.getIntent().getExtras();
        if (b != null) {
            good = (GoodBean) b.getSerializable("KEY_GOOD_INFO");
            StoreBean defaultStore = StoreManager.getInstance().getCurrentStore();
            // The current store's sapCode overwrites the one the passed good carried, so stock and
            // detail are queried for the store now selected; with no current store the good keeps
            // its own code.
            if(good != null && defaultStore != null){
                good.setSapCode(defaultStore.getSapCode());
            }
            // Bundle.getInt yields 0 when the key is absent.
            fromType = b.getInt("KEY_FROM_TYPE");
        }

        LocationHelper2 helper = new LocationHelper2();
        // The store arrives in a callback, so getStore() returns null until it fires; the result
        // flag is not checked, so whatever StoreBean is passed is kept.
        helper.requestStore(activity, new LocationHelper2.StoreCallback() {
            @Override
            public void onStoreResult(boolean result, StoreBean s) {
                store = s;
            }
        });

        this.view = listener;
    }

    public StoreBean getStore() {
        return store;
    }

    /**
     * 按门店和商品编码请求数据，结果交给视图处理
     */
    public void checkGoodStock() {
        if (good != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("sapCode", good.getSapCode());
            data.put("skuCode", good.getSkuCode());
            // Only the callback chosen decides the boolean sent to the view; the response data
            // string is forwarded unchanged on success.
            request(model.encryptSku(toRequestBody(data)), new ApiCallback<BaseResponse<String>>() {
                @Override
                public void onFailure(Throwable e) {
                    view.onErrorStateChanged(false, "");
                }

                @Override
                public void onSuccess(BaseResponse<String> result, Response response) {
                    view.onErrorStateChanged(true, result.getData());
                }
            });
        } else {
            view.onErrorStateChanged(false, "");
        }
    }

    /**
     * 加载数据所有的详情的数据
     */
    public void loadGoodDetail() {
        if (good != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("sapCode", good.getSapCode());
            // This endpoint takes the SKU under the key sku, while checkGoodStock sends it as
            // skuCode.
            data.put("sku", good.getSkuCode());

            Observable<BaseResponse<GoodDetailBean>> detailObservable = observeCall(model.getProductDetail(toRequestBody(data)));
            Observable<BaseResponse<StorePageCouponBean>> couponObservable = requestStorePageCoupon();
            // Merged emissions can arrive in either order, so onNext tells them apart by the
            // runtime type of getData() rather than by position.
            Observable.merge(detailObservable, couponObservable)
                    .compose(SchedulerUtils.ioMain())
                    .subscribe(new Observer<BaseResponse<?>>() {
                        // Per-subscription records of which result arrived; onComplete reads them
                        // to report the ones that did not.
                        StorePageCouponBean coupon;
                        GoodDetailBean detail;

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponse<?> response) {
                            Object data = response.getData();
                            if (data instanceof GoodDetailBean) {
                                detail = (GoodDetailBean) data;
                                goodDetail = detail;
                                // Copies the purchase-limit fields onto the good so callers of
                                // getGood() see them.
                                good.setLimitInfo(goodDetail.getLimitInfo());
                                good.setBuyLimited(goodDetail.isBuyLimited());
                                // A true here signals that the detail loaded; onComplete sends
                                // false only if it never did.
                                view.onEmptyStateChanged(true);
                            } else if (data instanceof StorePageCouponBean) {
                                coupon = (StorePageCouponBean) data;
                                storePageCoupon = coupon;
                                view.onLoadingStateChanged(true);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // A response whose data is null or of neither type sets no field, so
                            // it counts as a failure here.
                            if (detail == null) {
                                view.onEmptyStateChanged(false);
                            }

                            if (coupon == null) {
                                view.onLoadingStateChanged(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error from either source ends the merged stream, so results not
                            // yet received are reported as failed through the same checks; a
                            // coupon error before the detail arrives, for example, yields
                            // onEmptyStateChanged(false) and onLoadingStateChanged(false).
                            onComplete();
                        }
                    });
        } else {
            view.onEmptyStateChanged(false);
        }
    }

    public StorePageCouponBean getStorePageCoupon() {
        return storePageCoupon;
    }

    /**
     * Sends an empty body, so this coupon list call carries neither store nor SKU.
     */
    private Observable<BaseResponse<StorePageCouponBean>> requestStorePageCoupon() {
        Map<String, Object> params = new HashMap<>();
        return observeCall(model.listStoreCoupons(toRequestBody(params)));
    }

    public GoodDetailBean getGoodDetail() {
        return goodDetail;
    }

    public int getFromType() {
        return fromType;
    }

    public GoodBean getGood() {
        return good;
    }

}
