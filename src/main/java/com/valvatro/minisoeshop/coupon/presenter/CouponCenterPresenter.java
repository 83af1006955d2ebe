/*
 * Loads a coupon page and claims single coupons from it, reporting each result to the
 * CouponListener. Both requests send a map through toRequestBody and request. On failure a
 * non-empty error message is toasted before the view is told.
 */
package com.valvatro.minisoeshop.coupon.presenter;

import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.coupon.bean.CouponPageVo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.CouponListener;
import unnamed.ToastUtils;

public class CouponCenterPresenter extends SPBasePresenter {

    public CouponListener view;

    public CouponCenterPresenter(CouponListener view) {
        this.view = view;
    }


    /**
     * Gives the view a fixed true as the third argument on success and false on failure, with null
     * data on failure; refresh is passed back unchanged either way.
     */
    public void loadCouponPage(int couponPageId, boolean refresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("couponPageId", couponPageId);
        request(model.getCouponPage(toRequestBody(map)), new ApiCallback<BaseResponse<CouponPageVo>>() {
            @Override
            public void onSuccess(BaseResponse<CouponPageVo> model, Response response) {
                CouponPageVo d = model.getData();
                view.onCouponPageLoaded(true, d, true, refresh);
            }

            @Override
            public void onFailure(Throwable throwable) {
                String msg = throwable.getMessage();
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.show(msg);
                view.onCouponPageLoaded(false, null, false, refresh);
            }
        });
    }


    public void claimCoupon(int couponPageId, CouponBean coupon) {
        Map<String, Object> map = new HashMap<>();
        map.put("couponPageId", couponPageId);
        // Concatenating with "" sends a null couponBatchCode as the text "null" instead of leaving
        // the value null.
        map.put("couponBatchCode", "" + coupon.couponBatchCode);
        request(model.getCoupon(toRequestBody(map)), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model, Response response) {
                // Returns the same coupon object on success and on failure, so the view can find
                // the item that was tapped.
                view.onCouponLoaded(true, coupon);
            }

            @Override
            public void onFailure(Throwable throwable) {
                String msg = throwable.getMessage();
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.show(msg);
                view.onCouponLoaded(false, coupon);
            }
        });
    }
}
