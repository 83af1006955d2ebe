/*
 * Runs the share transfer in three steps. setEventFromDes picks the event, handleEventIntent reads
 * that event's query parameters from the intent URI into goodBean or couponPageId, and openEvent
 * starts the matching check. Results reach the view through onGoodChecked or onCouponChecked. The
 * good path asks storePicker for a store, replaces the sap code with that store's code, then asks
 * the server whether the sap and sku pair exists. The coupon path checks the login first and, when
 * logged in, the coupon page's activity status. Calls must come in that order, because the last
 * two switch on shareEvent.
 */
package com.valvatro.minisoeshop.share.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.coupon.bean.CouponPageVo;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.share.bean.ShareEvent;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.IntentNavigator;
import unnamed.LocationHelper2;
import unnamed.ResourceUtils;
import unnamed.ShareTransferView;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserCache;

public class ShareTransferPresenter extends SPBasePresenter {


    public ShareTransferView view;

    public Activity activity;

    public LocationHelper2 storePicker;

    /**
     * Starts as DEFAULT, so handleEventIntent reads nothing and openEvent goes to the main page
     * until setEventFromDes sets a known event.
     */
    public ShareEvent shareEvent;

    /**
     * Created empty in the constructor, so the parse and request steps can set codes on it without
     * a null check. The view later hands it to the detail page.
     */
    public GoodBean goodBean;

    /**
     * Stays 0 unless the "id" parameter is present and non-empty. "?id=42" gives 42, while
     * "?id=abc" or a value beyond int range such as "99999999999" throws NumberFormatException and
     * gives 0.
     */
    public int couponPageId;

    public ShareTransferPresenter(Activity activity, ShareTransferView view) {
        shareEvent = ShareEvent.DEFAULT;
        this.view = view;
        this.activity = activity;

        storePicker = new LocationHelper2();
        goodBean = new GoodBean();
    }

    /**
     * 解析意图信息
     */
    public ShareTransferPresenter handleEventIntent(Intent intent) {
        // DEFAULT matches no case, so nothing is read.
        switch (shareEvent) {
            case GOODDETAIL:
                parseGoodIntent(intent);
                break;
            case COUPONCENTER:
                parseCouponIntent(intent);
                break;
        }
        return this;
    }


    public final void parseCouponIntent(Intent intent) {
        if (intent == null)
            return;
        Uri uri = intent.getData();
        if (uri != null) {
            String activityId = uri.getQueryParameter("id");
            if (!StringUtils.isEmpty(activityId)) {
                try {
                    couponPageId = Integer.valueOf(activityId);
                } catch (NumberFormatException e) {
                    couponPageId = 0;
                }
            }
        }
    }


    public final void parseGoodIntent(Intent intent) {
        if (intent == null)
            return;
        String sap;
        String sku;
        Uri uri = intent.getData();
        if (uri != null) {
            // A parameter missing from the URI comes back as null and is stored as null.
            sap = uri.getQueryParameter("sapCode");
            sku = uri.getQueryParameter("skuCode");
            //+缓存参数
            goodBean.setSapCode(sap);
            goodBean.setSkuCode(sku);

        }
    }

    /**
     * 根据事件内容开启事件
     */
    public void openEvent() {
        switch (shareEvent) {
            case GOODDETAIL:
                requestStoreThenGood();
                break;
            case COUPONCENTER:
                checkLoginAndRequestCoupon();
                break;
            default:
                // The default path finishes the activity here itself, and no view callback is
                // made.
                new IntentNavigator(activity).startActivityClass(MainActivity.class);
                if (activity != null) activity.finish();
                break;
        }
    }


    public int getCouponPageId() {
        return couponPageId;
    }

    /**
     * 请求优惠券，返回状态
     */
    public final Observable<String> requestCouponStatus() {
        final Map<String, Object> params = new HashMap<>();
        // Sent even when it is 0 because the link had no usable id.
        params.put("couponPageId", couponPageId);

        return observeCall(model.getCouponPage(toRequestBody(params)))
                .flatMap(new Function<BaseResponse<CouponPageVo>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(BaseResponse<CouponPageVo> stringBaseResponse) throws Exception {
                        if (stringBaseResponse != null && stringBaseResponse.getData() != null) {
                            int activityStatus = stringBaseResponse.getData().activityStatus;
                            // Status 0 or 1 gives "couponCenter". Any other status shows a toast
                            // and gives "". A null response or null data gives "" with no toast.
                            if (activityStatus == 0 || activityStatus == 1) {
                                return Observable.just("couponCenter");
                            } else {
                                ToastUtils.show(ResourceUtils.getString(activity, R.string.label_coupon_center_list_empty));
                            }
                        }
                        return Observable.just("");
                    }
                });
    }

    /**
     * 先检查商品和店铺是否存在，
     * 做两次请求，存在才进入详情，不然跳转首页
     */
    public final void requestStoreThenGood() {

        storePicker.requestStore(activity, new LocationHelper2.StoreCallback() {
            @Override
            public void onStoreResult(boolean success, StoreBean bean) {
                // A failed lookup or a null store skips the server check and reports the good as
                // missing.
                if (success && bean != null) {
                    goodBean.setSapCode(bean.getSapCode());
                    //请求解析该商品是否存在
                    final Map<String, Object> params = new HashMap<>();
                    params.put("sapCode", goodBean.getSapCode());
                    params.put("skuCode", goodBean.getSkuCode());

                    enqueue(model.checkSapAndGoodExist(toRequestBody(params)), new ApiCallback<BaseResponse<Boolean>>() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            view.onGoodChecked(false);
                        }

                        @Override
                        public void onSuccess(BaseResponse<Boolean> stringBaseResponse, Response response) {
                            // Null data is treated as the good not existing.
                            Boolean result = stringBaseResponse.getData();
                            if (result != null) {
                                view.onGoodChecked(result);
                            } else {
                                view.onGoodChecked(false);
                            }
                        }
                    }, false);
                } else {
                    view.onGoodChecked(false);
                }

            }
        });

    }

    /**
     * 检测登录
     */
    public final void checkLoginAndRequestCoupon() {
        // Observable.just reads the login state at once on the calling thread, before subscribeOn
        // takes effect. A logged-out user gets "login", a logged-in user gets the status from
        // requestCouponStatus, and any error is passed to the view as "".
        Observable
                .just(UserCache.getInstance().isLogin())
                .flatMap(new Function<Boolean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Boolean isLogin) throws Exception {
                        if (isLogin) {
                            return requestCouponStatus();
                        }
                        return Observable.just("login");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String status) {
                        view.onCouponChecked(status);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.onCouponChecked("");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public GoodBean getGoodBean() {
        return goodBean;
    }

    /**
     * Unknown or empty text selects DEFAULT. Returns this so the activity can chain
     * handleEventIntent and openEvent.
     */
    public ShareTransferPresenter setEventFromDes(String des) {
        this.shareEvent = ShareEvent.getEnumByDes(des);
        return this;
    }

}
