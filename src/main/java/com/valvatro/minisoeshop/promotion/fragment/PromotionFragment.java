/*
 * Drives a promotion page made of a collapsing header and a list. The header holds a title, a
 * background, a head image and a tab bar. The list starts with a second copy of the tab bar, then
 * has one section row per tab and a footer row. The presenter loads the template and each tab's
 * goods and calls back into the view methods here, which rebuild both tab bars, the page colours
 * and the list; cart state from CartManager is folded into the goods and redrawn per row. Tab taps
 * and list scrolling are kept in step through currentTab and pendingTab: a tap scrolls the list to
 * its section, and scrolling selects the tab of the section on top. Tab i lives at adapter
 * position i + 1 because the sticky tab bar is the adapter header at position 0.
 */
package com.valvatro.minisoeshop.promotion.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;
import com.valvatro.minisoeshop.promotion.activity.BaseSecondActivity;
import com.valvatro.minisoeshop.promotion.activity.PromotionActivity;
import com.valvatro.minisoeshop.promotion.adapter.PromotionAdapter;
import com.valvatro.minisoeshop.promotion.bean.SecondTemplateTabBean;
import com.valvatro.minisoeshop.promotion.bean.TabGoodsDataBean;
import com.valvatro.minisoeshop.promotion.presenter.SecondPagePresenter;
import com.valvatro.minisoeshop.store.activity.AppBarStateChangeListener;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdapterEmptyBinder;
import unnamed.CartController;
import unnamed.CartManager;
import unnamed.CartMessageEvent;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import unnamed.LogUtils;
import unnamed.LoginEvent;
import unnamed.MessageEvent2;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.StatusBarUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabGoodsView;
import unnamed.ToastUtils;
import unnamed.UserCache;

/**
 * 活动分组 fragment
 */
public class PromotionFragment extends SPLazyBaseFragment<SecondPagePresenter> implements TabGoodsView {
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public TextView titleText;
    public RecyclerView recyclerView;
    public AppBarLayout appBarLayout;
    public ConstraintLayout titleLayout;
    public ImageView toTopButton;
    public SmartRefreshLayout smartRefresh;
    public ImageView topImage;
    public ImageView backImageTop;
    public SmartRefreshLayout refreshSmartLayout;
    public ImageView bgImage;
    public ImageView cartImage;
    public ImageView cartIconTop;
    public View cartIconTopView;
    public TextView addNumText;
    public TextView addNumTopText;

    /**
     * Holds the sticky tab header, one row per tab section and the cart footer; created in
     * setupContent and filled by showSecondTemplateTabGoods.
     */
    public PromotionAdapter promotionAdapter;
    public int selectedTabColor;
    public int unselectedTabColor;
    /**
     * Index of the tab whose section counts as on top. updateTabSelection skips scrolling when the
     * selected tab is at this index, which is why the scroll code sets it before calling select().
     */
    public int currentTab = 0;

    public String tabIndicatorColor = "#FF4614";
    public GradientDrawable tabBarBackground;
    /**
     * Inflated in setupContent and added as the adapter header, so it scrolls with the list at
     * position 0. Its tabs are rebuilt together with tabLayout's so the indices match.
     */
    public TabLayout stickyTabLayout;
    public Drawable pageBackground;
    public Drawable tabBarDrawable;
    /**
     * Last state reported by the app bar listener. It is null until the first report, and
     * getCartIconView treats that like any non-collapsed state.
     */
    public AppBarStateChangeListener.State appBarState;
    /**
     * Stays -1 until the post-layout measurement in setupContent runs; getFirstVisibleItemPosition
     * ignores it while it is not positive.
     */
    public int tabStickyOffset = -1; // TabLayout底部在窗口中的Y坐标
    /**
     * Tab index a tap is scrolling toward, or -1 for none. While it is set, onScrolled leaves the
     * tabs alone until the top section matches it, so sections passed during the smooth scroll do
     * not take the selection.
     */
    public int pendingTab = -1;
    /**
     * Pixel slack for deciding that the top row is hidden under the tab bar; initView replaces it
     * with a dimension.
     */
    public int scrollTolerance = 10;
    /**
     * GradientDrawable reads these as x/y radius pairs for top-left, top-right, bottom-right and
     * bottom-left. setupContent fills only the first four, so the tab bar background has rounded
     * top corners and square bottom corners.
     */
    public final float[] cornerRadii = new float[8]; // 8个值分别对应四个角的圆角半径

