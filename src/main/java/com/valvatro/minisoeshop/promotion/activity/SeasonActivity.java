/*
 * Shows a promotion page with a collapsing header image, a row of scrollable tabs and a pager
 * holding one goods-list fragment per tab. onCreate reads the configId, type, from and tab extras
 * and closes the page if configId or type is absent. It then wires the views and asks the
 * presenter to load the tabs. The presenter answers through showSecondTemplateTabGoods, which
 * rebuilds the fragments and tabs, applies colours from the response, loads the header image and
 * selects the requested tab. Goods taps from the fragments come back through goodsAdapterListener
 * and itemClickListener, and pull-to-refresh runs the same load again.
 */
package com.valvatro.minisoeshop.promotion.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.promotion.adapter.BaseFragmentPagerAdapter;
import com.valvatro.minisoeshop.promotion.bean.SecondTemplateTabBean;
import com.valvatro.minisoeshop.promotion.bean.TabGoodsDataBean;
import com.valvatro.minisoeshop.promotion.fragment.SecondPageRecycleViewFragment;
import com.valvatro.minisoeshop.promotion.presenter.SecondPagePresenter;
import com.valvatro.minisoeshop.promotion.widget.NoScrollViewPager;
import com.valvatro.minisoeshop.store.activity.AppBarStateChangeListener;
import com.valvatro.minisoeshop.store.adapter.StorePageGoodsAdapter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.StoreManager;
import unnamed.StatusBarUtil;
import unnamed.TabGoodsView;
import unnamed.ToastUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.GoodsDetailNavigator;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoader;
import unnamed.CartManager;
import unnamed.MessageEvent2;
import unnamed.LogUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * @description  季节页，目前使用模板2
 */
@Deprecated
public class SeasonActivity extends BaseSecondActivity<SecondPagePresenter> implements TabGoodsView {

    /**
     * Cart count badge, refreshed by updateCartView from the cart held by CartManager.
     */
    public TextView addNumText;
    public ImageView cartView;

    public ImageView backButton2;
    public ConstraintLayout titleLayout;
    public TextView titleText;
    public TabLayout tabLayout;
    public AppBarLayout appBarLayout;
    public Toolbar titleToolbar;
    public SmartRefreshLayout refreshLayout;
    public NoScrollViewPager viewPager;
    public ImageView topImage;
    public BaseFragmentPagerAdapter pagerAdapter;
    /**
     * The same list instance is passed to pagerAdapter in setupViews; each response clears and
     * refills it in place, then notifies the adapter.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * The defaults come from resources in setupViews and are replaced by a response only when it
     * supplies both tab colours; tabSelectedListener and createPromotionTab read the current
     * values.
     */
    public int selectedTabColor;
    public int unselectedTabColor;
    public Drawable pageBackground;
    public Drawable tabBarBackground;
    /**
     * Read from the "from" extra, which gives 0 when absent; it is forwarded in the MessageEvent2
     * posted when the page is offline.
     */
    public int fromSource;
    /**
     * Tab id requested by the caller, -999 when absent; it is reset to -999 once matched, so later
     * refreshes start again at index 0.
     */
    public int targetTabId;
    /**
     * Handed to each fragment through getGoodsAdapter; goods whose item type is 1 are ignored for
     * both taps and adds.
     */
    public final StorePageGoodsAdapter.OnGoodsActionListener goodsAdapterListener = new StorePageGoodsAdapter.OnGoodsActionListener() {
        @Override
        public void onGoodsClick(GoodBean goodBean) {
            if (goodBean.getItemType() == 1) {
                return;
            }
            // If the store lookup or the navigation throws, the tap ends silently and no click is
            // reported.
            try {
                StoreBean storeBean = StoreManager.getInstance().getCurrentStore();
                // Stamps the current store's SapCode onto the good before it is serialized into
                // the bundle under KEY_GOOD_INFO.
                goodBean.setSapCode(storeBean.getSapCode());
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_GOOD_INFO", goodBean);
                GoodsDetailNavigator.open(SeasonActivity.this, bundle);

                // Reached only when the detail page was opened without an exception.
                buriedPointBuilder.reportPageClick(PageExportEnum.GOODDETAILS);
            } catch (Exception ex) {

            }

        }

        @Override
        public void onAddClick(View view, GoodBean goodBean, int position, View animTarget) {
            if (goodBean.getItemType() == 1) {
                return;
            }
            // Delegates to the inherited handleCartAction, passing 1 as the fourth argument along
            // with the view and animation target.
            SeasonActivity.this.handleCartAction(view, goodBean, position, 1, animTarget);
        }
    };

