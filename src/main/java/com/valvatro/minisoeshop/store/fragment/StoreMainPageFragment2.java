/*
 * Shows a store's goods page: a store is resolved through LocationHelper2 or a StoreInfo event and
 * handed to the StoreMainPagePresenter, which loads the template, categories and goods and reports
 * back through the StoreMainPageView callbacks such as onCategoriesLoaded and onGoodsLoaded.
 * First-level categories appear in two horizontal lists, a large one and a small one, that mirror
 * each other's scrolling, with an indicator image kept under the selected item. Second-level
 * categories and a sort popup narrow the two-column goods grid, which pages through a separate
 * pull-up layout. Cart adds go through a CartController, the CartBottomBar plays the add
 * animation, and cart events re-bind the affected goods cells. initView must bind views and build
 * adapters before loadData runs, and every showLoading is meant to be ended by hideLoading, which
 * also closes both refresh layouts.
 */
package com.valvatro.minisoeshop.store.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment2;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.bean.MainScrollEvent;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.search.activity.SearchActivity;
import com.valvatro.minisoeshop.store.activity.AppBarStateChangeListener;
import com.valvatro.minisoeshop.store.adapter.StorePageFirstAdapter;
import com.valvatro.minisoeshop.store.adapter.StorePageGoodsAdapter;
import com.valvatro.minisoeshop.store.adapter.StorePageSecondCategoryAdapter;
import com.valvatro.minisoeshop.store.adapter.StorePageTextAdapter;
import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.SecondCategoryBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.presenter.StoreMainPagePresenter;
import com.valvatro.minisoeshop.store.view.AddMinusNumView;
import com.valvatro.minisoeshop.store.view.FirstCategorySelectWindow;
import com.valvatro.minisoeshop.store.view.SetSortWindow;
import com.valvatro.minisoeshop.view.CartShadowPopupView;
import com.valvatro.minisoeshop.view.MStaggeredGridLayoutManager;
import com.valvatro.minisoeshop.view.marquee.MarqueeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.CartBottomBar;
import unnamed.CartController;
import unnamed.CartManager;
import unnamed.CartMessageEvent;
import unnamed.ClickGuard;
import unnamed.DensityUtils;
import unnamed.GoodsDetailNavigator;
import unnamed.IntentNavigator;
import unnamed.ListUtils;
import unnamed.LocationHelper2;
import unnamed.LoginEvent;
import unnamed.LogUtils;
import unnamed.NetworkConnectedEvent;
import unnamed.PopupCallbacks;
import unnamed.RefreshHelper;
import unnamed.StoreInfo;
import unnamed.StoreMainPageView;
import unnamed.TabSwitchEvent;
import unnamed.ToastUtils;
import unnamed.UserCache;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import org.greenrobot.eventbus.EventBus;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Most public fields are views bound in bindViews or adapters and controllers built in
 * initAdapters, so they stay null until initView has run; the presenter drives this class through
 * the StoreMainPageView callbacks.
 */
public class StoreMainPageFragment2 extends SPLazyBaseFragment2<StoreMainPagePresenter> implements StoreMainPageView {
    /**
     * Created with the constructing thread's looper; used only for the delayed posts of
     * indicatorPositionRunnable and updateHeightRunnable.
     */
    public Handler handler = new Handler();
    public View topView;
    public TextView sortText;
    public View searchView;
    /**
     * Read from a string resource in bindViews and wrapped into defaultSearchWord in initAdapters,
     * so bindViews has to run first or the default word carries null.
     */
    public String searchHint;
    /**
     * Its X translation is set absolutely by indicatorPositionRunnable and then shifted by -dx in
     * the two category scroll listeners, so it follows the selected item while the lists scroll.
     */
    public ImageView topIndicator;
    /**
     * Handles pull-up paging only (refresh is disabled on it in initAdapters); pull-down refresh
     * belongs to refreshLayout.
     */
    public SmartRefreshLayout loadMoreLayout;
    public ImageView toTopButton;

    /**
     * Backing list of the search marquee; marquee click positions index straight into it, so it
     * must stay the same list handed to setMessagesDefaultAnim.
     */
    public ArrayList<SearchWordsBean> searchWords;
    /**
     * Fallback entry, built from searchHint, used when neither hot words nor search history supply
     * anything.
     */
    public SearchWordsBean defaultSearchWord;
    /**
     * Set when the scan icon is tapped while logged out; onLoginEvent consumes it once on
     * LOGIN_IN, opens the scanner and clears it so a later login does not reopen it.
     */
    public boolean pendingScanAfterLogin = false;
    public RecyclerView firstCategorySmallRecycler;
    public StorePageGoodsAdapter goodsAdapter;
    public SmartRefreshLayout refreshLayout;
    public StorePageFirstAdapter firstCategoryAdapter;
    /**
     * Toggled by the sort popup's onShow and onDismiss callbacks; showSortWindow refuses to open a
     * second popup while this is true.
     */
    public boolean sortPopupShowing = false;
    /**
     * Category requested before the page was loaded; handed to the presenter in loadData and
     * applyStoreData, then resolved to a list position in onCategoriesLoaded, where it is cleared
     * if the presenter cannot find it.
     */
    public FirstCategoryBean pendingFirstCategory;

    /**
     * Does nothing until emptyErrorView exists; otherwise stops the spinner and calls
     * showDefaultStoreNoGood(false).
     */
    @Override
    public void resetPage() {
        if (emptyErrorView == null) {
            return;
        }
        hideLoading();
        emptyErrorView.showDefaultStoreNoGood(false);
    }

