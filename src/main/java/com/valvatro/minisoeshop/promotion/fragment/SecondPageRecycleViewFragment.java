/*
 * Shows one promotion tab's goods in a two-column grid with load-more paging, and keeps each
 * card's cart state in step with the cart. Content starts through a two-flag handshake: bindData
 * supplies the tab and the host callback, and loadData marks the view as ready. Whichever of the
 * two runs second calls refreshGoods, which shows placeholder cards and asks the presenter for
 * SKUs. The presenter answers through showGoods or onSkusFailed; page 1 replaces the list and
 * later pages append to it. Cart events, login events and cart loads made through the host
 * BaseSecondActivity all end in refreshCartItems, which rebinds only the changed positions.
 */
package com.valvatro.minisoeshop.promotion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.promotion.activity.BaseSecondActivity;
import com.valvatro.minisoeshop.promotion.bean.TabGoodsDataBean;
import com.valvatro.minisoeshop.promotion.presenter.SecondPagePresenter2;
import com.valvatro.minisoeshop.store.adapter.StorePageGoodsAdapter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CartManager;
import unnamed.CartController;
import unnamed.CartMessageEvent;
import unnamed.DensityUtils;
import unnamed.LoginEvent;
import unnamed.ListUtils;
import unnamed.LogUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SkuListView;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabGoodsView;
import unnamed.UserCache;

public class SecondPageRecycleViewFragment extends SPLazyBaseFragment<SecondPagePresenter2> implements SkuListView {

    public SmartRefreshLayout srl;
    public ImageView ivToTop;
    public RecyclerView rv;
    public StorePageGoodsAdapter goodsAdapter;
    public TabGoodsDataBean tabData;
    public int fidx;
    public int cidx;
    public TabGoodsView callback;
    /**
     * Set by loadData. Together with dataReady it decides whether bindData may start loading.
     */
    public boolean viewCreated = false;
    /**
     * Set by bindData. It tells loadData that tabData and callback are present, so loadData may
     * start the SKU load.
     */
    public boolean dataReady = false;

    /**
     * Backing list handed to the adapter in initView. loadData appends six empty placeholder beans
     * to it.
     */
    public List<GoodBean> goods = new ArrayList<>();

    public SecondPageRecycleViewFragment() {
    }

    /**
     * 带参构造
     */
    public static SecondPageRecycleViewFragment newInstance(int index) {
        // The index is stored under position_key in the arguments; nothing in this class reads it
        // back.
        Bundle bundle = new Bundle();
        bundle.putInt("position_key", index);
        SecondPageRecycleViewFragment fragment = new SecondPageRecycleViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_second_page_common;
    }

