/*
 * FragmentActivity version of the same base screen: locale-wrapped context, a presenter bound to
 * the lifecycle, two cancelable loading dialogs, registration on the shared activity stack and the
 * default EventBus. The differences are that content comes only from getLayoutId and there is no
 * resetAndShowDialog. A MessageEvent finishes the activity and a LanguageEvent recreates it;
 * onDestroy removes it from the stack and bus before calling super.
 */
package com.valvatro.minisolibrary.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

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

public abstract class BaseFragmentActivity<T extends BasePresenter> extends FragmentActivity implements DialogView{
    public T presenter;

    public LoadingDialog loadingHelper;
    public LoadingDialog progressHelper;

    /**
     * 创建Presenter，非空时绑定到生命周期
     */
    public abstract T createPresenter();

    /**
     * 配置布局id
     */
    public abstract int getLayoutId();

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
        super.attachBaseContext(LanguageUtils.wrapLocale(newBase));
    }

    /**
     * 设置视图和监听器
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No zero check here, unlike BaseActivity, so getLayoutId must return a real layout
        // resource.
        setContentView(getLayoutId());
        presenter = createPresenter();
        if (null != presenter) {
            // Lets the presenter receive ON_CREATE and ON_DESTROY, the latter cancelling its
            // pending network calls.
            getLifecycle().addObserver(presenter);
        }
        loadingHelper = new LoadingDialog();
        loadingHelper.attach(this);
        loadingHelper.setCancelable(true);
        progressHelper = new LoadingDialog();
        progressHelper.attach(this);
        progressHelper.setCancelable(true);
        ActivityStack.getInstance().addActivity(this);
        // Done last, after the dialogs exist, so event handlers can rely on them.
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
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        // Unregistering is required to stop the bus holding this activity after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchLanguage(LanguageEvent event) {
        // recreate runs attachBaseContext again, picking up the new locale.
        recreate();
    }
}
