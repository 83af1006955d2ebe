/*
 * Screen that shows one coupon's details above a paged, two-column list of goods from a store
 * search, with sorting, filtering, add-to-cart and a cart badge. start and startWithFlag put the
 * coupon and a from-cart flag into the launch Bundle. onCreate then calls bindViews and
 * initContent in that order, because initContent uses the views that bindViews finds. The
 * presenter runs the searches and the paging and reports back through onGoodsLoaded, which
 * switches between an empty state and the list. Cart events and login events refresh the badge and
 * the list items.
 */
package com.valvatro.minisoeshop.search.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.mainPage.adapter.RecommendGoodsAdapter;
import com.valvatro.minisoeshop.search.presenter.SearchCouponPresenter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.view.StoreGoodFilterView;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisoeshop.view.MStaggeredGridLayoutManager;
import com.valvatro.minisoeshop.view.StaggeredGridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CartController;
import unnamed.CartFlyAnimator;
import unnamed.CartMessageEvent;
import unnamed.CouponViewHolder;
import unnamed.DensityUtils;
import unnamed.GoodsDetailNavigator;
import unnamed.IntentNavigator;
import unnamed.ListUtils;
import unnamed.LoginEvent;
import unnamed.RefreshHelper;
import unnamed.SearchCouponView;
import unnamed.StatusBarUtil;

public class SearchCouponActivity extends SPBaseActivity<SearchCouponPresenter> implements SearchCouponView {

    public TextView headerText;
    public int whiteColor;
    public FrameLayout emptyContainer;
    public RecyclerView goodsRecyclerView;
    public SmartRefreshLayout refreshLayout;
    public TextView cartNumText;
    public RecommendGoodsAdapter recommendAdapter;
    public ImageView cartIcon;
    //搜索关键字
    public String searchKeyword;

    public static void start(Context context, CouponBean couponBean) {
        startWithFlag(context, couponBean, false);
    }

