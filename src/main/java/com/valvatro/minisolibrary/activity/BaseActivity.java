/*
 * Base for AppCompat screens that wraps the context with the chosen locale, binds an optional
 * presenter to the lifecycle and prepares two cancelable loading dialogs. onCreate sets content,
 * creates the presenter, builds the dialogs, then adds the activity to a shared stack and
 * registers on the default EventBus; onDestroy undoes the stack and bus registration before
 * calling super. Any MessageEvent finishes every registered instance, and any LanguageEvent
 * recreates it so attachBaseContext applies the locale again.
 */
package com.valvatro.minisolibrary.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.valvatro.minisolibrary.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.DialogView;
import unnamed.LanguageEvent;
import unnamed.LoadingDialog;
import unnamed.LanguageUtils;
import unnamed.MessageEvent;

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements DialogView{
    public T presenter;

    public LoadingDialog loadingHelper;
    public LoadingDialog progressHelper;

    /**
     * 创建Presenter，非空时绑定到生命周期
     */
    public abstract T createPresenter();

    /**
     * 配置布局，getContentView()返回null时使用此布局id
     */
    public abstract int getLayoutId();

    /**
     * Subclasses override this to supply a ready View; a non-null result takes priority over
     * getLayoutId.
     */
    public View getContentView() {
        return null;
    }

    /**
     * isShowing guards skip dialogs that are already hidden, so this can be called at any time
     * after onCreate.
     */
    @Override
    public void dismissDialogs() {
        if (null != loadingHelper && loadingHelper.isShowing()) {
            loadingHelper.dismiss();
        }

        if (null != progressHelper && progressHelper.isShowing()) {
            progressHelper.dismiss();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Runs before onCreate, and again on each recreate, so a locale change reaches resources
        // loaded afterwards.
        super.attachBaseContext(LanguageUtils.wrapLocale(newBase));
    }

    /**
     * 设置视图和监听器
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getContentView() != null) {
            setContentView(getContentView());
        } else if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        presenter = createPresenter();
        if (null != presenter) {
            // Observing the lifecycle lets the presenter's ON_CREATE and ON_DESTROY hooks run;
            // ON_DESTROY cancels its pending calls.
            getLifecycle().addObserver(presenter);
        }
        loadingHelper = new LoadingDialog();
        loadingHelper.attach(this);
        loadingHelper.setCancelable(true);
        progressHelper = new LoadingDialog();
        progressHelper.attach(this);
        progressHelper.setCancelable(true);
        ActivityStack.getInstance().addActivity(this);

        // Registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showDialog() {
        if (null != loadingHelper) {
            loadingHelper.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(MessageEvent event) {
        // Every MessageEvent finishes the activity whatever it carries, so one post closes all
        // registered screens.
        finish();
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchLanguage(LanguageEvent event) {
        recreate();
    }

    /**
     * Hides both dialogs, then reshows only the loading one; the cancelable flag stays set for
     * later showDialog calls.
     */
    public void resetAndShowDialog(boolean cancelable) {
        dismissDialogs();
        if (null != loadingHelper) {
            loadingHelper.setCancelable(cancelable);
            loadingHelper.show();
        }
    }
}
