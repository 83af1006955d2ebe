/*
 * Shows a blank screen under a loading dialog while the presenter starts a payment and a
 * countdown. The presenter reports back through the view callbacks, and each callback closes the
 * screen. Callers start it either with the full set of checkout values or with only an order
 * number, each packed into a Bundle under fixed keys. After onPaymentAppLaunched sets paymentDone
 * with refresh true, the screen stays open, and the next onResume opens the order detail page and
 * then finishes.
 */
package com.valvatro.minisoeshop.shopping.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.shopping.bean.DeliveryInfoBean;
import com.valvatro.minisoeshop.shopping.bean.PaymentSkuDetailBean;
import com.valvatro.minisoeshop.shopping.presenter.PayInitiatePresenter;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.ArrayList;

import unnamed.ActivityStack;
import unnamed.IntentNavigator;
import unnamed.PayInitiateView;

public class PayInitiateActivity extends SPBaseActivity<PayInitiatePresenter> implements PayInitiateView {

    /**
     * Set in onPaymentAppLaunched. onResume reads it to send the user to the order detail page
     * when this screen is shown again.
     */
    public boolean paymentDone;

    @Override
    public int getLayoutId() {
        // No layout resource is used; onCreate sets a bare View as the content instead.
        return 0;
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    /**
     * Packs the checkout choices into the Bundle. The sku list and the gift list go in as
     * parcelable lists, and the delivery info goes in as a Serializable.
     */
    public static void launch(Activity activity, String addressId, DeliveryInfoBean selectedDeliveryInfo
            , String sapCode, boolean useIntegral, String buyNote, String postCouponCode, String discountCouponCode
            , ArrayList<PaymentSkuDetailBean> goodsList, String buyPhone, boolean isDirectBuy, ArrayList<GoodBean> giftBeans) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ADDRESSID", addressId);
        bundle.putSerializable("KEY_DELIVERYTYPE", selectedDeliveryInfo);
        bundle.putString("KEY_SAPCODE", sapCode);
        bundle.putBoolean("KEY_USEINTEGRAL", useIntegral);
        bundle.putParcelableArrayList("KEY_SKUCODELIST", goodsList);
        bundle.putString("KEY_NOTE", buyNote);
        bundle.putString("KEY_POSTCOUPONCODE", postCouponCode);
        bundle.putString("KEY_DISCOUNTCOUPONCODE", discountCouponCode);
        bundle.putString("KEY_CONTACTPHONE", buyPhone);
        bundle.putBoolean("KEY_IS_DIRECT_PURCHASE", isDirectBuy);
        bundle.putParcelableArrayList("KEY_GIFT_BEAN", giftBeans);
        new IntentNavigator(activity).startActivityWithBundle(PayInitiateActivity.class, bundle);
    }

    public static void launchByOrderSn(Activity activity, String orderSn) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ORDERSN", orderSn);
        new IntentNavigator(activity).startActivityWithBundle(PayInitiateActivity.class, bundle);
    }

    @Override
    public void onPaymentInfoLoaded(boolean isIntegralPay) {
        dismissDialogs();
        // For an integral payment, the result screen opens at once and any confirm-order screen on
        // the stack is closed. In both branches the countdown stops and this screen finishes.
        if (isIntegralPay) {
            PayTransferActivity.startPayResult(this, presenter.getPaymentInfo());
            ActivityStack.getInstance().finishActivity(ConfirmOrderActivity.class);
        }
        presenter.stopCountdown();
        finish();
    }

    @Override
    public void onPaymentAppLaunched(boolean refresh) {
        // Set before the refresh check. With refresh true the screen stays open, and this flag
        // makes the next onResume redirect.
        paymentDone = true;
        dismissDialogs();
        presenter.stopCountdown();
        if (!refresh) {
            finish();
        }
    }

    @Override
    public void onCountdownFinished() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.needBackHomeFinish = true;

        // A blank view is enough, because the dialog is the only thing the user sees.
        setContentView(new View(this));

        showDialog();
        // Payment and countdown start together. A payment callback or the end of the countdown
        // then finishes the screen.
        presenter.startPayment();
        presenter.startCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown here also covers exits such as onCountdownFinished, which calls
        // finish without stopping it.
        if (presenter != null) {
            presenter.stopCountdown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so pressing it does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is false on the first resume after onCreate, so the redirect only happens on a
        // later return after onPaymentAppLaunched has run.
        if (paymentDone) {
            openOrderDetail(presenter.getOrderSn());
            finish();
        }
    }

    @Override
    public PayInitiatePresenter createPresenter() {
        return new PayInitiatePresenter(this, this);
    }

    public final void openOrderDetail(String orderSn) {
        // Any order detail screen already on the stack is closed first, so only the newly started
        // one remains.
        Activity activity = ActivityStack.getInstance().getActivity(OrderDetailActivity.class);
        if (null != activity) {
            activity.finish();
        }

        OrderDetailActivity.startOrderDetail(this, orderSn);
    }
}
