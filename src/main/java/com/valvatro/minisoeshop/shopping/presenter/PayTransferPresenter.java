/*
 * Backs the screen where the user picks how to pay for an existing order. The constructor builds
 * the list of offered SDK payment methods and reads the order's payment info from the extras.
 * requestPaymentToken asks the server for a token for the chosen method and writes the token and
 * the decrypted client key into that same payment info object. startCountdown shows the remaining
 * payment time every second and returns to the order when the time runs out.
 */
package com.valvatro.minisoeshop.shopping.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.midtrans.sdk.corekit.core.PaymentMethod;
import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;
import com.valvatro.minisoeshop.shopping.bean.PaymentInfoBean;
import com.valvatro.minisoeshop.shopping.bean.PaymentMethodEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

import unnamed.UserCache;
import unnamed.EncryptUtils;
import unnamed.ApiCallback;
import unnamed.DateUtil;
import unnamed.AddressManager;
import unnamed.PayTransferView;

public class PayTransferPresenter extends SPBasePresenter {
    /**
     * Remaining time in milliseconds, loaded from paymentInfo and reduced by 1000 on each tick.
     */
    private long countDown;
    private Timer timer;
    private PayTransferView view;
    private PaymentInfoBean paymentInfo;
    /**
     * Fixed order: GO_PAY, then SHOPEEPAY only when enabled, then CREDIT_CARD and BANK_TRANSFER.
     */
    private List<PaymentMethod> paymentMethods;

    public PayTransferPresenter(PayTransferView view, Activity activity) {
        this.view = view;
        paymentMethods = new ArrayList<>();
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            paymentInfo = (PaymentInfoBean) bundle.getSerializable("PAY_INFO");
        }
        // A null flag is treated like false, so SHOPEEPAY is left out.
        Boolean shopeePayEnabled = AddressManager.getInstance().isShopeePayEnabled();
        paymentMethods.add(PaymentMethod.GO_PAY);
        if (null != shopeePayEnabled) {
            if (shopeePayEnabled) {
                paymentMethods.add(PaymentMethod.SHOPEEPAY);
            }
        }
        paymentMethods.add(PaymentMethod.CREDIT_CARD);
        paymentMethods.add(PaymentMethod.BANK_TRANSFER);
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    /**
     * Does nothing, and sends no callback, when there is no payment info. The SDK method is mapped
     * to the server's payment type code.
     */
    public void requestPaymentToken(final PaymentMethod paymentMethod) {
        if (null != paymentInfo) {
            Map<String, Object> param = new HashMap<>();
            param.put("orderSn", paymentInfo.getOrderSn());
            param.put("paymentType", PaymentMethodEnum.getPaymentMethodEnum(paymentMethod).code);
            request(model.getPaymentToken(toRequestBody(param)), new ApiCallback<BaseResponse<PaymentInfoBean>>() {
                @Override
                public void onSuccess(BaseResponse<PaymentInfoBean> data, Response response) {
                    PaymentInfoBean paymentInfoBean = data.getData();
                    if (paymentInfoBean != null) {
                        // The client key arrives encrypted and is decrypted with the public key of
                        // the cached login. With no cached login the client key is left unchanged,
                        // but the token is still stored and success is reported.
                        TokenKeyBean loginBean = UserCache.getInstance().getLoginBean();
                        if (loginBean != null) {
                            String publicKey = loginBean.getPublicKey();
                            String clientKey = paymentInfoBean.getClientKey();
                            String decryptClientKey = EncryptUtils.decrypt(clientKey, publicKey);
                            // Results are written into paymentInfo rather than kept in the
                            // response, so getPaymentInfo returns them afterwards.
                            paymentInfo.setClientKey(decryptClientKey);
                        }
                        paymentInfo.setToken(paymentInfoBean.getToken());
                        view.onTokenRequested(true, paymentMethod);
                    } else {
                        view.onTokenRequested(false, paymentMethod);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    view.onTokenRequested(false, paymentMethod);
                }
            });
        }
    }

    public PaymentInfoBean getPaymentInfo() {
        return paymentInfo;
    }

    public void startCountdown() {
        // Reloads the full remaining time on every start and requires paymentInfo to be non-null.
        countDown = paymentInfo.getCountDown();
        stopCountdown();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The check runs before the time is displayed. A negative value is clamped to 0,
                // the timer is cancelled and the view is sent back, and this run still shows 0.
                // Example: 2500 shows 2500, 1500 and 500 on the first three ticks, and the fourth
                // tick finds -500, clamps it and shows 0.
                if (countDown < 0) {
                    countDown = 0;
                    stopCountdown();
                    view.onBackToOrder();
                }

                String time = DateUtil.format(countDown, "mm:ss");
                // Called from the Timer's background thread, not the main thread.
                view.showLeftTime(time);
                countDown -= 1000;
            }
        }, 0, 1000);
    }

    public void stopCountdown() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
}
