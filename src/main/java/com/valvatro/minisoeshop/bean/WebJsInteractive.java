/*
 * Bridge object exposed to WebView JavaScript. The page calls onPaymentResult with a JSON string,
 * which is parsed; MainActivity is finished, then either the payment-result screen or the
 * order-detail screen opens before the hosting activity is closed.
 */
package com.valvatro.minisoeshop.bean;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.shopping.activity.PayResultActivity;
import com.valvatro.minisoeshop.shopping.bean.OrderPaymentResultBean;
import com.valvatro.minisoeshop.shopping.bean.PaymentInfoBean;

import unnamed.ActivityStack;
import unnamed.JsonUtils;

public class WebJsInteractive {
    public static final String WEBJSINTERACTIVE = "webJsInteractive";
    public Context context;

    public WebJsInteractive(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void onPaymentResult(String result) {
        try {
            OrderPaymentResultBean orderPaymentResultBean = JsonUtils.fromJson(result, OrderPaymentResultBean.class);

            if (orderPaymentResultBean != null) {
                ActivityStack.getInstance().finishActivity(MainActivity.class);

                // A code of exactly "0" opens PayResultActivity with only the order number set;
                // any other code, null included, opens the order detail for the same order number.
                if(orderPaymentResultBean!=null && "0".equals(orderPaymentResultBean.getCode())) {
                    PaymentInfoBean infoBean = new PaymentInfoBean();
                    infoBean.setOrderSn(orderPaymentResultBean.getOrderSn());
                    PayResultActivity.launchWithPayInfo(context, infoBean);
                } else {
                    OrderDetailActivity.startOrderDetail(context, orderPaymentResultBean.getOrderSn());
                }

                // The hosting screen is closed only when the context is an Activity.
                if(context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }catch (Exception e){
        }
    }
}
