/*
 * Shows one coupon page by its id: a header image, a claim period and a paged list of coupons,
 * loaded through CouponCenterPresenter, which calls back onCouponPageLoaded and onCouponLoaded.
 * Taps on a row or its operate button go through dispatchCouponAction. That method either claims
 * the coupon or sends the user to where it can be used. When the user is logged out, the coupon is
 * kept in pendingCoupon and LoginActivity is opened, and a later LOGIN_IN event replays the claim.
 * Pull-to-refresh and load-more both call loadCouponPage, with true for a fresh first page and
 * false for the next page.
 */
package com.valvatro.minisoeshop.coupon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.coupon.adapter.CouponCenterAdapter;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.coupon.bean.CouponPageVo;
import com.valvatro.minisoeshop.coupon.presenter.CouponCenterPresenter;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.search.activity.SearchCouponActivity;
import com.valvatro.minisoeshop.share.ShareWindow;
import com.valvatro.minisolibrary.bean.SysLanEnum;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.DensityUtils;
import unnamed.DateUtil;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.LoginEvent;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.StatusBarUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UrlConfig;
import unnamed.UserCache;
import unnamed.CouponListener;

public class CouponCenterActivity extends SPBaseActivity<CouponCenterPresenter> implements CouponListener {
    public ImageView headerImage;
    public TextView couponPeriodText;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView couponList;
    public View emptyView;
    public ImageView myCouponIcon;
    public View couponPeriodBg;
    public View backView;
    public View shareView;
    
    public CouponCenterAdapter couponCenterAdapter;
    public ShareWindow shareWindow;
    
    /**
     * Intent extra key for the page id; launch writes it and onCreate reads it, so both sides must
     * keep using this same constant.
     */
    public static String COUPON_PAGE_ID_KEY = "couponPageId";
    /**
     * Stays -1 only until onCreate, which overwrites it with the extra, or 0 when the extra is
     * missing.
     */
    public int pageId = -1;
    /**
     * Non-null only while a claim is waiting for the user to log in; receiveCoupon clears it
     * before claiming, so one login event replays the claim once.
     */
    public CouponBean pendingCoupon;
    
    /**
     * The page id travels in a Bundle under COUPON_PAGE_ID_KEY.
     */
    public static void launch(Context context, int couponPageId) {
        Bundle bundle = new Bundle();
        bundle.putInt(COUPON_PAGE_ID_KEY,couponPageId);
        new IntentNavigator(context).startActivityWithBundle(CouponCenterActivity.class,bundle);
    }
    
    @Override
    public CouponCenterPresenter createPresenter() {
        return new CouponCenterPresenter(this);
    }
    
