/*
 * Fragment base for pages switched by hide and show. loadData runs once, on the first
 * onHiddenChanged after setReady(true), and later changes become onVisible or onInvisible.
 * isLoaded gates those callbacks and the error view's host pause and resume, so none of them, nor
 * the BuriedPoint builder's onResume and onStop, run before the first load. EmptyErrorView setup,
 * login retry, MessageEvent handling and network listening match SPLazyBaseFragment. By default,
 * an error-view button event of type 0 calls setShown(false) on MainActivity's home controller.
 */
package com.valvatro.minisoeshop.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.handle.EmptyErrorView;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.receiver.NetStateChangeReceiver;
import com.valvatro.minisoeshop.receiver.NetworkType;
import com.valvatro.minisolibrary.base.BasePresenter;
import com.valvatro.minisolibrary.fragment.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoginEvent;
import unnamed.MessageEvent;
import unnamed.LogUtils;
import unnamed.NetworkListener;

public abstract class SPLazyBaseFragment2<T extends BasePresenter> extends BaseFragment<T> implements NetworkListener {


    public EmptyErrorView emptyErrorView;
    public BuriedPoint.Builder buriedPointBuilder;

    public EmptyErrorView getEmptyErrorView() {
        return emptyErrorView;
    }

    @Override
    public void onNetworkStateChanged(NetworkType state) {
        if (emptyErrorView != null && emptyErrorView.getView_visible_type() == 3) {
            emptyErrorView.showNoNetworkIfOffline();
            onRetry();
        }
    }

    /**
     * isReady changes only through setReady; isFirstShow makes loadData run once; isLoaded turns
     * true with that load and stays true.
     */
    public boolean isReady = false;
    public boolean isFirstShow = true;
    public boolean isLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buriedPointBuilder = BuriedPoint.getInstance().createFragmentBuilder(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        initEmptyErrorView();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (emptyErrorView != null) {
            emptyErrorView.unregisterEventBus();
        }
    }

    /**
     * 点击重试
     */
    public void onRetry() {
        //重写此方法，进行请求网络数据操作
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Trace: setReady(true) then onHiddenChanged(false) loads and then calls onVisible. If the
        // first change is hidden=true, it still loads and then calls onInvisible. A change before
        // setReady does nothing, and loading waits for a later change.
        if (isFirstShow && isReady) {
            isFirstShow = false;
            isLoaded = true;
            loadData();
        }
        //当前界面是否可见
        boolean isVisibleToUser = !hidden;
        if (isLoaded) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (emptyErrorView != null) {
            // setIsTop is updated on every pause, but onHostPause is sent only after the first
            // load.
            emptyErrorView.setIsTop(false);
            // 防止没有调用 loadData()
            if (isLoaded) {
                emptyErrorView.onHostPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (emptyErrorView != null) {
            emptyErrorView.setIsTop(true);
            // 防止没有调用 loadData()
            if (isLoaded) {
                // Matches onPause: the host resume reaches the error view only once loadData has
                // run.
                emptyErrorView.onHostResume();
            }
        }
        if (shouldRegisterNetReceiver()) {
            NetStateChangeReceiver.addListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (shouldRegisterNetReceiver()) {
            NetStateChangeReceiver.removeListener(this);
        }
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    public abstract void loadData();

    public boolean shouldRegisterNetReceiver() {
        return true;
    }

    /**
     * 每次刷新
     */
    @Override
    public void onRefresh() {

    }

    public final void initEmptyErrorView() {
        // A recreated view gets a fresh error view, and the old one is unregistered first so it
        // stops receiving events.
        if (emptyErrorView != null) {
            emptyErrorView.unregisterEventBus();
        }
        emptyErrorView = new EmptyErrorView(getContext());
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyErrorView.setLayoutParams(mLayoutParams);
        emptyErrorView.setVisibility(View.GONE);
        emptyErrorView.setEmptyErrorViewListener(errorViewListener);
        emptyErrorView.registerEventBus();
        if (shouldAttachErrorView()) {
            ((ViewGroup) rootView).addView(emptyErrorView);
        }
    }

    public EmptyErrorView.EmptyErrorViewListener errorViewListener = new EmptyErrorView.EmptyErrorViewListener() {
        @Override
        public void onRetry() {
            SPLazyBaseFragment2.this.onRetry();
        }

        @Override
        public void onVisibilityChanged(int newVisibilityType) {
            SPLazyBaseFragment2.this.onErrorViewButtonClick(newVisibilityType);
        }
    };

    public boolean shouldAttachErrorView() {
        // 放在 错误时展示的view 附属于此 ViewGroup 上
        return true;
    }


    public void onErrorViewButtonClick(int newVisibilityType) {
        // only calls when error view buttons clicked
        // 可重写此方法获取
        final FragmentActivity activity = getActivity();
        // Acts only for type 0 and only when the host is MainActivity; a detached fragment's null
        // activity fails instanceof, so nothing happens.
        if (newVisibilityType == 0) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).getHomeController().setShown(false);
            }
        }
    }

    /**
     * 不可见
     */
    public void onInvisible() {
        isResumed = false;
        // The builder is set in onCreate, so onVisible and onInvisible must not run before it.
        buriedPointBuilder.onStop();
    }

    /**
     * 可见
     */
    public void onVisible() {
        // Sets the field declared at the end of this class, which follows show and hide rather
        // than lifecycle onResume.
        isResumed = true;
        buriedPointBuilder.onResume();
        if (emptyErrorView != null) {
            if (emptyErrorView.getView_visible_type() == 3) {
                // With type 3, onRetry runs only when showNoNetworkIfOffline returns false.
                if (!emptyErrorView.showNoNetworkIfOffline()) {
                    onRetry();
                }
            }
        }
    }

    /**
     * 设置后，onHiddenChanged 时才会首次调用 loadData()
     */
    public void setReady(boolean ready) {
        // Takes effect only on the next onHiddenChanged, and only while the first load has not yet
        // run.
        isReady = ready;
    }

    /**
     * Whether the host shows this page when its tab is selected.
     */
    public boolean canShow() {
        return true;
    }

    /**
     * Set by the host for pages that load on first show; loading already waits for
     * setReady(true) and the first onHiddenChanged.
     */
    public void setLazyLoad(boolean lazyLoad) {
        isLazyLoad = lazyLoad;
    }

    public boolean isLazyLoad = false;

    /**
     * True between onVisible and onInvisible; onResume and onPause do not touch it.
     */
    public boolean isResumed = false;

}
