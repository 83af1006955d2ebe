/*
 * Shows a two-column staggered grid of recommended goods inside a parent MainPageFragment2,
 * fetching pages through RecommendGoodsPresenter and getting results back through the
 * RecommendView callbacks onRecommendLoaded and onGoodsLoaded. loadData asks for the first page,
 * and the refresh layout's load-more asks for each later page. Tapping a good records its position
 * and sku code and opens the detail screen with request code 999. On return, for the all type, the
 * presenter queries related goods, and that result is inserted as a guess block near the tapped
 * item. The scroll offset is summed and pushed to the parent for its scroll-to-top button, scroll
 * start and stop are posted on EventBus, and cart events refresh the items' cart state.
 */
package com.valvatro.minisoeshop.mainPage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.adapter.RecommendAdapter;
import com.valvatro.minisoeshop.mainPage.bean.GuessBean;
import com.valvatro.minisoeshop.mainPage.bean.MainScrollEvent;
import com.valvatro.minisoeshop.mainPage.bean.RecommendBean;
import com.valvatro.minisoeshop.mainPage.bean.RecommendListBean;
import com.valvatro.minisoeshop.mainPage.presenter.RecommendGoodsPresenter;
import com.valvatro.minisoeshop.mainPage.view.rv.ChildRecyclerView;
import com.valvatro.minisoeshop.search.activity.SearchRecommendActivity;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.CustomFooter;
import com.valvatro.minisoeshop.view.MStaggeredGridLayoutManager;
import com.valvatro.minisoeshop.view.StaggeredGridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CartController;
import unnamed.CartFlyAnimator;
import unnamed.CartManager;
import unnamed.CartMessageEvent;
import unnamed.AdapterEmptyBinder;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.GoodsDetailNavigator;
import unnamed.ListUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RecommendView;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserCache;

/**
 * 推荐商品列表
 */
public class RecommendGoodsFragment2 extends SPLazyBaseFragment<RecommendGoodsPresenter> implements RecommendView {
    SmartRefreshLayout refreshLayout;
    ChildRecyclerView recyclerView;
    CustomFooter footer;
    RecommendAdapter adapter;
    CartController cartManager;
    MainPageFragment2 mainPageFragment;
    CartFlyAnimator cartAnimator;
    /**
     * Sku code of the last tapped good, passed to the presenter in onActivityResult and stored in
     * the guess block built by onGoodsLoaded.
     */
    String skuCode;
    /**
     * Adapter data index of the last tapped good; onGoodsLoaded places the related-goods block two
     * indexes after it.
     */
    int clickedPosition;
    /**
     * Running sum of vertical scroll deltas; it is reset to 0 by scrollToTop and whenever the list
     * cannot scroll further up.
     */
    int scrollOffset = 0;
    int whiteColor, grayColor;

    /**
     * Puts the type and the only-one flag into the arguments bundle under KEY_TYPE and
     * KEY_ONLY_ONE, so they are kept when the fragment is recreated.
     */
    public static RecommendGoodsFragment2 newInstance(int type, boolean onlyOne) {
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", type);
        args.putBoolean("KEY_ONLY_ONE", onlyOne);

        RecommendGoodsFragment2 fragment = new RecommendGoodsFragment2();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Does nothing until initViews has bound the list. The offset is zeroed and sent to the parent
     * at once, so the parent's button updates without waiting for onScrolled callbacks.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof MStaggeredGridLayoutManager) {
                ((MStaggeredGridLayoutManager) layoutManager).scrollToTop(true);
            }

            scrollOffset = 0;

