/*
 * Points screen with a header showing the member's points balance and a paged list of point
 * records inside a pull-to-refresh layout. The presenter holds the current page number:
 * refreshListener resets or advances it before loading, and showIntegralRecords reads it back to
 * decide whether to replace or append rows. Opening the screen, or retrying, requests member info
 * and records together under one loading dialog.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.personal.bean.IntegralDetailBean;
import com.valvatro.minisoeshop.personal.presenter.MyIntegralInfoPresenter;
import com.valvatro.minisoeshop.personal.view.IntegralDetailRecycleView;
import com.valvatro.minisoeshop.shopping.view.IntegralRolePopwin;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import unnamed.ListUtils;
import unnamed.MyIntegralInfoView;
import unnamed.PriceFormatter;
import unnamed.ResourceUtils;
import unnamed.StatusBarUtil;
import unnamed.UserCache;
import unnamed.IntentNavigator;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MyIntegralInfoActivity extends SPToolbarBaseActivity<MyIntegralInfoPresenter>
        implements MyIntegralInfoView {
    public FrameLayout contentContainer;
    public IntegralDetailRecycleView detailList;
    public TextView integralText;
    public SmartRefreshLayout refreshLayout;
    public ConstraintLayout titleBackground;
    public int themeColor;
    public int whiteColor;
    public IntegralRolePopwin rolePopup;

    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshlayout) {
            // Resetting to page 0 makes showIntegralRecords replace the list instead of appending.
            presenter.setPage(0);
            presenter.loadRecords();
        }

        // Advances the page before loading, so the result arrives with getPage() above 0 and is
        // appended.
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            presenter.setPage(presenter.getPage() + 1);
            presenter.loadRecords();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_integral_info;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public String getTitleText() {
        return ResourceUtils.getString(
                this,
                R.string.label_integral_detail
        );
    }

    /**
     * Load more stays disabled until the first page arrives, so a pull-up cannot request page 1
     * before page 0 has loaded. The balance shows "--" until onUserInfoRefreshed fills it in.
     * emptyErrorView is added to contentContainer with MATCH_PARENT so that it covers the whole
     * container.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        presenter.needBackHomeFinish = true;
        StatusBarUtil.setStatusBarColor(this, themeColor, false);
        titleBackground.setBackground(null);
        titleView.setTextColor(whiteColor);
        backButton.setImageResource(R.drawable.ic_white_back);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);
        integralText.setText("--");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        emptyErrorView.setLayoutParams(params);
        contentContainer.addView(emptyErrorView);
        // One dialog covers both requests; it is dismissed in showIntegralRecords.
        showDialog();
        presenter.loadMemberInfo();
        presenter.loadRecords();
    }

    @Override
    public MyIntegralInfoPresenter createPresenter() {
        return new MyIntegralInfoPresenter(this);
    }

    /**
     * Dismisses any popup still held in rolePopup before creating a new one, so repeated taps
     * leave at most one of them open.
     */
    public void showRolePopup() {
        if (rolePopup != null) {
            rolePopup.dismiss();
        }
        rolePopup = new IntegralRolePopwin(this);
        rolePopup.show();
    }

    /**
     * Repeats the two onCreate requests after the base retry handling, with the loading dialog
     * shown again.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        showDialog();
        presenter.loadMemberInfo();
        presenter.loadRecords();
    }

    /**
     * Reads the balance from the UserCache singleton rather than from an argument, so the cached
     * user must already hold the refreshed data when this is called. PriceFormatter formats the
     * value for display.
     */
    @Override
    public void onUserInfoRefreshed() {
        UserBean userBean = UserCache.getInstance().getUserInfo();
        integralText.setText(
                PriceFormatter.format(userBean.getIntegral())
        );
    }

    /**
     * Stops both the refresh and load-more indicators, then leaves load more enabled unless the
     * presenter reports the last page. On page 0 the list is replaced, and emptyErrorView gets
     * false for an empty result and true otherwise; later pages are appended. Example: a refresh
     * that returns nothing calls showIntegralDetailEmpty(false) and passes the empty list to
     * setData.
     */
    @Override
    public void showIntegralRecords(List<IntegralDetailBean> integralDetailBeans) {
        dismissDialogs();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(true);
        if (presenter.isLastPage()) {
            refreshLayout.setEnableLoadMore(false);
        }
        if (presenter.getPage() == 0) {
            if (ListUtils.isEmpty(integralDetailBeans)) {
                emptyErrorView.showIntegralDetailEmpty(false);
            } else {
                emptyErrorView.showIntegralDetailEmpty(true);
            }
            detailList.setData(integralDetailBeans);
        } else {
            detailList.addData(integralDetailBeans);
        }
    }

    /**
     * Resolves the two colors that onCreate applies to the status bar and title, so it must run
     * before those lines. Tapping the tips text calls showRolePopup.
     */
    public final void initViews() {
        themeColor = getResources().getColor(R.color.cl_e72722);
        whiteColor = getResources().getColor(R.color.white);
        contentContainer = (FrameLayout) findViewById(R.id.flt_con);
        titleBackground = (ConstraintLayout) findViewById(R.id.clt_title_bg);
        integralText = (TextView) findViewById(R.id.tvw_integral);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        detailList = (IntegralDetailRecycleView) findViewById(R.id.rcv_integral_detail);
        findViewById(R.id.tvw_integral_tips).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRolePopup();
                    }
                }
        );
    }

    /**
     * Launches this screen from any Context through IntentNavigator.
     */
    public static void start(Context context) {
        new IntentNavigator(context).startActivityClass(MyIntegralInfoActivity.class);
    }
}
