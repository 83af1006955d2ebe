/*
 * Shows one category of the user's coupons in a paged, pull-to-refresh list. onViewCreated reads
 * the category from the arguments, builds the adapter and wires refresh and load-more to
 * presenter.loadCoupons. Results come back through onCouponsLoaded, which either replaces or
 * appends the list. loadData, onRetry and a CreateOrderEvent each start again from the first page.
 * The use button either opens coupon search or returns to the home tab, depending on the coupon's
 * deductionType.
 */
package com.valvatro.minisoeshop.coupon.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.coupon.adapter.MyCouponAdapter;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.coupon.presenter.MyCouponListPresenter;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.search.activity.SearchCouponActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.CouponListCallback;
import unnamed.CreateOrderEvent;
import unnamed.ListUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import org.greenrobot.eventbus.Subscribe;

public class MyCouponListFragment extends SPLazyBaseFragment<MyCouponListPresenter> implements CouponListCallback {

    /**
     * Bundle key shared by newInstance, which writes the coupon type, and onViewCreated, which
     * reads it back.
     */
    private static final String KEY_TYPE = "KEY_TYPE";
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public MyCouponAdapter adapter;
    /**
     * Category passed to loadCoupons: 0 available, 1 used, 2 overdue, going by the presenter's
     * switch; it stays 0 when no arguments are set.
     */
    public int couponType;

    /**
     * Puts the type in the arguments Bundle rather than a field, so the framework restores it when
     * it recreates the fragment.
     */
    public static MyCouponListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        MyCouponListFragment fragment = new MyCouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before the adapter and listener setup in onViewCreated, which uses both views
     * straight afterwards.
     */
    public final void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_coupon);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
    }

    @Override
    public MyCouponListPresenter createPresenter() {
        return new MyCouponListPresenter(this);
    }

    /**
     * Switches MainActivity to tab 1 only if it is on the stack, then closes the screens above
     * MainActivity either way.
     */
    public final void backToHomeTab() {
        Activity activity = ActivityStack.getInstance().getActivity(MainActivity.class);
        if (activity != null) {
            ((MainActivity) activity).switchTab(1);
        }
        ActivityStack.getInstance().backToActivity(MainActivity.class);
    }

    /**
     * RefreshHelper is called first with success and noMore, so the refresh layout is finished
     * even when the request failed. On failure the current list is left as it is. Otherwise a
     * refresh result replaces the list and a load-more result is appended after it.
     */
    @Override
    public void onCouponsLoaded(boolean success, List<CouponBean> coupons, boolean noMore, boolean refresh) {
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, noMore);
        if (!success)
            return;

        if (refresh) {
            // Passes whether the first page holds any coupons; it runs only on refresh, because
            // appending cannot turn a list empty.
            emptyErrorView.showCouponEmpty(!ListUtils.isEmpty(coupons));
            adapter.setList(coupons);
        } else {
            adapter.addData(coupons);
        }
    }

    /**
     * Delivered on the main thread, so touching refreshLayout here is allowed; each order creation
     * reloads the first page through the refresh listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateOrderEvent(CreateOrderEvent event) {
        refreshLayout.autoRefresh();
    }

    /**
     * Left empty on purpose; the views are looked up in onViewCreated instead.
     */
    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initViews(rootView);
        presenter.needBackHomeFinish = true;

        // Without arguments couponType keeps its default 0.
        if (getArguments() != null) {
            couponType = getArguments().getInt(KEY_TYPE);
        }

        // The adapter gets the same couponType that the requests use.
        adapter = new MyCouponAdapter(couponType);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Stops load-more from firing when the first page does not fill the screen, so a short
        // list doesn't immediately request a second page.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadCoupons(false, couponType);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.loadCoupons(true, couponType);
            }
        });


        // Only registered child ids reach the listener below, so tv_use must be added here before
        // its clicks are seen.
        adapter.addChildClickViewIds(R.id.tv_use);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            Object data = adapter.getItem(position);
            // Skips positions whose item is not a CouponBean.
            if (!(data instanceof CouponBean))
                return;

            CouponBean d = (CouponBean) data;
            int id = view.getId();
            if (id == R.id.tv_use) {
                // A coupon with deductionType 4 opens the coupon search screen with that coupon;
                // every other type goes back to the home tab.
                if (d.deductionType == 4) {
                    SearchCouponActivity.start(getContext(), d);
                } else {
                    backToHomeTab();
                }
            }
        });
    }


    /**
     * First-load hook from the lazy base fragment; autoRefresh runs the onRefresh callback above,
     * which calls loadCoupons(true, couponType).
     */
    @Override
    public void loadData() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRetry() {
        // Unlike loadData, this calls the presenter directly without showing the refresh
        // animation.
        super.onRetry();
        presenter.loadCoupons(true, couponType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_coupon;
    }
}
