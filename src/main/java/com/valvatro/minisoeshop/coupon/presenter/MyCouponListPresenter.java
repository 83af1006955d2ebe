/*
 * Pages through the user's coupons using a cursor, score, that the server returns. score persists
 * between calls, so each load-more continues from the last response; a refresh resets it to 0. The
 * type picks one of three list endpoints, and every result, including failures, goes to
 * CouponListCallback.
 */
package com.valvatro.minisoeshop.coupon.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.coupon.bean.CouponsBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.CouponListCallback;

public class MyCouponListPresenter extends SPBasePresenter {

    /**
     * Paging cursor: 0 asks for the first page, and after each success it holds the score the
     * server returned.
     */
    public long score;
    public CouponListCallback view;

    public MyCouponListPresenter(CouponListCallback view) {
        this.view = view;
    }

    public void loadCoupons(boolean refresh, int type) {
        if (refresh)
            score = 0;

        Map<String, Object> params = new HashMap<>();
        params.put("score", score);
        params.put("size", 20);
        Call call = null;
        // Type 0 lists available coupons, 1 used ones and 2 overdue ones; no other value assigns
        // call.
        switch (type) {
            case 0:
                call = model.listAvailableCoupons(toRequestBody(params));
                break;
            case 1:
                call = model.listUsedCoupons(toRequestBody(params));
                break;
            case 2:
                call = model.listOverdueCoupons(toRequestBody(params));
                break;
        }

        request(call, new ApiCallback<BaseResponse<CouponsBean>>() {
            @Override
            public void onSuccess(BaseResponse<CouponsBean> baseResponse, Response response) {
                CouponsBean bean = baseResponse.getData();
                // The last page is detected when the server returns the same score that was sent,
                // e.g. sending 40 and getting back 40 gives noMore true.
                boolean noMore = score == bean.score;
                view.onCouponsLoaded(true, bean.coupons, noMore, refresh);
                // Updated only after the view callback, so the comparison above still sees the old
                // cursor; the next loadCoupons(false) sends this value.
                score = bean.score;
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure score is left as it was, so a retried load-more asks for the same
                // page again.
                view.onCouponsLoaded(false, null, false, refresh);
            }
        });
    }
}
