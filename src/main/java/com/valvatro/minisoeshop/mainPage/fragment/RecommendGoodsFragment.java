/*
 * Shows recommended goods in a two-column staggered grid, normally inside MainPageFragment. Pages
 * come only from load-more, because pull-to-refresh is disabled, and onRecommendLoaded merges them
 * into the adapter; on the first page a block of liked goods can be put at the top. Tapping a good
 * records its position and sku and opens the detail screen with request code 999. When that screen
 * returns, onActivityResult asks the presenter for related goods, and onGoodsLoaded places them as
 * a guess block two rows below the tapped item. Scroll offset and scroll start/stop are passed to
 * the parent page and posted on EventBus, and cart changes refresh the visible items.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.valvatro.minisoeshop.search.activity.SearchRecommendActivity;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.CustomFooter;
import com.valvatro.minisoeshop.view.MStaggeredGridLayoutManager;
import com.valvatro.minisoeshop.view.StaggeredGridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.CartMessageEvent;
import unnamed.UserCache;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.CartFlyAnimator;
import unnamed.AdapterEmptyBinder;
import unnamed.GoodsDetailNavigator;
import org.greenrobot.eventbus.EventBus;
import unnamed.DensityUtils;
import unnamed.CartManager;
import unnamed.CartController;
import unnamed.ListUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RecommendView;

/**
 * Title: RecommendGoodsFragment
 * <p>
 * Description: 主页推荐商品fragment
 */
public class RecommendGoodsFragment extends SPLazyBaseFragment<RecommendGoodsPresenter> implements RecommendView {

    public SmartRefreshLayout refreshLayout;
    public CustomFooter footer;
    public RecyclerView recyclerView;
    public RecommendAdapter adapter;
    public CartController cartHelper;
    public MainPageFragment parentMainPage;
    /**
     * Adapter position of the last tapped good. onGoodsLoaded uses it to choose where the guess
     * block goes.
     */
    public int clickedPosition;
    public String skuCode;
    public CartFlyAnimator cartFlyAnimator;
    /**
     * Footer accent colours, resolved once in initViews and picked between by setFooterColor.
     */
    public int whiteColor;
    public int greyColor;
    /**
     * Running total of vertical scroll in pixels. It is reset to 0 whenever the list is at its
     * top.
     */
    public int scrollOffset = 0;

