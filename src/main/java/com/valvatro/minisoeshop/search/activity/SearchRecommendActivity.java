/*
 * Shows a goods search screen with a search box, a sort and filter bar, and a two-column staggered
 * grid of results that loads page by page and supports add-to-cart. onCreate calls findViews and
 * then initWidgets, and initWidgets ends by running a first search with a null keyword. The search
 * key, a sort change, a filter reset, load-more and retry each set the presenter's page number or
 * sort type and ask it to load. Results come back through onGoodsLoaded, which replaces the list
 * on page 1 and appends on later pages. The keyword field holds the last submitted search, and
 * every later reload reuses it.
 */
package com.valvatro.minisoeshop.search.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.mainPage.adapter.RecommendGoodsAdapter;
import com.valvatro.minisoeshop.search.presenter.SearchRecommendPresenter;
import com.valvatro.minisoeshop.store.activity.GoodDetailActivity2;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.view.StoreGoodFilterView;
import com.valvatro.minisoeshop.view.MStaggeredGridLayoutManager;
import com.valvatro.minisoeshop.view.StaggeredGridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CartFlyAnimator;
import unnamed.CartController;
import unnamed.CartMessageEvent;
import unnamed.DensityUtils;
import unnamed.AdapterEmptyBinder;
import unnamed.IntentNavigator;
import unnamed.KeyboardUtils;
import unnamed.ListUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SearchRecommendView;
import unnamed.StatusBarUtil;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索页面
 */
public class SearchRecommendActivity extends SPBaseActivity<SearchRecommendPresenter> implements SearchRecommendView {

    /**
     * Last keyword passed to search. It is null until the user submits text, and sorting,
     * filtering, paging and retry reuse it so they stay on the same query.
     */
    public String keyword;
    /**
     * Resolved in findViews and applied to the status bar in initWidgets, so findViews must run
     * first.
     */
    public int whiteColor;
    public EditText searchInput;
    public FrameLayout emptyView;
    public RecyclerView goodsList;
    public ImageView clearButton;
    public StoreGoodFilterView filterView;
    public ImageView cartIcon;
    public TextView cartNumText;
    public SmartRefreshLayout refreshLayout;

    /**
     * Prepared with the tapped image and the cart icon before each add request, then used to play
     * the fly-to-cart animation when the request succeeds.
     */
    public CartFlyAnimator flyToCartHelper;
    /**
     * Sends add-to-cart requests and reports success, product and message through a callback.
     */
    public CartController cartAnimHelper;
    public RecommendGoodsAdapter goodsAdapter;

    /**
     * @param context 上下文
     * @param skuCode 商品编号
     * */
    public static void start(Context context, String skuCode) {
        Bundle bundle = new Bundle();
        // The SKU code is stored under the key constant that SearchRecommendPresenter defines.
        bundle.putString(SearchRecommendPresenter.skuCodeKey, skuCode);
        new IntentNavigator(context).startActivityWithBundle(SearchRecommendActivity.class, bundle);
    }

    /**
     * Only looks up views and sets click handlers. It must run before initWidgets, which uses the
     * fields assigned here. The back, cart and clear icons all route to onViewClicked.
     */
    public final void findViews() {
        // 搜索输入框
        searchInput = findViewById(R.id.et_search);
        // 过滤选项
        filterView = findViewById(R.id.cus_filter);
        // 商品
        goodsList = findViewById(R.id.rv_search_goods);
        // 刷新
        refreshLayout = findViewById(R.id.refLayout_product);
        // 清空按钮
        clearButton = findViewById(R.id.iv_clear);
        // 空视图
        emptyView = findViewById(R.id.view_nothing);
        // 限时促销
        TextView promotionText = findViewById(R.id.tv_limited_promotion);

        whiteColor = getResources().getColor(R.color.white);

        // 购物车图标
        cartIcon = findViewById(R.id.iv_cart);
        cartNumText = findViewById(R.id.tv_cart_num);
        findViewById(R.id.iv_back).setOnClickListener(v -> this.onViewClicked(v));
        findViewById(R.id.iv_cart).setOnClickListener(v -> this.onViewClicked(v));
        findViewById(R.id.iv_clear).setOnClickListener(v -> this.onViewClicked(v));

    }

