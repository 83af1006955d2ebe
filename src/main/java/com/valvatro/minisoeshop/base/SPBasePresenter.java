/*
 * Presenter base that checks connectivity before each request and sorts every response into a
 * success or failure callback. It handles the session codes -100 and -120 by logging out and
 * opening LoginActivity. enqueue posts a NetworkConnectedEvent and turns off error toasts when
 * offline. onRequestSuccess sends everything except HTTP 200 with body code "0" to
 * onRequestFailure, which may toast a mapped message and then calls callback.onFailure. The
 * presenter is on the default EventBus between onCreate and onDestroy, and any MessageEvent
 * cancels all its requests.
 */
package com.valvatro.minisoeshop.base;

import android.os.Bundle;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisolibrary.base.BaseBean;
import com.valvatro.minisolibrary.base.BasePresenter;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

import unnamed.ActivityUtil;
import unnamed.ApiCallback;
import unnamed.IntentNavigator;
import unnamed.JsonUtils;
import unnamed.MessageEvent;
import unnamed.NetworkConnectedEvent;
import unnamed.ResourceUtils;
import unnamed.ShopApiService;
import unnamed.ShopView;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserCache;

public class SPBasePresenter extends BasePresenter<ShopApiService, ShopView> {


    /**
     * Passed to LoginActivity under key_need_back_home_finish when a session code forces a new
     * login.
     */
    public boolean needBackHomeFinish = false;

    @Override
    public <T extends BaseBean> void enqueue(
            Call<T> call, ApiCallback<T> callback, boolean isShowError) {

        // If offline, isShowError is forced to false before super.enqueue; a failing call then
        // still reaches callback.onFailure but shows no toast.
        NetworkConnectedEvent networkEvent = new NetworkConnectedEvent();
        networkEvent.connected = ActivityUtil.isNetworkAvailable(CustomApplication.context);
        ResourceUtils.getString(CustomApplication.context, R.string.tip_network_error);
        EventBus.getDefault().post(networkEvent);

        super.enqueue(call, callback, networkEvent.connected ? isShowError : false);
    }


    @Override
    public <T extends BaseBean> void onRequestFailure(
            ApiCallback<T> callback, Throwable throwable, boolean isShowError) {
        if (isShowError) {
            showError(throwable);
        }
        callback.onFailure(throwable);
    }

    @Override
    public <T extends BaseBean> void onRequestSuccess(
            Response<T> response, ApiCallback<T> callback, boolean isShowError) {
        if (response != null) {
            // 请求是否成功
            if (response.code() == 200) {
                // 是否成功
                T baseBean = response.body();
                // Success needs a non-null body whose code equals the string "0"; for example,
                // HTTP 200 with code "5" fails with the body's message.
                if (baseBean != null && "0".equals(baseBean.getCode())) {
                    callback.onSuccess(baseBean, response);
                } else {
                    if (baseBean == null) {
                        // A 200 response with no body is reported with the generic network error
                        // text.
                        onRequestFailure(callback, new Throwable(ResourceUtils.getString(CustomApplication.context, R.string.tip_network_error)), isShowError);
                        return;
                    }
                    // 重新登录
                    if ("-100".equals(baseBean.getCode()) || "-120".equals(baseBean.getCode())) {
                        // 重新登录
                        EventBus.getDefault().post(new MessageEvent());  // 通知其它界面隐藏loading
                        // Both -100 and -120 log out and open the login screen, but only -120
                        // first toasts the server message.
                        if ("-120".equals(baseBean.getCode())) {
                            ToastUtils.show(baseBean.getMsg());
                        }

                        // Logout happens before the navigation and before the failure callback, so
                        // the callback runs after the user is logged out.
                        UserCache.getInstance().logout();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_need_back_home_finish", needBackHomeFinish);

                        IntentNavigator intentNavigator = new IntentNavigator(CustomApplication.context);
                        intentNavigator.startActivityWithBundle(LoginActivity.class, bundle);

                        // The failure still goes through onRequestFailure, so a toast from
                        // showError can follow when isShowError is true.
                        onRequestFailure(callback, new Throwable(baseBean.getMsg()), isShowError);

                        return;
                    }

                    // 业务请求不成功
                    onRequestFailure(callback, new Throwable(baseBean.getMsg()), isShowError);
                }
            } else {
                // 网络请求不成功
                String httpMsg = response.message();
                // A non-200 status, for example 404 with an empty reason phrase, gets the generic
                // network error text instead.
                if (StringUtils.isEmpty(httpMsg)) {
                    httpMsg = ResourceUtils.getString(CustomApplication.context, R.string.tip_network_error);
                }
                onRequestFailure(callback, new Throwable(httpMsg), isShowError);
            }
        } else {
            // 无http请求响应
            onRequestFailure(callback, new Throwable("http no response"), isShowError);
        }
    }


    public void showError(Throwable throwable) {
        ToastUtils.show(getErrorMessage(throwable));
    }

    /**
     * Returns the throwable's message, replaced only on a substring match; a message containing
     * "failed to connect to" maps to tip_network_error_connect. A null or empty message is
     * returned unchanged.
     */
    public String getErrorMessage(Throwable throwable) {

        String errMsg = throwable.getMessage();
        if (!StringUtils.isEmpty(errMsg)) {
            if (errMsg.contains("failed to connect to")) {
                errMsg = ResourceUtils.getString(CustomApplication.context, R.string.tip_network_error_connect);
            } else if (errMsg.contains("Unable to resolve host")) {
                errMsg = ResourceUtils.getString(CustomApplication.context, R.string.tip_network_error);
            }
        }
        return errMsg;
    }


    public RequestBody toRequestBody(Object object) {
        String json = JsonUtils.toJson(object);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    /**
     * Same JSON body as the Object overload; Java picks this one at compile time for arguments
     * typed as Map.
     */
    public RequestBody toRequestBody(Map<String, Object> map) {
        String json = JsonUtils.toJson(map);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * BACKGROUND mode keeps cancelAll off the main thread; EventBus runs it directly when posted
     * from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MessageEvent event) {
        // 取消该当前presenter所有正在执行的网络请求
        cancelAll();
    }

}
