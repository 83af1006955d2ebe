/*
 * Runs the checkout step where the user picks a payment method and pays through the Midtrans SDK,
 * with the amount and a countdown on screen. Confirm asks the presenter for a payment token, and
 * the presenter answers through onTokenRequested. On success that method notifies the cart, builds
 * the SDK and opens the SDK's payment flow. The SDK then reports back through transactionCallback,
 * which opens the result screen or the order detail screen. Leaving by the dialog, by a presenter
 * request or by a finished payment opens order detail or the result screen. The countdown starts
 * in onCreate and is stopped in onDestroy and where the dialog or callback ends the screen.
 */
package com.valvatro.minisoeshop.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.core.MidtransSDK;
import com.midtrans.sdk.corekit.core.PaymentMethod;
import com.midtrans.sdk.corekit.core.UIKitCustomSetting;
import com.midtrans.sdk.corekit.core.themes.CustomColorTheme;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.shopping.bean.PaymentInfoBean;
import com.valvatro.minisoeshop.shopping.presenter.PayTransferPresenter;
import com.valvatro.minisoeshop.shopping.view.PayMethodRecycleView;
import com.valvatro.minisoeshop.view.PriceTextView;
import com.valvatro.minisoeshop.view.TitleTipsCenterPopwin;
import com.valvatro.minisolibrary.bean.SysLanEnum;

import unnamed.CancelableCallback;
import unnamed.CartNotifier;
import unnamed.ActivityStack;
import unnamed.ClickGuard;
import unnamed.IntentNavigator;
import unnamed.LogUtils;
import com.midtrans.sdk.uikit.SdkUIFlowBuilder;
import unnamed.PayTransferView;
import unnamed.PriceFormatter;
import unnamed.ResourceUtils;
import unnamed.StatusBarUtil;
import unnamed.StringUtils;
import unnamed.UserCache;

/**
 * Implements PayTransferView, so the presenter calls back into onTokenRequested, onBackToOrder and
 * showLeftTime.
 */
public class PayTransferActivity extends SPToolbarBaseActivity<PayTransferPresenter> implements PayTransferView {

    public ConstraintLayout titleBg;
    public PriceTextView cusPrice;
    public PayMethodRecycleView rcvPayMethod;
    public TextView tvwTime;
    public Button btnToPay;

    /**
     * Read in initViews and applied in onCreate, so initViews has to run first.
     */
    public int statusBarColor;
    /**
     * Holds the current leave dialog; showReturnDialog dismisses any earlier one before it builds
     * a new one.
     */
    public TitleTipsCenterPopwin leavePop;
    /**
     * Created at the end of onCreate and used in onTokenRequested after a token has been obtained.
     */
    public CartNotifier sentNotifier;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_method;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    /**
     * Puts the payment info in a bundle under the key "PAY_INFO" and starts this activity through
     * IntentNavigator.
     */
    public static void startPayResult(Context context, PaymentInfoBean payInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PAY_INFO", payInfo);
        IntentNavigator navigator = new IntentNavigator(context);
        navigator.startActivityWithBundle(PayTransferActivity.class, bundle);
    }