    /**
     * Makes position the selected first category in both category adapters, expands the app bar,
     * resets the sort and reloads goods for it. With onlySetPending true both lists jump so the
     * item sits at the start edge and the indicator is placed 200 ms later; with false, as on an
     * item tap, the lists stay where they are and the indicator is placed at once.
     */
    public void scrollToFirstCategory(int position, boolean onlySetPending) {
        // Both adapters show the same category list, so they are kept on the same index; the
        // setter is skipped when the index already matches.
        if (firstCategoryAdapter != null && firstCategoryAdapter.getSelectedPosition() != position) {
            firstCategoryAdapter.setSelectedPosition(position);
        }
        if (firstCategoryTextAdapter != null && firstCategoryTextAdapter.getSelectedPosition() != position) {
            firstCategoryTextAdapter.setSelectedPosition(position);
        }
        if (onlySetPending) {
            // The casts rely on initAdapters having given both recyclers a LinearLayoutManager;
            // offset 0 puts the item flush with the start edge.
            LinearLayoutManager layoutManager = (LinearLayoutManager) firstCategoryRecycler.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
            LinearLayoutManager layoutManager1 = (LinearLayoutManager) firstCategorySmallRecycler.getLayoutManager();
            layoutManager1.scrollToPositionWithOffset(position, 0);
        }
        // Expanding brings the full category row back into view if scrolling the goods had
        // collapsed the app bar.
        if (appBarState != AppBarStateChangeListener.State.EXPANDED) {
            appBarLayout.setExpanded(true);
        }
        // Reads the index just written into firstCategoryAdapter and only loads when it is inside
        // the presenter's list; for example, with an empty category list the check is 0 > 0, so no
        // spinner is shown and nothing is requested.
        if (presenter.getFirstCategories() != null && presenter.getFirstCategories().size() > firstCategoryAdapter.getSelectedPosition()) {
            showLoading();
            FirstCategoryBean firstCategoryBean = presenter.getFirstCategories().get(firstCategoryAdapter.getSelectedPosition());
            // A category switch resets the sort to the first label and order type 0 together, so
            // the visible label and the presenter's order stay in step.
            sortText.setText(SetSortWindow.SORT_LABELS[0]);
            presenter.setOrderType(0);
            // The grid is scrolled to the top before the presenter request so the new category's
            // goods start from the first row.
            goodsRecycler.smoothScrollToPosition(0);
            presenter.selectFirstCategory(firstCategoryBean);
            buriedPointBuilder.reportPageClick(PageExportEnum.SWITCH_CATEGORIES);
        }
        if (onlySetPending) {
            // The delayed path first drops any earlier post of the runnable, giving the jumps made
            // above time to lay out the item before its position is read.
            handler.removeCallbacks(indicatorPositionRunnable);
            handler.postDelayed(indicatorPositionRunnable, 200);
        } else{
            indicatorPositionRunnable.run();
        }
    }

    /**
     * Centres topIndicator under the selected large-list item: it reads the item's on-screen X and
     * adds half of space_62p5 minus half of space_8. For example, an item at x=100 with
     * space_62p5=125 px and space_8=16 px gives 100+62.5-8=154.5, truncated to 154.
     */
    public final Runnable indicatorPositionRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable may fire after a delay, so it stops once the activity is gone, since
            // the resources come from getContext below.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            int[] loc2 = new int[] {0, 0};
            ConstraintLayout constraintLayout = (ConstraintLayout)Objects.requireNonNull(firstCategoryRecycler.getLayoutManager()).findViewByPosition(firstCategoryAdapter.getSelectedPosition());
            // findViewByPosition returns null when the item is not laid out, for instance off
            // screen; the indicator then keeps its old position and visibility.
            if (constraintLayout == null) {
                return;
            }
            Objects.requireNonNull(constraintLayout);

