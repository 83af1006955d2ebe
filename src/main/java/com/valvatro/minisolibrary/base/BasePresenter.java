/*
 * Base presenter that tracks in-flight Retrofit calls by hash code and routes each result through
 * abstract success and failure hooks. Subclasses implement those hooks and decide what reaches the
 * ApiCallback. On ON_DESTROY it cancels every tracked call and forwards the lifecycle to any child
 * presenters. Model and repository come from ModelFactory at construction. observeCall and
 * observeEnqueue wrap a request as an RxJava Observable that emits one result.
 */
package com.valvatro.minisolibrary.base;

import android.util.Log;

import androidx.databinding.BaseObservable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.LogUtils;
import unnamed.ModelFactory;

/**
 * MVP基础类
 */
public abstract class BasePresenter<T,M> extends BaseObservable implements LifecycleObserver {

    /**
     * Keyed by call.hashCode(), so two calls with equal hash codes share a slot. cancelAll sets
     * this to null, and enqueue recreates it.
     */
    public Map<Integer, Call> calls = new HashMap<>();

    public T model;
    public M repository;

    /**
     * Not initialised here; null means no children, and both lifecycle methods check for it.
     */
    public Set<BasePresenter> children;

    public BasePresenter() {
        // Unchecked casts: with erasure nothing is checked here, and a wrong type surfaces where
        // model or repository is used as T or M.
        model = (T) ModelFactory.getInstance().createModel();
        repository = (M) ModelFactory.getInstance().createRepository();
    }

    /**
     * 取消所有的网络请求
     */
    public void cancelAll() {
        if (calls != null && calls.size() > 0) {
            for (int key : calls.keySet()) {
                calls.get(key).cancel();
            }
            // Dropping the map makes later callbacks skip removal; a new enqueue starts a fresh
            // map.
            calls = null;
        }
    }

    /**
     * 请求网络(统一进行错误处理)
     */
    public <T extends BaseBean> void request(Call<T> call, final ApiCallback<T> callback) {
        // Always shows the error tip; use enqueue to pass false.
        this.enqueue(call, callback,true);
    }

    /**
     * 入队(统一进行错误处理)
     */
    public <T extends BaseBean> void enqueue(Call<T> call, final ApiCallback<T> callback, boolean showError) {
        if (this.calls == null) {
            this.calls = new HashMap<>();
        }
        // Tracked before enqueue so a cancelAll that runs while the call is in flight can reach
        // it.
        this.calls.put(call.hashCode(), call);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                try {
                    // The entry is removed once onRequestSuccess finishes. If it throws, the
                    // exception is printed in debug builds and passed to the callback.
                    onRequestSuccess(response, callback, showError);
                } catch (Exception e) {
                    if (LogUtils.isDebug()) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                } finally {
                    // cancelAll may have nulled the map while the call was in flight, hence the
                    // check.
                    if (BasePresenter.this.calls != null) {
                        BasePresenter.this.calls.remove(call.hashCode());
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                try {
                    // The entry is removed first, so it is gone even if the hooks below throw.
                    if (BasePresenter.this.calls != null) {
                        BasePresenter.this.calls.remove(call.hashCode());
                    }
                    //"Canceled"表示请求被手动取消
                    if ("Canceled".equals(t.getMessage())) {
                        // Cancelled calls reach neither the failure hook nor the callback, so
                        // callers are not notified.
                        return;
                    }
                    onRequestFailure(callback, t, showError);
                } catch (Exception e) {
                    if (LogUtils.isDebug()) {
                        e.printStackTrace();
                    }
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }
        });
    }

    /**
     * 请求网络出错
     *
     * @param callback 请求回调
     * @param t        异常情况下的错误信息
     */
    public abstract <T extends BaseBean> void onRequestFailure(ApiCallback<T> callback, Throwable t, boolean showErrorTip);

    /**
     * 请求网络成功
     *
     * @param response 返回成功原始数据
     * @param callback 请求回调
     */
    public abstract <T extends BaseBean> void onRequestSuccess(Response<T> response, ApiCallback<T> callback, boolean showErrorTip);

    /**
     * 以Observable方式执行网络请求
     */
    public <T extends BaseBean> Observable<T> observeCall(final Call<T> call) {
        // Observable.create is cold: the call is enqueued on each subscribe, not when the
        // Observable is built.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                request(call, new ApiCallback<T>() {
                    @Override
                    public void onSuccess(T result, Response response) {
                        // Emits exactly one value then completes. A cancelled call emits nothing
                        // and never terminates.
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }

    /**
     * Same as observeCall but passes the error-tip flag through to enqueue.
     */
    public <T extends BaseBean> Observable<T> observeEnqueue(final Call<T> call, boolean showErrorTip) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                enqueue(call, new ApiCallback<T>() {
                    @Override
                    public void onSuccess(T result, Response response) {
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                }, showErrorTip);
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // The tag is always "BasePresenter", whatever the subclass.
        Log.d(BasePresenter.class.getSimpleName(), "onCreate");
        if (children != null) {
            for (BasePresenter presenter : children) {
                presenter.onCreate();
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.d(BasePresenter.class.getSimpleName(), "onDestroy");
        // Own calls are cancelled before children are destroyed; each child then cancels its own.
        cancelAll();
        if (children != null) {
            for (BasePresenter presenter : children) {
                presenter.onDestroy();
            }
        }
    }
}
