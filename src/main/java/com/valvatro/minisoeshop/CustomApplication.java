package com.valvatro.minisoeshop;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvatro.minisoeshop.view.CustomFooter;
import com.valvatro.minisoeshop.view.CustomHeader;


import unnamed.LanguageUtils;
import unnamed.SpStorage;
import unnamed.UrlConfig;

/**
 * Application entry. Holds the app-wide contexts read by presenters, helpers and enums, and the
 * session token, and points the shop base URL at the system property "shop.baseUrl" when set.
 */
public class CustomApplication extends Application {

    public static CustomApplication instance;

    /**
     * The application itself, for code that needs a context without a screen.
     */
    public static Context context;

    /**
     * The application context wrapped in the chosen language; replaced when the language changes.
     */
    public static Context appContext;

    /**
     * Read by enums that build their labels at class load (DeliveryTypeEnum).
     */
    public static Context d;

    /**
     * The session token, kept in memory next to its stored copy (UserCache.saveToken).
     */
    public static String token;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        d = this;
        appContext = LanguageUtils.wrapLocale(this);
        token = SpStorage.getString("SP_MINISO", "token");
        // Lists that set no header of their own get the app's header; without one autoRefresh never refreshes.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((ctx, layout) -> new CustomHeader(ctx));
        // Likewise the footer: without one, pulling up never loads more.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((ctx, layout) -> new CustomFooter(ctx));

        // Runs and tests point the app at a local server; the hosts in UrlConfig stay unchanged.
        String baseUrl = System.getProperty("shop.baseUrl");
        if (!TextUtils.isEmpty(baseUrl)) {
            UrlConfig.setBaseUrl(baseUrl);
        }
    }
}