    @Override
    public SearchRecommendPresenter createPresenter() {
        return new SearchRecommendPresenter(this, this);
    }

    // ============================== 逻辑处理 ===========================

    /**
     * 打开商品详情
     * */
    public final void openGoodDetail(GoodBean bean) {
        GoodDetailActivity2.start(this, bean);
    }

    /**
     * 过滤条件选项回调
     * */
    public StoreGoodFilterView.OnStoreGoodFilterListener filterListener = new StoreGoodFilterView.OnStoreGoodFilterListener() {

        @Override
        public void onSortChanged(int sortType) {
            presenter.setPageNo(1);
            if (1 == sortType) {
                presenter.setSortType(3);
            } else if (2 == sortType) {
                presenter.setSortType(2);
            }
            presenter.loadGoods(keyword);
        }

        @Override
        public void onFilterReset() {
            // Reset goes back to page 1 with presenter sort type 1, which neither sort choice
            // above sets.
            presenter.setPageNo(1);
            presenter.setSortType(1);
            presenter.loadGoods(keyword);
        }

    };


    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {

        /**
         * 下拉刷新
         */
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Pull-to-refresh is switched off in initWidgets. When this does run, it repeats the
            // search with the stored keyword.
            presenter.search(keyword);
        }

        /**
         * 加载
         */
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The page number is raised before loading, so onGoodsLoaded sees a value above 1 and
            // appends instead of replacing. For example, after page 1 the next load asks for page
            // 2.
            presenter.setPageNo(presenter.getPageNo() + 1);
            presenter.loadGoods(keyword);
        }
    };


    @SuppressLint("ClickableViewAccessibility")
    public final void initWidgets() {
        // 状态栏颜色
        StatusBarUtil.setStatusBarColor(this, whiteColor, true);

        // The inherited emptyErrorView is placed inside the layout's empty container, and
        // onGoodsLoaded toggles it through showSearchEmpty.
        emptyView.addView(emptyErrorView);

        cartAnimHelper = new CartController(this, buriedPointBuilder);
        flyToCartHelper = new CartFlyAnimator(this);

        // 购物车件数
        CartController.bindCartCount(cartNumText);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Either the keyboard's search action or an Enter key event submits the trimmed
                // text. Returning true marks the action as handled.
                boolean imeAction = (actionId == EditorInfo.IME_ACTION_SEARCH);
                boolean enterClicked = ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
                if (imeAction || enterClicked) {
                    String kw = textView.getText().toString().trim();
                    search(kw);
                    return true;
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible exactly while the box holds text, and this also
                // applies after a programmatic setText.
                if (TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // 输入框点击的时候加载输入光标
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // search() hides the cursor, and the next touch-down shows it again. Returning
                // false lets the EditText still run its normal touch handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!searchInput.isCursorVisible())
                        searchInput.setCursorVisible(true);
                }
                return false;
            }
        });

        // 商品列表
        goodsAdapter = new RecommendGoodsAdapter(true);
        // Two vertical columns with 8dp spacing. The spacing decoration is also given the column
        // count of 2, so both numbers must change together.
        MStaggeredGridLayoutManager layoutManager = new MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, buriedPointBuilder);
        goodsList.setLayoutManager(layoutManager);
        goodsList.addItemDecoration(new StaggeredGridSpaceItemDecoration(DensityUtils.dp2px(8.0F), 2));
        AdapterEmptyBinder.setAnimationsEnabled(goodsList, false);
        goodsList.setAdapter(goodsAdapter);
        // Tapping a card opens its detail page. The add button adds one unit and passes the item's
        // position, which addToCart uses to decide whether to animate.
        goodsAdapter.setListener(new RecommendGoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(GoodBean good) {
                openGoodDetail(good);
            }

            @Override
            public void onAddClick(View imgView, GoodBean good, int position) {
                addToCart(imgView, good, position, 1);
            }
        });

        filterView.setOnStoreGoodFilterListener(filterListener);

        filterView.setPaddingTop(DensityUtils.dp2px(12.0F));
        // Only load-more is enabled, and not while the list is shorter than the screen, so a short
        // first page does not trigger page 2.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);

        // The first load uses a null keyword, which also becomes the stored keyword for later sort
        // and paging requests.
        search(null);// 加载商品

    }

    /**
     * 搜索
     *
     */
    public void search(String keyword) {
        // The keyword is stored before the presenter call so that sort, paging and retry reuse it.
        // The page number is not touched here.
        this.keyword = keyword;
        searchInput.setCursorVisible(false);
        showDialog();
        presenter.search(keyword);
    }

    /**
     * 添加至购物车
     * */
    public void addToCart(View imgView, GoodBean good, int position, int num) {
        showDialog();
        // Records the tapped image and cart icon before the request is sent, ahead of the callback
        // that may animate.
        flyToCartHelper.prepare(imgView, cartIcon);
        cartAnimHelper.addToCart(good, 1, num, (success, product, message) -> {
            dismissDialogs();
            // The animation runs only on success, for a single unit, from a real list position;
            // position -1 skips it. imgView must be an ImageView for the cast. The cart count and
            // rows refresh after the animation ends, so a failed or skipped add refreshes neither
            // here.
            if (success && num == 1 && position != -1) { // 成功执行飞入动画
                flyToCartHelper.flyToCart((ImageView) imgView, cartIcon, () -> {
                    CartController.bindCartCount(cartNumText);
                    CartController.notifyChangedItems(goodsAdapter);
                });
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch before normal dispatch, so touches outside the search box pass
        // through the keyboard helper first. The event is then delivered as usual.
        KeyboardUtils.hideKeyboardOnTouchOutside(this, ev, searchInput);
        return super.dispatchTouchEvent(ev);
    }

    // ============================== 异步回调 ===========================

    @Override
    public void onGoodsLoaded(boolean success, List<GoodBean> goods) {
        // The dialog and the refresh or load state are finished for every result, success or
        // failure, along with whether the presenter is on its last page. A failed load changes
        // nothing else.
        dismissDialogs();
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, presenter.isLastPage());
        if (success) {
            // Page 1 scrolls to the top and replaces the list. An empty page 1 only calls
            // showSearchEmpty(false) and does not touch the adapter. Later pages append, and cart
            // state is re-applied to the rows after each replace or append.
            if (presenter.getPageNo() == 1) {
                if (ListUtils.isEmpty(goods)) {
                    emptyErrorView.showSearchEmpty(false);
                } else {
                    goodsList.scrollToPosition(0);
                    emptyErrorView.showSearchEmpty(true);
                    goodsAdapter.setList(goods);
                    CartController.notifyChangedItems(goodsAdapter);
                }
            } else {
                goodsAdapter.addData(goods);
                CartController.notifyChangedItems(goodsAdapter);
            }
        }
    }

    /**
     * 购物车业务消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent event) {
        // Reacts only when isResumed is false. In the foreground, the cart count and rows are
        // refreshed by addToCart's animation callback instead.
        if (!isResumed) {
            CartController.bindCartCount(cartNumText);
            CartController.notifyChangedItems(goodsAdapter);
        }
    }

    // ============================== Android 系统回调 ===========================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViews();
        initWidgets();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_cart:
                CartController.openCartOrLogin(SearchRecommendActivity.this);
                break;
            case R.id.iv_clear:
                // setText("") also fires afterTextChanged, which hides the icon as well.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the last submitted keyword, which is null if the user has not searched
        // yet.
        search(keyword);
    }

    @Override
    public void onErrorViewButtonClick(int clickId) {
        super.onErrorViewButtonClick(clickId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_recommend;
    }

    @Override
    public boolean shouldAttachErrorView() {
        // The base class does not attach the error view here. initWidgets adds it into emptyView
        // instead.
        return false;
    }
}
