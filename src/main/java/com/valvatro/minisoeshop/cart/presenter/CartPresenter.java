/*
 * Loads data for the cart screen from the backend and hands each result to the CartView: the
 * coupon count, and pages of recommended goods for one store code. The recommended-goods path
 * keeps state between calls: the page number, a random "num" value and the canLoad flag. Callers
 * must call setSapCode first, because loadGoods does nothing while the store code is empty.
 */
package com.valvatro.minisoeshop.cart.presenter;

import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.cart.bean.CouponCountBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.CartView;
import unnamed.ListUtils;

/**
 * 购物车Presenter
 */
public class CartPresenter extends SPBasePresenter {

    /**
     * Cleared at the start of every loadGoods. It is set back to true only when a refresh fails,
     * when a refresh returns no records, or when the response carries no data.
     */
    public boolean canLoad;
    public Random random = new Random();
    /**
     * Drawn once per refresh and sent as "num" with every later page, so all pages of one refresh
     * share the same value.
     */
    public int randomNum;
    /**
     * One-based page index, moved by loadGoods and rolled back on failure.
     */
    public int pageNo = 1;

    public String sapCode;

    public CartView view;

    public CartPresenter(CartView view) {
        this.view = view;
    }

    /**
     * 加载优惠券数量
     */
    public void loadCouponCount() {
        // The coupon request sends an empty body.
        Map<String, Object> map = new HashMap<>();
        request(model.getCartCouponCount(toRequestBody
                (map)), new ApiCallback<BaseResponse<CouponCountBean>>() {
            @Override
            public void onFailure(Throwable e) {
                // On failure the view gets false and no data.
                view.showCouponCount(false , null);
            }

            @Override
            public void onSuccess(BaseResponse<CouponCountBean> response, Response response2) {
                CouponCountBean data = response.getData();
                view.showCouponCount(true, data);
            }
        });
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getSapCode() {
        return sapCode;
    }

    public boolean isCanLoad() {
        return canLoad;
    }

    /**
     * 加载推荐商品，refresh为true时从第一页重新加载
     */
    public void loadGoods(final boolean refresh) {
        // With no store code set, no request is made and no state changes.
        if (TextUtils.isEmpty(sapCode)) {
            return;
        }
        canLoad = false;

        if (refresh) {
            pageNo = 1;
            // nextInt(4) yields 0 to 3.
            randomNum = random.nextInt(4);
        } else {
            // Example: after page 1 has loaded, a call with refresh false asks for page 2.
            pageNo++;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("num", randomNum);
        map.put("pageNo", pageNo);
        map.put("pageSize", 20);
        map.put("sapCode", sapCode);

        request(model.listRecommendGoods(toRequestBody(map)), new ApiCallback<BaseResponse<CusListBean<GoodBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                if (refresh) {
                    canLoad = true;
                }
                view.showRecommendGoods(false, null, false, e.getMessage());
                // Undoes the increment so a retry asks for the same page. For example, if page 3
                // fails, pageNo returns to 2 and the next loadGoods(false) requests page 3 again.
                pageNo--;
            }

            @Override
            public void onSuccess(BaseResponse<CusListBean<GoodBean>> response, Response response2) {
                CusListBean<GoodBean> data = response.getData();
                if (data != null) {
                    List<GoodBean> records = data.getRecords();
                    // An empty first page lets loading be tried again.
                    if (refresh && ListUtils.isEmpty(records)) {
                        canLoad = true;
                    }
                    view.showRecommendGoods(true, records, data.isLastPage(), "");
                } else {
                    // A response without data is still reported as a success, with null records
                    // and not-last-page.
                    canLoad = true;
                    view.showRecommendGoods(true, null, false, "");
                }
            }
        });
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }
}