    /**
     * initView reads the arguments back under the same keys; a missing bean there finishes the
     * activity.
     */
    public static PromotionFragment newInstance(IndexPromotionBean bean, int position) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("BEAN_KEY", bean);
        arguments.putInt("position", position);

        PromotionFragment fragment = new PromotionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public final void initViews() {
        toolbar = rootView.findViewById(R.id.tb_title);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        titleText = rootView.findViewById(R.id.btv_title);
        recyclerView = rootView.findViewById(R.id.rv);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        titleLayout = rootView.findViewById(R.id.cl_title);
        toTopButton = rootView.findViewById(R.id.bt_to_top);
        smartRefresh = rootView.findViewById(R.id.srl);
        topImage = rootView.findViewById(R.id.iv_top);
        rootView.findViewById(R.id.cl_parent);
        backImageTop = rootView.findViewById(R.id.iv_back_2);
        refreshSmartLayout = rootView.findViewById(R.id.srl_refresh);
        bgImage = rootView.findViewById(R.id.iv_bg);
        cartImage = rootView.findViewById(R.id.iv_cart);
        addNumText = rootView.findViewById(R.id.tv_add_num);
        addNumTopText = rootView.findViewById(R.id.tv_add_num_top);
        cartIconTop = rootView.findViewById(R.id.iv_cart_top);
        cartIconTopView = rootView.findViewById(R.id.view_cart_top);


        // Both back buttons, one in the collapsed toolbar and one over the expanded header, close
        // the hosting activity.
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity2();
            }
        });

        rootView.findViewById(R.id.iv_back_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity2();
            }
        });

        // The back-to-top button reuses showEmptyView, which expands the app bar and
        // smooth-scrolls to position 0.
        rootView.findViewById(R.id.bt_to_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView();
            }
        });


    }

    /**
     * Scrolls to the tapped tab's section. Selecting the tab already recorded in currentTab does
     * nothing, which stops selections made by scroll syncing from starting another scroll.
     * Example: tapping tab 2 while on tab 0 collapses the app bar, sets pendingTab to 2 and
     * scrolls to adapter position 3.
     */
    public void updateTabSelection(TabLayout.Tab tab) {
        if (currentTab != tab.getPosition()) {
            // Only the first section sits directly under the header, so the app bar is expanded
            // for tab 0 and collapsed for any other tab.
            if (tab.getPosition() == 0) {
                appBarLayout.setExpanded(true);
            } else {
                appBarLayout.setExpanded(false);
            }
            pendingTab = tab.getPosition();
            smoothScrollToPosition(tab.getPosition() + 1);
        }
    }

    /**
     * When the app bar is collapsed, the toolbar's cart icon is the one on screen. Otherwise,
     * including before any state report, the icon in the expanded header is returned.
     */
    public View getCartIconView() {
        return appBarState == AppBarStateChangeListener.State.COLLAPSED ? cartImage : cartIconTop;
    }


    /**
     * Listener for the header tab bar. It scrolls to the section, styles the newly selected tab
     * with selectedTabColor at size 14, and styles the tab it left with unselectedTabColor at size
     * 13.
     */
    public final TabLayout.OnTabSelectedListener tabSelectListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            PromotionActivity activity = (PromotionActivity) getActivity();
            if (activity == null || activity.isFinishing()) return;

            updateTabSelection(tab);
            activity.styleTab(tab, selectedTabColor, 14, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            PromotionActivity activity = (PromotionActivity) getActivity();
            if (activity == null || activity.isFinishing()) return;

            activity.styleTab(tab, unselectedTabColor, 13, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };
    /**
     * Listener for the sticky tab bar inside the list. It scrolls like the header listener but
     * styles the newly selected tab only when it is position 0; any tab it leaves is restyled as
     * unselected.
     */
    public final TabLayout.OnTabSelectedListener tabReselectListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            PromotionActivity activity = (PromotionActivity) getActivity();
            if (activity == null || activity.isFinishing()) return;

            updateTabSelection(tab);
            if (tab.getPosition() == 0) {
                activity.styleTab(tab, selectedTabColor, 14, true);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            PromotionActivity activity = (PromotionActivity) getActivity();
            if (activity == null || activity.isFinishing()) return;

            activity.styleTab(tab, unselectedTabColor, 13, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Cart fetch handler used by loadCartData and onLoginEvent. It ignores the success flag and
     * the error message and passes data straight to refreshCartState.
     */
    public CartController.CartLoadCallback cartCallback = new CartController.CartLoadCallback() {
        @Override
        public void onLoaded(boolean success, CartBean data, String errorMessage) {
            refreshCartState(data);
        }
    };

    /**
     * Smooth scroller that snaps the target row to the top of the list and then pushes it down by
     * the space_36 dimension. That is the same height the sticky tab bar is given, so a gap of
     * that size stays above the row.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        public Context context;

        public TopSmoothScroller(Context context) {
            super(context);

            this.context = context;
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        /**
         * -1 is the value of SNAP_TO_START, so horizontal snapping matches the vertical
         * preference.
         */
        @Override
        public int getHorizontalSnapPreference() {
            return -1;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: a row starting 400 px below the top gives a base result of -400. With a 36
            // px dimension the scroll becomes -364, so the row stops 36 px below the top edge.
            int dt = super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);

            // 添加额外的距离
            return dt + context.getResources().getDimensionPixelSize(R.dimen.space_36);
        }
    }

    @Override
    public SecondPagePresenter createPresenter() {
        return new SecondPagePresenter(getActivity(), this);
    }

    /**
     * Builds the page from the template and its tab list; an absent template or an empty tab list
     * closes the activity. Otherwise it sets the title and tab colours, rebuilds both tab bars in
     * the same order and hands the sections to the adapter. It then sets the page background, the
     * tab bar colours and the head image.
     */
    @Override
    public void showSecondTemplateTabGoods(SecondTemplateTabBean tabBean, List<TabGoodsDataBean> tabBeans) {
        hideLoading();

        if (tabBean == null || tabBeans.isEmpty()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        PromotionActivity activity = (PromotionActivity) getActivity();
        if (activity == null || activity.isFinishing()) return;


        if (!TextUtils.isEmpty(tabBean.getTitle())) {
            titleText.setText(tabBean.getTitle());
        }

        // Both colour strings must be present. A parse failure leaves the previous colours in
        // place, either the defaults from initView or those from an earlier load. If only the
        // second string fails, selectedTabColor has already changed.
        if (!TextUtils.isEmpty(tabBean.getTabColor()) && !TextUtils.isEmpty(tabBean.getTabSelectColor())) {
            try {
                selectedTabColor = Color.parseColor(tabBean.getTabSelectColor());
                unselectedTabColor = Color.parseColor(tabBean.getTabColor());
                tabLayout.setSelectedTabIndicatorColor(selectedTabColor);
            } catch (Exception e) {
            }
        }

        // Both bars are cleared first so a reload does not append duplicates. The paired adds keep
        // tab i at the same index in each bar, which the scroll syncing relies on.
        tabLayout.removeAllTabs();
        stickyTabLayout.removeAllTabs();
        for (int i = 0; i < tabBeans.size(); ++i) {
            tabLayout.addTab(activity.createPromotionTab(tabBeans.get(i).getTitle(), tabLayout, unselectedTabColor, selectedTabColor));
            stickyTabLayout.addTab(activity.createPromotionTab(tabBeans.get(i).getTitle(), stickyTabLayout, unselectedTabColor, selectedTabColor));
        }

        promotionAdapter.setList(tabBeans);
        if (!TextUtils.isEmpty(tabBean.getBackgroundColor())) {
            try {
                // Type 0 means one solid colour. Any other type reads a comma-separated list of
                // colours and draws them as a top-to-bottom gradient.
                if (tabBean.getBackgroundColorType() == 0) {
                    pageBackground = new ColorDrawable();
                    ((ColorDrawable) pageBackground).setColor(Color.parseColor(tabBean.getBackgroundColor()));
                } else {
                    final String[] colorStrings = tabBean.getBackgroundColor().split(",");
                    if (colorStrings.length > 0) {
                        int[] colors = new int[colorStrings.length];
                        for (int i = 0; i < colorStrings.length; i++) {
                            colors[i] = Color.parseColor(colorStrings[i]);
                        }
                        // 创建 GradientDrawable，设置渐变方向和颜色
                        pageBackground = new GradientDrawable(
                                GradientDrawable.Orientation.TOP_BOTTOM, // 渐变方向：从上到下
                                colors
                        );
                    }
                }
            } catch (Exception e) {
                // An unparseable entry in the list, or a bad single colour, falls back to the same
                // light colour used when no background colour is given.
                pageBackground = new ColorDrawable();
                ((ColorDrawable) pageBackground).setColor(getResources().getColor(R.color.color_fff7f7fa));
            }
        } else {
            pageBackground = new ColorDrawable();
            ((ColorDrawable) pageBackground).setColor(getResources().getColor(R.color.color_fff7f7fa));
        }
        bgImage.setImageDrawable(pageBackground);
        // The header bar gets a plain colour drawable, while the sticky bar keeps tabBarBackground
        // with its rounded top corners and is only recoloured. On a parse failure the header bar
        // falls back to white and tabBarBackground keeps its previous colour.
        try {
            if (!TextUtils.isEmpty(tabBean.getTabBarColor())) {
                tabBarDrawable = new ColorDrawable();
                ((ColorDrawable) tabBarDrawable).setColor(Color.parseColor(tabBean.getTabBarColor()));
                tabBarBackground.setColor(Color.parseColor(tabBean.getTabBarColor()));
            } else {
                tabBarDrawable = new ColorDrawable();
                ((ColorDrawable) tabBarDrawable).setColor(getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            tabBarDrawable = new ColorDrawable();
            ((ColorDrawable) tabBarDrawable).setColor(getResources().getColor(R.color.white));
        }

        tabLayout.setBackground(tabBarDrawable);
        stickyTabLayout.setBackground(tabBarBackground);

        ImageLoader.ImageRequest request = ImageLoader.with(this);
        request.load(tabBean.getHeadImage());
        request.into(topImage);
    }


    public void finishActivity2() {
        requireActivity().finish();
    }

    /**
     * Pulling refreshSmartLayout lands here and reloads the tabs and cart state. hideLoading ends
     * the refresh animation when a presenter callback arrives.
     */
    public void onRefreshData() {
        loadCartData();
    }


    /**
     * Needs the layout manager set in setupContent; requireNonNull throws if it is missing.
     */
    public final void smoothScrollToPosition(int position) {
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(getContext());
        smoothScroller.setTargetPosition(position);
        Objects.requireNonNull(recyclerView.getLayoutManager()).startSmoothScroll(smoothScroller);
    }

    /**
     * When collapsed, the toolbar is shown with dark status bar text and the header's back and
     * cart buttons are hidden; when expanded, the reverse.
     */
    public void updateCollapsedState(boolean isCollapsed) {
        toolbar.setVisibility(isCollapsed ? View.VISIBLE : View.GONE); // 显示或隐藏Toolbar

        StatusBarUtil.setStatusBarDarkText(getActivity(), isCollapsed);
        backImageTop.setVisibility(isCollapsed ? View.GONE : View.VISIBLE);
        cartIconTopView.setVisibility(isCollapsed ? View.GONE : View.VISIBLE);
    }


    /**
     * 判断某个 position 是否在 RecyclerView 的可视区域内
     *
     * @param position 要判断的条目位置
     * @return true 表示可见，false 表示不可见
     */
    public boolean isItemVisible(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return false;

        // 判断 position 是否在 item 总数范围内
        if (position >= layoutManager.getItemCount()) return false;

        // 获取第一个和最后一个可见的条目位置
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // 判断 position 是否在当前可见区域内
        return position >= first || position <= last;
    }

    /**
     * Reloads the tabs and their goods through the presenter every time. Cart state is touched only when logged
     * in: a cached cart is applied directly, otherwise it is fetched and applied in cartCallback.
     */
    public final void loadCartData() {
        // The tabs with each tab's first goods page; selectTab shows them as they arrive.
        presenter.loadTabsWithSkus();

        CartBean cartBean = CartManager.getInstance().getCart();

        if (UserCache.getInstance().isLogin() && getActivity() != null && !getActivity().isFinishing()) {
            if (cartBean == null) {
                ((PromotionActivity) getActivity()).getCartPresenter().getCartList(cartCallback);
            } else {
                refreshCartState(cartBean);
            }
        }
    }

    /**
     * Redraws only goods whose cart state changed, then shows or hides the footer to match the
     * activity's cart popup. The per-tab changed indices are notified on that tab's nested adapter
     * from getGoodAdapter(i), guarded by isItemVisible on the section's adapter position.
     */
    public final void refreshCartState(CartBean data) {

        // 更新购物车
        PromotionActivity activity = (PromotionActivity) getActivity();

        if (activity == null || activity.isFinishing()) return;

        if (activity.getCartPresenter() == null) return;

        List<TabGoodsDataBean> tabGoods = this.presenter.getTabGoods();
        if (ListUtils.isEmpty(tabGoods)) return;

        for (int i = 0; i < tabGoods.size(); i++) {
            TabGoodsDataBean tabGoodsBean = tabGoods.get(i);
            if (ListUtils.isEmpty(tabGoodsBean.getList())) continue;

            // These are positions in the tab's goods list. They are notified one by one on the
            // nested adapter instead of rebinding the whole section row.
            List<Integer> goodsIndex = CartController.collectChangedIndices(data, tabGoodsBean.getList());
            if (ListUtils.isEmpty(goodsIndex)) continue;

            int index = tabGoods.indexOf(tabGoodsBean);
            // Section rows start at adapter position 1 because position 0 is the sticky tab
            // header; for example, tab 2 is checked at position 3.
            if (isItemVisible(index + 1)) {
                RecyclerView.Adapter<?> goodAdapter = promotionAdapter.getGoodAdapter(i);
                if (goodAdapter != null) {
                    for (Integer integer : goodsIndex) {
                        goodAdapter.notifyItemChanged(integer);
                    }
                }
            }
        }

        // The footer sits after the last section, at tab count + 1. It is notified only when its
        // show flag actually changes.
        boolean cartPopupShowing = activity.isCartPopupShowing();
        if (cartPopupShowing != promotionAdapter.isShowFooter()) {
            promotionAdapter.setShowFooter(cartPopupShowing);
            if (isItemVisible(presenter.getTabGoods().size() + 1)) {
                promotionAdapter.notifyItemChanged(presenter.getTabGoods().size() + 1);
            }
        }
    }

    // 第一个可见条目若已被吸顶的 TabLayout 遮住，则取下一个
    public final int getFirstVisibleItemPosition() {
        // The first visible row counts as hidden when its bottom is above tabStickyOffset plus
        // scrollTolerance. Example: with an offset of 300 and a tolerance of 24 px, a row whose
        // bottom is at 310 is skipped because 310 < 324, so the next position is returned.
        if (recyclerView == null) return 0;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int position = Objects.requireNonNull(linearLayoutManager).findFirstVisibleItemPosition();
        if (tabStickyOffset > 0) {
            View itemView = linearLayoutManager.findViewByPosition(position);
            if (itemView != null) {
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                if (location[1] + itemView.getHeight() < tabStickyOffset + scrollTolerance) {
                    ++position;
                }
            }
        }
        return position;
    }

    /**
     * One-time setup after the views are found: status bar insets, the tab bar background, the app
     * bar, refresh and scroll listeners, the adapter with its sticky header, and the post-layout
     * measurements. It must run before any presenter callback, because those use promotionAdapter,
     * stickyTabLayout and tabBarBackground.
     */
    public final void setupContent() {
        tabLayout.setTabRippleColorResource(R.color.transparent);
        // The header content and the top back and cart buttons are pushed down by the status bar
        // height so they are not drawn under the status bar.
        int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        titleLayout.setPadding(0, statusBarHeight, 0, 0);
        ConstraintLayout.LayoutParams backLayoutParams = (ConstraintLayout.LayoutParams) backImageTop.getLayoutParams();
        backLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        backImageTop.setLayoutParams(backLayoutParams);

        ConstraintLayout.LayoutParams cartLayoutParams = (ConstraintLayout.LayoutParams) cartIconTopView.getLayoutParams();
        cartLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        cartIconTopView.setLayoutParams(cartLayoutParams);


        cornerRadii[0] = this.getResources().getDimension(R.dimen.space_10);   // 左上角
        cornerRadii[1] = this.getResources().getDimension(R.dimen.space_10);   // 左上角
        cornerRadii[2] = this.getResources().getDimension(R.dimen.space_10);  // 右上角
        cornerRadii[3] = this.getResources().getDimension(R.dimen.space_10);  // 右上角

        // Built once and reused: the sticky bar holds this instance, and
        // showSecondTemplateTabGoods recolours it in place.
        tabBarBackground = new GradientDrawable();
        tabBarBackground.setShape(GradientDrawable.RECTANGLE);
        tabBarBackground.setCornerRadii(cornerRadii); // 直接设置 radii 数组
        tabBarBackground.setColor(getResources().getColor(R.color.white));

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                appBarState = state;
                if (state == State.COLLAPSED) {
                    updateCollapsedState(true);
                } else {
                    updateCollapsedState(false);
                }
            }
        });
        // smartRefresh is wired to reload the whole page, but its refresh is switched off further
        // down; pulls are handled by refreshSmartLayout instead.
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                PromotionActivity activity = (PromotionActivity) getActivity();
                if (activity == null || activity.isFinishing()) return;

                activity.loadPageData();
            }
        });
        smartRefresh.setEnableLoadMore(false);

        promotionAdapter = new PromotionAdapter(getContext());
        // Registers the more button so its taps reach the child click listener, which loads
        // another goods page for that section.
        promotionAdapter.addChildClickViewIds(R.id.cl_more);
        recyclerView.setAdapter(promotionAdapter);


        recyclerView.setItemViewCacheSize(4);

        promotionAdapter.setItemListener(((PromotionActivity) requireActivity()).goodItemListener);
        promotionAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cl_more) {
                    showLoading();
                    // The clicked position selects that tab's TabGoodsDataBean from the adapter
                    // data. The showLoading here is ended by hideLoading in showGoodsList or
                    // showErrorMessage.
                    presenter.loadMoreSkus((TabGoodsDataBean) adapter.getData().get(position));
                }
            }
        });
        // The sticky copy of the tab bar gets the small indicator drawable with zero indicator
        // height and the space_36 height, then becomes the adapter header.
        stickyTabLayout = (TabLayout) View.inflate(this.getContext(), R.layout.view_tablayout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) this.getContext().getResources().getDimension(R.dimen.space_36)
        );
        stickyTabLayout.setLayoutParams(params);
        stickyTabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.shape_promotion_small_tab_indicator));
        stickyTabLayout.setTabIndicatorFullWidth(false);
        stickyTabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabIndicatorColor));
        stickyTabLayout.setSelectedTabIndicatorHeight(0);
        stickyTabLayout.setBackground(tabBarBackground);
        stickyTabLayout.setPadding(0, 0, 0, DensityUtils.dp2px(2.0F));
        promotionAdapter.addHeaderView(stickyTabLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Keeps the tabs in step with the section on top, and shows the back-to-top button once
        // the list has scrolled far enough.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int scrolledY = 0;
            public int topButtonThreshold;

            {
                // About 2.1 screen heights: on a 2000 px screen, the button appears after 4200 px
                // of scrolling down.
                topButtonThreshold = (int) (DensityUtils.getScreenHeight(getContext()) * 3 * 0.7);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // When scrolling stops with a tap still pending, that tab becomes current and is
                // selected in both bars. This covers a scroll that ended before the top section
                // reached pendingTab.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtils.log("onScrollStateChanged tabScrollTo:" + pendingTab + ",rvFirstVisibleItem:" + currentTab);
                    getFirstVisibleItemPosition();

                    if (pendingTab != -1 && pendingTab != currentTab) {
                        // currentTab is set before select() so updateTabSelection sees no change
                        // and does not start another scroll.
                        currentTab = pendingTab;
                        pendingTab = -1;
                        TabLayout.Tab stickyTab = stickyTabLayout.getTabAt(currentTab);
                        if (stickyTab != null && !stickyTab.isSelected()) {
                            stickyTab.select();
                        }

                        TabLayout.Tab tab = tabLayout.getTabAt(currentTab);
                        if (tab != null && !tab.isSelected()) {
                            tab.select();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Running total of dy since this listener was added, used as the distance from the
                // top.
                scrolledY += dy;
                if (scrolledY > topButtonThreshold) {
                    if (toTopButton.getVisibility() != View.VISIBLE) {
                        toTopButton.setVisibility(View.VISIBLE);
                    }
                } else if (toTopButton.getVisibility() != View.GONE) {
                    toTopButton.setVisibility(View.GONE);
                }
                int first = getFirstVisibleItemPosition();

                LogUtils.log("------first:" + first);
                // Positions 0 (header) and 1 (first section) both map to tab 0; after that,
                // position p maps to tab p - 1.
                if (first > 0) {
                    first -= 1;
                }

                // While a tap-driven scroll is under way, sections passed on the way are ignored.
                // Once the top section matches the target, the pending mark is cleared and normal
                // syncing resumes.
                if (pendingTab != -1 && first != pendingTab) {
                    return;
                }
                pendingTab = -1;

                if (first != currentTab) {
                    currentTab = first;
                    TabLayout.Tab stickyTab = stickyTabLayout.getTabAt(first);
                    if (stickyTab != null && !stickyTab.isSelected()) {
                        stickyTab.select();
                    }

                    TabLayout.Tab tab = tabLayout.getTabAt(first);
                    if (tab != null && !tab.isSelected()) {
                        tab.select();
                    }
                }


            }
        });
        // A finger on the list cancels any pending tab target, so the user's own scroll takes over
        // tab syncing.
        recyclerView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(pendingTab != -1) {
                    pendingTab = -1;
                }
            }
            return false;  // 返回false继续分发事件
        });
        stickyTabLayout.addOnTabSelectedListener(tabReselectListener);
        tabLayout.addOnTabSelectedListener(tabSelectListener);
        tabLayout.setSelectedTabIndicatorColor(selectedTabColor);
        // Initial footer visibility follows the activity's cart popup; refreshCartState keeps it
        // in step later.
        promotionAdapter.setShowFooter(((PromotionActivity) getActivity()).isCartPopupShowing());
        smartRefresh.setEnableRefresh(false);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        stickyTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        refreshSmartLayout.setEnableLoadMore(false);
        // Only this refresh layout reacts to pulls; hideLoading finishes its refresh.
        refreshSmartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
        if (bgImage != null) {
            // The posted task runs after layout, when the toolbar has a measured height, so the
            // background starts below it.
            bgImage.post(new Runnable() {
                @Override
                public void run() {
                    int height = toolbar.getMeasuredHeight();
                    bgImage.setPadding(0, height, 0, 0);
                }
            });
        }

        // Measured after layout as the bottom of the header tab bar in window coordinates; for
        // example, a top of 250 and a height of 108 give 358.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                tabLayout.getLocationInWindow(location);
                tabStickyOffset = location[1] + tabLayout.getHeight();
            }
        });

        AdapterEmptyBinder.setAnimationsEnabled(recyclerView, false);
        bindCartViews();
    }

    /**
     * Expands the app bar and scrolls the list back to its header.
     */
    @Override
    public void showEmptyView() {
        appBarLayout.setExpanded(true);
        smoothScrollToPosition(0);
    }

    /**
     * Registers both cart badge views with the activity so it can update them, sets their count
     * from the cached cart, and lets either cart icon toggle the cart popup.
     */
    public void bindCartViews() {
        BaseSecondActivity activity = (PromotionActivity) getActivity();
        if (activity != null) {
            CartBean cartBean = CartManager.getInstance().getCart();
            activity.addTabView(addNumText);
            activity.addTabView(addNumTopText);

            activity.updateTabBadge(cartBean, addNumText);
            activity.updateTabBadge(cartBean, addNumTopText);

            cartImage.setOnClickListener(activity.cartToggleListener);
            cartIconTop.setOnClickListener(activity.cartToggleListener);
        }

    }


    /**
     * Handles a page of goods for one tab. For a logged-in user with a cached cart, the items'
     * quantities are synced from it first. Only a visible section is touched: the last page
     * rebinds the whole row, and any other page is passed to updateGoods for that row.
     */
    @Override
    public void showGoodsList(int tabIndex, List<GoodBean> skusList) {
        hideLoading();

        PromotionActivity activity = (PromotionActivity) getActivity();

        if (activity == null || activity.isFinishing()) return;

        if (activity.getCartPresenter() == null) return;

        CartBean cartBean = CartManager.getInstance().getCart();
        if (UserCache.getInstance().isLogin() && cartBean != null) {
            CartController.syncQuantities(cartBean, skusList);
        }

        int mordIndex = tabIndex + 1;
        if (isItemVisible(mordIndex)) {
            // mordIndex - 1 equals tabIndex again, so this reads the same tab's data.
            if (this.presenter.getTabGoods().get(mordIndex - 1).isLastPage()) {
                promotionAdapter.notifyItemChanged(mordIndex);
            } else {
                promotionAdapter.updateGoods(mordIndex, skusList);
            }
        }
    }

    /**
     * Runs once a tab's goods have arrived. For a logged-in user, their quantities are synced from
     * the cached cart, and the tab's section row is redrawn if it is on screen. tabIndex must be a
     * valid index into the presenter's tab list.
     */
    @Override
    public void selectTab(int tabIndex) {
        hideLoading();

        PromotionActivity activity = (PromotionActivity) getActivity();

        if (activity == null || activity.isFinishing()) return;

        if (activity.getCartPresenter() == null) return;

        TabGoodsDataBean tabGoodsDataBean = this.presenter.getTabGoods().get(tabIndex);

        CartBean cartBean = CartManager.getInstance().getCart();
        if (UserCache.getInstance().isLogin() && cartBean != null) {
            CartController.syncQuantities(cartBean, tabGoodsDataBean.getList());
        }

        int mordIndex = tabIndex + 1;
        if (isItemVisible(mordIndex)) {
            promotionAdapter.notifyItemChanged(mordIndex);
        }
    }


    /**
     * Handles an offline promotion: it shows the offline message, posts a MessageEvent2 with 10
     * and the activity's source on EventBus, and reloads the page. The code argument is not read.
     */
    @Override
    public void onTabSelected2(Integer code) {
        ToastUtils.show(getString(R.string.label_activity_offline));
        hideLoading();

        PromotionActivity activity = (PromotionActivity) getActivity();
        if (activity != null && !activity.isFinishing()) {
            EventBus.getDefault().post(new MessageEvent2(10, activity.source));
            activity.loadPageData();
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        hideLoading();
        ToastUtils.show(msg);
    }

    /**
     * Calls onTabSelected2 with -1, so it behaves the same as an offline promotion.
     */
    @Override
    public void hideLoading2() {
        onTabSelected2(-1);
    }


    /**
     * Also ends the pull-to-refresh animation, so each callback here that hides loading also stops
     * a pending refresh.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();

        this.refreshSmartLayout.finishRefresh();
    }


    /**
     * Order matters here. Views are bound first, then the presenter gets the config id and type
     * from the arguments, and the default tab colours and scroll tolerance are set. Only then does
     * setupContent run, which applies selectedTabColor to the indicator. A missing bean finishes
     * the activity and skips setup.
     */
    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initViews();
        Bundle datas = getArguments();

        if (datas != null) {
            IndexPromotionBean bean = datas.getParcelable("BEAN_KEY");
            datas.getInt("position");
            if (bean == null) {
                getActivity().finish();
                return;
            }
            this.presenter.setConfigId(bean.getConfigId());
            this.presenter.setType(bean.getType());
            titleText.setText(bean.getTitle());
        }
        selectedTabColor = getResources().getColor(R.color.color_F02233);
        unselectedTabColor = getResources().getColor(R.color.color_555555);
        scrollTolerance = this.getResources().getDimensionPixelSize(R.dimen.space_8);
        setupContent();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * EventBus delivers cart changes on the main thread. They are applied only once tabs are
     * loaded, because refreshCartState walks the presenter's tab list.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onCartMessageEvent(CartMessageEvent event) {
        List<TabGoodsDataBean> tabGoods = this.presenter.getTabGoods();
        if (!ListUtils.isEmpty(tabGoods)) {
            CartBean cartBean = CartManager.getInstance().getCart();
            refreshCartState(cartBean);
        }
    }

    /**
     * After login, the cart is applied from the cache or fetched. After logout, refreshCartState
     * gets null, so goods are compared against no cart.
     */
    @Override
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onLoginEvent(LoginEvent event) {

        CartBean cartBean = CartManager.getInstance().getCart();
        if (UserCache.getInstance().isLogin()) {

            BaseSecondActivity activity = (BaseSecondActivity) getActivity();

            if (activity == null || activity.isFinishing()) return;

            if (cartBean == null) {
                activity.getCartPresenter().getCartList(cartCallback);
            } else {
                refreshCartState(cartBean);
            }

            return;
        }
        refreshCartState(null);
    }

    /**
     * First load: shows the loading indicator, then reloads the tabs and cart state.
     */
    @Override
    public void loadData() {
        this.showLoading();
        loadCartData();
    }

    /**
     * The layout whose view ids initViews looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_promotion;
    }

}
