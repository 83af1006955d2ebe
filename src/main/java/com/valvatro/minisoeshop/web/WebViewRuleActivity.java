/*
 * Shows a rule page in an AgentWeb view under the base toolbar, titled by the caller or, when no
 * title is given, by the page. openRule starts this activity with key_url and key_title extras.
 * onCreate reads them, sets the toolbar text and loads the URL. Back presses go through the web
 * history first. Destroying the screen reports a go-back page exposure before AgentWeb is torn
 * down.
 */
package com.valvatro.minisoeshop.web;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisolibrary.base.BasePresenter;

import unnamed.IntentNavigator;
import unnamed.LogUtils;

public class WebViewRuleActivity extends SPToolbarBaseActivity {

    public FrameLayout frameContainer;

    public String url, title;
    public AgentWeb agentWeb;
    public int themeColor;


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_common;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameContainer = findViewById(R.id.flt_cont);
        themeColor = this.getResources().getColor(R.color.cl_e72722);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("key_url");
            title = bundle.getString("key_title");
            // The caller's title is shown at once. onReceivedTitle below may replace it with the
            // page title once the page loads.
            titleView.setText(title);
            initAgentWeb();
        }
    }


    /**
     * No URL is redirected to another screen here. title may be null, in which case the page's own
     * title is used.
     */
    public static void openRule(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("key_url", url);
        bundle.putString("key_title", title);
        new IntentNavigator(context).startActivityWithBundle(WebViewRuleActivity.class, bundle);
    }


    public final void initAgentWeb() {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(frameContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(themeColor)
                .setWebViewClient(webViewClient)
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // With an empty caller title the page title is shown, and otherwise the
                        // caller's title is reapplied. For example, a title of "Rules" stays even
                        // when the page reports another.
                        if (TextUtils.isEmpty(WebViewRuleActivity.this.title)) {
                            titleView.setText(title);
                        } else {
                            titleView.setText(WebViewRuleActivity.this.title);
                        }
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
    }


    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.log("web_url", url);
        }
    };

    @Override
    public void onBackPressed() {
        // Default back handling runs only when AgentWeb did not consume the press.
        if (!agentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        // AgentWeb receives each lifecycle event before the activity's super call.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Reporting from onDestroy covers every path that destroys the activity, not only a back
        // press.
        buriedPointBuilder.reportPageExposure(PageExportEnum.GO_BACK);
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

}