    @Override
    public View getCartIconView() {
        return cartView;
    }

    /**
     * Gives fragments the adapter-level click listener, which reads the tapped GoodBean from the
     * adapter data by position.
     */
    @Override
    public OnItemClickListener getHeaderView() {
        return itemClickListener;
    }

    @Override
    public StorePageGoodsAdapter.OnGoodsActionListener getGoodsAdapter() {
        return goodsAdapterListener;
    }

    @Override
    public void showErrorMessage(String message) {
        // The overridden dismissDialogs also stops the pull-to-refresh animation.
        dismissDialogs();
        ToastUtils.show(message);
    }

    @Override
    public void loadPageData() {
        // The first load, pull-to-refresh and onTabSelected2 all come through here, and results
        // arrive in showSecondTemplateTabGoods or showErrorMessage.
        presenter.loadTabs();
    }

    @Override
    public void showEmptyView() {
        // Expands the app bar so the header is fully shown when there is nothing to list.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
    }

    @Override
    public void showSecondTemplateTabGoods(SecondTemplateTabBean activityBean, List<TabGoodsDataBean> goodsDataBeans) {
        netErrorShown = true;
        dismissDialogs();
        // A null bean or an empty tab list closes the page; goodsDataBeans itself must be non-null
        // because isEmpty is called on it.
        if (activityBean == null || goodsDataBeans.isEmpty()) {
            finish();
            return;
        }

        //设置标题
        if(!TextUtils.isEmpty(activityBean.getTitle())){
            titleText.setText(activityBean.getTitle());
        }

        int selectActivityTab = 0;
        // Both strings must be non-empty; each one is parsed through parseColorOrDefault with the
        // current colour passed as the fallback.
        if (!TextUtils.isEmpty(activityBean.getTabColor()) && !TextUtils.isEmpty(activityBean.getTabSelectColor())) {
            selectedTabColor = parseColorOrDefault(activityBean.getTabSelectColor(), selectedTabColor);
            unselectedTabColor = parseColorOrDefault(activityBean.getTabColor(), unselectedTabColor);
            tabLayout.setSelectedTabIndicatorColor(selectedTabColor);
        }

        //fragments
        fragments.clear();
        // Example: tabs with ids 5, 8 and 12 and a targetTabId of 8 give selectActivityTab 1, and
        // targetTabId becomes -999.
        for (int i = 0; i < goodsDataBeans.size(); i++) {
            TabGoodsDataBean goodsData = goodsDataBeans.get(i);
            SecondPageRecycleViewFragment fragment = SecondPageRecycleViewFragment.newInstance(i);
            fragment.bindData(goodsData, presenter.getType(), presenter.getConfigId(), this);
            fragments.add(fragment);
            if (targetTabId == goodsData.getId()) {
                selectActivityTab = i;
                targetTabId = -999;
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // Keeps every tab's fragment in memory, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());

        //tabs
        tabLayout.removeAllTabs();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < goodsDataBeans.size(); i++) {
            tabLayout.addTab(this.createPromotionTab(goodsDataBeans.get(i).getTitle(), tabLayout, unselectedTabColor, selectedTabColor),
                    i);
        }

        //背景
        //1.背景色
        if (!TextUtils.isEmpty(activityBean.getBackgroundColor())) {
            try {
                // A type of 0 means a solid colour; any other type treats the string as a
                // comma-separated list painted top to bottom, e.g. "#FF0000,#0000FF" gives a
                // two-stop gradient.
                if (activityBean.getBackgroundColorType() == 0) { //纯色
                    pageBackground = new ColorDrawable();
                    ((ColorDrawable) pageBackground).setColor(Color.parseColor(activityBean.getBackgroundColor()));
                } else {  //上下渐变
                    String[] colorTable = activityBean.getBackgroundColor().split(",");
                    // If the split yields no entries, pageBackground keeps whatever it held before
                    // this response.
                    if (colorTable.length > 0) {
                        int[] colors = new int[colorTable.length];
                        for (int i = 0; i < colorTable.length; i++) { //根据返回的色值，循环创建颜色
                            colors[i] = Color.parseColor(colorTable[i]);
                        }
                        pageBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                colors);
                    }
                }
            } catch (Exception e) {
                pageBackground = new ColorDrawable();
                ((ColorDrawable) pageBackground).setColor(getResources().getColor(R.color.color_fff7f7fa));
            }

        } else {
            pageBackground = new ColorDrawable();
            ((ColorDrawable) pageBackground).setColor(getResources().getColor(R.color.color_fff7f7fa));
        }
        viewPager.setBackground(pageBackground);

        //2.tab背景 直接覆盖
        if (!TextUtils.isEmpty(activityBean.getTabBarColor())) {
            tabBarBackground = new ColorDrawable();
            try {
                ((ColorDrawable) tabBarBackground).setColor(Color.parseColor(activityBean.getTabBarColor()));
            } catch (Exception e) {
                ((ColorDrawable) tabBarBackground).setColor(getResources().getColor(R.color.white));
            }
        } else {
            tabBarBackground = new ColorDrawable();
            ((ColorDrawable) tabBarBackground).setColor(getResources().getColor(R.color.white));
        }
        tabLayout.setBackground(tabBarBackground);

        //头图
        ImageLoader.ImageRequest imageRequest = ImageLoader.with(this);
        imageRequest.load(activityBean.getHeadImage());
        imageRequest.into(topImage);
        // Selection runs last, after tabs and colours exist, so tabSelectedListener styles the
        // chosen tab with the colours from this response.
        if (fragments.size() > 0) {
            tabLayout.getTabAt(selectActivityTab).select();
        }
    }

