/*
 * Gives every screen built on it a locale-adjusted themed context, a full-window EmptyErrorView,
 * and one onRetry hook that several events lead to. onCreate builds the BuriedPoint builder and
 * the error view. onResume and onPause tell the error view whether the host is on top, and
 * onResume adds this activity as a network listener, which onStop removes. onRetry is reached from
 * the error view's retry button, a LOGIN_IN LoginEvent, a network change, or a resume, the last
 * two only while the error view reports type 3.
 */
package com.valvatro.minisoeshop.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.handle.EmptyErrorView;
import com.valvatro.minisoeshop.receiver.NetStateChangeReceiver;
import com.valvatro.minisoeshop.receiver.NetworkType;
import com.valvatro.minisolibrary.activity.BaseActivity;
import com.valvatro.minisolibrary.base.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoginEvent;
import unnamed.MessageEvent;
import unnamed.LanguageUtils;
import unnamed.LogUtils;
import unnamed.NetworkListener;

public abstract class SPBaseActivity<T extends BasePresenter> extends BaseActivity<T> implements NetworkListener {

    public EmptyErrorView emptyErrorView;
    public BuriedPoint.Builder buriedPointBuilder;
    /**
     * Set true in onResume and false in onPause, so it tells whether the activity is between those
     * two calls.
     */
    public boolean isResumed = false;

    @Override
    public void onNetworkStateChanged(NetworkType state) {
        // Unlike onResume, this ignores what showNoNetworkIfOffline returns, so onRetry runs on
        // every network change while the type is 3.
        if (emptyErrorView != null && emptyErrorView.getView_visible_type() == 3) {
            emptyErrorView.showNoNetworkIfOffline();
            onRetry();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The wrapped context's configuration is captured once, and the anonymous wrapper copies
        // it into any override configuration applied later, so an override cannot undo the locale
        // set by wrapLocale.
        Context context = LanguageUtils.wrapLocale(newBase);
        final Configuration config = context.getResources().getConfiguration();
        super.attachBaseContext(new ContextThemeWrapper(context, R.style.AppTheme) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    overrideConfiguration.setTo(config);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }

    /**
     * Instance initializers run at construction, so this listener already exists when onCreate
     * calls initEmptyErrorView.
     */
    public EmptyErrorView.EmptyErrorViewListener emptyErrorViewListener = new EmptyErrorView.EmptyErrorViewListener() {
        @Override
        public void onRetry() {
            SPBaseActivity.this.onRetry();
        }

        @Override
        public void onVisibilityChanged(int newVisibilityType) {
            onErrorViewButtonClick(newVisibilityType);
        }
    };

    public final void initEmptyErrorView() {
        // The decor view is the window's top view, so the MATCH_PARENT error view added to it
        // covers the whole window, content included.
        ViewGroup parentOfDecorView = (ViewGroup) this.getWindow().getDecorView();
        emptyErrorView = new EmptyErrorView(this);
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyErrorView.setLayoutParams(mLayoutParams);
        emptyErrorView.setVisibility(View.GONE);
        emptyErrorView.setEmptyErrorViewListener(emptyErrorViewListener);
        // Paired with unregisterEventBus in onDestroy; the view is registered even when it is
        // never attached.
        emptyErrorView.registerEventBus();
        if (parentOfDecorView != null) {
            if (shouldAttachErrorView()) {
                parentOfDecorView.addView(emptyErrorView);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buriedPointBuilder = BuriedPoint.getInstance().createActivityBuilder(this);
        initEmptyErrorView();
        // Both hooks must return true, and shouldShowErrorOnCreate defaults to false, so by
        // default no offline check happens at creation.
        if (shouldShowErrorOnCreate()) {
            if (shouldAttachErrorView()) {
                emptyErrorView.showNoNetworkIfOffline();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (emptyErrorView != null) {
            emptyErrorView.unregisterEventBus();
        }
    }

    /**
     * Only type LOGIN_IN triggers a retry; any exception from onRetry is swallowed, and its stack
     * trace is printed only in debug builds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {

        String code = event.type;

        if ("LOGIN_IN".equals(code)) {
            try {
                onRetry();
            } catch (Exception e) {
                if (LogUtils.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * SPBasePresenter posts a MessageEvent before opening the login screen, so open dialogs are
     * dismissed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        dismissDialogs();
    }


    public boolean shouldShowErrorOnCreate() {
        return false;
    }

    public boolean shouldRegisterNetReceiver() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (emptyErrorView != null) {
            emptyErrorView.onHostPause();
            emptyErrorView.setIsTop(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (emptyErrorView != null) {
            emptyErrorView.onHostResume();
            emptyErrorView.setIsTop(true);
        }
        // Added on every resume and removed in onStop, so network callbacks arrive only in
        // between.
        if (shouldRegisterNetReceiver()) {
            NetStateChangeReceiver.addListener(this);
        }
        if (emptyErrorView != null) {
            if (emptyErrorView.getView_visible_type() == 3) {
                // With type 3, onRetry runs only when showNoNetworkIfOffline returns false.
                if (!emptyErrorView.showNoNetworkIfOffline()) {
                    onRetry();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shouldRegisterNetReceiver()) {
            NetStateChangeReceiver.removeListener(this);
        }
    }

    @Override
    public void onRefresh() {

    }

    public void onRetry() {
        // 重写此方法，进行 重试 操作
    }

    public boolean shouldAttachErrorView() {
        // 放在 错误时展示的view 附属于此 ViewGroup 上
        return true;
    }

    public void onErrorViewButtonClick(int newVisibilityType) {
        // only calls when error view buttons clicked
        // 可重写此方法获取
    }

}
