/*
 * Base fragment that creates a presenter and ties it to the fragment lifecycle, registers itself
 * with the default EventBus, inflates the layout from getLayoutId and prepares a loading dialog.
 * After that it calls initView. Subclasses supply the layout, the presenter and initView. The
 * visible flag is only changed through setFragmentVisible.
 */
package com.valvatro.minisolibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvatro.minisolibrary.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoadingDialog;
import unnamed.MessageEvent;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    public boolean visible = false;

    /**
     * 当前Fragment是否可见
     */
    public boolean isFragmentVisible() {
        return visible;
    }

    public abstract int getLayoutId();

    public abstract void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public T presenter;
    public LoadingDialog loadingDialog;

    public View rootView;

    public abstract T createPresenter();

    /**
     * 关闭加载loading
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void setFragmentVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter may return null, in which case no lifecycle observer is added.
        presenter = createPresenter();
        if (presenter != null) {
            // The presenter then receives this fragment's lifecycle events, so BasePresenter must
            // be a LifecycleObserver.
            getLifecycle().addObserver(presenter);
        }
        // EventBus requires at least one @Subscribe method on the class; finishActivity provides
        // it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // onDestroyView unregisters while the fragment itself can live on. When the view is
        // created again, onCreate does not run, so registration is restored here. The check is
        // needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new dialog is made for every view creation and bound to the current context.
        loadingDialog = new LoadingDialog();
        loadingDialog.attach(getContext());
        loadingDialog.setCancelable(true);
        // initView runs after rootView is assigned, so subclasses can look up views in it.
        initView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 显示加载loading
     */
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(MessageEvent event) {

    }

}