    public final void initViews(View view) {
        headerImage = (ImageView) view.findViewById(R.id.view_header_img);
        couponPeriodText = (TextView) view.findViewById(R.id.tv_get_coupon_period);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.list_refresh);
        couponList = (RecyclerView) view.findViewById(R.id.list_coupon);
        emptyView = view.findViewById(R.id.list_empty);
        myCouponIcon = (ImageView) view.findViewById(R.id.ivw_my_coupon);
        couponPeriodBg = view.findViewById(R.id.v_coupon_period_bg);
        backView = view.findViewById(R.id.view_back);
        shareView = view.findViewById(R.id.ivw_share);
        backView.setOnClickListener(clicked -> exitPage());
        shareView.setOnClickListener(clicked -> share());
        myCouponIcon.setOnClickListener(clicked -> openMyCoupons());
    }
    
    /**
     * Unwinds the ActivityStack back to MainActivity, then switches that instance to tab index 1;
     * if no MainActivity instance is returned, only the unwinding happens.
     */
    public final void goToHomeCouponTab(){
        ActivityStack.getInstance().backToActivity(MainActivity.class);
        Activity mainActivity = ActivityStack.getInstance().getActivity(MainActivity.class);
        if (mainActivity instanceof MainActivity) {
            ((MainActivity) mainActivity).switchTab(1);
        }
    }
    
    /**
     * Logged-out users are sent to login instead; MyCouponActivity is only opened for a logged-in
     * user.
     */
    public final void openMyCoupons(){
        if (!UserCache.getInstance().isLogin()) {
            new IntentNavigator(this).startActivityClass(LoginActivity.class);
        } else {
            Intent intent = new Intent(this, MyCouponActivity.class);
            new IntentNavigator(this).startIntentWithFlags(this, intent);
        }
    }
    
    /**
     * The ShareWindow is created on first use and reused afterwards; with pageId 12 the shared
     * link ends in couponCenter?id=12.
     */
    public final void share() {
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this);
        }
        String url = String.format(UrlConfig.agreementUrl + "couponCenter?id=%s", pageId);
        shareWindow.showShareDialog(null,null,url,null);
    }
    
    
    
    @Override
    public void onCouponPageLoaded(boolean success, CouponPageVo couponPageVo, boolean hasMore, boolean refreshDone) {
        // The refresh or load-more indicator is finished on every callback, success or not, so it
        // never stays spinning; hasMore decides whether further loading stays possible.
        RefreshHelper.finishRefreshOrLoad(true, refreshLayout, hasMore);
        if (success) {
            // Both dates are rendered in the GMT+7:00 zone as dd/MM/yyyy before being put into the
            // period label.
            String couponPeriodTextStart= DateUtil.format(couponPageVo.beginTime,"GMT+7:00","dd/MM/yyyy");
            String couponPeriodTextEnd = DateUtil.format(couponPageVo.endTime,"GMT+7:00","dd/MM/yyyy");
            couponPeriodText.setText(getString(R.string.label_coupon_center_get_period,couponPeriodTextStart,couponPeriodTextEnd));
            ImageLoader.ImageRequest imageRequest = ImageLoader.with(this);
            imageRequest.placeholder(R.drawable.ic_coupon_center_bg);
            imageRequest.error(R.drawable.ic_coupon_center_bg);
            imageRequest.load(couponPageVo.imagePath);
            imageRequest.into(headerImage);
            couponCenterAdapter.setCouponPage(couponPageVo, refreshDone);
        } else if (refreshDone) {
            emptyErrorView.showNoNetworkIfOffline();
        }
        // Visibility is driven by the adapter's data, not by success, so a failed refresh over an
        // existing list still shows that list; the background follows the period text.
        emptyView.setVisibility(couponCenterAdapter.isDataEmpty() ? View.VISIBLE : View.GONE);
        couponPeriodText.setVisibility(couponCenterAdapter.isDataEmpty() ? View.GONE : View.VISIBLE);
        couponPeriodBg.setVisibility(couponPeriodText.getVisibility());
    }

    /**
     * Stored first so that the login path can return early and still keep the coupon for
     * onMessageEvent.
     */
    public final void receiveCoupon(CouponBean couponBean) {
        // remembered so the claim can be retried after login
        pendingCoupon = couponBean;
        if (!UserCache.getInstance().isLogin()) {
            new IntentNavigator(this).startActivityClass(LoginActivity.class);
            return;
        }
        pendingCoupon = null;
        // A dialog is shown until onCouponLoaded dismisses it, which happens whether the claim
        // succeeded or not.
        resetAndShowDialog(false);
        presenter.claimCoupon(pageId, couponBean);
    }

    /**
     * On success the bean's status is set to 1 in place and the row is redrawn, so a second tap
     * follows the status 1 branch of dispatchCouponAction instead of claiming again.
     */
    @Override
    public void onCouponLoaded(boolean success, CouponBean couponBean) {
        dismissDialogs();
        if (success) {
            couponBean.status = 1;
            couponCenterAdapter.updateCouponStatus(couponBean);
            ToastUtils.show(getString(R.string.label_coupon_center_get_success_tips));
        }
    }

    /**
     * Status 0 claims the coupon. Status 1 opens SearchCouponActivity when deductionType is 4 and
     * the home coupon tab otherwise. Any other status does nothing.
     */
    public final void dispatchCouponAction(CouponBean couponBean) {
        if (couponBean.status == 0) {
            receiveCoupon(couponBean);
        } else if (couponBean.status == 1) {
            if (couponBean.deductionType == 4) {
                SearchCouponActivity.start(this, couponBean);
            } else {
                goToHomeCouponTab();
            }
        }
    }

    public final void exitPage() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(getWindow().getDecorView());
        StatusBarUtil.setStatusBarDarkText(this, true);
    
        SysLanEnum sysLan = UserCache.getInstance().getLanguage();
        // The my-coupon icon's selected state is set when the language is SysLanEnum.ID, so the
        // drawable can differ for that language.
        myCouponIcon.setSelected(sysLan == SysLanEnum.ID);
        
        pageId = getIntent().getIntExtra(COUPON_PAGE_ID_KEY,0);
        this.couponCenterAdapter = new CouponCenterAdapter();
        // Period text and empty view start hidden until the first onCouponPageLoaded decides their
        // visibility.
        couponPeriodText.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        couponList.setLayoutManager(new LinearLayoutManager(this));
        couponList.setAdapter(this.couponCenterAdapter);
        // Load-more stays off while the list doesn't fill the screen, so a short list triggers no
        // next-page request.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadCouponPage(pageId,true);
            }
        
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadCouponPage(pageId,false);
            }
        });
        this.couponCenterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Object item = baseQuickAdapter.getItem(position);
                if (!(item instanceof CouponBean)) {
                    return;
                }
                CouponBean goodsBean = (CouponBean) item;
                dispatchCouponAction(goodsBean);
            }
        });
        // Only these two child ids are delivered to the child click listener; tv_choose_buy opens
        // the search screen whatever the coupon's status.
        this.couponCenterAdapter.addChildClickViewIds(R.id.btn_operate, R.id.tv_choose_buy);
        this.couponCenterAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                if (!(item instanceof CouponBean)) {
                    return;
                }
                CouponBean couponBean = (CouponBean) item;
                switch (view.getId()) {
                    case R.id.btn_operate:
                        dispatchCouponAction(couponBean);
                        break;
                    case R.id.tv_choose_buy:
                        SearchCouponActivity.start(CouponCenterActivity.this, couponBean);
                        break;
                }
            }
        });
        
        // A blank view, 1 px wide and 100 dp tall, is added as a footer so the last coupon isn't
        // flush with the bottom edge.
        View listFooter = new View(this);
        listFooter.setLayoutParams(new ViewGroup.LayoutParams(1,DensityUtils.dp2px(100.0F)));
        this.couponCenterAdapter.addFooterView(listFooter);
        // The last argument true asks for the refresh animation only, so the first page load is
        // posted separately after the same 300 ms delay.
        refreshLayout.autoRefresh(300, 0, 1, true);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadCouponPage(pageId,true);
            }
        },300);
    }
    
    /**
     * Delivered on the main thread. Only a LOGIN_IN event with a coupon still pending re-runs
     * receiveCoupon, which now passes the login check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        String type = event.type;
        if ("LOGIN_IN".equals(type) && this.pendingCoupon != null) {
            receiveCoupon(pendingCoupon);
        }
    }
    
    @Override
    public void onRetry() {
        super.onRetry();
        // When offline, the no-network state is shown and no reload is made; otherwise the refresh
        // header is shown and the first page is requested again.
        if (!emptyErrorView.showNoNetworkIfOffline()) {
            refreshLayout.autoRefresh(100, 0, 1, false);
            presenter.loadCouponPage(pageId,true);
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_center;
    }
}
