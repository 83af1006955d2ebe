/*
 * Lazy-loading fragment base: loadData runs once the view is created and the fragment is visible,
 * then both flags are cleared so the next load needs both again. setUserVisibleHint,
 * onHiddenChanged and onResume set visibility, and onActivityCreated sets the created flag.
 * onResume counts as visible only until a hint or hide has been seen. Like SPBaseActivity, it
 * overlays an EmptyErrorView, rebuilt in each onCreateView, on the root view. The view's callbacks
 * lead to onRetry and onErrorViewButtonClick, and the fragment is a network listener between
 * onResume and onStop.
 */
package com.valvatro.minisoeshop.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.handle.EmptyErrorView;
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

public abstract class SPLazyBaseFragment<T extends BasePresenter> extends BaseFragment<T> implements NetworkListener {
    /**
     * 标志位 标志已经初始化完成
     */
    public boolean isViewCreated;
    /**
     * 是否可见状态
     */
    public boolean isVisibleToUser;

    /**
     * Becomes true on any visibility hint or on being hidden; after that onResume no longer
     * assumes the fragment is visible.
     */
    public boolean hasBeenVisible;
    public EmptyErrorView emptyErrorView;
    public BuriedPoint.Builder buriedPointBuilder;

    @Override
    public void onNetworkStateChanged(NetworkType state) {
        // Ignores the result of showNoNetworkIfOffline, so onRetry runs on each network change
        // while the type is 3.
        if (emptyErrorView != null && emptyErrorView.getView_visible_type() == 3) {
            emptyErrorView.showNoNetworkIfOffline();
            onRetry();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In a plain add with no hints, this sets created while visible is still false, so nothing
        // loads until onResume sets visible.
        isViewCreated = true;
        //在View创建完成后进行lazyLoad()
        tryLazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buriedPointBuilder = BuriedPoint.getInstance().createFragmentBuilder(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initEmptyErrorView runs after super.onCreateView and casts rootView to ViewGroup when
        // attaching, so the root must be a ViewGroup.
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears visibility and also sets hasBeenVisible, so later resumes rely on hints or
        // show events only.
        isVisibleToUser = !hidden;
        if (hidden) {
            hasBeenVisible = true;
        }
        LogUtils.log(this.getClass().getName(), "onHiddenChanged: " + hidden);
        if (isVisibleToUser) {
            tryLazyLoad();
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
        // Any MessageEvent, such as the one posted before re-login, hides this fragment's loading
        // indicator.
        hideLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (emptyErrorView != null) {
            emptyErrorView.onHostPause();
            emptyErrorView.setIsTop(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only before any hint or hide is resuming treated as becoming visible.
        if (!hasBeenVisible) {
            isVisibleToUser = true;
        }
        LogUtils.log(this.getClass().getName(), "onResume: true");
        // After a first load, isViewCreated is false, so a plain resume does not reload until
        // onActivityCreated runs again.
        tryLazyLoad();
        if (emptyErrorView != null) {
            emptyErrorView.onHostResume();
            emptyErrorView.setIsTop(true);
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

    public final void initEmptyErrorView() {
        // onCreateView can run again for a recreated view, so the previous error view is
        // unregistered before it is replaced.
        if (emptyErrorView != null) {
            emptyErrorView.unregisterEventBus();
        }
        emptyErrorView = new EmptyErrorView(getContext());
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyErrorView.setLayoutParams(mLayoutParams);
        emptyErrorView.setVisibility(View.GONE);
        emptyErrorView.setEmptyErrorViewListener(emptyErrorViewListener);
        emptyErrorView.registerEventBus();
        if (shouldAttachErrorView()) {
            ((ViewGroup) rootView).addView(emptyErrorView);
        }
    }

    public EmptyErrorView.EmptyErrorViewListener emptyErrorViewListener = new EmptyErrorView.EmptyErrorViewListener() {
        @Override
        public void onRetry() {
            SPLazyBaseFragment.this.onRetry();
        }

        @Override
        public void onVisibilityChanged(int newVisibilityType) {
            onErrorViewButtonClick(newVisibilityType);
        }
    };


    //lazyLoad
    public final void tryLazyLoad() {
        // 当View创建完成 & 对用户可见时
        if (isViewCreated && isVisibleToUser) {
            // Requires both flags; for example, a hint of true that arrives before
            // onActivityCreated is held and the load happens there.
            LogUtils.log(this.getClass().getName(), " lazyLoad data");
            loadData();

            //数据加载完毕, 恢复标志位,等待下次通过ViewPager重新显示时
            isViewCreated = false;
            // With both flags cleared, showing a page whose view was kept gives visible true but
            // created false, so no reload.
            isVisibleToUser = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Any hint, even false, marks the fragment as having had explicit visibility, which
        // changes onResume's behaviour.
        hasBeenVisible = true;
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }


    /**
     * 懒加载Fragment的数据
     */
    public abstract void loadData();

    public boolean shouldRegisterNetReceiver() {
        return true;
    }

    @Override
    public void onRefresh() {

    }

    public void onRetry() {
        // 重写此方法，进行 重试 操作
    }

    /**
     * 重写此方法，获取点击错误显示view 的按钮事件,
     *
     * @param newVisibilityType 按钮id
     */
    public void onErrorViewButtonClick(int newVisibilityType) {
        // only calls when error view buttons clicked
        // 可重写此方法获取
    }

    public boolean shouldAttachErrorView() {
        // 放在 错误时展示的view 附属于此 ViewGroup 上
        return true;
    }
}
