/*
 * Shows a promotion page whose tabs each carry a header banner image, a goods-list fragment and an
 * optional page background. onCreate reads configId and type from the launching intent and
 * finishes if either is missing. It then wires the views and asks the presenter to load tabs.
 * showSecondTemplateTabGoods rebuilds the fragments, tabs and banner images from the tab data. Tab
 * selection and banner swipes keep each other on the same index. The last app bar state decides
 * which header controls are shown and which cart icon getCartIconView returns.
 */
package com.valvatro.minisoeshop.promotion.activity;

import android.content.Context;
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
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.mainPage.bean.XBannerBean;
import com.valvatro.minisoeshop.promotion.adapter.BaseFragmentPagerAdapter;
import com.valvatro.minisoeshop.promotion.bean.SecondTemplateTabBean;
import com.valvatro.minisoeshop.promotion.bean.TabGoodsDataBean;
import com.valvatro.minisoeshop.promotion.fragment.SecondPageRecycleViewFragment;
import com.valvatro.minisoeshop.promotion.presenter.SecondPagePresenter;
import com.valvatro.minisoeshop.promotion.widget.IPXBanner;
import com.valvatro.minisoeshop.promotion.widget.NoScrollViewPager;
import com.valvatro.minisoeshop.store.activity.AppBarStateChangeListener;
import com.valvatro.minisoeshop.store.adapter.StorePageGoodsAdapter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.CartManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.GoodsDetailNavigator;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.LogUtils;
import unnamed.MessageEvent2;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.StatusBarUtil;
import unnamed.StoreManager;
import unnamed.TabGoodsView;
import unnamed.ToastUtils;

public class IPActivity extends BaseSecondActivity<SecondPagePresenter> implements TabGoodsView {

    public View cartTopView;
    public ImageView cartTopIcon;
    public TextView addNumTopText;
    public TextView addNumText;
    public ImageView cartIcon;
    public SmartRefreshLayout refreshLayout;
    public NoScrollViewPager viewPager;
    public ImageView backButton2;
    public ConstraintLayout parentLayout;
    public IPXBanner banner;
    public ConstraintLayout titleLayout;
    public AppBarLayout appBarLayout;
    public TextView titleView;
    public TabLayout tabLayout;
    /**
     * Owned by this activity and handed to pagerAdapter; showSecondTemplateTabGoods clears and
     * refills it and then calls notifyDataSetChanged, so a reload replaces every page.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public BaseFragmentPagerAdapter pagerAdapter;

    /**
     * Passes 0 for both from and tab; since tab is matched against tab ids, the first tab is shown
     * unless some tab's id is 0.
     */
    public static void launch(Context context, int id, int type) {
        launchWithTab(context, id, type, 0, 0);
    }

    /**
     * The values are stored as boxed Integers with putSerializable, which onCreate still reads
     * back with getInt; tab is a tab id, not a position.
     */
    public static void launchWithTab(Context context, int id, int type, int from, int tab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("configId", id);
        bundle.putSerializable("type", type);
        bundle.putSerializable("from", from);
        bundle.putInt("tab", tab);
        new IntentNavigator(context).startActivityWithBundle(IPActivity.class, bundle);
    }

    /**
     * Start as resource colors in setupViews and may be replaced by colors from the tab response.
     */
    public int tabColor;
    public int selectedTabColor;
    /**
     * Sent back in the event posted by hideLoading2.
     */
    public int fromType;

    @Override
    public View getCartIconView() {
        // When collapsed, the offset listener hides cartTopView, so the other cart icon is
        // returned instead.
        if (appBarState == AppBarStateChangeListener.State.COLLAPSED) {
            return (View) cartIcon;
        }
        return cartTopIcon;
    }