    /**
     * No-op here; the goods lists are rendered inside the tab fragments.
     */
    @Override
    public void showGoodsList(int currentPage, List<GoodBean> goodBean) {

    }

    /**
     * Must run before setupViews and dismissDialogs, which use the fields it fills; both back
     * buttons close the page.
     */
    public final void initViews() {
        addNumText = findViewById(R.id.tv_add_num);
        cartView = findViewById(R.id.iv_cart);
        refreshLayout = findViewById(R.id.srl);
        viewPager = findViewById(R.id.vp);
        backButton2 = findViewById(R.id.iv_back_2);
        ConstraintLayout parentLayout = findViewById(R.id.cl_parent);
        titleLayout = findViewById(R.id.cl_title);
        appBarLayout = findViewById(R.id.app_bar);
        titleText = findViewById(R.id.btv_title);
        tabLayout = findViewById(R.id.tab_layout);
        titleToolbar = findViewById(R.id.tb_title);
        topImage = findViewById(R.id.iv_top);


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        findViewById(R.id.iv_back_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    @Override
    public void dismissDialogs() {
        super.dismissDialogs();
        // Depends on initViews having assigned refreshLayout.
        refreshLayout.finishRefresh();
    }

    @Override
    public SecondPagePresenter createPresenter() {
        return new SecondPagePresenter(this, this);
    }

    /**
     * Reads the cart, attaches and updates the count badge, and makes the cart icon use the
     * inherited cartToggleListener.
     */
    public void updateCartView() {
        CartBean cartBean = CartManager.getInstance().getCart();
        addTabView(addNumText);
        updateTabBadge(cartBean, addNumText);
        cartView.setOnClickListener(cartToggleListener);
    }

    /**
     * A non-GoodBean item at the position makes the cast throw, and the catch turns that into a
     * no-op.
     */
    public final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            LogUtils.log("onItemClick:");

            try {
                StoreBean storeBean = StoreManager.getInstance().getCurrentStore();
                GoodBean goodBean = (GoodBean) baseQuickAdapter.getData().get(position);
                if (goodBean.getItemType() == 1) {
                    return;
                }
                goodBean.setSapCode(storeBean.getSapCode());
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_GOOD_INFO", goodBean);
                GoodsDetailNavigator.open(SeasonActivity.this, bundle);
                buriedPointBuilder.reportPageClick(PageExportEnum.GOODDETAILS);
            } catch (Exception ex) {

            }

        }

    };

