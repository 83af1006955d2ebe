/*
 * Loads the shipping track for one delivery. The constructor reads the delivery id and order
 * number from the launching intent. loadLogistics posts both values and hands the view a success
 * flag, the data and a message.
 */
package com.valvatro.minisoeshop.order.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.order.bean.LogisticsBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.LogisticsView;

public class LogisticsPresenter extends SPBasePresenter {
    private LogisticsView view;

    private String deliveryId;
    private String orderSn;

    public LogisticsPresenter(Activity activity, LogisticsView view) {
        this.view = view;

        // The activity must be non-null. If the extras are absent, both ids stay null and are sent
        // as null values in the body.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            deliveryId = extras.getString("KEY_DELIVERY_ID");
            orderSn = extras.getString("KEY_ORDER_SN");
        }
    }

    public void loadLogistics() {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("deliveryId", deliveryId);
        bodyMap.put("orderSn", orderSn);

        request(model.listOrderLogistics(toRequestBody(bodyMap)), new ApiCallback<BaseResponse<LogisticsBean>>() {
            @Override
            public void onSuccess(BaseResponse<LogisticsBean> response, Response rawResponse) {
                // The message is empty on success, and the data may still be null if the response
                // carries none.
                view.onLogisticsLoaded(true, response.getData(), "");
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the view gets null data and the error's message text.
                view.onLogisticsLoaded(false, null, error.getMessage());
            }
        });
    }
}