            notifyParentScroll();
        }
    }

    /**
     * Picks between the two colors read in initViews: white for a white background, #aaaaaa
     * otherwise.
     */
    public void updateFooterColor(boolean whiteBg) {

        if (footer != null) {
            footer.setAccentColor(whiteBg ? whiteColor : grayColor);
        }
    }

    private void initViews(View view) {
        whiteColor = view.getResources().getColor(R.color.white);
        grayColor = view.getResources().getColor(R.color.cl_aaaaaa);
        refreshLayout = view.findViewById(R.id.srl_refresh);
        footer = view.findViewById(R.id.refresh_footer);
        recyclerView = view.findViewById(R.id.rv_recommend_goods);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_goods2;
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public RecommendGoodsPresenter createPresenter() {
        return new RecommendGoodsPresenter(this, this);
    }

    /**
     * Stamps the presenter's store code on the good before navigating; request code 999 is what
     * onActivityResult checks for.
     */
    private void openGoodsDetails(GoodBean item) {
        item.setSapCode(presenter.getSapCode());

        GoodsDetailNavigator.startForResult(this, item, 999);
        buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
    }

    /**
     * This fragment only passes buyMode 1. In that mode the fly animation is prepared from the
     * tapped view to MainActivity's cart view and started only if the callback reports the good as
     * added. The loading indicator is hidden on every callback, whether or not the add succeeded.
     */
    private void addGoodsToCart(View sourceView, GoodBean item, int position, int buyMode) {

        if (getActivity() == null) {
            return;
        }

        showLoading();

        if (buyMode == 1) {
            View target = ((MainActivity) getActivity()).getCartView();

            cartAnimator.prepare(sourceView, target);
        }

        cartManager.addToCart(item, 1, buyMode, (isAdd, goodsBean, message) -> {
            hideLoading();
            if (isAdd && buyMode == 1) {
                cartAnimator.start();
            }
        });
    }

    private void notifyParentScroll() {
        if (mainPageFragment != null) {
            mainPageFragment.updateScrollTopButton(scrollOffset);
        }
    }

    /**
     * The footer gets the white accent when the parent has a top style set, and the gray one
     * otherwise; then page 1 is requested.
     */
    @Override
    public void loadData() {
        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof MainPageFragment2) {
            boolean next = ((MainPageFragment2) parentFragment).getTopStyle() != null;
            updateFooterColor(next);
        }

        presenter.loadRecommendGoods(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(rootView);

        cartAnimator = new CartFlyAnimator(getContext());
        buriedPointBuilder = BuriedPoint.getInstance()
                .createFragmentBuilder(getParentFragment());
        cartManager = new CartController(getContext(), buriedPointBuilder);

        // Load-more only: pull-to-refresh is off, load-more does not fire while the content is
        // shorter than the screen, and nested scrolling is off.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadRecommendGoods(false);
            }
        });

        // Kept for scroll-offset reporting; under any other parent it stays null and
        // notifyParentScroll does nothing.
        Fragment parentFragment = getParentFragment();

        if (parentFragment instanceof MainPageFragment2) {
            mainPageFragment = (MainPageFragment2) parentFragment;
        }

        adapter = new RecommendAdapter();

        MStaggeredGridLayoutManager layoutManager = new MStaggeredGridLayoutManager(2,
                GridLayoutManager.VERTICAL, buriedPointBuilder);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredGridSpaceItemDecoration(DensityUtils.dp2px(8.0F),
                2));
        recyclerView.setAdapter(adapter);
        AdapterEmptyBinder.setAnimationsEnabled(recyclerView, false);

        adapter.setListener(new RecommendAdapter.RecommendActionListener() {
            @Override
            public void onGoodClick(GoodBean goodsBean, int position) {
                clickedPosition = position;
                skuCode = goodsBean.getSkuCode();

                openGoodsDetails(goodsBean);
            }

            @Override
            public void onAddToCart(View sourceView, GoodBean goodsBean, int position) {
                addGoodsToCart(sourceView, goodsBean, position, 1);
            }

            @Override
            public void onGuessClick(GuessBean guessBean, int position) {
                SearchRecommendActivity.start(getContext(), guessBean.getSkuCode());
            }
        });

        // The empty view is bound only for logged-out users.
        if (!UserCache.getInstance().isLogin()) {
            AdapterEmptyBinder.bindAdapter(getContext(), adapter, 50.0F);
        }

        // A title header is added only when the presenter reports the only-one mode.
        if (presenter.isOnlyOne()) {
            View headerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.include_recommend_goods_title, recyclerView, false);
            adapter.addHeaderView(headerView);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Makes each scroll gesture post one true event when motion starts and one false event
            // when it settles. For example, DRAGGING then SETTLING then IDLE posts true once and
            // false once, not once per state change.
            boolean scrollEventSent = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    if (scrollEventSent) {
                        scrollEventSent = false;
                        EventBus.getDefault().post(new MainScrollEvent("recomFragment",false));
                    }
                } else {
                    if (!scrollEventSent) {
                        scrollEventSent = true;
                        EventBus.getDefault().post(new MainScrollEvent("recomFragment",true));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollOffset += dy;

                // Snaps to 0 at the top, so the parent sees exactly 0 there whatever the summed
                // deltas reached.
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollOffset = 0;
                }

                notifyParentScroll();
            }
        });
    }

    /**
     * The refresh layout's load state is finished first, on both success and failure. On page 1
     * the list is replaced. The hasData flag is set from whether either list has items, a guess
     * block is put at index 0 only for the all type, and a cart fetch is started for logged-in
     * users when no cart is cached. Later pages are appended. Cart state is then reapplied to the
     * items. A failed page 1 clears the list, while a failed later page leaves the loaded items in
     * place.
     */
    @Override
    public void onRecommendLoaded(boolean success, RecommendListBean data, boolean isLastPage) {
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, isLastPage);

        if (success) {
            List<GoodBean> record = data.getHomeSkuInfoVoIPage().getRecords();

            List<GoodBean> guessList = data.getLikeList();
            List<RecommendBean> beanList = RecommendBean.convertRecommendBeans(record);

            if (presenter.currentPageNo() == 1) {
                boolean isEmpty = ListUtils.isEmpty(guessList)
                    && ListUtils.isEmpty(record);
                recyclerView.setHasData(!isEmpty);
                if (!ListUtils.isEmpty(guessList)) {
                    if (presenter.isAllType()) {
                        GuessBean guessBean = new GuessBean();
                        guessBean.setLikeList(guessList);
                        beanList.add(0, RecommendBean.convertRecommendBeans(guessBean));
                    }
                }

                adapter.setList(beanList);

                if (UserCache.getInstance().isLogin()) {
                    if (CartManager.getInstance().getCart() == null) {
                        cartManager.getCartList(null);
                    }
                }
            } else {
                adapter.addData(beanList);
            }

            CartController.refreshRecommendItems(adapter);
        } else {
            if (presenter.currentPageNo() == 1) {
                adapter.setList(null);
                recyclerView.setHasData(false);
            }
        }
    }

    /**
     * Puts the related-goods block after the tapped item, reusing an existing guess block instead
     * of stacking a second one. Example: with clickedPosition 3 and 10 items, 3 < 8 gives index 5,
     * which is replaced if it already holds a guess block and inserted before otherwise. With
     * clickedPosition 8 and 10 items, the last index 9 is replaced if it holds a guess block, and
     * otherwise the block is appended.
     */
    @Override
    public void onGoodsLoaded(boolean success, List<GoodBean> guessList) {
        if (!ListUtils.isEmpty(guessList)) {
            GuessBean guessBean = new GuessBean();
            guessBean.setSkuCode(skuCode);
            guessBean.setLikeList(guessList);

            RecommendBean recommendBean = RecommendBean.convertRecommendBeans(guessBean);
            int totalCount = adapter.getData().size();

            if (clickedPosition < totalCount - 2) {
                int insertPosition = clickedPosition + 2;
                RecommendBean itemData = adapter.getData().get(insertPosition);

                if (itemData.getGuessBean() != null) {
                    adapter.setData(insertPosition, recommendBean);
                } else {
                    adapter.addData(insertPosition, recommendBean);
                }
            } else {
                int lastPosition = totalCount - 1;
                RecommendBean lastItem = adapter.getData().get(lastPosition);

                if (lastItem.getGuessBean() != null) {
                    adapter.setData(lastPosition, recommendBean);
                } else {
                    adapter.addData(recommendBean);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the detail screen started by openGoodsDetails uses 999; the result code is not
        // checked.
        if (requestCode == 999) {
            if (presenter.isAllType()) {
                presenter.queryGoodsBySku(skuCode);
            }
        }
    }

    /**
     * Runs on the main thread because it changes adapter items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent event) {
        CartController.refreshRecommendItems(adapter);
    }

    /**
     * Sends the offset again so the parent's scroll-top button matches this list after returning
     * to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        notifyParentScroll();
    }
}
