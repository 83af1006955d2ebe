/*
 * Collects the account details for a refund and submits them as one of three kinds of refund
 * request. The constructor seeds the account details from UserCache, or a blank bean if none is
 * cached, and reads the refund arguments from the launching intent's "argsBean" extra.
 * submitRefund chooses the endpoint from those arguments and then caches the account details
 * again. Each submit method reports only a success flag to its own view callback.
 */
package com.valvatro.minisoeshop.order.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.order.bean.RefundApplyArgsBean;
import com.valvatro.minisoeshop.order.bean.UserRefundInfoBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.InputRefundInfoView;
import unnamed.StringUtils;
import unnamed.UserCache;

public class InputRefundInfoPresenter extends SPBasePresenter {
    private InputRefundInfoView view;
    private RefundApplyArgsBean applyArgs;
    /**
     * Never null after construction. The getter hands out this same instance, so edits made
     * through it go into the request bodies and into the cached copy.
     */
    private UserRefundInfoBean userRefundInfo;

    public InputRefundInfoPresenter(Activity activity, InputRefundInfoView view) {
        this.view = view;
        userRefundInfo = UserCache.getInstance().getUserRefundInfo();

        if (userRefundInfo == null) {
            userRefundInfo = new UserRefundInfoBean();
        }

        if (activity != null) {
            Bundle extras = activity.getIntent().getExtras();

            if (extras != null) {
                // applyArgs stays null when the activity or its extras are null or the key is
                // missing, and submitRefund then does nothing at all.
                applyArgs = (RefundApplyArgsBean) extras.getSerializable("argsBean");
            }

        }
    }

    public RefundApplyArgsBean getApplyArgs() {
        return applyArgs;
    }

    public UserRefundInfoBean getUserRefundInfo() {
        return userRefundInfo;
    }

    public void submitRefund() {
        // A non-empty cancelId wins whatever refundType holds. Otherwise 0 sends a bank refund, 1
        // sends an item refund, and any other value sends nothing but still caches the details.
        // Example: cancelId "" and refundType 1 call submitOrderItemRefund.
        if (applyArgs != null) {
            if (!StringUtils.isEmpty(applyArgs.cancelId)) {
                submitCancelRefund();
            } else {
                int refundType = applyArgs.refundType;
                if (refundType == 0) {
                    submitBankRefund();
                } else if (refundType == 1) {
                    submitOrderItemRefund();
                }
            }
            
            // This runs right after the request is dispatched, before any reply, so the details
            // are cached whether or not the server accepts them.
            UserCache.getInstance().saveUserRefundInfo(userRefundInfo);
        }
    }

    public void submitCancelRefund() {
        // Reads applyArgs without a null check, so it must be non-null when this is called
        // directly. submitRefund ensures that.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("cancelId", applyArgs.cancelId);
        bodyMap.put("orderSn", applyArgs.orderSn);
        bodyMap.put("accountNumber", userRefundInfo.accountNumber);
        bodyMap.put("bankInfo", userRefundInfo.bankInfo);
        bodyMap.put("realName", userRefundInfo.realName);

        request(model.refundAgain(toRequestBody(bodyMap)), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, Response rawResponse) {
                view.onCancelRefundResult(true);
            }

            @Override
            public void onFailure(Throwable error) {
                view.onCancelRefundResult(false);
            }
        });
    }

    public void submitBankRefund() {
        // The same body as the cancel variant but without cancelId.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("orderSn", applyArgs.orderSn);
        bodyMap.put("accountNumber", userRefundInfo.accountNumber);
        bodyMap.put("bankInfo", userRefundInfo.bankInfo);
        bodyMap.put("realName", userRefundInfo.realName);

        request(model.cancelOrder2(toRequestBody(bodyMap)), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, Response rawResponse) {
                view.onBankRefundResult(true);
            }

            @Override
            public void onFailure(Throwable error) {
                view.onBankRefundResult(false);
            }
        });
    }

    public void submitOrderItemRefund() {
        // This body also carries orderItemId, so the refund targets one line of the order.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("orderItemId", applyArgs.orderItemId);
        bodyMap.put("orderSn", applyArgs.orderSn);
        bodyMap.put("accountNumber", userRefundInfo.accountNumber);
        bodyMap.put("bankInfo", userRefundInfo.bankInfo);
        bodyMap.put("realName", userRefundInfo.realName);

        request(model.returnOrder2(toRequestBody(bodyMap)), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, Response rawResponse) {
                view.onOrderItemRefundResult(true);
            }

            @Override
            public void onFailure(Throwable error) {
                view.onOrderItemRefundResult(false);
            }
        });
    }
}
