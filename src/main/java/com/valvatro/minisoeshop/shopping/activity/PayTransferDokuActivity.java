/*
 * Handles payment through a web page: AgentWeb loads the payment page and, once it has finished
 * loading, hands it the presenter's payment map as JSON. Page scripts call back through the
 * WebJsInteractive bridge. The countdown starts only after the page has received its data and is
 * stopped in onDestroy. Leaving by the back key or the dialog clears the activity stack down to
 * MainActivity and opens order detail for the TRANSIDMERCHANT order.
 */
package com.valvatro.minisoeshop.shopping.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebViewClient;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.bean.WebJsInteractive;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.shopping.presenter.PayTransferDokuPresenter;
import com.valvatro.minisoeshop.view.TitleTipsCenterPopwin;

import unnamed.ActivityStack;
import unnamed.CancelableCallback;
import unnamed.JsonUtils;
import unnamed.LogUtils;
import unnamed.PayTransferDokuView;
import unnamed.ResourceUtils;
import unnamed.SpStorage;
import unnamed.UrlConfig;

public class PayTransferDokuActivity extends SPToolbarBaseActivity<PayTransferDokuPresenter> implements PayTransferDokuView {

    /**
     * Read in initViews; onCreate uses it for the AgentWeb progress indicator.
     */
    public int progressColor;
    public FrameLayout webContainer;

    public AgentWeb agentWeb;
    public TitleTipsCenterPopwin leavePop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_web;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    public final void initViews() {
        progressColor = getResources().getColor(R.color.cl_e72722);
        webContainer = findViewById(R.id.flt_cont);

        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReturnDialog();
            }
        });
    }

    /**
     * Cancel leaves the screen through openOrderDetailAndFinish, and confirm only closes the
     * dialog.
     */
    public void showReturnDialog() {
        if (leavePop != null) {
            leavePop.dismiss();
            leavePop = null;
        }

        leavePop = new TitleTipsCenterPopwin(this);
        leavePop.setTipsContent(ResourceUtils.getString(this, R.string.label_pay_return_content));
        leavePop.setTitle(ResourceUtils.getString(this, R.string.label_pay_return_title));
        leavePop.setCancelText(ResourceUtils.getString(this, R.string.label_pay_return));
        leavePop.setConfirmText(ResourceUtils.getString(this, R.string.label_pay_return_continue));
        leavePop.setListener(new CancelableCallback() {
            @Override
            public void onDone() {
                leavePop.dismiss();
            }

            @Override
            public void onCancel() {
                leavePop.dismiss();
                openOrderDetailAndFinish();
            }
        });
        leavePop.show();
    }

    @Override
    public PayTransferDokuPresenter createPresenter() {
        return new PayTransferDokuPresenter(this, this);
    }

    /**
     * Finishes every activity in the stack except MainActivity, then opens order detail. The order
     * number is the payment map's TRANSIDMERCHANT value.
     */
    public final void openOrderDetailAndFinish() {
        ActivityStack stack = ActivityStack.getInstance();
        stack.finishAllExcept(MainActivity.class);

        OrderDetailActivity.startOrderDetail(this, presenter.getPayMap().get("TRANSIDMERCHANT").toString());

        finish();
    }

    /**
     * Calls the page's initiatePayment function with the payment map as JSON. The countdown starts
     * only at this point.
     */
    public void loadPaymentPage() {
        String dataJson = JsonUtils.toJson(presenter.getPayMap());
        agentWeb.getJsAccessEntrace().quickCallJs("initiatePayment", dataJson);

        presenter.startCountdown();
    }

    @Override
    public void onBackToOrder() {
        openOrderDetailAndFinish();
    }

    /**
     * Stores every finished URL under "sp_url" in the "SP_MINISO" storage and logs it.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            SpStorage.putString("SP_MINISO", "sp_url", url);
            LogUtils.log("sp_url", url);

            // Once the payment page is loaded, hand it the payment parameters
            if (url.contains("payment/index.html")) {
                // Any later load of a URL containing this path calls loadPaymentPage again.
                loadPaymentPage();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false lets the WebView load every navigation itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        presenter.needBackHomeFinish = true;

        // Page scripts reach the bridge by the name "webJsInteractive".
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(progressColor)
                .setWebViewClient(webViewClient)
                .addJavascriptInterface("webJsInteractive", new WebJsInteractive(this))
                .setMainFrameErrorView(R.layout.include_error_internet, R.id.btn_empty_handle)
                .createAgentWeb()
                .ready()
                .go(UrlConfig.baseUrl + "payment/index.html");

        // The web cache and the disk cache are both cleared right after the load has been started.
        agentWeb.clearWebCache();
        AgentWebConfig.clearDiskCache(this);
    }

    @Override
    public void onDestroy() {
        // The dialog and the WebView are torn down before the base class's onDestroy runs; the
        // countdown is stopped after it.
        if (leavePop != null) {
            leavePop.dismiss();
            leavePop = null;
        }
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.stopCountdown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key always opens the leave dialog and never steps back through the web
            // history.
            showReturnDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
