/*
 * Supplies the data for the screen shown after payment: banners, coupon gifts, a received-coupon
 * count, paged recommended goods and a QR code for the pickup code. The payment info comes from
 * the intent extras at construction. sapCode holds null until setSapCode is called, and the banner
 * and goods loaders send whatever it holds. Each loader sends one request and reports to the
 * HomeDataCallback view. loadGoods keeps the page number and a random value across calls, so
 * paging continues until the next refresh.
 */
package com.valvatro.minisoeshop.shopping.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.coupon.bean.CouponsBean;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.shopping.bean.PaymentInfoBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Response;

import io.reactivex.ObservableSource;
import unnamed.QrCodeUtils;
import io.reactivex.Observer;
import unnamed.PriceFormatter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.StringUtils;
import io.reactivex.disposables.Disposable;
import unnamed.ApiCallback;
import io.reactivex.functions.Function;
import unnamed.HomeDataCallback;
import unnamed.JsonUtils;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class PayResultPresenter extends SPBasePresenter {
    private HomeDataCallback view;
    /**
     * Number of the last requested goods page. It is incremented before each load-more and rolled
     * back when that request fails.
     */
    private int pageNo = 1;
    private PaymentInfoBean paymentInfo;
    private String sapCode;
    private Random random = new Random();
    /**
     * Drawn from 0 to 3 on each refresh and sent as num with every page until the next refresh.
     */
    private int randomNum;

    public PayResultPresenter(Activity activity, HomeDataCallback view) {
        this.view = view;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            paymentInfo = (PaymentInfoBean) bundle.getSerializable("KEY_PAY_INFO");
        }
    }

    /**
     * Requests up to five banners for the given scene. The scene is passed back in both callbacks,
     * so the caller knows which load finished.
     */
    public void loadBanners(final String scene) {
        Map<String, Object> param = new HashMap<>();
        param.put("dropScene", scene);
        param.put("pageNo", 0);
        param.put("pageSize", 5);
        param.put("sapCode", sapCode);
        request(model.listBanners(toRequestBody(param)), new ApiCallback<BaseResponse<List<BannerBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<BannerBean>> data, Response response) {
                List<BannerBean> banners = data.getData();
                // A successful response with null data calls nothing on the view.
                if (banners != null) {
                    view.onBannersLoaded(true, banners, "", scene);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                view.onBannersLoaded(false, null, e.getMessage(), scene);
            }
        });
    }

    public void loadCoupons() {
        Map<String, Object> param = new HashMap<>();
        //优惠券接口
        param.put("launchScenario", 2);
        request(model.listCouponGifts(toRequestBody(param)), new ApiCallback<BaseResponse<CouponsBean>>() {
            @Override
            public void onSuccess(BaseResponse<CouponsBean> data, Response response) {
                view.onCouponsLoaded(true, data.getData());
            }

            @Override
            public void onFailure(Throwable e) {
                view.onCouponsLoaded(false, null);
            }
        });
    }

    /**
     * Posts the coupon page id and reports the result through onRequestFailed: true with the
     * formatted count on success, false with null on failure.
     */
    public void loadCouponCount(String postCouponPageId) {
        Map<String, Object> param = new HashMap<>();
        param.put("couponPageId", postCouponPageId);
        request(model.receiveOnceCouponGift(toRequestBody(param)), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data, Response response) {
                // The data is turned back into JSON text and parsed as a map. The cast below
                // requires count to come out as a Double, and a missing count fails on unboxing.
                Map<String, Object> countMap = JsonUtils.fromJson(data.getData().toString(), Map.class);
                double coupons = (Double) countMap.get("count");
                view.onRequestFailed(true, "" + PriceFormatter.format(coupons));
            }

            @Override
            public void onFailure(Throwable e) {
                view.onRequestFailed(false, null);
            }
        });
    }

    /**
     * Requires the payment info extra, since paymentInfo is null without it.
     */
    public String getOrderSn() {
        return paymentInfo.getOrderSn();
    }

    public int getPageNo() {
        return pageNo;
    }

    public PaymentInfoBean getPaymentInfo() {
        return paymentInfo;
    }

    public String getSapCode() {
        return sapCode;
    }

    /**
     * Builds the QR bitmap on an io thread, sized to the ImageView's current width and height. It
     * then sets the bitmap on the main thread after clearing the background. Nothing happens when
     * the pickup code is empty.
     */
    public void loadPickupQrCode(final ImageView imageView) {
        final String code = paymentInfo.getPickupCode();
        if (!StringUtils.isEmpty(code)) {
            Observable.just(code).flatMap(new Function<String, ObservableSource<Bitmap>>() {
                @Override
                public ObservableSource<Bitmap> apply(String s) throws Exception {
                    int width = imageView.getWidth();
                    int height = imageView.getHeight();
                    return Observable.just(QrCodeUtils.createQrCode(code, width, height, 0));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Bitmap value) {
                    imageView.setBackground(null);
                    imageView.setImageBitmap(value);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * A refresh restarts at page 1 with a new random value, and any other call moves to the next
     * page. Example: refresh gives page 1, load-more gives page 2, and a failed load-more drops
     * back to 1, so a retry asks for page 2 again.
     */
    public void loadGoods(final boolean refresh) {
        if (refresh) {
            pageNo = 1;
            randomNum = random.nextInt(4); // 0,1,2,3
        } else {
            pageNo++;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("num", randomNum);
        param.put("pageNo", pageNo);
        param.put("pageSize", 20);
        param.put("sapCode", sapCode);
        request(model.listRecommendGoods(toRequestBody(param)), new ApiCallback<BaseResponse<CusListBean<GoodBean>>>() {
            @Override
            public void onSuccess(BaseResponse<CusListBean<GoodBean>> data, Response response) {
                CusListBean<GoodBean> list = data.getData();
                // A successful response with null data calls nothing on the view.
                if (list != null) {
                    view.onGoodsLoaded(true, list.getRecords(), list.isLastPage(), "");
                }
            }

            @Override
            public void onFailure(Throwable e) {
                pageNo--;
                view.onGoodsLoaded(false, null, false, e.getMessage());
            }
        });
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

}
