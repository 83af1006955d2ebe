/*
 * Runs the store goods search screen: typing shows suggestion words, and submitting, picking a
 * suggestion or a history event all end in performSearch, which settles the current
 * SearchWordsBean and asks the presenter to load goods for the current store. The presenter
 * answers through showThinkWords and onGoodsLoaded, which fill either the two-column goods grid or
 * the empty fragment. The header swaps between a home layout (showHomeHeader) and a result layout
 * (enterSearchMode), and the query text moves between the edit box and searchText. The filter,
 * paging, retry and store-change paths all re-run the query held in searchWords. EventBus
 * subscribers react to login, store, cart, history and template events.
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.adapter.RecommendGoodsAdapter;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.personal.view.MImageView;
import com.valvatro.minisoeshop.search.adapter.ThinkAdapter;
import com.valvatro.minisoeshop.search.fragment.SearchEmptyFragment;
import com.valvatro.minisoeshop.search.fragment.SearchHomeFragment;
import com.valvatro.minisoeshop.search.presenter.SearchPresenter;
import com.valvatro.minisoeshop.store.activity.SwitchStoreActivity;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.view.StoreGoodFilterView;
import com.valvatro.minisoeshop.view.LocationAuthorPopwin;
import com.valvatro.minisoeshop.view.MStaggeredGridLayoutManager;
import com.valvatro.minisoeshop.view.StaggeredGridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdapterEmptyBinder;
import unnamed.BannerBinder;
import unnamed.CancelableCallback;
import unnamed.CartController;
import unnamed.CartFlyAnimator;
import unnamed.CartManager;
import unnamed.CartMessageEvent;
import unnamed.DensityUtils;
import unnamed.FlyAnimationEndCallback;
import unnamed.GoodsDetailNavigator;
import unnamed.IntentNavigator;
import unnamed.KeyboardUtils;
import unnamed.ListUtils;
import unnamed.LocationHelper;
import unnamed.LoginEvent;
import unnamed.MessageEvent2;
import unnamed.RefreshHelper;
import unnamed.SearchWordEvent;
import unnamed.SearchView;
import unnamed.StatusBarUtil;
import unnamed.StoreInfo;
import unnamed.ToastUtils;
import unnamed.UserCache;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索页面
 */
public class SearchActivity extends SPBaseActivity<SearchPresenter> implements SearchView{

    /**
     * Bundle key under which start stores the SearchWordsBean and initContent reads it back; both
     * sides must use the same value.
     */
    public static String BEAN_EXTRA_KEY = "key_bean";
    /**
     * Created lazily by getEmptyFragment and reused, so switchFragment can tell it is already
     * added. showEmptyState reads this field directly, so it stays null until the first empty
     * result.
     */
    public SearchEmptyFragment emptyFragment;
    /**
     * Created lazily by getHomeFragment; showHomeHeader only refreshes its history once it exists.
     */
    public SearchHomeFragment homeFragment;

    public ImageView backIcon;
    public ImageView cartIcon;
    public ImageView barcodeIcon;
    /**
     * 巴枪
     */
    public View barcodeView;
    public EditText searchEdit;
    public TextView searchText;
    public TextView outletText;
    public TextView distanceText;
    public MImageView clearIcon;
    public TextView cancelText;
    public StoreGoodFilterView filterView;
    public RecyclerView thinkRecycler;
    public RecyclerView goodsRecycler;
    public FrameLayout nothingContainer;
    public SmartRefreshLayout refreshLayout;
    public ConstraintLayout containerLayout;
    public Group storeHeadGroup;
    /**
     * 购物车
     */
    public ConstraintLayout cartLayout;

    /**
     * Built in onCreate before initContent, so it is ready before any add button can be tapped.
     */
    public CartFlyAnimator flyAnimHelper;
    public TextView cartNumText;

    public RecommendGoodsAdapter goodsAdapter;

    /**
     * True only while fillSearchInput writes the box, so the TextWatcher does not ask for
     * suggestions for text the code set itself. The guard works because the watcher runs inside
     * setText.
     */
    public boolean settingText;
    public int whiteColor;

