/*
 * Loads the refund or after-sale application for one order and hands the outcome to a
 * RefundApplyView. The constructor reads the order arguments from the launching activity's intent.
 * loadRefundApplyDetail posts them through the base presenter's request helper and caches the
 * returned RefundApplyInfo before calling showResult(true). The view is expected to read the
 * cached info through getRefundApplyInfo only after that signal, since the field stays null until
 * a request succeeds.
 */
package com.valvatro.minisoeshop.order.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.order.bean.RefundApplyArgsBean;
import com.valvatro.minisoeshop.order.bean.RefundApplyInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.RefundApplyView;
import unnamed.ShopApiService;

public class RefundApplyDetailPresenter extends SPBasePresenter {

    public RefundApplyView view;
    public RefundApplyArgsBean argsBean;
    public RefundApplyInfo refundApplyInfo;

    public RefundApplyDetailPresenter(Activity activity, RefundApplyView view) {
        this.view = view;
        if (activity != null) {
            // A null activity or an intent without extras leaves argsBean null, and the load then
            // fails at once instead of sending a request.
            Bundle bundle = activity.getIntent().getExtras();
            if (bundle != null) {
                this.argsBean = (RefundApplyArgsBean) bundle.getSerializable("argsBean");
            }
        }
    }

    /**
     * 请求 退款/售后 申请信息
     */
    public void loadRefundApplyDetail() {
        // Without arguments there is no order to ask about, so the view is told the load failed
        // and no network call is made.
        if (argsBean == null) {
            view.showResult(false);
            return;
        }

        // Both ids are sent together as a JSON-style body built by the base class's toRequestBody.
        Map param = new HashMap();
        param.put("orderSn",argsBean.orderSn);
        param.put("registerId",argsBean.registerId);

        ShopApiService apiService = model;
        request(apiService.getReturnRegisterInfo(toRequestBody(param)), new ApiCallback<BaseResponse<RefundApplyInfo>>() {
            @Override
            public void onFailure(Throwable e) {
                view.showResult(false);
            }

            @Override
            public void onSuccess(BaseResponse<RefundApplyInfo> data, Response rawResponse) {
                // The payload is stored before showResult(true), so the view can read it through
                // getRefundApplyInfo inside that callback.
                refundApplyInfo = data.getData();
                view.showResult(true);
            }
        });
    }

    /**
     * 获取 退款/售后 申请信息
     */
    public RefundApplyInfo getRefundApplyInfo() {
        // Stays null until the first successful load, and keeps the last successful result after
        // that.
        return refundApplyInfo;
    }

    public RefundApplyArgsBean getArgsBean() {
        return argsBean;
    }
}