    /**
     * Order matters: the default tab colours are set before listeners that read them, and the
     * adapter is built on the shared fragments list before the tabs are linked to the pager.
     */
    public final void setupViews() {

        updateCartView();
        viewPager.setNoScroll(false);
        selectedTabColor = getResources().getColor(R.color.color_F02233);
        unselectedTabColor = getResources().getColor(R.color.color_555555);
        tabLayout.setTabRippleColorResource(R.color.transparent);

        //标题栏和返回按钮为状态栏留出空间
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        titleLayout.setPadding(0, statusBarHeight, 0, 0);
        backButton2.setPadding(getResources().getDimensionPixelSize(R.dimen.space_15),
                statusBarHeight + getResources().getDimensionPixelSize(R.dimen.space_12),
                0,0);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Collapsed shows the toolbar title with dark status bar text and hides the
                // floating back button; every other state reverses all three.
                if (state == State.COLLAPSED) {
                    titleToolbar.setVisibility(View.VISIBLE);
                    StatusBarUtil.setStatusBarDarkText(SeasonActivity.this, true);
                    backButton2.setVisibility(View.INVISIBLE);
                } else {
                    titleToolbar.setVisibility(View.INVISIBLE);
                    backButton2.setVisibility(View.VISIBLE);
                    StatusBarUtil.setStatusBarDarkText(SeasonActivity.this, false);
                }
            }
        });


        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        tabLayout.setSelectedTabIndicatorColor(selectedTabColor);

        pagerAdapter = new BaseFragmentPagerAdapter(this.getSupportFragmentManager(), this.fragments);
        viewPager.setAdapter(pagerAdapter);
        // Links tab selection and pager position in both directions.
        tabLayout.setupWithViewPager(viewPager);

        // Only pull-to-refresh is offered, and it reloads every tab rather than the current one.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPageData();
            }
        });
    }

    public void closeActivity() {
        this.finish();
    }

    public final void onTabSelectedHook(TabLayout.Tab tab) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_season;
    }

    /**
     * A selected tab gets the selected colour at size 14; an unselected tab gets the unselected
     * colour at size 13.
     */
    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            onTabSelectedHook(tab);
            styleTab(tab, selectedTabColor, 14, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            styleTab(tab, unselectedTabColor, 13, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void onTabSelected2(Integer tabId) {
        // The tabId is not used; the whole page is reloaded behind a dialog.
        showDialog();
        this.loadPageData();
    }

    /**
     * Handles the offline case: it shows a toast, posts MessageEvent2 with code 9 and fromSource,
     * and closes the page 2000 ms later through a runnable posted on appBarLayout.
     */
    @Override
    public void hideLoading2() {
        dismissDialogs();
        ToastUtils.show(getString(R.string.label_activity_offline));
        EventBus.getDefault().post(new MessageEvent2(9, fromSource));
        appBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                SeasonActivity.this.finish();
            }
        }, 2000);

    }

    /**
     * Views are bound first; missing extras become an empty Bundle, so the -999 defaults apply and
     * the page closes before any load.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            int configId = bundle.getInt("configId", -999);
            int type = bundle.getInt("type", -999);
            fromSource = bundle.getInt("from");
            targetTabId = bundle.getInt("tab", -999);

            // Both configId and type are required; the tab extra is optional.
            if (type == -999 || configId == -999) {
                finish();
                return;
            } else {
                presenter.setConfigId(configId);
                presenter.setType(type);
            }
        }
        // setupViews runs only after the presenter has been given configId and type, and the first
        // load follows right after.
        setupViews();
        showDialog();
        loadPageData();
    }


    /**
     * No-op; tab selection is driven by selectActivityTab in showSecondTemplateTabGoods.
     */
    @Override
    public void selectTab(int index) {

    }

}
