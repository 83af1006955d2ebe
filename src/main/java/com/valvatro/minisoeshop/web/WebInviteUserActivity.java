/*
 * Shows the invite-friends web page in an AgentWeb view with the title bar hidden, and passes the
 * app token to that page once it finishes loading. openInviteWeb builds the page URL from the
 * cached user and the clock id, then starts this activity with the URL in extras under key_url.
 * onCreate reads the URL back and loads it. After each page load, the token is injected only when
 * the page has the same scheme, host and port as the share base URL. Resume, pause and destroy are
 * forwarded to AgentWeb, and a back press walks the web history before closing the screen with a
 * page-exposure report.
 */
package com.valvatro.minisoeshop.web;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.utils.SoftKeyboardUtils;
import com.valvatro.minisolibrary.base.BasePresenter;

import unnamed.IntentNavigator;
import unnamed.JsBridge;
import unnamed.LogUtils;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils;
import unnamed.UrlConfig;
import unnamed.UserCache;
import unnamed.UserNameUtils;

/**
 * 邀请好友功能所使用的Activity界面
 */
public class WebInviteUserActivity extends SPBaseActivity {

    public FrameLayout frameContainer;
    public View titleBarBg;

    public String url;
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
    public boolean shouldAttachErrorView() {
        return false;
    }

    @Override
    public boolean shouldRegisterNetReceiver() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        // Must run before initAgentWeb, which attaches the web view to frameContainer.
        initViews();
        titleBarBg.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // A page is loaded only when extras are present, and key_url is expected among them.
        if (bundle != null) {
            url = bundle.getString("key_url");
            bundle.getString("key_title");
            initAgentWeb();
        }
        SoftKeyboardUtils.attach(this);
    }

    /**
     * 邀请好友链接
     */
    public static void openInviteWeb(Context context, int clockId) {
        UserBean userBean = UserCache.getInstance().getUserInfo();
        // Without a cached user, or with an empty user id, no URL can be built, so a toast is
        // shown and nothing opens.
        if (userBean == null || TextUtils.isEmpty(userBean.getId())) {
            ToastUtils.show(context.getString(R.string.tip_network_error_connect));
            return;
        }

        String userName = UserNameUtils.getUserName(userBean);
        // Only userName is URI-encoded, so spaces or non-ASCII characters in it survive the query
        // string, while the ids go in as they are. For clockId 7 the query ends with
        // clockId=7&userName= followed by the encoded name.
        String url = UrlConfig.shareNewUrl + String.format("?memberId=%s&hdMumberId=%s&clockId=%s&userName=%s",
                userBean.getId(), userBean.getHdMumberId(), String.valueOf(clockId), Uri.encode(userName));
        Bundle bundle = new Bundle();
        bundle.putString("key_url", url);
        bundle.putString("key_title", null);
        new IntentNavigator(context).startActivityWithBundle(WebInviteUserActivity.class, bundle);
    }

    public static String buildShareUrl(int clockId) {
        UserBean userBean = UserCache.getInstance().getUserInfo();
        // Builds the same query as openInviteWeb but with invitaTag=1 first. It expects a
        // logged-in user to be present in UserCache.
        String url = UrlConfig.shareNewUrl + String.format("?invitaTag=1&memberId=%s&hdMumberId=%s&clockId=%s&userName=%s",
                userBean.getId(), userBean.getHdMumberId(), String.valueOf(clockId), Uri.encode(UserNameUtils.getUserName(userBean)));
        LogUtils.log("getShareUrl url:" + url);
        return url;
    }


    /**
     * 界面初始化
     */
    public final void initViews() {
        themeColor = this.getResources().getColor(R.color.cl_e72722);
        frameContainer = findViewById(R.id.flt_cont);
        titleBarBg = findViewById(R.id.clt_title_bg);
    }


    /**
     * 关闭界面操作
     */
    public void goBack() {
        // The isFinishing check stops the exposure report and finish from running twice when back
        // is pressed repeatedly.
        if(!isFinishing()) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.GO_BACK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // back() returns true when AgentWeb handled the press, for example by going back in the
        // page history. Only otherwise is the screen closed.
        if (!agentWeb.back()) {
            goBack();
        }
    }

    /**
     * 初始化AgentWeb
     */
    public final void initAgentWeb() {
        // WebView debugging is switched on only when LogUtils reports debug mode.
        if (LogUtils.isDebug()) {
            AgentWebConfig.debug();
        }
        // useDefaultIndicator draws AgentWeb's loading progress bar in themeColor, which initViews
        // has already set.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(frameContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(themeColor)
                .setWebViewClient(webViewClient)
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        // Registered as the JavaScript object named android, so page scripts reach its methods
        // through window.android.
        JsBridge jsb = new JsBridge(agentWeb, this, buriedPointBuilder);
        agentWeb.getJsInterfaceHolder().addJavaObject("android", jsb);
    }


    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.log("onPageFinished,web_url", url);
            // Token injection is limited to pages on the share base origin. Pages reached by
            // navigating to another origin get no token.
            if (isInviteOrigin(url)) {
                injectAppToken();
            }
        }

    };

    /**
     * Scheme and host are compared case-insensitively, ports exactly, and paths and queries are
     * ignored. Uri.getPort returns -1 when no port is written, so an explicit :443 and an implied
     * https port count as different. An empty page URL or an empty base URL gives false.
     */
    private static boolean isInviteOrigin(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(UrlConfig.shareNewUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(UrlConfig.shareNewUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }


    /**
     * 执行JS方法，向H5传递Token参数
     */
    public void injectAppToken() {
        // Produces a call of the form window.getAppToken("<token>"), with the token inside double
        // quotes. The log line below records only the function name.
        String methodName = String.format("window.getAppToken(\"%s\")", CustomApplication.token);
        LogUtils.log("js:window.getAppToken");
        agentWeb.getJsAccessEntrace().quickCallJs(methodName);
    }

    @Override
    public void onResume() {
        // Each lifecycle callback goes to AgentWeb before super, so the web view resumes, pauses
        // and is destroyed along with the activity.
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
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    @Override
    public void onRetry() {
        super.onRetry();
    }


}
