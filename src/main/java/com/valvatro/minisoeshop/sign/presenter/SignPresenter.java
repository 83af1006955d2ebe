/*
 * Loads and posts the sign-in page's data and hands the results to a SignView. This covers the
 * sign-in detail merged with the point balance, the sign action, shake goods, invitation data,
 * time-limited tasks, the member profile and a paged list of shake recommendations. Each method
 * builds a request body from a map through toRequestBody and sends it through the base presenter.
 * Most success paths forward only replies whose code is "0" or whose data is non-null. The one
 * piece of shared state is pageNo, which loadRecommend advances and rolls back; the selected
 * store's sapCode is read from StoreManager at call time.
 */
package com.valvatro.minisoeshop.sign.presenter;

import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.sign.bean.LimitTaskBean;
import com.valvatro.minisoeshop.sign.bean.ShakeBean;
import com.valvatro.minisoeshop.sign.bean.ShakeRecommendBean;
import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;
import com.valvatro.minisoeshop.sign.bean.SignDetailBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.LogUtils;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import unnamed.SignView;
import unnamed.StoreManager;
import unnamed.UserCache;
import io.reactivex.functions.BiFunction;

public class SignPresenter extends SPBasePresenter {

    public SignView view;

    /**
     * Last requested recommendation page: it starts at 0, is set to 1 on refresh and moves up by
     * one on each load-more.
     */
    public int pageNo;

    public SignPresenter(SignView view) {
        this.view = view;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * 请求签到详情及积分余额
     */
    public void loadSignDetail() {
        // Sends both requests and pairs their first results. An error in either one, or an
        // exception thrown inside combine, ends the stream in onError and so in onLoadFailed.
        Observable
                .zip(observeCall(
                        model.getSignInDetail(
                                toRequestBody(new HashMap<>())
                        )
                ), observeCall(
                        model.getMemberIntegralBalance()
                ), new BiFunction() {
                    @Override
                    public Object apply(Object t1, Object t2) throws Exception {
                        BaseResponse<SignDetailBean> signDetailBean = (BaseResponse<SignDetailBean>) t1;
                        BaseResponse<Long> memberIntegralCenter = (BaseResponse<Long>) t2;
                        return combine(signDetailBean, memberIntegralCenter);
                    }

                    public BaseResponse<SignDetailBean> combine(
                            BaseResponse<SignDetailBean> data1,
                            BaseResponse<Long> data2
                    ) throws Exception {
                        // Copies the point balance into the detail bean so the view gets both in
                        // one object. Both data fields must be non-null; otherwise the exception
                        // is routed to onError.
                        data1.getData().setIntegralCount(data2.getData().longValue());
                        return data1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<SignDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<SignDetailBean> response) {
                        view.onSignDetailLoaded(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 签到
     */
    public void signIn() {
        // Sends an empty body; a failure reports onLoadFailed, the same callback that
        // loadSignDetail uses.
        request(
                model.doSign(
                        toRequestBody(new HashMap<>())
                ),
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onFailure(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onSuccess(BaseResponse response, Response rawResponse) {
                        // Only code "0" counts as signed in; any other code calls no view method.
                        if ("0".equals(response.getCode())) {
                            view.onSignSuccess();
                        }
                    }
                });
    }

    /**
     * 拉取摇一摇商品数据
     */
    public void loadShakeGoods() {
        request(
                model.getShakeDetail(
                        toRequestBody(new HashMap<>())
                ),
                new ApiCallback<BaseResponse<ShakeBean>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onSuccess(BaseResponse<ShakeBean> response, Response rawResponse) {
                        if ("0".equals(response.getCode())) {
                            view.onShakeLoaded(response.getData());
                        }
                    }
                });
    }

    /**
     * 拉取摇一摇数据
     */
    public void loadShakeResult() {
        Map<String, Object> map = new HashMap<>();
        // The body is built from an empty map.
        request(
                model.getInvitationTask(
                        toRequestBody(map)
                ),
                new ApiCallback<BaseResponse<ShakeResultBean>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        // Failure and a null reply both pass null, so each outcome ends in exactly
                        // one updateInviteUser call.
                        view.updateInviteUser(null);
                        if (LogUtils.isDebug()) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<ShakeResultBean> response, Response rawResponse) {
                        if (null != response) {
                            view.updateInviteUser(response.getData());
                        } else {
                            view.updateInviteUser(null);
                        }
                    }
                });
    }

    public void loadLimitTasks() {
        Map<String, Object> map = new HashMap<>();
        // Needs a cached user, because memberId is read from UserCache at call time.
        map.put("memberId", UserCache.getInstance().getUserInfo().getId());
        request(
                model.getTimeLimitedTask(
                        toRequestBody(map)
                ),
                new ApiCallback<BaseResponse<LimitTaskBean>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        view.onLoadFailed();
                        if (LogUtils.isDebug()) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse<LimitTaskBean> response, Response rawResponse) {
                        LimitTaskBean data = response.getData();
                        // Null data calls no view method, so the view hears nothing on an empty
                        // reply.
                        if (data != null) {
                            view.onLimitTasksLoaded(data);
                        }
                    }
                });
    }

    /**
     * 刷新当前会员信息
     */
    public void refreshMember() {
        request(
                model.getLoginInfo(),
                new ApiCallback<BaseResponse<TokenKeyBean>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        // onAccountActivated is called whether the refresh fails or succeeds; only
                        // a success with data first updates the cached member.
                        view.onAccountActivated();
                    }

                    @Override
                    public void onSuccess(BaseResponse<TokenKeyBean> response, Response rawResponse) {
                        if (response.getData() != null) {
                            UserBean m = response.getData().getMember();
                            UserCache.getInstance().saveUserInfo(m);
                        }
                        view.onAccountActivated();
                    }
                });
    }

    /**
     * 请求摇摇推荐商品数据
     */
    public void loadRecommend(boolean isRefresh) {
        // Without a selected store nothing is sent and pageNo stays unchanged.
        if (TextUtils.isEmpty(getSapCode())) {
            return;
        }

        // Example: a refresh sets pageNo to 1 and the next load-more sends 2. If that call fails,
        // pageNo returns to 1, so the next load-more asks for page 2 again.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo += 1;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // Each page holds 20 items.
        map.put("pageSize", 20);
        map.put("sapCode", getSapCode());
        request(
                model.listShakeRecommendations(
                        toRequestBody(map)
                ),
                new ApiCallback<BaseResponse<ShakeRecommendBean>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        // The view gets success false, no records and the error message.
                        view.onRecommendLoaded(false, null, false, e.getMessage());
                        pageNo -= 1;
                    }

                    @Override
                    public void onSuccess(BaseResponse<ShakeRecommendBean> response, Response rawResponse) {
                        ShakeRecommendBean data = response.getData();
                        if (data != null) {
                            // The page's records and the isIsLastNo flag go to the view, together
                            // with success true and an empty message.
                            List<GoodBean> records = data.getHomeSkuInfoVoIPage().getRecords();
                            view.onRecommendLoaded(true, records, data.isIsLastNo(), "");
                        }
                    }
                });
    }

    /**
     * 获取选中的sapCode
     */
    public String getSapCode() {
        // Null means no store is selected; loadRecommend checks it with TextUtils.isEmpty, which
        // treats null as empty.
        StoreBean storeBean = getStore();
        if (storeBean == null) {
            return null;
        }
        return storeBean.getSapCode();
    }

    public StoreBean getStore() {
        return StoreManager.getInstance().getCurrentStore();
    }
}