    public final void initViews() {
        ivToTop = (ImageView) rootView.findViewById(R.id.iv_to_top);
        srl = rootView.findViewById(R.id.srl);
        rv = rootView.findViewById(R.id.rv);
        rootView.findViewById(R.id.iv_to_top).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                scrollToTop();
            }
        });
    }

    @Override
    public void loadData() {

        viewCreated = true;
        // Six empty beans act as placeholder cards until the first page arrives through showGoods.
        for (int i = 0; i < 6; i++) {
            goods.add(GoodBean.getEmptyBean());
        }
        // If bindData already ran, this is the second half of the handshake, so loading starts
        // here; otherwise bindData starts it.
        if (dataReady) {
            showLoading();
            refreshGoods();
        }

    }

    public final void refreshGoods() {
        // Shows the current goods, which are the placeholders on first load, before the SKU
        // request is made. The result of that request lands in showGoods or onSkusFailed.
        goodsAdapter.replaceData(goods);
        presenter.loadSkus();
    }

    @Override
    public SecondPagePresenter2 createPresenter() {

        // Passes tabData, fidx and cidx as they stand at this moment, so they still hold null and
        // zero unless bindData ran first.
        return new SecondPagePresenter2(getActivity(), this, tabData, fidx, cidx);
    }

    @Override
    public void onTabSelected() {
        // callback is only set in bindData, so this method and hideSkuLoading require bindData to
        // have run.
        callback.onTabSelected2(tabData.getId());
    }

    @Override
    public void hideSkuLoading() {
        callback.hideLoading2();
    }

    @Override
    public void onSkusFailed() {
        hideLoading();
        RefreshHelper.finishRefreshOrLoad(false, this.srl, false);
    }

    @Override
    public void showGoods(List<GoodBean> skus) {
        // 隐藏加载状态
        hideLoading();
        // 隐藏刷新
        RefreshHelper.finishRefreshOrLoad(true, this.srl, presenter.isLastPage());
        CartBean cart = CartManager.getInstance().getCart();
        // Reattaches goodsAdapter if the RecyclerView currently holds a different adapter.
        if(rv.getAdapter()!=goodsAdapter){
            rv.setAdapter(goodsAdapter);
        }
        // Page 1 means a fresh list. onLoadMore raises the page number, so any other value takes
        // the append branch.
        if (presenter.getPageNum() == 1) {
            goodsAdapter.replaceData(skus);
            // Cart state is only synced for a logged-in user. With no cached cart, one is fetched
            // and cartListener applies it.
            if (UserCache.getInstance().isLogin()) {
                BaseSecondActivity activity = (BaseSecondActivity) getActivity();
                if (activity == null || activity.isFinishing()) return;
                if (cart == null) {
                    activity.getCartPresenter().getCartList(cartListener);
                } else {
                    refreshCartItems(cart);

                }
            }
        } else {
            // 暂存加载更多前的列表长度
            int size = presenter.getTabGoods().getList().size() - skus.size();
            // Worked example for size: a presenter list of 14 with 4 new SKUs gives 10, the count
            // before this page.
            goodsAdapter.addData(skus);
            // 关闭变更动画
            if (rv.getItemAnimator() != null) {
                ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            // 刷新新增项之前的项
            if (size > 1) {
                // With size 10 this rebinds positions 9 and 8, the last two cards before the new
                // page. A size of 1 rebinds nothing, so position 0 is never touched here.
                goodsAdapter.notifyItemChanged(size - 1);
            }
            if (size > 2) {
                goodsAdapter.notifyItemChanged(size - 2);
            }

            // Change animations stay off for 300 ms so the rebinds above redraw without a
            // cross-fade. rv is checked again because the view may be gone by then.
            rv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rv != null && rv.getItemAnimator() != null) {
                        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(true);
                    }
                }
            }, 300);
            // 刷新购物车
            refreshCartItems(cart);

        }

    }

    /**
     * Receives the cart load result from the host activity's cart presenter. Failures are ignored
     * and leave the cards as they are.
     */
    public CartController.CartLoadCallback cartListener = new CartController.CartLoadCallback() {
        @Override
        public void onLoaded(boolean success, CartBean cartBean, String msg) {
            if (!success) return;
            refreshCartItems(cartBean);

        }
    };


    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {

        initViews();

        // The adapter is given the goods list, so the placeholders added in loadData are what it
        // shows before data arrives.
        goodsAdapter = new StorePageGoodsAdapter(getContext(), goods, false);
        GridLayoutManager manager = new GridLayoutManager(this.getContext(), 2);
        rv.setLayoutManager(manager);
        rv.setAdapter(goodsAdapter);
        rv.addItemDecoration(new StorePageGoodsAdapter.PromotionGoodItemDecoration(getContext()));
        // 拿到二级页面的activity
        BaseSecondActivity activity = (BaseSecondActivity) getActivity();
        // Without a live BaseSecondActivity, the click, refresh and scroll listeners below are
        // never set.
        if (activity == null || activity.isFinishing()) return;
        // 设置点击事件
        goodsAdapter.setOnGoodsActionListener(activity.getGoodsAdapter());
        goodsAdapter.setOnItemClickListener(activity.getHeaderView());
        // 设置下拉刷新和加载更多
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                BaseSecondActivity activity = (BaseSecondActivity) getActivity();
                if (activity == null || activity.isFinishing()) return;
                // Pull-down reloads the whole page through the host activity, not just this tab.
                activity.loadPageData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before loading, so showGoods takes its append branch.
                presenter.setPageNum(presenter.getPageNum() + 1);
                presenter.loadSkus();
            }
        });
        // Pull-down is switched off, so only load-more is reachable by gesture; the onRefresh
        // handler above stays wired.
        srl.setEnableRefresh(false);


        //设置滑动监听
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int totalDy = 0;
            // The threshold is 2.1 screen heights: a 2000 px screen needs 4200 px of cumulative
            // scroll before the to-top button shows.
            public int screenHeight = (int) (DensityUtils.getScreenHeight(getContext()) * 3 * 0.7);

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totalDy is summed from scroll deltas rather than read from the view, so it
                // tracks net scroll since the listener was added, and scrolling up lowers it.
                totalDy += dy;
                LogUtils.log("------- totalDy:" + totalDy + ",screenHeight:" + screenHeight);
                if (totalDy > screenHeight) {
                    // Visibility is only changed when it differs, so scroll frames that cross no
                    // threshold touch nothing.
                    if (ivToTop.getVisibility() != View.VISIBLE) {
                        ivToTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivToTop.getVisibility() != View.GONE) {
                        ivToTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void bindData(TabGoodsDataBean item, int fidx, int cidx, TabGoodsView activity) {
        // Marks the data as ready and stores the tab, the ids and the callback that
        // createPresenter and the callbacks read. If loadData already ran, loading starts here.
        dataReady = true;
        tabData = item;
        this.fidx = fidx;
        this.cidx = cidx;
        this.callback = activity;
        if (viewCreated) {
            refreshGoods();
        }
        // srl is null until initView runs. Any pending refresh or load-more spinner is closed when
        // new tab data arrives.
        if (srl != null) {
            srl.finishLoadMore();
            srl.finishRefresh();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent event) {
        // Skips the sync until the presenter holds a non-empty goods list, since there is nothing
        // to rebind.
        if (presenter.getTabGoods() == null) return;
        if (ListUtils.isEmpty(presenter.getTabGoods().getList())) return;
        CartBean cart = CartManager.getInstance().getCart();
        refreshCartItems(cart);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onLoginEvent(LoginEvent event) {
        CartBean cart = CartManager.getInstance().getCart();
        if (UserCache.getInstance().isLogin()) {
            BaseSecondActivity activity = (BaseSecondActivity) getActivity();
            if (activity == null || activity.isFinishing()) return;
            if (cart == null) {
                activity.getCartPresenter().getCartList(cartListener);
            } else {
                refreshCartItems(cart);
            }
        } else {
            // After logout, a null cart is passed on so CartController works out which cards
            // change.
            refreshCartItems(null);
        }
    }

    public final void refreshCartItems(CartBean cartBean) {
        if (presenter.getTabGoods() == null) return;
        // CartController compares the cart with the presenter's goods list and returns the
        // positions to rebind. Nothing is done if it returns none.
        List<Integer> changedIndices = CartController.collectChangedIndices(cartBean, presenter.getTabGoods().getList());
        if (ListUtils.isEmpty(changedIndices)) return;
        // Posted, so the rebinds run later on the main thread instead of inside the current call.
        rv.post(new Runnable() {
            @Override
            public void run() {
                // 禁用变更动画
                if (rv.getItemAnimator() != null) {
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                }

                // Each position is filtered through isPositionVisible before it is rebound.
                for (Integer position : changedIndices) {
                    if (isPositionVisible(position)) {
                        goodsAdapter.notifyItemChanged(position);
                    }
                }
                // The same 300 ms window as in showGoods passes before change animations are
                // restored.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (rv != null && rv.getItemAnimator() != null) {
                            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(true);
                        }
                    }
                }, 300);
            }
        });
    }

    public boolean isPositionVisible(int position) {
        GridLayoutManager layoutManager = (GridLayoutManager) rv.getLayoutManager();
        // A missing layout manager, or a position at or beyond the adapter's item count, counts as
        // not visible.
        if (layoutManager == null || position >= layoutManager.getItemCount()) return false;
        int mLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int mFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        LogUtils.log("position:" + position + ",mFirstVisibleItemPosition:" + mFirstVisibleItemPosition + ",mLastVisibleItemPosition:" + mLastVisibleItemPosition);
        return (position >= mFirstVisibleItemPosition || position <= mLastVisibleItemPosition);
    }

    public void scrollToTop() {
        // Jumps to the first item without smooth scrolling, then tells a TabGoodsView host to show
        // its empty view.
        rv.scrollToPosition(0);
        // 通知宿主activity
        FragmentActivity activity = getActivity();
        if (activity instanceof TabGoodsView) {
            ((TabGoodsView) activity).showEmptyView();
        }
    }

}