    public final void initViews() {
        titleBg = findViewById(R.id.clt_title_bg);
        cusPrice = findViewById(R.id.cus_price);
        rcvPayMethod = findViewById(R.id.rcv_pay_method);
        tvwTime = findViewById(R.id.tvw_time);
        btnToPay = findViewById(R.id.btn_confirm);

        statusBarColor = getResources().getColor(R.color.cl_f5f5f5);

        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReturnDialog();
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmPay();
            }
        });

    }

    /**
     * The cancel button, labelled as giving up, leaves the screen: it opens order detail when
     * payment info exists, stops the countdown, reports GO_BACK and finishes. The confirm button
     * only closes the dialog, so the user stays on this screen.
     */
    public void showReturnDialog() {
        if (leavePop != null) {
            leavePop.dismiss();
            leavePop = null;
        }

        leavePop = new TitleTipsCenterPopwin(this);
        leavePop.setTipsContent(ResourceUtils.getString(this, R.string.label_pay_return_content));
        leavePop.setTitle(ResourceUtils.getString(this, R.string.label_pay_return_title));
        leavePop.setCancelText(ResourceUtils.getString(this, R.string.label_giveup));
        leavePop.setConfirmText(ResourceUtils.getString(this, R.string.label_pay_return_continue));
        leavePop.setListener(new CancelableCallback() {
            @Override
            public void onDone() {
                leavePop.dismiss();
            }

            @Override
            public void onCancel() {
                leavePop.dismiss();
                PaymentInfoBean pay = presenter.getPaymentInfo();
                if (pay != null) {
                    openOrderDetail(pay.getOrderSn());
                }
                presenter.stopCountdown();
                buriedPointBuilder.reportPageExposure(PageExportEnum.GO_BACK);
                finish();
            }
        });
        leavePop.show();
    }

    public void onConfirmPay() {
        // ClickGuard drops rapid repeat taps, so a burst of taps sends a single token request.
        if (ClickGuard.isFastClick()) return;

        // onTokenRequested calls dismissDialogs whether or not the request succeeded.
        resetAndShowDialog(false);

        // GO_PAY is selected in onCreate and stays the choice until the user picks another method.
        PaymentMethod paymentMethod = rcvPayMethod.getSelectMethod();
        presenter.requestPaymentToken(paymentMethod);
    }

    @Override
    public PayTransferPresenter createPresenter() {
        return new PayTransferPresenter(this, this);
    }

    /**
     * The SDK calls this when its payment flow ends. The status "success" opens PayResultActivity
     * with the payment info; any other status reports a failure and opens order detail. In both
     * cases the countdown is stopped and the screen finishes.
     */
    public TransactionFinishedCallback transactionCallback = new TransactionFinishedCallback() {
        @Override
        public void onTransactionFinished(TransactionResult result) {
            String status = result.getStatus();
            PaymentInfoBean pay = presenter.getPaymentInfo();
            if ("success".equals(status)) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.PAYMENT_SUCCESSFUL);
                PayResultActivity.launchWithPayInfo(PayTransferActivity.this, pay);
            } else {
                buriedPointBuilder.reportPageExposure(PageExportEnum.PAYMENT_FAILED);
                openOrderDetail(pay.getOrderSn());
            }

            presenter.stopCountdown();

            finish();
        }
    };

    @Override
    public void onTokenRequested(boolean isOk, PaymentMethod payMethod) {
        if (isOk) {
            sentNotifier.notifyChanged();
            startSdkPayment();
            startPaymentUi(payMethod);
        }
        dismissDialogs();
    }

    /**
     * Reports a click event for each of the four listed methods; any other method reports nothing.
     */
    public PayMethodRecycleView.OnMethodSelectListener methodSelectListener = new PayMethodRecycleView.OnMethodSelectListener() {
        @Override
        public void onMethodSelected(PaymentMethod payMethod) {

            if (PaymentMethod.GO_PAY == payMethod) {
                buriedPointBuilder.reportPageClick(PageExportEnum.GO_PAY);
            } else if (PaymentMethod.CREDIT_CARD == payMethod) {
                buriedPointBuilder.reportPageClick(PageExportEnum.CREDIT_CARD);
            } else if (PaymentMethod.SHOPEEPAY == payMethod) {
                buriedPointBuilder.reportPageClick(PageExportEnum.SHOPPEE_PAY);
            } else if (PaymentMethod.BANK_TRANSFER == payMethod) {
                buriedPointBuilder.reportPageClick(PageExportEnum.DEBIT_CAR);
            }
        }
    };

    /**
     * Builds the SDK from the client key in the payment info. If there is no payment info, or the
     * client key is empty, the screen finishes instead.
     */
    public final void startSdkPayment() {
        PaymentInfoBean pay = presenter.getPaymentInfo();
        if (pay != null) {
            String clientKey = pay.getClientKey();

            if (StringUtils.isEmpty(clientKey)) {
                finish();
                return;
            }

            SysLanEnum lang = UserCache.getInstance().getLanguage();

            UIKitCustomSetting uiKitCustomSetting = MidtransSDK.getInstance().getUIKitCustomSetting();
            // Skips the SDK's customer detail pages.
            uiKitCustomSetting.setSkipCustomerDetailsPages(true);

            SdkUIFlowBuilder sdkBuilder = SdkUIFlowBuilder.init();
            sdkBuilder.setClientKey(clientKey);
            sdkBuilder.setContext(this);
            sdkBuilder.setTransactionFinishedCallback(transactionCallback);
            sdkBuilder.setUIkitCustomSetting(uiKitCustomSetting);
            // An app language of ZH_CN gives an "en" SDK interface; every other language gives
            // "id".
            sdkBuilder.setLanguage(SysLanEnum.ZH_CN == lang ? "en" : "id");
            sdkBuilder.enableLog(LogUtils.isDebug());
            // The same colour is used for all three theme slots.
            sdkBuilder.setColorTheme(new CustomColorTheme("#cc2821", "#cc2821", "#cc2821"));
            sdkBuilder.buildSDK();
            return;
        }
        // Without payment info there is nothing to pay for
        finish();
    }

    /**
     * Launches the flow only when both the token and the client key are non-empty; otherwise
     * nothing happens.
     */
    public final void startPaymentUi(PaymentMethod payMethod) {
        PaymentInfoBean pay = presenter.getPaymentInfo();
        if (pay != null) {
            String token = pay.getToken();
            String clientKey = pay.getClientKey();
            if (!StringUtils.isEmpty(token)
                    && !StringUtils.isEmpty(clientKey)) {
                MidtransSDK.getInstance().startPaymentUiFlow(this, payMethod, token);
            }
        }
    }

    /**
     * Called by the presenter to leave the screen. The countdown is stopped later, in onDestroy.
     */
    @Override
    public void onBackToOrder() {
        PaymentInfoBean paymentInfoBean = presenter.getPaymentInfo();
        openOrderDetail(paymentInfoBean.getOrderSn());

        finish();
    }

    /**
     * Finishes an order detail screen already found in the activity stack, so it is not left
     * beneath the new one opened here.
     */
    public final void openOrderDetail(String orderSn) {
        ActivityStack stack = ActivityStack.getInstance();
        Activity existed = stack.getActivity(OrderDetailActivity.class);
        if (existed != null) {
            existed.finish();
        }

        OrderDetailActivity.startOrderDetail(this, orderSn);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();

        presenter.needBackHomeFinish = true;

        StatusBarUtil.setStatusBarColor(this, statusBarColor, true);
        titleBg.setBackgroundColor(getResources().getColor(R.color.transparent));

        // Selected before the data is set, so GO_PAY is the starting choice.
        rcvPayMethod.setSelectMethod(PaymentMethod.GO_PAY);
        rcvPayMethod.setData(presenter.getPaymentMethods());
        rcvPayMethod.setOnMethodSelectListener(methodSelectListener);

        PaymentInfoBean paymentInfoBean = presenter.getPaymentInfo();
        cusPrice.setPrice(paymentInfoBean.getAmount());
        String payFor = PriceFormatter.format(paymentInfoBean.getAmount());
        // The button text is the pay label, then " Rp", then the amount as PriceFormatter formats
        // it.
        btnToPay.setText(ResourceUtils.getString(this, R.string.label_to_pay) + " Rp" + payFor);

        // The presenter reports the time left through showLeftTime.
        presenter.startCountdown();

        sentNotifier = new CartNotifier(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Stops the countdown, so it no longer drives showLeftTime once the screen is gone.
            presenter.stopCountdown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the back key to the base class's backButton handler instead of the default
            // finish; returning true consumes the key.
            backButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLeftTime(final String leftTime) {
        // Posted to the UI thread so that the presenter can call this from a thread other than the
        // main one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A font tag wraps the time, so Html.fromHtml shows it in red after the label.
                String redTime = "<font color='#E72722'>" + leftTime + "</font>";
                String showText = ResourceUtils.getString(PayTransferActivity.this, R.string.label_left_time) + " " + redTime;
                tvwTime.setText(Html.fromHtml(showText));
            }
        });
    }
}