    /**
     * Words passed in the intent. They are used as the hint and as the fallback when the user
     * submits an empty box. performSearch and the template event set this to null once the words
     * are used.
     */
    public SearchWordsBean initialSearchWords;
    /**
     * The search now shown. The filter, paging, retry and store-change paths all re-run it. It is
     * null until the first search succeeds in performSearch.
     */
    public SearchWordsBean searchWords;
    public ConstraintLayout.LayoutParams searchEditLayoutParams = null;
    public ThinkAdapter thinkAdapter;
    /**
     * Hint shown after fillSearchInput has put a query in the box, replacing the intent hint.
     */
    public String searchStoreGoodsHint;

    /**
     * Set when a barcode tap had to go to login first, so onLoginEvent can open the scanner after
     * login; onResume clears it.
     */
    public boolean isPauseScan;
    public FrameLayout emptyViewContainer;
    /**
     * Kept so a second showLocationAuthor call can dismiss the popup already showing, and so its
     * callbacks can close it.
     */
    public LocationAuthorPopwin authorPopup;


    /**
     * Each filter change goes back to page 1, so onGoodsLoaded replaces the list instead of
     * appending. Sort type 1 maps to order type 3 and sort type 2 to order type 2; any other sort
     * type keeps the previous order type but still searches again. A reset sets order type 0.
     */
    public StoreGoodFilterView.OnStoreGoodFilterListener filterListener = new StoreGoodFilterView.OnStoreGoodFilterListener() {


        @Override
        public void onSortChanged(int sortType) {
            presenter.setPageNo(1);

            if (1 == sortType) {
                presenter.setOrderType(3);
            } else if (2 == sortType) {
                presenter.setOrderType(2);
            }
            presenter.search(searchWords);
        }

        @Override
        public void onFilterReset() {
            presenter.setPageNo(1);
            presenter.setOrderType(0);
            presenter.search(searchWords);
        }
    };

