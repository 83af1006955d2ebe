/*
 * Loads paged points records and refreshes the cached member info for a points screen. The caller
 * owns paging through setPage and getPage. loadRecords sends the current page with a fixed page
 * size of 20 and never advances it, so the caller must set the next page before loading more.
 * After each successful load with data, lastPage holds the server's last-page flag, which
 * isLastPage exposes. loadMemberInfo stores the returned member in UserCache and notifies the view
 * whether the call succeeds or fails.
 */
package com.valvatro.minisoeshop.personal.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.login.bean.TokenKeyBean;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.personal.bean.IntegralDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.UserCache;
import unnamed.ApiCallback;
import unnamed.MyIntegralInfoView;

public class MyIntegralInfoPresenter extends SPBasePresenter {

    public MyIntegralInfoView view;
    /**
     * Starts false and changes only when a response carries data, so a data-less response keeps
     * the previous value.
     */
    public boolean lastPage;
    /**
     * Starts at 0 and is sent unchanged as the page parameter.
     */
    public int page = 0;

    public MyIntegralInfoPresenter(MyIntegralInfoView view) {
        this.view = view;
    }

    /**
     * 获取积分详情
     */
    public void loadRecords() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", 20);
        request(model.queryIntegral(toRequestBody(params)), new ApiCallback<BaseResponse<CusListBean<IntegralDetailBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                // On failure the view gets a null list, not an empty one.
                view.showIntegralRecords(null);
            }

            @Override
            public void onSuccess(BaseResponse<CusListBean<IntegralDetailBean>> response, Response retRequest) {
                CusListBean<IntegralDetailBean> data = response.getData();
                // When data is null the view gets no callback at all, and lastPage is left as it
                // was.
                if (data != null){
                    lastPage = data.isLastPage();
                    List<IntegralDetailBean> list = data.getRecords();
                    view.showIntegralRecords(list);
                }
            }
        });
    }

    /**
     * 获取当前页码
     */
    public int getPage() {
        return page;
    }

    /**
     * 刷新会员信息
     */
    public void loadMemberInfo() {
        request(model.getLoginInfo(), new ApiCallback<BaseResponse<TokenKeyBean>>() {
            @Override
            public void onFailure(Throwable e) {
                // The view is notified on failure too, with the cache left unchanged.
                view.onUserInfoRefreshed();
            }

            @Override
            public void onSuccess(BaseResponse<TokenKeyBean> response, Response retRequest) {
                if (response.getData() != null) {
                    // Whatever getMember returns, including null, is passed to saveUserInfo.
                    UserBean userBean = response.getData().getMember();
                    UserCache.getInstance().saveUserInfo(userBean);
                }
                view.onUserInfoRefreshed();
            }
        });
    }

    /**
     * 是否为最后一页
     */
    public boolean isLastPage() {
        return lastPage;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
