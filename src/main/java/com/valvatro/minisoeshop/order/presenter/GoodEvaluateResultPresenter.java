/*
 * Backs the screen shown after an evaluation. It reads an OrderEvaluate from the launching intent,
 * loads a results list and share data from the server, and builds a share card. Each load reports
 * success to the view as a boolean, and reports false at once when no OrderEvaluate was passed.
 * buildShareOrder depends on loadShareEvaluate, because its pictures come from shareEvaluate.
 */
package com.valvatro.minisoeshop.order.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.order.bean.GEvaluateResultBean;
import com.valvatro.minisoeshop.order.bean.GoodEvaluate;
import com.valvatro.minisoeshop.order.bean.OrderEvaluate;
import com.valvatro.minisoeshop.order.bean.ShareEvaluateBean;
import com.valvatro.minisoeshop.share.bean.ShareOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.EvaluateResultView;
import unnamed.ListUtils;

public class GoodEvaluateResultPresenter extends SPBasePresenter {
    /**
     * Extras key under which the launching screen must put the OrderEvaluate.
     */
    public static String ORDER_EVALUATE_KEY = "KEY_ORDEREVALUATE";
    private EvaluateResultView view;
    private OrderEvaluate orderEvaluate;
    private List<GEvaluateResultBean> results;
    private ShareEvaluateBean shareEvaluate;

    public GoodEvaluateResultPresenter(Activity context, EvaluateResultView view) {
        this.view = view;
        Bundle bundle = context.getIntent().getExtras();
        if (bundle != null) {
            orderEvaluate = (OrderEvaluate) bundle.getSerializable(ORDER_EVALUATE_KEY);
        }

    }

    public OrderEvaluate getOrderEvaluate() {
        return orderEvaluate;
    }

    public List<GEvaluateResultBean> getResults() {
        return results;
    }

    /**
     * Needs orderEvaluate to be present; goodList stays null until share data with pictures has
     * loaded.
     */
    public ShareOrderBean buildShareOrder() {
        ShareOrderBean orderBean = new ShareOrderBean();
        orderBean.storeName = orderEvaluate.storeName;
        orderBean.goodList = buildGoodList();
        return orderBean;
    }

    public List<GoodEvaluate> buildGoodList() {
        // Builds one entry per picture URL with only skuPics set; returns null when share data is
        // missing or has no pictures.
        if (shareEvaluate != null && !ListUtils.isEmpty(shareEvaluate.getPics())) {
            List<GoodEvaluate> goodEvaluateList = new ArrayList<>();
            for (String url : shareEvaluate.getPics()) {
                GoodEvaluate evaluate = new GoodEvaluate();
                evaluate.skuPics = url;
                goodEvaluateList.add(evaluate);
            }
            return goodEvaluateList;
        }
        return null;
    }

    public void loadResults() {
        if (orderEvaluate != null) {
            Map<String, Object> params = new HashMap<>();
            // Requests with status 3; the order is not sent, only checked to be present.
            params.put("status", 3);
            request(model.listPendingComments(toRequestBody(params)),
                    new ApiCallback<BaseResponse<List<GEvaluateResultBean>>>() {
                        @Override
                        public void onFailure(Throwable e) {
                            view.onResultsLoaded(false);
                        }

                        @Override
                        public void onSuccess(BaseResponse<List<GEvaluateResultBean>> data, Response response) {
                            // Only a null response counts as failure here; a response whose data
                            // is null still reports true and leaves results null.
                            if (data != null) {
                                results = data.getData();
                                view.onResultsLoaded(true);

                            } else {
                                view.onResultsLoaded(false);
                            }
                        }
                    });
        } else {
            view.onResultsLoaded(false);
        }
    }

    public void loadShareEvaluate() {
        if (orderEvaluate != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("orderSn", orderEvaluate.orderSn);
            request(model.getSharePopup(toRequestBody(params)),
                    new ApiCallback<BaseResponse<ShareEvaluateBean>>() {
                        @Override
                        public void onFailure(Throwable e) {
                            view.onShareLoaded(false);
                        }

                        @Override
                        public void onSuccess(BaseResponse<ShareEvaluateBean> data, Response response) {
                            if (data != null) {
                                // As in loadResults, shareEvaluate can become null while true is
                                // still reported.
                                shareEvaluate = data.getData();
                                view.onShareLoaded(true);

                            } else {
                                view.onShareLoaded(false);
                            }
                        }
                    });
        } else {
            view.onShareLoaded(false);
        }
    }
}