    /**
     * 刷新与分页加载
     */
    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {


        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Goes through searchWithStore like a new search. Refresh is turned off in
            // initContent, so this path is not reached from a pull gesture.
            presenter.searchWithStore(searchWords);
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Moves to the next page, for example 1 to 2. Because the page is no longer 1,
            // onGoodsLoaded appends the result to the grid.
            presenter.setPageNo(presenter.getPageNoValue() + 1);
            presenter.search(searchWords);
        }
    };

    /**
     * Puts the bean in a bundle under BEAN_EXTRA_KEY and opens this screen with it. A null bean
     * gives no intent words, so an empty submit only shows a toast.
     */
    public static void start(Context context, SearchWordsBean searchWordsBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BEAN_EXTRA_KEY, searchWordsBean);
        new IntentNavigator(context).startActivityWithBundle(SearchActivity.class, bundle);
    }

    /**
     * Must run before initContent, which uses every field set here. All six click listeners send
     * the view to onViewClicked, which dispatches on the view id.
     */
    public final void bindViews() {
        backIcon = findViewById(R.id.iv_back);
        searchEdit = findViewById(R.id.et_search);
        searchText = findViewById(R.id.tv_search);
        outletText = findViewById(R.id.tv_outlet);
        distanceText = findViewById(R.id.tv_distance);
        clearIcon = findViewById(R.id.iv_clear);
        cancelText = findViewById(R.id.tv_cancel);
        filterView = findViewById(R.id.cus_filter);
        nothingContainer = findViewById(R.id.view_nothing);
        thinkRecycler = findViewById(R.id.rv_think);
        goodsRecycler = findViewById(R.id.rv_search_goods);
        refreshLayout = findViewById(R.id.refLayout_product);
        cartIcon = findViewById(R.id.iv_cart);
        cartNumText = findViewById(R.id.tv_cart_num);
        barcodeIcon = findViewById(R.id.iv_barcode);
        barcodeView = findViewById(R.id.v_barcode);
        containerLayout = findViewById(R.id.cl_container);
        cartLayout = findViewById(R.id.cl_cart);
        emptyViewContainer = findViewById(R.id.fl_empty_view);
        storeHeadGroup = findViewById(R.id.group_head_store);

        whiteColor = getResources().getColor(R.color.white);
        searchStoreGoodsHint = getString(R.string.label_search_store_goods);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.tv_switch_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.iv_barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
        findViewById(R.id.cl_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        });
    }

    /**
     * Maps event codes to analytics calls: 0 to 5 report a page exposure, 6 reports a click, and
     * other values do nothing. This file sends 4 on keyboard search and 5 on back or cancel.
     */
    public void trackPageClick(int searchPageEvent) {
        switch (searchPageEvent) {
            case 0:
                buriedPointBuilder.reportPageExposure(PageExportEnum.SEARCH_HISTORY);
                break;
            case 1:
                buriedPointBuilder.reportPageExposure(PageExportEnum.HOT_SEARCH);
                break;
            case 2:
                buriedPointBuilder.reportPageExposure(PageExportEnum.WATCHING_RECENTLY);
                break;
            case 3:
                buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                break;
            case 4:
                buriedPointBuilder.reportPageExposure(PageExportEnum.CONFIRM_SEARCH);
                break;
            case 5:
                buriedPointBuilder.reportPageExposure(PageExportEnum.CANCEL);
                break;
            case 6:
                buriedPointBuilder.reportPageClick(PageExportEnum.DELETE_SEARCH_HISTORY);
                break;
            default:
                break;
        }
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    /**
     * 商品空页面
     */
    public SearchEmptyFragment getEmptyFragment() {
        if (emptyFragment == null) {
            emptyFragment = SearchEmptyFragment.newInstance();
        }
        return emptyFragment;
    }

    /**
     * homePage
     */
    public SearchHomeFragment getHomeFragment() {
        if (homeFragment == null) {
            homeFragment = SearchHomeFragment.newInstance();
        }
        return homeFragment;
    }

    /**
     * Reads the intent words first so the hint and the performSearch fallback are ready, then
     * shows the home header. After that it wires suggestions, the edit box listeners, the goods
     * grid, the filter and paging.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initContent() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initialSearchWords = (SearchWordsBean) bundle.getSerializable(BEAN_EXTRA_KEY);
        }
        if (initialSearchWords != null) {
            searchEdit.setHint(initialSearchWords.getCategoryName());
        }
        searchText.setVisibility(View.GONE);
        //默认home
        switchFragment(getHomeFragment(), R.id.view_nothing);
        showHomeHeader();


        // cartManager is first assigned here, so refreshCartBadge and addToCartWithAnimation rely
        // on initContent having run.
        cartManager = new CartController(this, buriedPointBuilder);
        CartController.bindCartCount(cartNumText);

        thinkAdapter = new ThinkAdapter();
        thinkRecycler.setLayoutManager(new LinearLayoutManager(this));
        thinkRecycler.setAdapter(thinkAdapter);
        // Hides the list, writes the chosen words into the box under the settingText guard so no
        // new suggestion request starts, then searches with that bean.
        thinkAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                thinkRecycler.setVisibility(View.GONE);
                Object item = adapter.getItem(position);
                if (item instanceof SearchWordsBean) {
                    SearchWordsBean searchWordsBean = (SearchWordsBean) item;
                    fillSearchInput(searchWordsBean);
                    performSearch(searchWordsBean);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Handles both the IME search action and a hardware Enter key. Blank or all-space
                // text passes null to performSearch, which then falls back on the intent words.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String name = textView.getText().toString().trim();
                    SearchWordsBean searchWordsBean = null;
                    if (!TextUtils.isEmpty(name)) {
                        // If the typed text equals the current search's name, the existing bean is
                        // reused, keeping its type and other fields rather than building a plain
                        // text bean.
                        if (SearchActivity.this.searchWords != null &&
                                SearchActivity.this.searchWords.getCategoryName().equals(name)) {
                            searchWordsBean = SearchActivity.this.searchWords;
                        } else {
                            searchWordsBean = new SearchWordsBean(name);
                        }
                    }
                    performSearch(searchWordsBean);


                    trackPageClick(4);
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon tracks whether the box is empty. Suggestions are asked for only
                // when the text is not blank after trimming. For example, the single space that
                // enterSearchMode writes shows the clear icon but starts no request.
                String txt = editable.toString();
                if (TextUtils.isEmpty(txt)) {
                    clearIcon.setVisibility(View.GONE);
                    thinkRecycler.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    if (!settingText
                            && !TextUtils.isEmpty(txt.trim())) requestThinkWordsNow(txt.trim());
                }
            }
        });
        // After a search, performSearch hides the cursor. The first press on the box then shows
        // the cursor again, brings back the home header with the query and restarts the timing
        // record. Returning false lets the EditText still handle the touch.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!searchEdit.isCursorVisible()) {
                        searchEdit.setCursorVisible(true);
                        showHomeHeader();
                        buriedPointBuilder.recordStartTime();
                    }
                }
                return false;
            }
        });
        searchEdit.requestFocus();

        // Two-column vertical grid with 8dp spacing and item animations turned off.
        goodsAdapter = new RecommendGoodsAdapter(true);
        MStaggeredGridLayoutManager layoutManager = new MStaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL, buriedPointBuilder);
        goodsRecycler.setLayoutManager(layoutManager);
        goodsRecycler.addItemDecoration(new StaggeredGridSpaceItemDecoration(DensityUtils.dp2px(8.0F), 2));
        AdapterEmptyBinder.setAnimationsEnabled(goodsRecycler, false);
        goodsRecycler.setAdapter(goodsAdapter);
        // Tapping a good goes through addGoodToCart, which opens the detail page. The add button
        // only runs the fly animation when the tapped view is an ImageView.
        goodsAdapter.setListener(new RecommendGoodsAdapter.OnGoodsClickListener() {


            @Override
            public void onGoodsClick(GoodBean item) {
                addGoodToCart(item);
            }

            @Override
            public void onAddClick(View view, GoodBean item, int position) {
                if (view instanceof ImageView) {
                    addToCartWithAnimation(view, item, position, 1, (ImageView) view);
                }
            }
        });

        filterView.setOnStoreGoodFilterListener(filterListener);

        // Pull-to-refresh is off. Load more only triggers once the list fills the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);
        // Keeps the clear icon and the barcode entry mutually exclusive: when one shows, the other
        // hides.
        clearIcon.setOnVisibilityChangeListener(new MImageView.OnVisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (View.VISIBLE == visibility) {
                    barcodeIcon.setVisibility(View.GONE);
                    barcodeView.setVisibility(View.GONE);
                } else {
                    barcodeIcon.setVisibility(View.VISIBLE);
                    barcodeView.setVisibility(View.VISIBLE);
                }
            }
        });
        // In a ConstraintLayout, goneTopMargin applies when the view the box's top is constrained
        // to is GONE. It is set to the status bar height plus 10dp so the box stays below the
        // status bar.
        searchEditLayoutParams = (ConstraintLayout.LayoutParams) searchEdit.getLayoutParams();
        searchEditLayoutParams.goneTopMargin = DensityUtils.getStatusBarHeight(this) +
                DensityUtils.dp2px(10.0F);
        searchEdit.setLayoutParams(searchEditLayoutParams);
    }

    /**
     * Stamps the current store's SAP code on the item before opening the detail page, so
     * presenter.getStore() must not be null here.
     */
    public final void addGoodToCart(GoodBean item) {
        item.setSapCode(presenter.getStore().getSapCode());
        GoodsDetailNavigator.open(this, item);
    }

    /**
     * Does nothing when logged out. With no cached cart it fetches the cart list; otherwise it
     * binds the count from the cache.
     */
    public final void refreshCartBadge() {
        if (UserCache.getInstance().isLogin()) {
            if (CartManager.getInstance().getCart() == null) {
                cartManager.getCartList(null);
            } else {
                CartController.bindCartCount(cartNumText);
            }
        }
    }

    /**
     * The guard must wrap setText, because the TextWatcher fires during that call.
     */
    public final void fillSearchInput(SearchWordsBean searchWordsBean) {
        settingText = true;
        searchEdit.setText(searchWordsBean.getCategoryName());
        searchEdit.setHint(searchStoreGoodsHint);
        settingText = false;
    }

    /**
     * The keyword is set on the adapter before the request. Results come back through
     * showThinkWords.
     */
    public final void requestThinkWordsNow(String keyWord) {
        thinkAdapter.setKeyword(keyWord);
        presenter.loadSuggestions(keyWord);
    }

    @Override
    public void showThinkWords(List<SearchWordsBean> beans) {
        // cartLayout is visible only in result mode (enterSearchMode), so suggestions that arrive
        // after a search has started are hidden instead of covering the results.
        if (!ListUtils.isEmpty(beans) && cartLayout.getVisibility() != View.VISIBLE) {
            thinkAdapter.setList(beans);
            thinkRecycler.setVisibility(View.VISIBLE);
        } else {
            thinkRecycler.setVisibility(View.GONE);
        }
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                // Back and cancel both close the screen before reporting code 5.
                finish();
                trackPageClick(5);
                break;
            case R.id.iv_clear:
                // Emptying the text already makes the TextWatcher hide the clear icon and the
                // suggestions.
                searchEdit.setText("");
                clearIcon.setVisibility(View.GONE);

                break;
            case R.id.tv_switch_store:
                onSwitchStoreClick();
                break;
            case R.id.iv_barcode:
                buriedPointBuilder.reportPageClick(PageExportEnum.ENTRY_CLICK);
                // Logged-out users go to login first; isPauseScan lets onLoginEvent open the
                // scanner after login succeeds.
                if (UserCache.getInstance().isLogin()) {
                    ScanBarcodeActivity.start(this);
                } else {
                    isPauseScan = true;
                    IntentNavigator navigator = new IntentNavigator(this);
                    navigator.startActivityClass(LoginActivity.class);
                }


                break;
            case R.id.cl_cart:
                buriedPointBuilder.reportPageClick(PageExportEnum.SETTLEMENT);
                CartController.openCartOrLogin(this);
                break;
        }
    }


    /**
     * Checks login first, then location permission. Without permission it offers the settings page
     * or an address-based store choice instead of the location-based one.
     */
    public void onSwitchStoreClick() {
        if (!UserCache.getInstance().isLogin()) {
            new IntentNavigator(this).startActivityClass(LoginActivity.class);
        } else if (!LocationHelper.getInstance().hasLocationPermission()) {
            showLocationAuthor();
        } else {
            SwitchStoreActivity.start(this, "TYPE_LOCATION");
        }
    }

    public void performSearch(SearchWordsBean searchWordsBean) {
        thinkRecycler.setVisibility(View.GONE);
        // A null argument means the box was empty. The search then falls back on the words passed
        // in the intent, and with none of those it only shows a toast and keeps the last search.
        if (searchWordsBean == null) {
            if (initialSearchWords == null) {
                ToastUtils.show(getString(R.string.label_search_please_input));
                return;
            }

            // Type 3 intent words open a banner target instead of running a search.
            // Integer.parseInt needs getCategoryId() to be a decimal integer string.
            if (initialSearchWords.getType() == 3) {
                BannerBean banner = new BannerBean();
                banner.type = initialSearchWords.getConfigType();
                banner.configId = Integer.parseInt(initialSearchWords.getCategoryId());
                banner.tabId = initialSearchWords.getTabId();
                banner.activityType = initialSearchWords.getActivityType();
                banner.from = 3;
                banner.mappingType = 1;
                BannerBinder.handleBannerClick(this, banner);
                return;
            }
            searchWords = initialSearchWords;
            fillSearchInput(searchWords);
            initialSearchWords = null;
        } else {
            searchWords = searchWordsBean;
        }
        // Reached only when a bean was passed while intent words were still pending. It fills the
        // box and drops the intent words, so a later empty submit no longer falls back on them.
        if (initialSearchWords != null) {
            fillSearchInput(searchWords);
            initialSearchWords = null;
        }
        // Type 0 words are swapped for the presenter's cached match. The bean returned by
        // saveSearchHistory then becomes the current search.
        if (searchWords.getType() == 0) {
            searchWords = presenter.matchCachedWord(searchWords);
        }
        searchWords = presenter.saveSearchHistory(searchWords);

        // A hidden cursor marks result mode; the touch listener uses it to notice the first tap
        // back into the box.
        searchEdit.setCursorVisible(false);
        enterSearchMode();
        // The dialog opened here is closed by dismissDialogs in onGoodsLoaded.
        showDialog();
        presenter.searchWithStore(searchWords);
    }

    public final void showStoreInfo(StoreBean store) {
        outletText.setText(store.getStoreName());
        // The distance number is joined to an empty string to make text, then formatted into the
        // distance label.
        distanceText.setText(getString(R.string.label_store_distance, store.getDistanceKm() + ""));
    }

    @Override
    public void onRetry() {
        // Re-runs the current search. If searchWords is null, performSearch uses the intent words
        // or shows the toast.
        super.onRetry();
        performSearch(searchWords);
    }

    @Override
    public void onErrorViewButtonClick(int status) {
        super.onErrorViewButtonClick(status);
    }

    @Override
    public void onGoodsLoaded(boolean success, List<GoodBean> list) {
        dismissDialogs();
        // Ends the refresh or load-more animation and tells the layout whether this was the last
        // page.
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, presenter.isLastPage());
        // A successful load of page 1 rebuilds the list and the header. Later pages are appended,
        // and a failed call always shows the empty state.
        if (success) {
            if (presenter.getPageNoValue() == 1) {
                containerLayout.setVisibility(View.VISIBLE);
                // The store header is rewritten on every page-1 result, empty or not.
                showStoreInfo(presenter.getStore());
                if (ListUtils.isEmpty(list)) {
                    showEmptyState();
                } else {
                    goodsRecycler.scrollToPosition(0);
                    storeHeadGroup.setVisibility(View.VISIBLE);
                    filterView.setVisibility(View.VISIBLE);
                    emptyViewContainer.setVisibility(View.GONE);
                    goodsAdapter.setList(list);
                    CartController.notifyChangedItems(goodsAdapter);

                    List<SearchWordsBean> history = UserCache.getInstance().getSearchHistory();
                    // addSearchHistory put the current search first, unless the history was
                    // cleared since; then there is no entry to mark.
                    if (!ListUtils.isEmpty(history)) {
                        // The list from getSearchHistory is changed and then written back with
                        // saveSearchHistory, so the has-result flag is stored.
                        SearchWordsBean searchWordsBean = history.remove(0);
                        searchWordsBean.setHasResult(true);
                        history.add(0, searchWordsBean);
                        UserCache.getInstance().saveSearchHistory(history);
                    }

                }
                // The cart badge is refreshed on every page-1 success, including an empty result.
                refreshCartBadge();
            } else {
                goodsAdapter.addData(list);
                CartController.notifyChangedItems(goodsAdapter);
            }
        } else {
            showEmptyState();
        }
    }

    public final void showEmptyState() {
        filterView.setVisibility(View.INVISIBLE);
        storeHeadGroup.setVisibility(View.GONE);
        emptyViewContainer.setVisibility(View.VISIBLE);
        // An empty fragment that already exists is reset and refreshed before it is shown again.
        // On the first call it is null, so a new one is created and added.
        if (emptyFragment != null) {
            emptyFragment.resetAndRefresh();
        }
        switchFragment(getEmptyFragment(), R.id.fl_empty_view);
    }

    /**
     * Does nothing if the fragment is already visible. An added fragment is only shown, so the
     * container argument matters only the first time. No other fragment is hidden; the home
     * fragment is hidden through nothingContainer's visibility instead.
     */
    public void switchFragment(Fragment fragment, int container) {
        if (fragment.isVisible()) return;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment).commit();
        } else {
            transaction.add(container, fragment).show(fragment).commit();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every touch before any child view gets it, so a tap outside the box can close
        // the keyboard.
        KeyboardUtils.hideKeyboardOnTouchOutside(this, ev, searchEdit);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Any popup already showing is dismissed before a new one replaces it in authorPopup. Done
     * opens the system settings; cancel falls back to choosing a store by address.
     */
    public final void showLocationAuthor() {
        if (authorPopup != null) {
            authorPopup.dismiss();
        }
        LocationAuthorPopwin authorPopwin = new LocationAuthorPopwin(this);
        authorPopwin.setCallback(new CancelableCallback() {
            @Override
            public void onDone() {
                authorPopup.dismiss();
                new IntentNavigator(SearchActivity.this).openSettings();
            }

            @Override
            public void onCancel() {
                authorPopup.dismiss();
                SwitchStoreActivity.start(SearchActivity.this, "TYPE_ADDRESS");
            }
        });
        authorPopup = authorPopwin;
        authorPopwin.show();
    }

    /**
     * Moves the query into searchText and puts a single space in the box; showHomeHeader moves the
     * text back later. The space trims to empty, so no suggestion request starts.
     */
    public final void enterSearchMode() {
        cartLayout.setVisibility(View.VISIBLE);
        thinkRecycler.setVisibility(View.GONE);
        barcodeView.setVisibility(View.GONE);
        barcodeIcon.setImageResource(R.drawable.ic_scan_gray);
        searchEdit.setBackgroundResource(R.drawable.shape_search_top_et_bg);
        searchText.setText(searchEdit.getText());
        searchText.setVisibility(View.VISIBLE);
        /*****空格-->后还原****/
        searchEdit.setText(" ");
        backIcon.setVisibility(View.VISIBLE);
        nothingContainer.setVisibility(View.GONE);
        // The space in the box made the TextWatcher show the clear icon, so it is hidden again
        // here.
        clearIcon.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Reverses enterSearchMode: the query text returns from searchText to the box, and the cart
     * bar is hidden. Hiding the cart bar lets suggestions show again.
     */
    public final void showHomeHeader() {
        cartLayout.setVisibility(View.GONE);
        barcodeView.setVisibility(View.VISIBLE);
        barcodeIcon.setImageResource(R.drawable.ic_scan_red);
        searchEdit.setBackgroundResource(R.drawable.shape_bg_store_page_search);
        searchEdit.setText(searchText.getText());
        searchText.setText("");
        searchText.setVisibility(View.GONE);
        StatusBarUtil.setStatusBarColor(this, whiteColor, true);
        backIcon.setVisibility(View.GONE);
        nothingContainer.setVisibility(View.VISIBLE);
        if (homeFragment != null) {
            homeFragment.refreshHistory();
        }
        cancelText.setVisibility(View.VISIBLE);
        // The clear icon matches the restored text, which is empty when the header is first shown
        // in initContent.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            clearIcon.setVisibility(View.GONE);
        } else {
            clearIcon.setVisibility(View.VISIBLE);
        }
        // Asks for the keyboard to be shown on this home state, with pan mode kept as in result
        // mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Opens the scanner only when the login came from the barcode entry, as marked by
        // isPauseScan.
        if ("LOGIN_IN".equals(event.type) && isPauseScan) {
            ScanBarcodeActivity.start(this);
        }
    }

    /**
     * A store change from elsewhere goes through updateStore, which ignores a null store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoreInfo event) {
        updateStore(event.store);
    }

    public final void updateStore(StoreBean store) {
        if (store != null) {
            presenter.setStore(store);
            showStoreInfo(store);
            // The goods are reloaded for the new store only when a search has already run.
            if (searchWords != null) {
                resetAndShowDialog(false);
                presenter.searchWithStore(searchWords);
            }
        }
    }

    /**
     * Sets up the animation before the add request. The item flies to the cart only on success,
     * when count is 1 and position is not -1. The adapter path always passes count 1.
     */
    public void addToCartWithAnimation(View anchorView, final GoodBean goodBean, final int position, final int count, final ImageView flyView) {
        showDialog();
        flyAnimHelper.prepare(anchorView, cartIcon);
        cartManager.addToCart(goodBean, 1, count, new CartController.CartResultCallback() {
            @Override
            public void onResult(boolean success, CartBean cartBean, String msg) {
                dismissDialogs();
                if (success) {
                    if (count == 1) {
                        if (position != -1) {
                            flyAnimHelper.flyToCart(flyView, cartIcon,
                                    new FlyAnimationEndCallback(SearchActivity.this));
                        }
                    }
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchHistoryEvent(SearchWordEvent event) {
        // A history entry tapped in a fragment runs the same steps as picking a suggestion.
        SearchWordsBean searchWordsBean = event.word;
        fillSearchInput(searchWordsBean);
        performSearch(searchWordsBean);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent event) {
        // Updates only while the activity is not resumed, so changes made on this screen while it
        // is in front are not refreshed through this event.
        if (!isResumed) {
            CartController.bindCartCount(cartNumText);
            CartController.notifyChangedItems(goodsAdapter);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityTemplateEvent(MessageEvent2 messageEvent) {
        // Target 3 fills the box from an empty bean and drops the intent words, so an empty submit
        // afterwards shows the toast instead of searching.
        if (messageEvent.target == 3) {
            fillSearchInput(new SearchWordsBean());
            initialSearchWords = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the pending-scan mark so only a login that follows the barcode tap opens the
        // scanner.
        isPauseScan = false;
    }

    /**
     * Assigned in initContent and used by refreshCartBadge and addToCartWithAnimation.
     */
    public CartController cartManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // flyAnimHelper and the bound views must exist before initContent, which wires listeners
        // that use both.
        super.onCreate(savedInstanceState);
        flyAnimHelper = new CartFlyAnimator(this);
        bindViews();
        initContent();
    }

}