    /**
     * Rebuilt on each response; it stays white when the response color is missing or cannot be
     * parsed.
     */
    public Drawable tabBarDrawable;
    /**
     * Fallback page background for tabs whose own color string is missing or failed to parse.
     */
    public Drawable backgroundDrawable;
    /**
     * Tab id to open first; reset to -999 after its first match, so later reloads start from index
     * 0.
     */
    public int targetTabId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            // -999 marks a missing extra; if either configId or type is missing, the page finishes
            // before any views are set up or data is requested.
            int configId = bundle.getInt("configId", -999);
            int type = bundle.getInt("type", -999);
            // Both default to 0 when the extra is absent.
            fromType = bundle.getInt("from");
            targetTabId = bundle.getInt("tab");
            if (type == -999 || configId == -999) {
                finish();
                return;
            }
            presenter.setConfigId(configId);
            presenter.setType(type);
        }
        // Must exist before the first tab selection, because tabSelectedListener falls back to it.
        backgroundDrawable = new ColorDrawable();
        ((ColorDrawable)backgroundDrawable).setColor(getResources().getColor(R.color.color_fff7f7fa));
        // Adapter and listeners are attached before loadPageData so the tab data has views to
        // fill.
        setupViews();
        showDialog();
        loadPageData();
    }

    /**
     * Must run before setupViews, which uses every field found here; both back buttons share
     * onBackClick.
     */
    public final void initViews() {
        cartTopView = findViewById(R.id.view_cart_top);
        cartTopIcon =  findViewById(R.id.iv_cart_top);
        addNumTopText =  findViewById(R.id.tv_add_num_top);
        addNumText =  findViewById(R.id.tv_add_num);
        cartIcon =  findViewById(R.id.iv_cart);
        refreshLayout = findViewById(R.id.srl);
        viewPager =  findViewById(R.id.vp);
        backButton2 =  findViewById(R.id.iv_back_2);
        parentLayout = findViewById(R.id.cl_parent);
        banner = findViewById(R.id.banner_top);
        titleLayout = findViewById(R.id.cl_title);
        appBarLayout = findViewById(R.id.app_bar);
        titleView = findViewById(R.id.btv_title);
        tabLayout = findViewById(R.id.tab_layout);
        toolbar = findViewById(R.id.tb_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        findViewById(R.id.iv_back_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    @Override
    public SecondPagePresenter createPresenter() {
        return new SecondPagePresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ip_act;
    }

    /**
     * Both badge views get the same cart snapshot, and both cart views share one click listener.
     */
    public void refreshCartViews(){
        final CartBean bean = CartManager.getInstance().getCart();
        addTabView(addNumText);
        addTabView(addNumTopText);
        updateTabBadge(bean, addNumText);
        updateTabBadge(bean, addNumTopText);
        cartIcon.setOnClickListener(cartToggleListener);
        cartTopView.setOnClickListener(cartToggleListener);
    }

    // Toolbar的title用户在折叠的时候显示
    public Toolbar toolbar;

    public final void setupViews() {
        // 设置购物车数量
        refreshCartViews();

        // 获取元素对应的颜色
         selectedTabColor = getResources().getColor(R.color.color_F02233);
         tabColor = getResources().getColor(R.color.color_555555);
        viewPager.setNoScroll(false);
        // 设置无水波纹
        tabLayout.setTabRippleColorResource(R.color.transparent);

        // 改变 title padding
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        // The status bar height is added above the header controls; with a 72 px status bar, the
        // title layout and cart view get 72 px top padding and the second back button a 72 px top
        // margin.
        titleLayout.setPadding(0, statusBarHeight, 0, 0);
        cartTopView.setPadding(0,statusBarHeight,0,0);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) backButton2.getLayoutParams();
        params.setMargins(0, statusBarHeight,0,0);
        backButton2.setLayoutParams(params);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Saved for getCartIconView.
                appBarState = state;
                // Collapsed shows the toolbar with dark status bar text; any other state shows the
                // floating back button and cart view with light text.
                if (state == State.COLLAPSED) {
                    backButton2.setVisibility(View.GONE);
                    cartTopView.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    StatusBarUtil.setStatusBarDarkText(IPActivity.this, true);
                }else {
                    backButton2.setVisibility(View.VISIBLE);
                    cartTopView.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.INVISIBLE);
                    StatusBarUtil.setStatusBarDarkText(IPActivity.this, false);
                }
            }
        });
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        tabLayout.setSelectedTabIndicatorColor(selectedTabColor);
        // Without auto play, the banner moves only through swipes or tab selection.
        banner.setAutoPlayAble(false);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView image = (ImageView) view;
                // FIT_XY is set even when the model is not an XBannerBean, in which case no image
                // is loaded.
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                if (model instanceof XBannerBean) {
                    ImageLoader.ImageRequest request = ImageLoader.with(IPActivity.this);
                    request.load(((XBannerBean) model).getXBannerUrl());
                    request.into(image);
                }
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The check stops a loop with tabSelectedListener, which itself moves the banner;
                // banner pages and tabs are built in the same loop, so the positions line up.
                if (tabLayout.getSelectedTabPosition() != position) {
                    tabLayout.getTabAt(position).select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts empty; pages appear only after showSecondTemplateTabGoods fills fragments.
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Links tabs to the pager; showSecondTemplateTabGoods later removes these tabs and adds
        // its own styled ones.
        tabLayout.setupWithViewPager(viewPager);
        // Only pull-to-refresh is enabled; it reloads all tabs, and dismissDialogs ends the
        // refresh animation.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPageData();
            }
        });
    }

    /**
     * Holds EXPANDED until the offset listener reports a change.
     */
    public AppBarStateChangeListener.State appBarState = AppBarStateChangeListener.State.EXPANDED;

    public void onBackClick() {
        finish();
    }


    public final void onTabClick(TabLayout.Tab tab) {

    }

    @Override
    public void showErrorMessage(String errCode) {
        // Also ends any pull-to-refresh before showing the given text.
        dismissDialogs();
        ToastUtils.show(errCode);
    }


    @Override
    public void onTabSelected2(Integer second) {
        // Ignores its argument and reloads the whole page.
        showDialog();
        loadPageData();
    }

    @Override
    public void selectTab(int index) {

    }


    @Override
    public void loadPageData() {
        // Only asks the presenter for tabs; this activity renders tab data in
        // showSecondTemplateTabGoods.
        presenter.loadTabs();
    }

    // 展开 AppBar
    @Override
    public void showEmptyView() {
        // Read into a local and null-checked before use.
        AppBarLayout appBarLayout = this.appBarLayout;
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
    }

    // 活动已下线：提示、通知来源页面后延时关闭
    @Override
    public void hideLoading2() {
        dismissDialogs();
        ToastUtils.show(getString(R.string.label_activity_offline));
        // Posts code 8 with the launch-time from value, then closes the page after 2000 ms using
        // the banner's handler.
        EventBus.getDefault().post(new MessageEvent2(8, fromType));
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                IPActivity.this.finish();
            }
        }, 2000L);
    }


    @Override
    public void dismissDialogs() {
        super.dismissDialogs();
        // Ends pull-to-refresh on both the success and error paths, since both call this method.
        refreshLayout.finishRefresh();
    }

    public final StorePageGoodsAdapter.OnGoodsActionListener goodsClickListener =
            new StorePageGoodsAdapter.OnGoodsActionListener() {
                @Override
                public void onGoodsClick(GoodBean goodBean) {
                    // Items of type 1 ignore clicks.
                    if (goodBean.getItemType() == 1) {
                        return;
                    }
                    try {
                        // The current store's sap code is copied onto the good before it is passed
                        // to the detail page; any exception here, such as a null store, ends the
                        // click without navigating.
                        goodBean.setSapCode(StoreManager.getInstance().getCurrentStore().getSapCode());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("KEY_GOOD_INFO", goodBean);
                        GoodsDetailNavigator.open(IPActivity.this, bundle);
                        buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAddClick(View view, GoodBean goodBean, int position, View background) {
                    if (goodBean.getItemType() == 1) {
                        return;
                    }
                    // Forwards a fixed 1 along with the view, position and background.
                    handleCartAction(view, goodBean, position, 1, background);
                }
            };

    public final OnItemClickListener itemClickListener =
            new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LogUtils.log("onItemClick:");
                    try {
                        StoreBean storeBean = StoreManager.getInstance().getCurrentStore();
                        // The item is fetched by position from the adapter's data; a bad index or
                        // a non-GoodBean item throws and is caught below.
                        GoodBean goodBean = (GoodBean) adapter.getData().get(position);
                        if (goodBean.getItemType() == 1) {
                            return;
                        }
                        goodBean.setSapCode(storeBean.getSapCode());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("KEY_GOOD_INFO", goodBean);
                        GoodsDetailNavigator.open(IPActivity.this, bundle);
                        buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
                    } catch (Exception e) {
                    }
                }
            };

    @Override
    public void showSecondTemplateTabGoods(
            SecondTemplateTabBean secondTemplateTabBean, List<TabGoodsDataBean> tabGoods) {
        netErrorShown = true;
        dismissDialogs();
        // A null template or an empty tab list closes the page instead of showing empty tabs.
        if (secondTemplateTabBean == null || tabGoods.isEmpty()) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(secondTemplateTabBean.getTitle())) {
            titleView.setText(secondTemplateTabBean.getTitle());
        }
        // Colors are replaced only when both strings are present; each is parsed with the current
        // color as its fallback argument.
        if (!TextUtils.isEmpty(secondTemplateTabBean.getTabColor())
                && !TextUtils.isEmpty(secondTemplateTabBean.getTabSelectColor())) {
            selectedTabColor =
                    parseColorOrDefault(
                            secondTemplateTabBean.getTabSelectColor(), selectedTabColor);
            tabColor = parseColorOrDefault(secondTemplateTabBean.getTabColor(), tabColor);
            tabLayout.setSelectedTabIndicatorColor(selectedTabColor);
        }
        fragments.clear();
        List<XBannerBean> images = new ArrayList<>();
        int targetIndex = 0;

        for (int i = 0; i < tabGoods.size(); i++) {
            // Each fragment gets its index, its tab's data, the presenter's type and configId, and
            // this activity as its view.
            SecondPageRecycleViewFragment fragment = SecondPageRecycleViewFragment.newInstance(i);
            fragment.bindData(tabGoods.get(i),presenter.getType(),presenter.getConfigId(),this);
            fragments.add(fragment);
        }
        pagerAdapter.notifyDataSetChanged();
        // 分页固定显示上限
        viewPager.setOffscreenPageLimit(fragments.size());
        // Tabs are added unselected, so only the single select() at the end fires
        // tabSelectedListener.
        tabLayout.removeAllTabs();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < tabGoods.size(); i++) {
            TabGoodsDataBean tabGoodsDataBean = tabGoods.get(i);
            // Matches by id; launched with tab 37 and the third tab having id 37, targetIndex
            // becomes 2 and later tabs cannot match again.
            if (targetTabId == tabGoodsDataBean.getId()){
                targetIndex = i;
                targetTabId = -999;
            }
            tabLayout.addTab(createPromotionTab(tabGoodsDataBean.getTitle(), tabLayout, tabColor, selectedTabColor),i, false);
            // One banner image per tab, in tab order, so banner page i belongs to tab i.
            images.add(new XBannerBean(tabGoodsDataBean.getIpHeadImage()));
            if (!TextUtils.isEmpty(tabGoodsDataBean.getIpBackgroundColor())) {
                try {
                    // Type 0 is one color; any other type is a comma-separated list drawn top to
                    // bottom, so "#FF0000,#0000FF" fades from red to blue, and a bad color leaves
                    // bgDrawable unset.
                    if (tabGoodsDataBean.getIpBackgroundColorType() == 0) {
                        ColorDrawable colorDrawable = new ColorDrawable();
                        colorDrawable.setColor(
                                Color.parseColor(tabGoodsDataBean.getIpBackgroundColor()));

                        tabGoodsDataBean.setBgDrawable(colorDrawable);

                    } else {
                        String colors = tabGoodsDataBean.getIpBackgroundColor();
                        String[] temp = colors.split(",");
                        // Needed because splitting "," yields zero elements, and then no drawable
                        // is set.
                        if (temp.length > 0) {
                            int [] realColor = new int[temp.length];
                            for (int j = 0; j < temp.length; j++) {
                                realColor[j] = Color.parseColor(temp[j]);
                            }
                            GradientDrawable defaultDrawable =
                                    new GradientDrawable(
                                            GradientDrawable.Orientation.TOP_BOTTOM,
                                            realColor);
                            tabGoodsDataBean.setBgDrawable(defaultDrawable);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        try {
            if (!TextUtils.isEmpty(secondTemplateTabBean.getTabBarColor())) {
                // Assigned before parsing, so if parseColor throws, the catch block can still set
                // white on this drawable.
                tabBarDrawable = new ColorDrawable();
                ((ColorDrawable) tabBarDrawable).setColor(Color.parseColor(secondTemplateTabBean.getTabBarColor()));
            }else {
                tabBarDrawable = new ColorDrawable();
                ((ColorDrawable) tabBarDrawable).setColor(getResources().getColor(R.color.white));

            }
        } catch (Exception e) {
            if (LogUtils.isDebug()) {
                e.printStackTrace();
            }
            ((ColorDrawable) tabBarDrawable).setColor(getResources().getColor(R.color.white));
        }
        tabLayout.setBackground(tabBarDrawable);
        // Banner pages are set after the tabs so that selecting the target tab can move the
        // banner.
        banner.setBannerData(images);
        if (fragments.size() > 0) {
            // Selecting last runs tabSelectedListener, which applies the tab style, the page
            // background and the banner position.
            tabLayout.getTabAt(targetIndex).select();
        }
    }

    @Override
    public StorePageGoodsAdapter.OnGoodsActionListener getGoodsAdapter() {
        // Returns the same listener instance on every call.
        return goodsClickListener;
    }

    @Override
    public OnItemClickListener getHeaderView() {
        // Returns the same itemClickListener instance on every call.
        return itemClickListener;
    }

    @Override
    public void showGoodsList(int position, List<GoodBean> list) {
    }

    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The banner moves only when it has a current item that differs from the tab and
            // realCount is at least the tab position; with realCount 3, selecting tab 2 moves it.
            if (banner.getBannerCurrentItem() >= 0 && banner.getBannerCurrentItem() != tab.getPosition() && banner.getRealCount() >= tab.getPosition()) {
                banner.getViewPager().setCurrentItem(tab.getPosition());
            }
            LogUtils.log("-------------onTabSelected position:"+tab.getPosition());
            onTabClick(tab);
            // Selected tabs use size 14 and selectedTabColor; unselected ones revert to 13 and
            // tabColor.
            styleTab(tab, selectedTabColor, 14, true);
            // Looked up by tab position in the presenter's list, so that list must keep the order
            // of the tabs built in showSecondTemplateTabGoods.
            TabGoodsDataBean tabGoodsDataBean = presenter.getTabGoods().get(tab.getPosition());
            if (tabGoodsDataBean.getBgDrawable() != null) {
                parentLayout.setBackground(tabGoodsDataBean.getBgDrawable());
            } else {
                parentLayout.setBackground(backgroundDrawable);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            LogUtils.log("-------------onTabUnselected position:"+tab.getPosition());
            styleTab(tab, tabColor, 13, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