    /**
     * The Bundle keys are the presenter's own constants, and the coupon is stored as Serializable.
     */
    public static void startWithFlag(Context context, CouponBean couponBean, boolean fromCart) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SearchCouponPresenter.KEY_FROM_CART, fromCart);
        bundle.putSerializable(SearchCouponPresenter.KEY_BEAN, couponBean);
        new IntentNavigator(context).startActivityWithBundle(SearchCouponActivity.class, bundle);
    }

    /**
     * Must run before initContent. Besides filling the view fields, it saves the collapsing
     * toolbar's original scroll flags in toolbarScrollFlags, so onGoodsLoaded can restore them
     * after the empty state has turned scrolling off.
     */
    public final void bindViews() {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        ViewGroup.LayoutParams toolbarParams = collapsingToolbar.getLayoutParams();
        if (toolbarParams instanceof AppBarLayout.LayoutParams) {
            toolbarScrollFlags = ((AppBarLayout.LayoutParams) toolbarParams).getScrollFlags();
        }
        noDataText = getString(R.string.label_search_coupon_no_data);
        detailText = (TextView) findViewById(R.id.tv_coupon_detail);
        filterView = (StoreGoodFilterView) findViewById(R.id.cus_filter);
        goodsRecyclerView = (RecyclerView) findViewById(R.id.rv_search_goods);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refLayout_product);
        emptyContainer = (FrameLayout) findViewById(R.id.view_nothing);
        whiteColor = getResources().getColor(R.color.white);
        cartIcon = (ImageView) findViewById(R.id.iv_cart);
        cartNumText = (TextView) findViewById(R.id.tv_cart_num);
        priceText = (TextView) findViewById(R.id.btv_price);
        thresholdText = (TextView) findViewById(R.id.tv_using_threshold);
        infoText = (BoldTextView) findViewById(R.id.tv_info);
        validityText = (TextView) findViewById(R.id.tv_validity);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        bottomLayout = (ConstraintLayout) findViewById(R.id.cl_coupon_bottom);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
        findViewById(R.id.iv_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    @Override
    public SearchCouponPresenter createPresenter() {
        return new SearchCouponPresenter(this, this);
    }


    public final void openGoodDetail(GoodBean goodBean) {
        //传入商品所属门店
        goodBean.setSapCode(presenter.getStore().getSapCode());
        GoodsDetailNavigator.open(this, goodBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_coupon;
    }

    //展示优惠劵详情
    public final void showCoupon(CouponBean bean) {
        // Appends the coupon name after the header's inflated text. headerText is created in
        // initContent, so it must already exist when this runs.
        headerText.append(bean.couponName);
        // The holder is given this screen's text views and fills them from the coupon.
        CouponViewHolder couponViewHolder = new CouponViewHolder(this);
        couponViewHolder.setAmountText(priceText);
        couponViewHolder.setNameText(infoText);
        couponViewHolder.setValidityText(validityText);
        couponViewHolder.setPlaceholderText(ruleText);
        couponViewHolder.setDetailText(detailText);
        couponViewHolder.setThresholdText(thresholdText);
        couponViewHolder.bindCouponStatus(bean);

        // The rule details start hidden. Each tap on ruleText flips bean.isOpen, marks the view as
        // selected to match, and shows or hides bottomLayout.
        bottomLayout.setVisibility(View.GONE);
        detailText.setVisibility(View.VISIBLE);
        ruleText.setOnClickListener(v -> {
            boolean selected = !bean.isOpen;
            bean.isOpen = selected;
            v.setSelected(selected);
            bottomLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initContent() {
        // Inflated with no parent and later added to the adapter as a list header. It is created
        // here, before showCoupon, because showCoupon appends to it.
        headerText = (TextView) View.inflate(this, R.layout.view_search_coupon_text, null);
        StatusBarUtil.setStatusBarColor(this, whiteColor, true);
        CartController.bindCartCount(cartNumText);
        emptyContainer.addView(emptyErrorView);
        // Used by addToCartWithAnimation; cartAnimator plays the fly-to-cart effect after a
        // successful add.
        cartManager = new CartController(this, buriedPointBuilder);
        cartAnimator = new CartFlyAnimator(this);
        recommendAdapter = new RecommendGoodsAdapter(true);
        // Two vertical columns. The item decoration uses the same span count of 2 and an 8 dp gap.
        MStaggeredGridLayoutManager gridLayoutManager = new MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, buriedPointBuilder);
        goodsRecyclerView.setLayoutManager(gridLayoutManager);
        goodsRecyclerView.addItemDecoration(new StaggeredGridSpaceItemDecoration(DensityUtils.dp2px(8.0F), 2, true));
        goodsRecyclerView.setAdapter(recommendAdapter);
        //添加列表头部文本
        recommendAdapter.addHeaderView(headerText);
        recommendAdapter.setListener(new RecommendGoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(GoodBean goodBean) {
                //商品详情
                openGoodDetail(goodBean);
            }

            @Override
            public void onAddClick(View imageView, GoodBean goodBean, int position) {
                addToCartWithAnimation(imageView, goodBean, position, 1);
            }
        });
        //筛选
        filterView.setOnStoreGoodFilterListener(filterListener);
        // Pull-to-refresh is off, so only load-more fetches further pages, and load-more is not
        // offered while the list does not fill the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);
        //显示优惠劵
        CouponBean coupon = presenter.getCoupon();
        // Without a coupon the screen shows no coupon and starts no search.
        if (coupon != null) {
            showCoupon(coupon);
            // Starts the first store search with no keyword.
            applyKeyword(null);
        }
    }

    public void applyKeyword(String keyword) {
        // The keyword is saved so that sorting, filtering, load-more and retry all repeat the same
        // search. The progress dialog shown here is closed in onGoodsLoaded.
        this.searchKeyword = keyword;
        //门店搜索
        showDialog();
        presenter.searchWithStore(keyword);
    }

    public void addToCartWithAnimation(View addView, GoodBean goodBean, int position, int quantity) {
        showDialog();
        // The dialog is closed whatever the result. The fly animation plays only for a successful
        // single-unit add from a real list position, not -1. The badge and list refresh once the
        // animation ends.
        cartManager.addToCart(goodBean, 1, quantity, (aBoolean, cartBean, s) -> {
            dismissDialogs();
            if (aBoolean && quantity == 1 && position != -1) {
                cartAnimator.flyToCart((ImageView) addView, cartIcon, () -> {
                    CartController.bindCartCount(cartNumText);
                    CartController.refreshIfChanged(recommendAdapter);
                });
            }
        });
    }

    /**
     * 显示门店的商品
     */
    @Override
    public void onGoodsLoaded(boolean success, List<GoodBean> data) {
        dismissDialogs();
        // Closes the load indicator and tells it whether the presenter has reached the last page.
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, presenter.isLastPage());
        // A failed load only closes the dialog and indicator, and the list stays as it was.
        if (success) {
            //第一页数据
            if (presenter.getPageNoValue() == 1) {
                //无任何数据
                if (ListUtils.isEmpty(data)) {
                    // Empty first page: the filter and list are hidden and the toolbar is set to
                    // NO_SCROLL so it stops collapsing.
                    emptyErrorView.showSearchNoData(false, noDataText);
                    filterView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = collapsingToolbar.getLayoutParams();
                    if (layoutParams instanceof AppBarLayout.LayoutParams) {
                        ((AppBarLayout.LayoutParams) layoutParams).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
                    }
                    // setLayoutParams is called again so the changed scroll flags take effect.
                    collapsingToolbar.setLayoutParams(layoutParams);
                } else {
                    //定位到顶部,重新刷新列表
                    goodsRecyclerView.scrollToPosition(0);
                    filterView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams toolbarParams = collapsingToolbar.getLayoutParams();
                    if (toolbarParams instanceof AppBarLayout.LayoutParams) {
                        ((AppBarLayout.LayoutParams) toolbarParams).setScrollFlags(toolbarScrollFlags);
                    }
                    collapsingToolbar.setLayoutParams(toolbarParams);
                    headerText.setVisibility(View.VISIBLE);
                    emptyErrorView.showSearchNoData(true, noDataText);
                    recommendAdapter.setNewData(data);
                    //刷新购物车item
                    CartController.refreshIfChanged(recommendAdapter);
                }
            } else {
                recommendAdapter.addData(data);
                //刷新购物车item
                CartController.refreshIfChanged(recommendAdapter);
            }
        }
    }

    public StoreGoodFilterView filterView;
    public StoreGoodFilterView.OnStoreGoodFilterListener filterListener =
            new StoreGoodFilterView.OnStoreGoodFilterListener() {
                @Override
                public void onSortChanged(int sortType) {
                    // 触发新数据拉取之前重置页码
                    presenter.setPageNo(1);
                    // Sort type 1 maps to order type 3, and sort type 2 to order type 2. Any other
                    // value keeps the previous order type but still searches again from page 1.
                    if (1 == sortType) {
                        presenter.setOrderType(3);
                    } else if (2 == sortType) {
                        presenter.setOrderType(2);
                    }
                    //门店搜索
                    presenter.search(searchKeyword);
                }

                @Override
                public void onFilterReset() {
                    // 触发新数据拉取之前重置页码
                    presenter.setPageNo(1);
                    //重置了过滤条件
                    presenter.setOrderType(0);
                    presenter.search(searchKeyword);
                }
            };

    /**
     * 刷新或加载跟多监听
     */
    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            //门店搜索
            presenter.searchWithStore(searchKeyword);
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // 触发新数据拉取之前更新页码
            presenter.setPageNo(presenter.getPageNoValue() + 1);
            //门店搜索
            presenter.search(searchKeyword);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent messageEvent) {
        // Ignored while isForeground is true, which onErrorViewButtonClick sets when button 0 is
        // pressed. Otherwise the badge and items are refreshed only when the inherited isResumed
        // flag is false.
        if (isForeground) {
            return;
        }
        if (!isResumed) {
            CartController.bindCartCount(cartNumText);
            CartController.refreshIfChanged(recommendAdapter);
        }
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initContent();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent eventBusEvent) {
        // After a login the cart badge and the list items' cart state are read again.
        CartController.bindCartCount(cartNumText);
        CartController.refreshIfChanged(recommendAdapter);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cart:
                CartController.openCartOrLogin(this);
                break;
        }
    }

    /**
     * 点击重试钮
     */
    @Override
    public void onRetry() {
        super.onRetry();
        // Repeats the last search with the saved keyword, from the store-search path.
        applyKeyword(searchKeyword);
    }


    @Override
    public void onErrorViewButtonClick(int buttonIndex) {
        super.onErrorViewButtonClick(buttonIndex);
        // isForeground is true only after button 0; any other button clears it, which lets cart
        // events through again.
        isForeground = (buttonIndex == 0);
    }

    public TextView detailText;
    public TextView priceText;
    public TextView thresholdText;
    public BoldTextView infoText;
    public TextView validityText;
    public TextView ruleText;
    public ConstraintLayout bottomLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public String noDataText;
    public CartFlyAnimator cartAnimator;
    public CartController cartManager;
    public boolean isForeground;
    /**
     * Scroll flags read from the layout in bindViews. They stay 0 if the toolbar's params are not
     * AppBarLayout params.
     */
    private int toolbarScrollFlags;
}
