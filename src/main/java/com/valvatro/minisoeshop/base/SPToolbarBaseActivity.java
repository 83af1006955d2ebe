/*
 * Abstract base for activities with a title bar. It wraps the base context with a locale and the
 * app theme, looks up the title-bar views after the parent onCreate, and places an EmptyErrorView
 * overlay either below the toolbar or on the window's decor view. Lifecycle callbacks forward
 * pause and resume to that overlay, and network listening is registered in onResume and
 * unregistered in onStop. Retry taps, LOGIN_IN events, network changes and some resumes end in the
 * onRetry hook, so subclasses supply the title and override the hooks rather than the callbacks.
 */
package com.valvatro.minisoeshop.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.handle.EmptyErrorView;
import com.valvatro.minisoeshop.receiver.NetStateChangeReceiver;
import com.valvatro.minisoeshop.receiver.NetworkType;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisolibrary.activity.BaseActivity;
import com.valvatro.minisolibrary.base.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoginEvent;
import unnamed.LanguageUtils;
import unnamed.LogUtils;
import unnamed.MessageEvent;
import unnamed.NetworkListener;
import unnamed.StatusBarUtil;

public abstract class SPToolbarBaseActivity<T extends BasePresenter> extends BaseActivity<T> implements NetworkListener {
    public int statusBarColor;
    public ImageView backButton;
    public TextView titleView;
    public BoldTextView rightButton;
    public View dividerView;
    public EmptyErrorView emptyErrorView;
    public BuriedPoint.Builder buriedPointBuilder;
    /**
     * Forwards the overlay's retry tap to onRetry and its visibility changes to
     * onEmptyErrorAction, so subclasses override those hooks instead of replacing this listener.
     */
    public EmptyErrorView.EmptyErrorViewListener emptyErrorListener = new EmptyErrorView.EmptyErrorViewListener() {
        @Override
        public void onRetry() {
            SPToolbarBaseActivity.this.onRetry();
        }

        @Override
        public void onVisibilityChanged(int visibility) {
            SPToolbarBaseActivity.this.onEmptyErrorAction(visibility);
        }
    };

