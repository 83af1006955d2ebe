/*
 * Shows a paged list of flash-sale goods and keeps its cart quantities in step with the shared
 * cart. Pull-to-refresh and load-more ask the presenter for a page, and the presenter reports back
 * through onFlashSaleResult, which either replaces or extends the adapter's list. Cart changes go
 * through the host FlashSaleActivity, and each reply can mark a row as sold out. Cart and order
 * events from EventBus either re-sync quantities or reload the first page. isPageBusy gates loads
 * and detail opens on the host activity's ended state.
 */
package com.valvatro.minisoeshop.mainPage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.mainPage.activity.FlashSaleActivity;
import com.valvatro.minisoeshop.mainPage.adapter.FlashSaleDetailAdapter;
import com.valvatro.minisoeshop.mainPage.presenter.FlashSalePresenter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.CartMessageEvent;
import unnamed.CreateOrderEvent;
import unnamed.UserCache;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.GoodsDetailNavigator;
import unnamed.CartManager;
import unnamed.CartController;
import unnamed.FlashSaleView;
import org.greenrobot.eventbus.Subscribe;

public class FlashSaleFragment extends SPLazyBaseFragment<FlashSalePresenter> implements FlashSaleView {

    /**
     * Set before every cart action and detail open. The addToCart callback finds its row from
     * the bean it was called with.
     */
    public int clickedPosition;// 记录当前添加了购物车商品的位置

    /**
     * The type is stored in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static FlashSaleFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", type);
        FlashSaleFragment fragment = new FlashSaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public FlashSaleDetailAdapter adapter;

    @Override
    public FlashSalePresenter createPresenter() {
        return new FlashSalePresenter(this, this);
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        recyclerView = rootView.findViewById(R.id.rv_seckill_goods);

        new CartController(getContext(), buriedPointBuilder);

        // Load-more is not triggered while the items do not fill the screen, so a short first page
        // does not fetch a second page straight away.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both load callbacks only close the indicator while isPageBusy() is true, so no
                // request starts once the host activity reports it has ended.
                if (isPageBusy()) {
                    refreshLayout.finishRefresh();
                    return;
                }
                presenter.loadGoods(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isPageBusy()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                presenter.loadGoods(false);
            }
        });

        adapter = new FlashSaleDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new FlashSaleDetailAdapter.FlashSaleActionListener() {
            @Override
            public void onNumIncrease(View view, GoodBean bean, int qty,int position) {
                clickedPosition= position;
                // Mode 1 is used for an increase here and mode 2 for a decrease; both are
                // forwarded unchanged to the host activity's addToCart.
                showGoodMenu(view, bean, qty, 1);
            }

            @Override
            public void onNumDecrease(View view, GoodBean bean, int qty,int position) {
                clickedPosition= position;
                showGoodMenu(view, bean, qty, 2);
            }

            @Override
            public void onGoodClick(GoodBean bean, int position) {
                // When the host reports it has ended, a tap does nothing: the position is not
                // recorded and no detail screen opens.
                if (isPageBusy()) {
                    return;
                }
                clickedPosition= position;
                // The presenter's current sap code is copied onto the bean before it is handed to
                // the detail screen.
                bean.setSapCode(presenter.getCurrentSapCode());
                GoodsDetailNavigator.open(getContext(), bean);
            }
        });
    }

    @Override
    public void loadData() {
        // autoRefresh runs the onRefresh listener above, so the first load goes through the same
        // isPageBusy check and loadGoods(true).
        refreshLayout.autoRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flash_sale;
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    /**
     * Returns false when the fragment is detached or hosted by any other activity, so loading is
     * never blocked outside FlashSaleActivity.
     */
    public boolean isPageBusy() {
        FragmentActivity activity = getActivity();
        if (activity instanceof FlashSaleActivity) {
            return ((FlashSaleActivity) activity).checkActivityEnded();
        }
        return false;
    }

    /**
     * Does nothing unless the host is FlashSaleActivity; the cart request and any quantity menu
     * belong to that activity.
     */
    public final void showGoodMenu(View view, GoodBean bean,  int qty,int pageType) {
        FragmentActivity activity = getActivity();
        if (activity instanceof FlashSaleActivity) {
            ((FlashSaleActivity) activity).addToCart(view,bean, qty,pageType,(success, resultJson)->{
                // A status of -2 sets zero remaining stock on the row holding this bean and
                // redraws only that row. A null result or any other status leaves the list
                // unchanged.
                if (resultJson != null && resultJson.status == -2) {
                    // The row is looked up again when the reply arrives. If the bean is no longer
                    // in the list, indexOf returns -1 and the reply is ignored.
                    int index = adapter.getData().indexOf(bean);
                    if (index >= 0) {
                        bean.setRemainStock(0);
                        adapter.notifyItemChanged(index);
                    }
                }
            });
        }
    }

    /**
     * 对比购物车数量是否有变化，有变化更新adapter
     */
    public final void refreshCartIfChanged() {
        // syncQuantities reports whether any item's quantity differed from the cart, and only then
        // is the whole list redrawn.
        if (CartController.syncQuantities(CartManager.getInstance().getCart(), adapter.getData())) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFlashSaleResult(boolean success, List<GoodBean> goodBeans, boolean curPageHasData) {
        // The refresh or load-more indicator is closed first, whether or not the request
        // succeeded.
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, curPageHasData);
        if (success) {
            // Page 1 means a fresh load, so the list is replaced and shown again. Any later page
            // is appended to the rows already loaded.
            if (presenter.getPageNo() == 1) {
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setList(goodBeans);
            } else {
                adapter.addData(goodBeans);
            }
            // Quantities are synced only for a logged-in user, who is the only kind with a cart to
            // compare against.
            if (UserCache.getInstance().isLogin()) {
                refreshCartIfChanged();
            }
        } else {
            if (presenter.getPageNo() == 1) {
                // A failed later page keeps the rows already shown. Only a failed first load hides
                // the list.
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent co) {
        refreshCartIfChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateOrderEvent(CreateOrderEvent eo) {
        // Creating an order reloads from page 1. This path skips the isPageBusy check that the
        // pull-to-refresh listener applies.
        presenter.loadGoods(true);
    }
}