            constraintLayout.getLocationOnScreen(loc2);
            loc2[0] = (int) (loc2[0] + getContext().getResources().getDimensionPixelSize(R.dimen.space_62p5) / 2f - getContext().getResources().getDimensionPixelSize(R.dimen.space_8) / 2f);
            topIndicator.setTranslationX(loc2[0]);
            // The indicator becomes visible only after its first successful placement.
            if (topIndicator.getVisibility() != View.VISIBLE) {
                topIndicator.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * True until the first non-empty goods result arrives while the fragment is resumed;
     * onGoodsLoaded then opens the category selection window once and clears it.
     */
    public boolean firstLoad = true;
    /**
     * Entry point for selecting a category from outside. Before the page has loaded, the bean is
     * only remembered in pendingFirstCategory; afterwards the presenter resolves it to a position,
     * and -1 means not found, which is ignored.
     */
    public void selectFirstCategory(FirstCategoryBean firstCategoryBean) {
        if (isLoaded) {
            int position = presenter.findAndSelectFirstCategory(firstCategoryBean);
            if (position > -1) {
                scrollToFirstCategory(position, true);
            }
        } else {
            pendingFirstCategory = firstCategoryBean;
        }
    }

    /**
     * index comes from a second-category adapter click and is used directly as an index into
     * presenter.getSecondCategories(); the grid is scrolled to the top before the presenter
     * reloads goods.
     */
    public void selectSecondCategory(int index) {
        secondCategoryAdapter.setSelectedPosition(index);
        showLoading();
        SecondCategoryBean categoryBean = presenter.getSecondCategories().get(index);
        goodsRecycler.smoothScrollToPosition(0);
        presenter.selectSecondCategory(categoryBean);
    }

    /**
     * Only onHeaderMoving does work: while the pull-down header moves and the app bar is not
     * collapsed, it schedules updateHeightRunnable 50 ms later so the top background follows the
     * category row as it is dragged.
     */
    public final OnMultiListener headerMoveListener = new OnMultiListener() {

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int offset, int headerHeight) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int offset, int footerHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean isDragging) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean isDragging) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
            // Both checks make header movement inert before the views are bound or while the bar
            // is collapsed.
            if (firstCategoryRecycler == null || appBarState == AppBarStateChangeListener.State.COLLAPSED) {
                return;
            }
            handler.removeCallbacksAndMessages(updateHeightRunnable);
            handler.postDelayed(updateHeightRunnable, 50);
        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int offset, int footerHeight) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int offset, int headerHeight) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState refreshState) {

        }
    };


    /**
     * Sets topBackground's height to the bottom edge of firstCategoryRecycler in screen
     * coordinates, its top Y plus its height. For example, a recycler at y=300 with height 180
     * gives 480 px. contentTopOffset remembers the last value, so the layout params are only
     * re-set when the height actually changes.
     */
    public final Runnable updateHeightRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Runs only while the bar is fully expanded, so the background is never sized from a
            // partly scrolled-away row.
            if (appBarState != AppBarStateChangeListener.State.EXPANDED) {
                return;
            }
            // locationBuffer is reused here instead of allocating a new array on each run.
            firstCategoryRecycler.getLocationOnScreen(locationBuffer);
            int newHeight = locationBuffer[1] + firstCategoryRecycler.getHeight();
            if (newHeight != contentTopOffset) { // 高度变化时同步顶部背景的高度
                ViewGroup.LayoutParams layoutParams = topBackground.getLayoutParams();
                layoutParams.height = newHeight;
                topBackground.setLayoutParams(layoutParams);
                contentTopOffset = newHeight;
            }
        }
    };

    /**
     * Opens search with the word at the clicked marquee position and reports the search exposure.
     */
    public final MarqueeView.OnItemClickListener marqueeItemClickListener = new MarqueeView.OnItemClickListener() {

        @Override
        public void onItemClick(int position, TextView textView) {
            SearchWordsBean wordsBean = searchWords.get(position);
            SearchActivity.start(getContext(), wordsBean);
            buriedPointBuilder.reportPageExposure(PageExportEnum.SEARCH);
        }

    };
    public FirstCategorySelectWindow categorySelectWindow;
    /**
     * Starts as EXPANDED and is overwritten by the AppBarStateChangeListener registered in
     * initAdapters; scrollToFirstCategory, headerMoveListener, updateHeightRunnable and
     * onCategoriesLoaded all branch on it.
     */
    public AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;
    public View toTopView;
    public View sortView;
    public View floatCategorySmallView;
    public   View floatCategoryView;
    public   View scanIconView;
    public   View couponIconView;
    public LinearLayout sortLayout;

    /**
     * Hides the floating category bar until onCategoriesLoaded makes it visible again, passes any
     * pending category to the presenter, then asks for the store; the answer arrives in
     * storeRequestCallback.
     */
    @Override
    public void loadData() {
        if (floatCategoryLayout != null) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout while it waits for
            // categories.
            floatCategoryLayout.setVisibility(View.INVISIBLE);
        }

        presenter.setFirstCategory(pendingFirstCategory);
        showLoading();
        new LocationHelper2().requestStore(getActivity(), storeRequestCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store_main_page2;
    }

    public View searchLayout;
    public RecyclerView firstCategoryRecycler;
    public StorePageSecondCategoryAdapter secondCategoryAdapter;
    public RecyclerView secondCategoryRecycler;
    public LinearLayout floatCategoryLayout;
    public Toolbar toolbar;
    public View closeView;
    public AppBarLayout appBarLayout;
    public ImageView topBackground;
    public RecyclerView goodsRecycler;
    /**
     * Last height applied to topBackground; it starts at 0, so the first computed height is always
     * applied.
     */
    public int contentTopOffset = 0;
    /**
     * Holds placeholder beans added in initAdapters; applyStoreData shows them before real goods
     * arrive, and the click handlers ignore them by comparing identity with
     * GoodBean.getEmptyBean().
     */
    public List<GoodBean> goodBeans = new ArrayList<>();
    public StorePageTextAdapter firstCategoryTextAdapter;

    /**
     * Pull-down refresh scrolls the large list back to the start, selects the first category,
     * resets the order type and asks for the store again, which runs through applyStoreData;
     * hideLoading later ends the refresh animation.
     */
    public OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            firstCategoryRecycler.smoothScrollToPosition(0);
            firstCategoryAdapter.setSelectedPosition(0);
            presenter.setOrderType(0);
            new LocationHelper2().requestStore(getActivity(), storeRequestCallback);
        }
    };

    /**
     * A null store stops the spinner and shows the empty state with a null store; the success flag
     * itself is not inspected.
     */
    public LocationHelper2.StoreCallback storeRequestCallback = new LocationHelper2.StoreCallback() {
        @Override
        public void onStoreResult(boolean success, StoreBean storeBean) {
            if (storeBean != null) {
                applyStoreData(storeBean);
            } else {
                hideLoading();
                //查询门店为空
                emptyErrorView.checkEmptyState(null, false);
            }
        }
    };

    public CartController.CartLoadCallback cartListCallback = new CartController.CartLoadCallback() {
        @Override
        public void onLoaded(boolean success, CartBean cartBean, String errorMessage) {

        }
    };
    public CartBottomBar cartPopup;

    /**
     * searchMargin is space_36 in pixels and contentWidth is the screen width minus it; the
     * toolbar touch handler uses contentWidth as its split point.
     */
    public int searchMargin;
    public int contentWidth;
    public CartController cartManager;

    /**
     * Handles taps on goods cells; placeholder beans are ignored by identity comparison.
     */
    public StorePageGoodsAdapter.OnGoodsActionListener goodClickListener = new StorePageGoodsAdapter.OnGoodsActionListener() {

        @Override
        public void onGoodsClick(GoodBean goodBean) {
            if (GoodBean.getEmptyBean() == goodBean) {
                return;
            }

            try {
                // Copies the current store's sapCode into the bean before it is put in the bundle;
                // any exception in this block, for example if the presenter has no store yet, is
                // swallowed and no detail page opens.
                goodBean.setSapCode(presenter.getStore().getSapCode());
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_GOOD_INFO", goodBean);
                GoodsDetailNavigator.open(getActivity(), bundle);
                buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
            } catch (Exception e) {
            }
        }

        @Override
        public void onAddClick(View addButton, GoodBean goodBean, int position, View target) {
            if (GoodBean.getEmptyBean() == goodBean) {
                return;
            }
            // Always adds one unit, so the animated path in addGoodToCartAnimated applies.
            addGoodToCartAnimated(addButton, goodBean, position, 1, target);
        }
    };

    /**
     * Load-more moves the presenter to the next page; onGoodsLoaded appends the result whenever
     * pageNo is not 1.
     */
    public OnRefreshLoadMoreListener loadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            presenter.setPageNo(presenter.getPageNo() + 1);
            presenter.loadGoods();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        }
    };
    /**
     * Settling from the cart bar only reports the confirm-order exposure here.
     */
    public CartBottomBar.SettleListener confirmOrderListener = new CartBottomBar.SettleListener() {
        @Override
        public void onSettle() {
            buriedPointBuilder.reportPageExposure(PageExportEnum.CONFIRM_ORDER);
        }
    };
    /**
     * Counts store re-requests triggered by an empty first page of a specific category;
     * onGoodsLoaded resets it to 0 once it is above 1.
     */
    public int emptyRetryCount = 0;

    /**
     * Order matters: bindViews fills the fields and searchHint that initAdapters uses, and
     * initAdapters creates cartManager before the cart bar's delete listener can call
     * updateCartItem.
     */
    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bindViews(rootView);
        initAdapters();
        initCartPopup();
    }

    /**
     * Deletes one line from the cart; the spinner is cleared when the callback arrives, whether or
     * not the delete succeeded.
     */
    public final void updateCartItem(String skuNo, String skuCode) {
        showLoading();
        cartManager.deleteCartItem(skuNo, skuCode, new CartController.CartResultCallback() {
            @Override
            public void onResult(boolean success, CartBean cartBean, String errorMessage) {
                hideLoading();
            }
        });
    }

    /**
     * Builds the bottom cart bar on rootView, wires tracking and settle reporting, and starts it
     * hidden; of the item actions only delete is handled.
     */
    public final void initCartPopup() {
        cartPopup = new CartBottomBar(getActivity(), rootView);
        cartPopup.setSettleListener(confirmOrderListener);
        cartPopup.setTrackingBuilder(buriedPointBuilder);
        cartPopup.setOnCartPopupClickListener(new CartShadowPopupView.CartItemListener() {
            @Override
            public void onDelete(String skuNo, String skuCode, int index) {
                updateCartItem(skuNo, skuCode);
            }

            @Override
            public void onIncrease(AddMinusNumView addMinusNumView, GoodBean goodBean, int index) {

            }

            @Override
            public void onDecrease(AddMinusNumView addMinusNumView, GoodBean goodBean, int index) {

            }
        });
        cartPopup.hide();
    }

    /**
     * Scratch array for getLocationOnScreen in updateHeightRunnable.
     */
    public int[] locationBuffer = new int[2];

    /**
     * Sets up every list, adapter and listener; it relies on bindViews having run and is called
     * once from initView.
     */
    public final void initAdapters() {

        searchMargin = getResources().getDimensionPixelSize(R.dimen.space_36);
        // 第一次进入时候显示默认商品
        for (int i = 0; i < 6; i++) {
            // Six placeholders fill three rows of the two-column grid until the first real page
            // replaces them.
            goodBeans.add(GoodBean.getEmptyBean());
        }
        contentWidth = DensityUtils.getScreenWidth(getContext()) - searchMargin;

        searchView = searchLayout;

        // When collapsed, the toolbar is shown and closeView hidden; in any other state it is the
        // reverse. Visibility is only set when it differs, to avoid redundant calls.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                appBarState = state;
                if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    if (toolbar.getVisibility() != View.VISIBLE) {
                        toolbar.setVisibility(View.VISIBLE);
                    }

                    if (closeView.getVisibility() != View.INVISIBLE) {
                        closeView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (toolbar.getVisibility() == View.VISIBLE) {
                        toolbar.setVisibility(View.INVISIBLE);
                    }

                    if (closeView.getVisibility() != View.VISIBLE) {
                        closeView.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);

                // closeView fades as the bar scrolls: alpha = 1 - |offset| / totalScrollRange. For
                // example, offset -150 with a range of 300 gives 0.5, and full collapse gives 0.
                float alpha = 1.0f - Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();
                if (closeView.getAlpha() != alpha) {
                    closeView.setAlpha(alpha);
                }

            }
        });

        firstCategoryAdapter = new StorePageFirstAdapter(getContext());
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        firstCategoryRecycler.setLayoutManager(layoutManager1);
        firstCategoryRecycler.setAdapter(firstCategoryAdapter);
        firstCategoryRecycler.addItemDecoration(new StorePageFirstAdapter.StorePageFirstCategoryDecoration(getContext()));
        firstCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap selects without jumping the list, so the indicator is placed immediately.
                scrollToFirstCategory(position, false);
            }
        });

        firstCategoryTextAdapter = new StorePageTextAdapter();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        firstCategorySmallRecycler.setLayoutManager(layoutManager2);
        firstCategorySmallRecycler.setAdapter(firstCategoryTextAdapter);
        firstCategorySmallRecycler.addItemDecoration(new StorePageTextAdapter.StorePageFirstCategoryTextDecoration(getContext()));
        firstCategoryTextAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                scrollToFirstCategory(position, false);
            }
        });

        // Two listeners mirror horizontal scrolling between the small and large category lists.
        // The array lets each anonymous listener refer to the other, which does not exist yet when
        // the first is created.
        RecyclerView.OnScrollListener[] scrollListeners = new RecyclerView.OnScrollListener[2];
        scrollListeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The opposite listener is removed around scrollBy so the mirrored scroll does not
                // echo back and recurse; this also means only one listener moves the indicator per
                // scroll step.
                firstCategoryRecycler.removeOnScrollListener(scrollListeners[1]);
                firstCategoryRecycler.scrollBy(dx, dy);
                firstCategoryRecycler.addOnScrollListener(scrollListeners[1]);
                if (topIndicator != null) {
                    // The indicator moves against the scroll, e.g. dx=30 shifts it 30 px to the
                    // left, so it stays under the same item.
                    topIndicator.setTranslationX(topIndicator.getTranslationX() - dx);
                }
            }
        };
        scrollListeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstCategorySmallRecycler.removeOnScrollListener(scrollListeners[0]);
                firstCategorySmallRecycler.scrollBy(dx, dy);
                firstCategorySmallRecycler.addOnScrollListener(scrollListeners[0]);
                if (topIndicator != null) {
                    topIndicator.setTranslationX(topIndicator.getTranslationX() - dx);
                }
            }
        };

        firstCategorySmallRecycler.addOnScrollListener( scrollListeners[0]);
        firstCategoryRecycler.addOnScrollListener( scrollListeners[1]);

        // The second-category adapter receives sortLayout; showSortWindow later re-binds its last
        // item after the sort label changes.
        secondCategoryAdapter = new StorePageSecondCategoryAdapter(sortLayout);
        secondCategoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        secondCategoryRecycler.setAdapter(secondCategoryAdapter);
        secondCategoryRecycler.addItemDecoration(new StorePageSecondCategoryAdapter.StorePageSecondCategoryTextDecoration(getContext()));
        secondCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectSecondCategory(position);
            }
        });

        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.log("on touch");
                // Touches to the right of contentWidth go to floatCategoryLayout and the rest to
                // the large category list. For example, on a 1080 px screen with a 108 px margin,
                // x > 972 reaches the floating bar.
                if(event.getX() > contentWidth){
                    return floatCategoryLayout.dispatchTouchEvent(event);
                }else{
                    return firstCategoryRecycler.dispatchTouchEvent(event);
                }
            }
        });


        // The adapter starts on the goodBeans placeholders; the grid is a two-column vertical
        // staggered layout that also receives the tracking builder.
        goodsAdapter =  new StorePageGoodsAdapter(getContext(), goodBeans, true);
        goodsRecycler.setAdapter(goodsAdapter);
        MStaggeredGridLayoutManager manager = new MStaggeredGridLayoutManager(2, RecyclerView.VERTICAL, buriedPointBuilder);
        goodsRecycler.setLayoutManager(manager);
        goodsRecycler.addItemDecoration(new StorePageGoodsAdapter.PromotionGoodItemDecoration(getContext(), true));
        goodsAdapter.setOnGoodsActionListener(goodClickListener);

        cartManager = new CartController(getContext(), buriedPointBuilder);

        //商品列表下拉刷新
        refreshLayout.setEnableRefresh(true);
        // Paging is turned off here because loadMoreLayout handles pull-up; this layout only does
        // pull-down.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(loadMoreListener);
        searchView = searchLayout;
        // Registered after setOnRefreshLoadMoreListener, so it replaces that listener's empty
        // onRefresh for pull-down refresh, while load-more stays with loadMoreListener.
        refreshLayout.setOnRefreshListener(refreshListener);


        // The coupon icon starts hidden until the presenter calls setCouponVisible(true).
        searchView.findViewById(R.id.iv_coupon).setVisibility(View.GONE);
        MarqueeView marqueeView = searchLayout.findViewById(R.id.marqueeView);
        marqueeView.setOnItemClickListener(marqueeItemClickListener);
        searchWords = new ArrayList<>();
        // The marquee starts with only the hint word until setSearchWords supplies real ones.
        defaultSearchWord = new SearchWordsBean(searchHint);
        searchWords.add(defaultSearchWord);
        marqueeView.setMessagesDefaultAnim(searchWords);

        refreshLayout.setOnMultiListener(headerMoveListener);

        loadMoreLayout.setEnableRefresh(false);
        loadMoreLayout.setOnRefreshLoadMoreListener(loadMoreListener);

        // Posts MainScrollEvent only on transitions between idle and moving, not on every state
        // change, and shows the back-to-top button once the summed dy passes 2.1 screen heights,
        // e.g. 4200 px on a 2000 px screen.
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int scrolledDistance = 0;
            public int threshold = (int) (DensityUtils.getScreenHeight(getContext()) * 3 * 0.7);
            public boolean scrollStarted = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollStarted) {
                        scrollStarted = false;
                        EventBus.getDefault().post(new MainScrollEvent("storeFragment", scrollStarted));
                    }
                } else {
                    if (!scrollStarted) {
                        scrollStarted = true;
                        EventBus.getDefault().post(new MainScrollEvent("storeFragment", scrollStarted));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolledDistance += dy;
                if (scrolledDistance > threshold) {
                    if (toTopButton.getVisibility() != View.VISIBLE) {
                        toTopButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (toTopButton.getVisibility() != View.GONE) {
                        toTopButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * A store chosen elsewhere hides the cart bar and reloads the page for that store, with the
     * spinner shown first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoreInfo storeInfo) {
        cartPopup.hide();
        StoreBean storeBean = storeInfo.store;
        showLoading();
        applyStoreData(storeBean);
    }

    /**
     * For a non-null store: shows the placeholders, sets the store, restores the pending first
     * category or clears it, clears the second category, resets both lists and the indicator to
     * position 0, then loads the template. A null store only stops the spinner.
     */
    public final void applyStoreData(StoreBean storeData) {
        if (storeData != null) {
            if (goodsAdapter != null) {
                goodsAdapter.setList(goodBeans);//先显示默认商品
            }

            // Applies only when the empty view is visible with type 2; it is switched with
            // showDefaultStoreNoGood(true) before the new store loads.
            if (emptyErrorView != null && emptyErrorView.getView_visible_type() == 2 && emptyErrorView.getVisibility() == View.VISIBLE) {
                emptyErrorView.showDefaultStoreNoGood(true);
            }
            presenter.setStore(storeData);
            presenter.setFirstCategory(null);
            if (pendingFirstCategory != null) {
                presenter.setFirstCategory(pendingFirstCategory);
            }

            presenter.setSecondCategory(null);
            scrollToFirstCategory(0, true);
            presenter.loadTemplate();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public StoreMainPagePresenter createPresenter() {
        return new StoreMainPagePresenter(getContext(), this);
    }

    /**
     * Rebuilds the marquee list: the hot words, then at most one history word that has results and
     * whose category name is not already present, and the default word if both sources give
     * nothing. For example, hot [A, B] with history [B, C without results, D] gives [A, B, D].
     */
    @Override
    public void setSearchWords(List<SearchWordsBean> searchWords) {
        MarqueeView marqueeView = searchLayout.findViewById(R.id.marqueeView);
        this.searchWords.clear();

        if (!ListUtils.isEmpty(searchWords)) {
            this.searchWords.addAll(searchWords);
        }

        List<SearchWordsBean> userSearchWords = UserCache.getInstance().getSearchHistory();
        if (!ListUtils.isEmpty(userSearchWords)) {
            List<String> labels = new ArrayList<>();
            for (SearchWordsBean word : this.searchWords) {
                labels.add(word.getCategoryName());
            }
            //用户搜索记录中第一个有结果且热搜没有的词，添加进来显示
            for (SearchWordsBean word : userSearchWords) {
                // Labels are compared by category name, and break keeps this to the first matching
                // history word.
                if (word.isHasResult() && !labels.contains(word.getCategoryName())) {
                    this.searchWords.add(word);
                    break;
                }
            }
        }

        // An empty marquee list is avoided by falling back to the hint word.
        if (ListUtils.isEmpty(this.searchWords)) {
            this.searchWords.add(defaultSearchWord);
        }
        marqueeView.setMessagesDefaultAnim(this.searchWords);
    }

    @Override
    public void showLoading() {
        // The spinner is skipped during a pull-down refresh, whose header already shows progress.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            return;//下拉刷新时候不显示loading
        }
        super.showLoading();
    }
    @Override
    public void hideLoading() {
        // Ending any load also finishes both refresh layouts, so every request path that calls
        // hideLoading stops the pull indicators too.
        super.hideLoading();
        if (loadMoreLayout != null) { //上拉加载
            loadMoreLayout.finishLoadMore();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onErrorViewButtonClick(int viewType) {
        super.onErrorViewButtonClick(viewType);
        // Only while visible and attached is MainActivity asked to update its login tab with 1;
        // the cast assumes the host is MainActivity.
        if (isVisible() && getActivity() != null) {
            ((MainActivity) getActivity()).updateLoginTabVisibility(1);
        }
        // For view type 0 an open category selection window is dismissed as well.
        if (viewType == 0) {
            if (categorySelectWindow != null && !categorySelectWindow.isDismiss()) {
                categorySelectWindow.dismiss();
            }
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry starts again from the operating template rather than from the store lookup.
        presenter.loadTemplate(); //重新请求运营模版
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // Only LOGIN_IN events can resume a scan that was waiting for login.
        if ("LOGIN_IN".equals(loginEvent.type)) {
            if (pendingScanAfterLogin) {
                pendingScanAfterLogin = false;
                ScanBarcodeActivity.start(getContext());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkError(NetworkConnectedEvent networkConnectedEvent) {
        // Losing the network stops the spinner and refresh animations; reconnecting does nothing
        // here.
        if (!networkConnectedEvent.connected) {
            hideLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the empty view reports that a location check should be retried, for example on
        // return from settings, the store is requested again.
        if (emptyErrorView.retryLocationCheck()) {
            new LocationHelper2().requestStore(getActivity(), storeRequestCallback);
        }
    }


    /**
     * Handles each page of goods. It ends the spinner and paging, retries the store on an empty
     * category page, shows the no-network state on failure without categories, then either
     * replaces the list for page 1 or appends later pages and syncs cart badges.
     */
    @Override
    public void onGoodsLoaded(boolean success, List<GoodBean> list) {
        hideLoading();

        // The first non-empty result while resumed opens the category window once; empty results
        // leave firstLoad set so a later load can still open it.
        if (firstLoad && isResumed){
            if(!ListUtils.isEmpty(list)){
                showCategorySelectWindow(searchLayout);
                firstLoad = false;
            }
        }

        // Ends the pull-up state on loadMoreLayout, passing success and whether the presenter is
        // on its last page.
        RefreshHelper.finishRefreshOrLoad(success, loadMoreLayout, presenter.isLastPage());
        if (success && ListUtils.isEmpty(list) && ActivityUtil.isContextValid(getContext())) {
            // An empty first page for a selected category other than the all-categories bean,
            // compared by identity, shows a toast and requests the store again. With the counter
            // at 0 or 1 it retries and increments; at 2 it resets to 0 and stops, so there are two
            // retries. Both returns skip the list update below.
            if (presenter.getPageNo() == 1 && presenter.getFirstCategory() != null && presenter.getFirstCategory() != FirstCategoryBean.getAllFirstCategoryBean(getContext()) && ActivityUtil.isContextValid(getContext())) { //所有分类不提示商品没数据
                ToastUtils.show(getString(R.string.label_category_no_good));
                if (emptyRetryCount > 1) {
                    emptyRetryCount = 0;
                    return;
                }
                emptyRetryCount += 1;
                showLoading();
                new LocationHelper2().requestStore(getActivity(), storeRequestCallback);
                return;
            }
        } else if (!success && ListUtils.isEmpty(presenter.getFirstCategories())) {
            // Failure with no categories at all shows the no-network view if the device is
            // offline.
            emptyErrorView.showNoNetworkIfOffline();
        }

        if (success) {
            CartBean cartBean = CartManager.getInstance().getCart();
            if (presenter.getPageNo() == 1) {
                // Page 1 replaces the whole list; when logged in, a missing cart is fetched,
                // otherwise the existing cart marks the new cells straight away.
                goodsAdapter.setList(presenter.getGoods());

                if (UserCache.getInstance().isLogin()) {
                    if (cartBean == null) {
                        cartManager.getCartList(cartListCallback);
                    } else {
                        //购物车已存在时直接刷新商品的购物车状态
                        refreshCartState(cartBean);
                    }
                }
            } else {
                // firstIndex is the position of the first new item, since the presenter's list
                // already holds it. An even value notifies the two cells before it, the last full
                // row, and an odd value one; for example 20 goods with 10 new gives 10 and
                // notifies 8 and 9.
                int firstIndex = presenter.getGoods().size() - list.size();
                if (firstIndex % 2 == 0) {  //跳行需要刷新两个item
                    goodsAdapter.notifyItemChanged(firstIndex - 2);
                    goodsAdapter.notifyItemChanged(firstIndex - 1);
                } else {
                    goodsAdapter.notifyItemChanged(firstIndex - 1);
                }
                // The new items are appended after the neighbouring cells are refreshed, then the
                // cart badges are synced for the whole list.
                goodsAdapter.addData(list);
                refreshCartState(cartBean);
            }
        }
    }

    @Override
    public void onDataChanged(boolean hasBanner) {
        // Any data change triggers a request for the rotation image paths; hasBanner is not used.
        presenter.getRotationImagePaths();
    }

    @Override
    public void updateSecondCategories(boolean updateSecondary) {
        // The second-category list is only replaced when the presenter asks for it.
        if (updateSecondary) {
            secondCategoryAdapter.setData(presenter.getSecondCategories());
        }
    }

    /**
     * Reveals the floating bar and top views, checks the empty state against the new store and
     * categories, and fills both first-category lists from the same presenter list.
     */
    @Override
    public void onCategoriesLoaded(boolean hasCategories) {
        floatCategoryLayout.setVisibility(View.VISIBLE);
        if(closeView.getVisibility() != View.VISIBLE){
            closeView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
        }

        //加载大分类
        List<FirstCategoryBean> categoryBeans = presenter.getFirstCategories();
        boolean hasFirstCategory = !ListUtils.isEmpty(categoryBeans);
        emptyErrorView.checkEmptyState(presenter.getStore(), hasFirstCategory);
        firstCategoryAdapter.setList(categoryBeans);
        firstCategoryTextAdapter.setList(categoryBeans);

        // A pending category that is found is selected and the method returns early, skipping the
        // background-height post below; one that is not found is dropped.
        if (pendingFirstCategory != null) {
            int pos = presenter.indexOfFirstCategory(pendingFirstCategory);
            if (pos > -1) {
                scrollToFirstCategory(pos, true);
                return;
            }
            pendingFirstCategory = null;
        }
        // 主动滚动到第一个
        scrollToFirstCategory(0, true);
        // After the lists are filled, the top background is resized 100 ms later, unless the bar
        // is collapsed.
        if (firstCategoryRecycler != null && appBarState != AppBarStateChangeListener.State.COLLAPSED) {
            handler.postDelayed(updateHeightRunnable, 100);
        }
    }

    @Override
    public void setCouponVisible(boolean visible) {
        // Shows or hides the coupon icon inside the search bar.
        searchLayout.findViewById(R.id.iv_coupon).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds the views by id. toTopButton and toTopView are the same view, as are sortLayout and
     * sortView, so visibility changes and click handling share one view; click listeners are wired
     * at the end.
     */
    public final void bindViews(View view) {
        view.getResources().getColor(R.color.cl_e60113);
        view.getResources().getColor(R.color.white);
        firstCategoryRecycler = view.findViewById(R.id.rv_first_category);
        firstCategorySmallRecycler = view.findViewById(R.id.rv_first_category_small);
        secondCategoryRecycler = view.findViewById(R.id.rv_second_category);
        floatCategoryLayout = view.findViewById(R.id.ll_float_catogary);
        view.findViewById(R.id.ll_float_catogary_small);
        refreshLayout = view.findViewById(R.id.srl);
        appBarLayout = view.findViewById(R.id.app_bar);
        topIndicator = view.findViewById(R.id.iv_top_indicator);
        topBackground = view.findViewById(R.id.iv_top_bg);
        toolbar = view.findViewById(R.id.toolbar);
        sortLayout = view.findViewById(R.id.ll_sort);
        goodsRecycler = view.findViewById(R.id.rv_goods);
        searchLayout = view.findViewById(R.id.cl_search_1);
        closeView = view.findViewById(R.id.cl_close);
        view.findViewById(R.id.view_empty);
        topView = view.findViewById(R.id.cl_top);

        view.getResources().getDrawable(R.drawable.bg_store_page_top, view.getContext().getTheme());

        sortText = view.findViewById(R.id.tv_sort);
        searchHint = view.getResources().getString(R.string.label_search_store_goods);

        loadMoreLayout = view.findViewById(R.id.srl_loadmore);
        toTopButton = view.findViewById(R.id.iv_to_top);
        toTopView = view.findViewById(R.id.iv_to_top);
        sortView = view.findViewById(R.id.ll_sort);
        floatCategorySmallView = view.findViewById(R.id.ll_float_catogary_small);
        floatCategoryView = view.findViewById(R.id.ll_float_catogary);
        scanIconView = view.findViewById(R.id.iv_scan_icon);
        couponIconView = view.findViewById(R.id.iv_coupon);

        toTopView.setOnClickListener(v -> scrollToTop());
        sortView.setOnClickListener(v -> showSortWindow());
        floatCategorySmallView.setOnClickListener(v -> showCategorySelectWindow(v));
        floatCategoryView.setOnClickListener(v -> showCategorySelectWindow(v));
        scanIconView.setOnClickListener(v -> openScanner());
        couponIconView.setOnClickListener(v -> openCouponCenter());
    }

    /**
     * Needs a loaded template for the coupon page id; before the template arrives the tap does
     * nothing.
     */
    public final void openCouponCenter() {
        if (presenter.getTemplate() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("couponPageId", presenter.getTemplate().getCouponPageId());
        new IntentNavigator(getContext()).startActivityWithBundle(CouponCenterActivity.class, bundle);
        buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
    }

    /**
     * Reports the entry click, then either opens the scanner or sends the user to login and sets
     * the flag that onLoginEvent uses to open the scanner afterwards.
     */
    public final void openScanner() {
        buriedPointBuilder.reportPageClick(PageExportEnum.ENTRY_CLICK);
        if (!UserCache.getInstance().isLogin()) {
            pendingScanAfterLogin = true;
            new IntentNavigator(getContext()).startActivityClass(LoginActivity.class);
        } else {
            ScanBarcodeActivity.start(getContext());
        }
    }

    /**
     * The animation starts from target's screen position plus half the add button's size; for
     * example, target at (500, 900) with a 60x60 button gives (530, 930). On success with amount 1
     * and a real index, the cart bar animates toward MainActivity's cart view and the button's
     * count is set to its Integer tag plus 1, which assumes addButton is a TextView carrying that
     * tag.
     */
    public final void addGoodToCartAnimated(View addButton, GoodBean goodBean, int index, int amount, View target) {
        showLoading();
        int[] startLoc = new int[2];
        target.getLocationOnScreen(startLoc);
        startLoc[0] += addButton.getWidth() / 2;
        startLoc[1] += addButton.getHeight() / 2;
        this.cartManager.addToCart(goodBean, 1, amount, new CartController.CartResultCallback() {
            @Override
            public void onResult(boolean success, CartBean cartBean, String errorMessage) {
                hideLoading();

                if (success && amount == 1) {
                    if (index != -1) {
                        final MainActivity activity = (MainActivity)getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            cartPopup.animateAddToCart(startLoc, activity.getCartViewLocation());
                            goodsAdapter.bindAddNum(
                                    ((Integer) addButton.getTag()) + 1, (TextView) addButton);
                        }
                    }
                }
            }
        });
    }

    /**
     * Ignores rapid repeat clicks and a second open while the popup is showing.
     */
    public final void showSortWindow() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (sortPopupShowing) {
            return;
        }
        SetSortWindow sortWindow = new SetSortWindow(getContext(), presenter.getOrderType(), new SetSortWindow.OnSortSelectListener() {
                    @Override
                    public void onSortSelected(int index, String orderLabel) {
                        showLoading();
                        presenter.setOrderType(index);
                        sortText.setText(orderLabel);
                        // Index 1 reports no click event; 0, 2 and 3 each report their own.
                        switch (index) {
                            case 0:
                                buriedPointBuilder.reportPageClick(PageExportEnum.NEW_PRODUCTS);
                                break;
                            case 2:
                                buriedPointBuilder.reportPageClick(PageExportEnum.PRICE_SORT_DROP);
                                break;
                            case 3:
                                buriedPointBuilder.reportPageClick(PageExportEnum.PRICE_SORT_RISE);
                                break;
                            default:
                                break;
                        }
                        // A new sort reloads from page 1, and the last second-category item is
                        // re-bound on the next frame, after the label change.
                        presenter.setPageNo(1);
                        presenter.loadGoods();
                        sortText.post(new Runnable() {
                            @Override
                            public void run() {
                                secondCategoryAdapter.notifyItemChanged(secondCategoryAdapter.getData().size() - 1);
                            }
                        });
                    }
                }
        );
        XPopup.Builder builder = new XPopup.Builder(getContext());
        // The popup is anchored under the second-category row, and the callbacks keep
        // sortPopupShowing in step with what is on screen.
        builder.atView(secondCategoryRecycler);
        builder.setPopupCallback(new XPopupCallback() {
            @Override
            public void onShow(BasePopupView popupView) {
                sortPopupShowing = true;
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                sortPopupShowing = false;
            }

            @Override
            public void onCreated(BasePopupView popupView) {

            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return false;
            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView popupView, int i) {

            }

            @Override
            public void beforeShow(BasePopupView popupView) {

            }

            @Override
            public void beforeDismiss(BasePopupView basePopupView) {

            }
        });
        builder.asCustom(sortWindow);
        sortWindow.show();
    }

    /**
     * Builds the category picker from the presenter's current list and selection, anchored to
     * searchView; a pick calls scrollToFirstCategory(position, true), so both lists jump and the
     * indicator is placed after the delay. The reference is kept so a tab switch or the error
     * button can dismiss it.
     */
    public final void showCategorySelectWindow(View addressWindow) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        categorySelectWindow = new FirstCategorySelectWindow(
                getContext(),
                presenter.getFirstCategories(),
                searchView,
                firstCategoryAdapter.getSelectedPosition(),
                new FirstCategorySelectWindow.OnCategorySelectListener() {
                    @Override
                    public void onCategorySelected(int position) {
                        scrollToFirstCategory(position, true);
                    }
                }
        );
        PopupCallbacks.getInstance().showPopup(categorySelectWindow, categorySelectWindow);
    }

    public final void scrollToTop() {
        // Jumps instead of scrolling smoothly and expands the app bar, so the category row is
        // visible again.
        goodsRecycler.scrollToPosition(0);
        appBarLayout.setExpanded(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent uploadEvent) {
        // Any cart change re-syncs the badges with the shared cart.
        refreshCartState(CartManager.getInstance().getCart());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomTabChange(TabSwitchEvent tabSwitchEvent) {
        int changedTab = tabSwitchEvent.fromTab;
        // Only events with fromTab 1 and type 1 are reported, mapped by toTab: 0 to home page, 2
        // to cart tab, 3 to my page, 4 to sign; any other value reports nothing.
        if (changedTab == 1 && tabSwitchEvent.type == 1) {
            switch (tabSwitchEvent.toTab) {
                case 0:
                    buriedPointBuilder.reportPageExposure(PageExportEnum.HOME_PAGE);
                    break;
                case 2:
                    buriedPointBuilder.reportPageExposure(PageExportEnum.SHOPPING_CART_TAB);
                    break;
                case 3:
                    buriedPointBuilder.reportPageExposure(PageExportEnum.MY_PAGE);
                    break;
                case 4:
                    buriedPointBuilder.reportPageExposure(PageExportEnum.SIGN);
                    break;
            }
        }
    }

    @Override
    public boolean shouldRegisterNetReceiver() {
        // Asks for the network receiver to be registered.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwtichTab(TabSwitchEvent tabSwitchEvent) {
        // Any tab switch closes an open category window and drops the reference.
        if (categorySelectWindow != null && !categorySelectWindow.isDismiss()) {
            categorySelectWindow.dismiss();
            categorySelectWindow = null;
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    /**
     * Asks CartController which adapter positions changed against the given cart, re-binds only
     * those, and does nothing when there are none or the views are not built.
     */
    public final void refreshCartState(CartBean cartBean) {
        if (cartManager != null && goodsAdapter != null && goodsRecycler != null) {
            List<Integer> indexList = CartController.collectChangedIndices(cartBean, goodsAdapter.getData());
            if (indexList.size() > 0) {
                // Change animations are turned off while these cells re-bind and turned back on
                // 300 ms later, so the cart state update does not cross-fade the cells.
                if ((SimpleItemAnimator) goodsRecycler.getItemAnimator() != null) {
                    ((SimpleItemAnimator) goodsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
                }
                for (Integer index : indexList) {
                    goodsAdapter.notifyItemChanged(index);
                }

                // 恢复动画
                goodsRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed restore re-checks the recycler and its animator, since the
                        // view may have gone by then.
                        if (goodsRecycler != null && (SimpleItemAnimator) goodsRecycler.getItemAnimator() != null) {
                            ((SimpleItemAnimator) goodsRecycler.getItemAnimator()).setSupportsChangeAnimations(true);
                        }
                    }
                }, 300);
            }
        }
    }

}