    @Override
    public void onNetworkStateChanged(NetworkType networkType) {
        // No overlay exists until addEmptyErrorView runs in onCreate, and then nothing is done;
        // when the overlay's visible type is 3, connectivity is re-checked and onRetry is called
        // whatever that check returns.
        if (emptyErrorView == null) {
            return;
        } else if (emptyErrorView.getView_visible_type() == 3) {
            emptyErrorView.showNoNetworkIfOffline();
            onRetry();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale wrap comes first so the configuration captured below already carries the
        // chosen language.
        newBase = LanguageUtils.wrapLocale(newBase);
        // 当前配置
        Configuration configuration = newBase.getResources().getConfiguration();
        // 通过指定资源ID,创建一个新的Theme
        ContextThemeWrapper wrapper = new ContextThemeWrapper(newBase, R.style.AppTheme) {
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    // 用当前配置覆盖传入的配置
                    overrideConfiguration.setTo(configuration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        };
        // Passing the wrapper rather than newBase gives the activity R.style.AppTheme and the
        // captured configuration, even when the framework applies its own override configuration.
        super.attachBaseContext(wrapper);
    }

    /**
     * Must run after the parent onCreate has set the content view; backButton is used without a
     * null check, so the layout must contain view_back.
     */
    public final void initTitleBar() {

        int transparent = getResources().getColor(R.color.transparent);
        statusBarColor = getResources().getColor(R.color.white);
        ConstraintLayout cltTitleBg = (ConstraintLayout) this.findViewById(R.id.clt_title_bg);
        backButton = (ImageView) this.findViewById(R.id.view_back);
        titleView = (TextView) this.findViewById(R.id.tvw_title);
        rightButton = (BoldTextView) this.findViewById(R.id.view_btn_right);
        dividerView = this.findViewById(R.id.view_line);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buriedPointBuilder = BuriedPoint.getInstance().createActivityBuilder(this);
        initTitleBar();
        // statusBarColor is assigned inside initTitleBar, so this call has to follow it.
        StatusBarUtil.setStatusBarColor(this, statusBarColor, true);
        // The divider under the title bar starts hidden; subclasses can show it again through
        // dividerView.
        dividerView.setVisibility(View.GONE);
        if (titleView != null) {
            titleView.setText(getTitleText());
        }
        // This must run after initTitleBar, because the overlay is placed relative to backButton's
        // parent.
        addEmptyErrorView();
        // The offline state is shown at creation only when both hooks keep their default true;
        // with the title bar disabled the overlay is never attached to a parent.
        if (isLoadingEnabled() && isTitleBarEnabled()) {
            emptyErrorView.showNoNetworkIfOffline();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in addEmptyErrorView; the null check covers the case where
        // the overlay was never created.
        if (emptyErrorView != null) {
            emptyErrorView.unregisterEventBus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Only LOGIN_IN events trigger a reload; an exception thrown by the subclass's onRetry is
        // caught and printed only when debug logging is on.
        if ("LOGIN_IN".equals(event.type)) {
            try {
                onRetry();
            } catch (Exception e) {
                if (LogUtils.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Every MessageEvent, whatever its content, leads to dismissDialogs.
        dismissDialogs();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (emptyErrorView != null) {
            // The overlay is told this activity is no longer in front; onResume sets it back to
            // true.
            emptyErrorView.onHostPause();
            emptyErrorView.setIsTop(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (emptyErrorView != null) {
            emptyErrorView.onHostResume();
            emptyErrorView.setIsTop(true);
        }
        // Registration here pairs with the unregister in onStop, and both read the same hook, so
        // they stay balanced as long as isNetworkListenerEnabled returns a constant.
        if (isNetworkListenerEnabled()) {
            NetStateChangeReceiver.register(this);
        }
        if (emptyErrorView != null) {
            // With visible type 3, a reload happens only when showNoNetworkIfOffline returns
            // false; a true result leaves the overlay as it is.
            if (emptyErrorView.getView_visible_type() == 3) {
                if (emptyErrorView.showNoNetworkIfOffline()) {

                } else {
                    onRetry();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isNetworkListenerEnabled()) {
            NetStateChangeReceiver.unregister(this);
        }
    }

    /**
     * Creates the overlay filling its parent and hidden, hooks up the listener and event bus, then
     * attaches it only when backButton exists and the title bar is enabled. If the back button's
     * grandparent is a ConstraintLayout, the overlay spans from the bottom of the back button's
     * parent to the bottom of the grandparent, covering the content but not the toolbar; otherwise
     * it goes onto the decor view. With the title bar disabled it is created and registered but
     * never added.
     */
    public final void addEmptyErrorView() {
        emptyErrorView = new EmptyErrorView(this);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        emptyErrorView.setLayoutParams(lp);
        emptyErrorView.setVisibility(View.GONE);
        emptyErrorView.setEmptyErrorViewListener(emptyErrorListener);
        emptyErrorView.registerEventBus();
        if (backButton != null) {
            if (isTitleBarEnabled()) {
                ViewParent viewParent = backButton.getParent().getParent();
                if (viewParent != null && viewParent instanceof ConstraintLayout) {
                    // The direct parent must be a ConstraintLayout, since this cast is not
                    // checked, and its id anchors the overlay's top.
                    ConstraintLayout toolbar = (ConstraintLayout) backButton.getParent();
                    ConstraintLayout parent = (ConstraintLayout) viewParent;
                    // lp is the same object already set on the overlay, so these constraints take
                    // effect when addView lays it out.
                    lp.topToBottom = toolbar.getId();
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                    parent.addView(emptyErrorView);
                } else {
                    ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                    if (decorView != null) {
                        decorView.addView(emptyErrorView);
                    }
                }
            }
        }
    }

    /**
     * Receives the overlay's new visibility through emptyErrorListener; empty by default.
     */
    public void onEmptyErrorAction(int type) {
    }

    /**
     * Text placed in titleView during onCreate.
     */
    public abstract String getTitleText();

    public boolean isLoadingEnabled() {
        return true;
    }

    /**
     * Returning false skips both the registration in onResume and the unregister in onStop.
     */
    public boolean isNetworkListenerEnabled() {
        return true;
    }

    /**
     * Returning false keeps the overlay out of the view hierarchy and skips the offline check in
     * onCreate.
     */
    public boolean isTitleBarEnabled() {
        return true;
    }

    public void onRetry() {
    }

    /**
     * This replaces the default goBack listener set in initTitleBar.
     */
    public void setView_back_onClick(View.OnClickListener onClickListener) {
        // Has no effect when called before initTitleBar, while backButton is still null.
        if (backButton != null) {
            backButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Simulates bold by stroking the glyph outlines one pixel wide in addition to filling them;
     * only titleView's paint changes.
     */
    public void makeTitleBold() {
        if (titleView != null) {
            Paint paint = titleView.getPaint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1f);
        }
    }

    /**
     * Default action of the back button; subclasses override it to intercept back taps.
     */
    public void goBack() {
        finish();
    }

    @Override
    public void onRefresh() {

    }

}