    public static RecommendGoodsFragment newInstance(int type, boolean onlyOne) {
        Bundle args = new Bundle();
        args.putInt("KEY_TYPE", type);
        args.putBoolean("KEY_ONLY_ONE", onlyOne);
        RecommendGoodsFragment fragment = new RecommendGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Looks views up in the given root. It must run before anything in onViewCreated touches
     * refreshLayout, footer or recyclerView.
     */
    public final void initViews(View view) {
        whiteColor = view.getResources().getColor(R.color.white);
        greyColor = view.getResources().getColor(R.color.cl_aaaaaa);
        refreshLayout = view.findViewById(R.id.srl_refresh);
        footer = view.findViewById(R.id.refresh_footer);
        recyclerView = view.findViewById(R.id.rv_recommend_goods);
    }

    @Override
    public RecommendGoodsPresenter createPresenter() {
        return new RecommendGoodsPresenter(this, this);
    }

    /**
     * 打开商品详情
     */
    public final void openGoodDetail(GoodBean bean){
        bean.setSapCode(presenter.getSapCode());
        // Request code 999 is the one onActivityResult checks before it queries related goods for
        // the saved sku.
        GoodsDetailNavigator.startForResult(this, bean, 999);
        buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(rootView);
        cartFlyAnimator = new CartFlyAnimator(getContext());

        // The tracking builder is rebuilt from the parent fragment before CartController and the
        // layout manager are created, so both of them receive the parent-based builder.
        this.buriedPointBuilder = BuriedPoint.getInstance().createFragmentBuilder(getParentFragment());
        cartHelper = new CartController(getContext(), buriedPointBuilder);

        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Pull-to-refresh is off, so onRefresh below never fires. New pages arrive only through
        // load-more, and the first page through loadData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadRecommendGoods(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });


        Fragment fragment = getParentFragment();
        if (fragment instanceof MainPageFragment) {
            // parentMainPage stays null when another fragment hosts this one, and every scroll
            // report to the parent is then skipped.
            parentMainPage = (MainPageFragment) fragment;
        }

        adapter = new RecommendAdapter();
        MStaggeredGridLayoutManager layoutManager = new MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, buriedPointBuilder);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new StaggeredGridSpaceItemDecoration(DensityUtils.dp2px(8f), 2));
        recyclerView.setAdapter(adapter);

        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            // With every duration at zero, item changes, inserts, moves and removals (such as cart
            // refreshes and guess blocks) redraw without animation.
            animator.setChangeDuration(0);
            animator.setAddDuration(0);
            animator.setMoveDuration(0);
            animator.setRemoveDuration(0);
        }

        adapter.setListener(new RecommendAdapter.RecommendActionListener() {
            @Override
            public void onGoodClick(GoodBean bean, int position) {
                clickedPosition = position;
                // This is kept for onGoodsLoaded and onActivityResult, which both use the sku of
                // the last clicked item.
                skuCode = bean.getSkuCode();
                openGoodDetail(bean);
            }

            @Override
            public void onAddToCart(View view, GoodBean bean, int position) {
                addToCartAnimated(view, bean, position, 1);
            }

            @Override
            public void onGuessClick(GuessBean bean, int position) {
                SearchRecommendActivity.start(getContext(), bean.getSkuCode());
            }
        });

        if (!UserCache.getInstance().isLogin()) {
            // The empty-state binding is applied only for logged-out users.
            AdapterEmptyBinder.bindAdapter(getContext(), adapter, 50f);
        }

        // The title header is added only when the presenter reports a single-tab setup.
        if (presenter.isOnlyOne()) {
            View titleView = LayoutInflater.from(getContext()).inflate(R.layout.include_recommend_goods_title, recyclerView, false);
            adapter.addHeaderView(titleView);
        }
        // 监听滚动
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the parent receives the accumulated offset so it can
                // decide whether to show its scroll-to-top control.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动
                    if (parentMainPage != null) {
                        parentMainPage.updateScrollTopVisibility(scrollOffset);
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // isScrolling turns each run of non-idle states into single events. For
                    // example, DRAGGING then SETTLING posts one true, and the next IDLE posts one
                    // false.
                    if (isScrolling) {
                        isScrolling = false;
                        EventBus.getDefault().post(new MainScrollEvent("recomFragment", false));
                    }
                } else {
                    if (!isScrolling) {
                        isScrolling = true;
                        EventBus.getDefault().post(new MainScrollEvent("recomFragment", true));
                    }
                }
            }

            boolean isScrolling = false;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Reaching the top forces the offset back to 0, whatever dy summed to, so the
                // parent gets exactly 0 at the top.
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollOffset = 0;
                }
                // During a scroll the parent is told only when the offset is 0. Other values are
                // sent when the scroll settles.
                if (parentMainPage != null && scrollOffset == 0) {
                    parentMainPage.updateScrollTopVisibility(scrollOffset);
                }
            }
        });
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Calls made before onViewCreated find recyclerView null and do nothing.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 设置Footer样式
     */
    public void setFooterColor(boolean isTrans) {
        if (footer != null) {
            // White is used when the parent has a top style, which loadData passes in as isTrans,
            // and grey otherwise.
            footer.setAccentColor(isTrans ? whiteColor : greyColor);
        }
    }

    @Override
    public void loadData() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof MainPageFragment) {
            // The footer colour follows the parent's top style at load time: white when a style is
            // set, grey when it is null.
            setFooterColor(((MainPageFragment) fragment).getCurrentTopStyle() != null);
        }
        presenter.loadRecommendGoods(true);
    }

    /**
     * 执行添加到购物车动画
     */
    public final void addToCartAnimated(View view, GoodBean bean, int position, int count) {
        // Returns early when detached, before the loading indicator is shown, so there is no
        // loading state left to close.
        if (getActivity() == null) {
            return;
        }
        showLoading();
        // The fly animation is prepared from the tapped view toward MainActivity's cart view, and
        // only for a count of 1.
        if (count == 1) {
            View titleView = ((MainActivity) getActivity()).getCartView();
            cartFlyAnimator.prepare(view, titleView);
        }
        cartHelper.addToCart(bean, 1, count, (isSuccess, cartBean, data) -> {
            // The loading indicator closes on every reply. The animation plays only when the add
            // succeeds and the count is 1.
            hideLoading();
            if (!isSuccess) {
                return;
            }
            if (count == 1) {
                cartFlyAnimator.start();
            }
        });
    }

    @Override
    public void onRecommendLoaded(boolean success, RecommendListBean recommendListBean, boolean curPageHasData) {
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, curPageHasData);
        if (success) {
            List<GoodBean> goodBeans = recommendListBean.getHomeSkuInfoVoIPage().getRecords();
            List<GoodBean> guessLikes = recommendListBean.getLikeList();
            List<RecommendBean> recommendBeans = RecommendBean.convertRecommendBeans(goodBeans);
            // On page 1 the list is hidden only when both the liked goods and the records are
            // empty. A non-empty liked list is put at index 0 only for the all type.
            if (presenter.currentPageNo() == 1) {
                recyclerView.setVisibility((ListUtils.isEmpty(guessLikes) && ListUtils.isEmpty(goodBeans)) ? View.GONE : View.VISIBLE);
                if (!ListUtils.isEmpty(guessLikes) && presenter.isAllType()) {
                    GuessBean guessBean = new GuessBean();
                    guessBean.setLikeList(guessLikes);
                    recommendBeans.add(0, RecommendBean.convertRecommendBeans(guessBean));
                }

                adapter.setList(recommendBeans);

                if (UserCache.getInstance().isLogin() && CartManager.getInstance().getCart() == null) {
                    //主动拉一次购物车数据，请求成功后在CartMessageEvent监听事件中更新数据
                    cartHelper.getCartList(null);
                }
            } else {
                adapter.addData(recommendBeans);
            }
            // Cart marks are refreshed after both replacing and appending, so new rows show
            // current cart state.
            CartController.refreshRecommendItems(adapter);
        }
    }

    @Override
    public void onGoodsLoaded(boolean success, List<GoodBean> goodBeans) {
        // An empty or null result changes nothing, so no empty guess block is ever inserted.
        if (!ListUtils.isEmpty(goodBeans)) {
            // 新建一个GuessBean
            GuessBean guessBean = new GuessBean();
            guessBean.setSkuCode(skuCode);
            // 添加获取到的Likelist数据
            guessBean.setLikeList(goodBeans);
            // 将guessBean放到recommendBeans中
            RecommendBean recommendBean = RecommendBean.convertRecommendBeans(guessBean);
            int size = adapter.getData().size();
            // The guess block goes two rows below the tapped item. For example, with 10 rows and a
            // tap at 3, it targets row 5 and replaces an existing guess block there or inserts
            // before that row.
            if (clickedPosition < size - 2) {
                int currentPos = clickedPosition + 2;
                if (adapter.getData().get(currentPos).getGuessBean() != null) {
                    // 有猜你喜欢，则替换
                    adapter.setData(currentPos, recommendBean);
                } else {
                    // 无猜你喜欢，则添加
                    adapter.addData(currentPos, recommendBean);
                }
            } else {
                // A tap in one of the last two rows (for example, position 8 of 10) targets the
                // end: an existing guess block in the last row is replaced, otherwise the block is
                // appended.
                if (adapter.getData().get(size - 1).getGuessBean() != null) {
                    adapter.setData(size - 1, recommendBean);
                } else {
                    adapter.addData(recommendBean);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Related goods are fetched only for the all type, using the sku saved when the good was
        // tapped.
        if (requestCode == 999 && presenter.isAllType()) {
            presenter.queryGoodsBySku(skuCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_goods;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent co) {
        // Every cart change updates the recommend items' cart state from the shared cart.
        CartController.refreshRecommendItems(adapter);
    }

}
