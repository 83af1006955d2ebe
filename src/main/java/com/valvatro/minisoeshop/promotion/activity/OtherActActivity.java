/*
 * Shows a second-level promotion page whose tabs and goods come from SecondPagePresenter.
 * launchWithParams packs configId, type, source and target tab into a Bundle. onCreate reads them
 * back, closes the page when configId or type is missing, binds and styles the collapsing header,
 * then asks the presenter for tabs. The answer arrives in showSecondTemplateTabGoods, which
 * rebuilds one fragment and one tab per data entry, applies the title, colors, background and head
 * image, and selects the target tab. Pull-to-refresh and onTabSelected2 reload the whole tab set,
 * and hideLoading2 posts an event and closes the page after two seconds.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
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

import org.greenrobot.eventbus.EventBus;
import unnamed.DensityUtils;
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
import unnamed.CartManager;

public class OtherActActivity extends BaseSecondActivity<SecondPagePresenter> implements TabGoodsView {

    /**
     * View references filled by bindViews, which onCreate calls right after super.onCreate, so
     * every later method can assume they are set.
     */
    public View cartTopView;
    public ImageView backIcon;
    public TextView addNumTopText;
    public TextView addNumText;
    public ConstraintLayout titleLayout;
    public ImageView topImage;
    public TextView titleView;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public AppBarLayout appBar;
    public SmartRefreshLayout srl;
    public ImageView cartIcon;
    public ImageView cartTopIcon;
    /**
     * Last state reported by the app bar listener, starting at EXPANDED in initViews;
     * getCartIconView reads it to pick the visible cart icon.
     */
    public AppBarStateChangeListener.State appBarState;
    /**
     * Entry marker read from the "from" extra, 0 when absent; hideLoading2 sends it back inside
     * its MessageEvent2.
     */
    public int source;
    /**
     * Selected and normal tab colors: initViews sets resource defaults, and each data load may
     * override them from the bean.
     */
    public int tabSelectColor;
    public int tabColor;
    /**
     * Rebuilt on every data load and set as the pager background.
     */
    public Drawable backgroundDrawable;
    public int tabBarColor;
    public BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Id of the tab to preselect, matched against each TabGoodsDataBean id; -999 means none. It is
     * reset to -999 once matched, so a later reload does not jump back to that tab.
     */
    public int targetTab;

    /**
     * Both static getters return the same buriedPointBuilder; the inner listeners reach it through
     * them.
     */
    public static BuriedPoint.Builder getGoodDetailBuilder(OtherActActivity otherActActivity) {
        return otherActActivity.buriedPointBuilder;
    }

    public static BuriedPoint.Builder getItemDetailBuilder(OtherActActivity otherActActivity) {
        return otherActActivity.buriedPointBuilder;
    }

    /**
     * Stores the state and returns it, so a call can stand in an assignment expression.
     */
    public static AppBarStateChangeListener.State setAppBarState(OtherActActivity otherActActivity, AppBarStateChangeListener.State state) {
        otherActActivity.appBarState = state;
        return state;
    }

    /**
     * Forwards to onTabSelectedInternal, whose body is empty.
     */
    public static void dispatchTabSelected(OtherActActivity otherActActivity, TabLayout.Tab tab) {
        otherActActivity.onTabSelectedInternal(tab);
    }

    /**
     * 启动指定另一活动
     *
     * @param context
     */
    public static void launch(Context context, int configId, int type) {
        // Uses source 0 and target tab -999, so no particular tab is preselected.
        launchWithParams(context, configId, type, 0, -999);
    }

    /**
     * configId, type and source go in as boxed Integers through putSerializable; getInt in
     * onCreate still reads them as ints. The tab is stored as a plain int.
     */
    public static void launchWithParams(Context context, int configId, int type, int source, int targetTab) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("configId", configId);
        bundle.putSerializable("type", type);
        bundle.putSerializable("from", source);
        bundle.putInt("tab", targetTab);
        IntentNavigator intentNavigator = new IntentNavigator(context);
        intentNavigator.startActivityWithBundle(OtherActActivity.class, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();

        if (getIntent() != null) {
            // An intent without extras gets an empty Bundle, so the getInt defaults below apply
            // and the page closes.
            Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            //配置id
            int configId = bundle.getInt("configId", -999);
            //模板类型
            int type = bundle.getInt("type", -999);
            // "from" and "tab" have no explicit default and read 0 when absent; launchWithParams
            // always supplies both.
            source = bundle.getInt("from");
            targetTab = bundle.getInt("tab");
            // -999 is the sentinel default. A missing configId or type closes the page before
            // initViews or any load runs.
            if (type == -999 || configId == -999) {
                finish();
                return;
            }
            presenter.setConfigId(configId);
            presenter.setType(type);
        }
        // Also runs when getIntent() is null; the presenter then keeps whatever configId and type
        // it already had.
        initViews();
        showDialog();
        loadPageData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_act;
    }

    @Override
    public View getCartIconView() {
        // While collapsed, the listener in initViews hides cartTopView, so cartIcon is returned;
        // in any other state cartTopIcon is returned.
        return appBarState == AppBarStateChangeListener.State.COLLAPSED ? cartIcon : cartTopIcon;
    }

    public NoScrollViewPager viewPager;
    public ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public OnItemClickListener getHeaderView() {
        return itemClickListener;
    }

    /**
     * Opens goods detail for the tapped adapter item. Items of type 1 are ignored. Any exception,
     * such as a missing current store or a non-GoodBean item, is swallowed, so the tap does
     * nothing.
     */
    public final OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter bqa, View view, int position) {
            //去商详页面
            LogUtils.log("onItemClick:");
            try {
                StoreBean storeInfo = StoreManager.getInstance().getCurrentStore();
                GoodBean good = (GoodBean) bqa.getData().get(position);

                if (good.getItemType() == 1) {
                    return;
                }

                // Stamps the current store's code on the bean before it is serialized into the
                // Bundle for the detail page.
                good.setSapCode(storeInfo.getSapCode());
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_GOOD_INFO", good);
                GoodsDetailNavigator.open(OtherActActivity.this, bundle);
                // Exposure is reported only after navigation returned; an exception earlier in the
                // block skips it.
                getItemDetailBuilder(OtherActActivity.this).reportPageExposure(PageExportEnum.GOODDETAILS);
            } catch (Exception e) {
                // do nothing
            }
        }
    };

    @Override
    public StorePageGoodsAdapter.OnGoodsActionListener getGoodsAdapter() {
        return goodsClickListener;
    }

    /**
     * Listener handed to goods adapters through getGoodsAdapter; it handles both card taps and add
     * buttons.
     */
    public final StorePageGoodsAdapter.OnGoodsActionListener goodsClickListener = new StorePageGoodsAdapter.OnGoodsActionListener() {
        @Override
        public void onGoodsClick(GoodBean item) {
            // Type 1 items are skipped here, and also in onAddClick below.
            if (item.getItemType() == 1) {
                return;
            }
            try {
                item.setSapCode(StoreManager.getInstance().getCurrentStore().getSapCode());
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_GOOD_INFO", item);
                GoodsDetailNavigator.open(OtherActActivity.this, bundle);
                getGoodDetailBuilder(OtherActActivity.this).reportPageExposure(PageExportEnum.GOODDETAILS);
            } catch (Exception e) {
                // do nothing
            }
        }

        @Override
        public void onAddClick(View noUsed, GoodBean item, int position, View posterView) {
            if (item.getItemType() == 1) {
                return;
            }
            // Passes the item, its position, the value 1 and the poster view to handleCartAction.
            handleCartAction(noUsed, item, position, 1, posterView);
        }
    };

    @Override
    public void showErrorMessage(String message) {
        // Through the override below, this also ends any pull-to-refresh.
        dismissDialogs();
        ToastUtils.show(message);
    }

    @Override
    public void showGoodsList(int tabIndex, List<GoodBean> result) {

    }

    @Override
    public void loadPageData() {
        // Only requests the tabs; the tab data comes back through showSecondTemplateTabGoods.
        presenter.loadTabs();
    }

    @Override
    public void showEmptyView() {
        if (appBar != null) {
            appBar.setExpanded(true);
        }
    }

    @Override
    public void selectTab(int pos) {

    }


    @Override
    public void showSecondTemplateTabGoods(SecondTemplateTabBean bean, List<TabGoodsDataBean> dataBeanList) {
        netErrorShown = true;
        dismissDialogs();
        // A null bean or an empty list closes the page. dataBeanList is dereferenced, so it must
        // not be null.
        if (bean == null || dataBeanList.isEmpty()) {
            finish();
            return;
        }
        // An empty title keeps the text already shown.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            titleView.setText(bean.getTitle());
        }

        //tab 颜色
        if (!TextUtils.isEmpty(bean.getTabColor()) && !TextUtils.isEmpty(bean.getTabSelectColor())) {
            tabSelectColor = parseColorOrDefault(bean.getTabSelectColor(), tabSelectColor);
            tabColor = parseColorOrDefault(bean.getTabColor(), tabColor);
            tabLayout.setSelectedTabIndicatorColor(tabSelectColor);
        }


        // The pager adapter holds this same list, so clearing it, refilling it and notifying the
        // adapter replaces all pages.
        fragments.clear();
        int selectTab = 0;
        for (int i = 0; i < dataBeanList.size(); i++) {
            TabGoodsDataBean dataBean = dataBeanList.get(i);
            // Each fragment gets its index, its data bean, the presenter's type and configId, and
            // this activity as callback target.
            SecondPageRecycleViewFragment fragment = SecondPageRecycleViewFragment.newInstance(i);
            fragment.bindData(dataBean, presenter.getType(), presenter.getConfigId(), this);
            fragments.add(fragment);

            // Example: targetTab 57 with id 57 on the third bean gives selectTab 2, and targetTab
            // becomes -999.
            if (targetTab == dataBean.getId()) {
                targetTab = -999;
                selectTab = i;
            }
        }

        pagerAdapter.notifyDataSetChanged();
        // Keeps every page alive, so swiping between tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Replaces the current tabs with styled tabs from createPromotionTab, one per data entry,
        // in the same order as the fragments.
        tabLayout.removeAllTabs();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < dataBeanList.size(); i++) {
            TabLayout.Tab tab = createPromotionTab(dataBeanList.get(i).getTitle(), tabLayout, tabColor, tabSelectColor);
            tabLayout.addTab(tab, i);
        }

        //背景颜色 0 纯色 1 渐变底色
        if (!TextUtils.isEmpty(bean.getBackgroundColor())) {
            try {
                if (bean.getBackgroundColorType() == 0) {
                    backgroundDrawable = new ColorDrawable();
                    ((ColorDrawable) backgroundDrawable).setColor(Color.parseColor(bean.getBackgroundColor()));
                } else {
                    String[] colors = bean.getBackgroundColor().split(",");
                    if (colors.length > 0) {
                        int[] result = new int[colors.length];
                        for (int i = 0; i < colors.length; i++) {
                            result[i] = Color.parseColor(colors[i]);
                        }
                        backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, result);
                    }
                }
            } catch (Exception e) {
                backgroundDrawable = new ColorDrawable();
                ((ColorDrawable) backgroundDrawable).setColor(getResources().getColor(R.color.color_fff7f7fa));
            }
        } else {
            backgroundDrawable = new ColorDrawable();
            ((ColorDrawable) backgroundDrawable).setColor(getResources().getColor(R.color.color_fff7f7fa));
        }
        viewPager.setBackground(backgroundDrawable);
        //背景颜色
        if (!TextUtils.isEmpty(bean.getTabBarColor())) {
            try {
                tabBarColor = Color.parseColor(bean.getTabBarColor());
            } catch (Exception e) {
            }
        }
        tabLayout.setBackgroundColor(tabBarColor);

        // The head image is requested into topImage again on every data load.
        ImageLoader.ImageRequest request = ImageLoader.with(OtherActActivity.this);
        request.load(bean.getHeadImage());
        request.into(topImage);

        // Selects the matched tab, or the first one, which fires tabSelectedListener to apply the
        // selected style.
        if (fragments.size() > 0) {
            tabLayout.getTabAt(selectTab).select();
        }
    }

    @Override
    public void dismissDialogs() {
        super.dismissDialogs();
        // Every path that dismisses the dialogs also stops the refresh spinner.
        srl.finishRefresh();
    }

    @Override
    public SecondPagePresenter createPresenter() {
        return new SecondPagePresenter(this, this);
    }

    /**
     * Looks up the views in the layout named by getLayoutId. Both back icons call onBackClick,
     * which closes the page.
     */
    public final void bindViews() {
        toolbar = findViewById(R.id.tb_title);
        tabLayout = findViewById(R.id.tab_layout);
        titleView = findViewById(R.id.btv_title);
        appBar = findViewById(R.id.app_bar);
        titleLayout = findViewById(R.id.cl_title);
        topImage = findViewById(R.id.iv_top);
        ConstraintLayout headerView = findViewById(R.id.cl_parent);
        backIcon = findViewById(R.id.iv_back_2);
        viewPager = findViewById(R.id.vp);
        ConstraintLayout bottomBar = findViewById(R.id.cl_collapsed);
        srl = findViewById(R.id.srl);
        cartIcon = findViewById(R.id.iv_cart);
        addNumText = findViewById(R.id.tv_add_num);
        addNumTopText = findViewById(R.id.tv_add_num_top);
        cartTopIcon = findViewById(R.id.iv_cart_top);
        cartTopView = findViewById(R.id.view_cart_top);

        findViewById(R.id.iv_back_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
    }

    /**
     * 更新购物车角标
     */
    public void updateCartBadge() {
        // Registers both badge text views through addTabView, fills them from the current cart,
        // and gives the collapsed cart icon and the top cart overlay the same cartToggleListener.
        CartBean resultBean = CartManager.getInstance().getCart();
        addTabView(addNumText);
        addTabView(addNumTopText);
        updateTabBadge(resultBean, addNumTopText);
        updateTabBadge(resultBean, addNumText);
        cartIcon.setOnClickListener(cartToggleListener);
        cartTopView.setOnClickListener(cartToggleListener);
    }

    public final void initViews() {
        updateCartBadge();
        viewPager.setNoScroll(false);

        // Defaults that a later data load may override with server colors.
        tabSelectColor = getResources().getColor(R.color.color_F02233);
        tabColor = getResources().getColor(R.color.color_555555);
        tabBarColor = getResources().getColor(R.color.white);
        tabLayout.setTabRippleColorResource(R.color.transparent);

        // Pads the title bar and the cart overlay, and offsets the back icon, by the status bar
        // height so they sit below it.
        int height = DensityUtils.getStatusBarHeight(this);
        titleLayout.setPadding(0, height, 0, 0);
        cartTopView.setPadding(0, height, 0, 0);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) backIcon.getLayoutParams();
        lp.setMargins(0, height, 0, 0);
        backIcon.setLayoutParams(lp);

        // Collapsed shows the toolbar and dark status-bar text and hides the floating back icon
        // and cart overlay; any other state does the reverse.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                appBarState = state;
                if (state == State.COLLAPSED) {
                    backIcon.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    cartTopView.setVisibility(View.GONE);
                    StatusBarUtil.setStatusBarDarkText(OtherActActivity.this, true);
                } else {
                    cartTopView.setVisibility(View.VISIBLE);
                    backIcon.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.INVISIBLE);
                    StatusBarUtil.setStatusBarDarkText(OtherActActivity.this, false);
                }
            }
        });

        // Initial value, held until the listener first reports a state.
        appBarState = AppBarStateChangeListener.State.EXPANDED;

        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        tabLayout.setSelectedTabIndicatorColor(tabSelectColor);
        // Pager and tabs share the fragments list that data loads fill later; setupWithViewPager
        // ties tab selection to the pager.
        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Load-more is off; pulling down reloads every tab.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPageData();
            }
        });
    }

    public void onBackClick() {
        finish();
    }

    /**
     * Selected tabs get styleTab with the selected color and 14; unselected tabs get the normal
     * color and 13.
     */
    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            LogUtils.log("-------------onTabSelected position:" + tab.getPosition());
            dispatchTabSelected(OtherActActivity.this, tab);
            styleTab(tab, tabSelectColor, 14, true);

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            LogUtils.log("-------------onTabUnselected position:" + tab.getPosition());
            styleTab(tab, tabColor, 13, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    public final void onTabSelectedInternal(TabLayout.Tab tab) {

    }


    @Override
    public void onTabSelected2(Integer id) {
        // A tab change reported through onTabSelected2 reloads the whole page behind the dialog;
        // the id is not used.
        showDialog();
        loadPageData();
    }


    @Override
    public void hideLoading2() {
        // Closes the dialog, shows the offline toast and posts MessageEvent2 with 11 and source,
        // then finishes 2000 ms later.
        dismissDialogs();
        ToastUtils.show(getString(R.string.label_activity_offline));
        EventBus.getDefault().post(new MessageEvent2(11, source));
        appBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);

    }
}
