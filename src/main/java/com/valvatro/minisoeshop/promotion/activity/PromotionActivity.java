/*
 * Shows promotions as a pager of PromotionFragments under a custom icon tab strip. onCreate makes
 * the status bar translucent, sets up the tabs and pager, then reads "config_id_key" from the
 * intent; without it the page closes, otherwise the presenter loads the promotions.
 * onPromotionLoaded rebuilds one fragment and one tab per promotion and selects the requested
 * index. Tab selection and page swipes keep each other in step, and every tab selection records
 * its index in the presenter. onOffline posts an event and closes after two seconds.
 */
package com.valvatro.minisoeshop.promotion.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;
import com.valvatro.minisoeshop.promotion.adapter.BaseFragmentPagerAdapter;
import com.valvatro.minisoeshop.promotion.fragment.PromotionFragment;
import com.valvatro.minisoeshop.promotion.presenter.PromotionPresenter;
import com.valvatro.minisoeshop.store.adapter.StorePageGoodsAdapter;
import com.valvatro.minisolibrary.base.BasePresenter;
import com.valvatro.minisolibrary.bean.SysLanEnum;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.IntentNavigator;
import unnamed.ListUtils;
import unnamed.LogUtils;
import unnamed.MessageEvent2;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.PromotionView;
import unnamed.StatusBarUtil;
import unnamed.ToastUtils;
import unnamed.UserCache;

public class PromotionActivity extends BaseSecondActivity<PromotionPresenter> implements PromotionView {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentStatePagerAdapter pagerAdapter;
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Indexed by a promotion's activity type; types outside 0 to 4 keep the icon the tab layout
     * already has.
     */
    public static final int[] tabIcons = {R.drawable.selector_promotion_discount, R.drawable.selector_promotion_shop,
            R.drawable.selector_promotion_gift, R.drawable.selector_promotion_combine, R.drawable.selector_promotion_integral};

    //活动入口标识
    public int source;

    /**
     * Static accessor returning the presenter typed as BasePresenter.
     */
    public static BasePresenter getPresenter(PromotionActivity promotionActivity) {
        return promotionActivity.presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, ahead of the base class setup.
        StatusBarUtil.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp);
        // initTabs creates the adapter that onPromotionLoaded fills, so it comes before
        // parseIntent starts the load.
        initTabs();
        parseIntent();
    }





    /**
     * 启动指定另一活动
     *
     * @param context
     */
    public static void launch(Context context, int id) {
        // Uses source 0.
        launchWithParams(context, id, 0);
    }

    /**
     * The id is stored as an int; source is a boxed Integer via putSerializable, which getInt
     * still reads.
     */
    public static void launchWithParams(Context context, int id, int source) {
        Bundle bundle = new Bundle();
        bundle.putInt("config_id_key", id);
        bundle.putSerializable("from", source);
        IntentNavigator intentNavigator = new IntentNavigator(context);
        intentNavigator.startActivityWithBundle(PromotionActivity.class, bundle);
    }


    @Override
    public OnItemClickListener getHeaderView() {
        return null;
    }

    @Override
    public StorePageGoodsAdapter.OnGoodsActionListener getGoodsAdapter() {
        return null;
    }


    @Override
    public void loadPageData() {
        // Reload used through the base class; it passes true, whereas the first load in
        // parseIntent passes false.
        showDialog();
        presenter.loadPromotions(true);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_promotion;
    }

    @Override
    public View getCartIconView() {
        // Delegates to the fragment on the current page and returns null before any promotion has
        // loaded. The cast holds because onPromotionLoaded adds only PromotionFragments.
        if (!ListUtils.isEmpty(fragments)) {
            PromotionFragment fragment = (PromotionFragment) fragments.get(viewPager.getCurrentItem());
            return fragment.getCartIconView();
        }
        return null;
    }


    @Override
    public PromotionPresenter createPresenter() {
        return new PromotionPresenter(this, this);
    }

    public final void parseIntent() {
        showDialog();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // -999 marks a missing id; "from" reads 0 when absent.
            int id = bundle.getInt("config_id_key", -999);
            source = bundle.getInt("from");

            if (id == -999) {
                finish();
                return;
            }

            //配置id
            presenter.setSelectedConfigId(id);
            showDialog();
            presenter.loadPromotions(false);
        } else {
            finish();
        }
    }


    public final void initTabs() {
        tabLayout.setTabRippleColorResource(R.color.transparent);
        // The indicator is hidden, so selection shows only through the title color: #E82C24 when
        // selected, #444444 otherwise.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the index first, then moves the pager only if it is on another page, so
                // this listener and onPageSelected do not trigger each other endlessly.
                presenter.setSelectedIndex(tab.getPosition());
                if (tab.getCustomView() != null) {
                    TextView titleView = tab.getCustomView().findViewById(R.id.tv);
                    titleView.setTextColor(Color.parseColor("#E82C24"));
                }

                if (viewPager.getCurrentItem() != tab.getPosition()) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
                LogUtils.log("----- onTabSelected:" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView titleView = tab.getCustomView().findViewById(R.id.tv);
                    titleView.setTextColor(Color.parseColor("#444444"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.log("----- onPageSelected:" + position);
                // The same guard in the other direction: only a page that differs from the
                // selected tab selects a tab.
                if (tabLayout.getSelectedTabPosition() != position) {
                    tabLayout.getTabAt(position).select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Chinese uses the space_56 strip height; every other language uses the taller space_66.
        SysLanEnum language = UserCache.getInstance().getLanguage();
        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
        if (SysLanEnum.ZH_CN == language) {
            params.height = getResources().getDimensionPixelSize(R.dimen.space_56);
        } else {
            params.height = getResources().getDimensionPixelSize(R.dimen.space_66);
        }
        tabLayout.setLayoutParams(params);
    }


    @Override
    public void dismissDialogs() {
        super.dismissDialogs();
    }

    @Override
    public void onOffline() {
        // Posts MessageEvent2 with 10 and source, shows the offline toast, then finishes 2000 ms
        // later.
        EventBus.getDefault().post(new MessageEvent2(10, source));
        ToastUtils.show(getString(R.string.label_activity_offline));
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);

    }

    @Override
    public void onPromotionLoaded(int index, List<IndexPromotionBean> promotions) {

        netErrorShown = true;
        /**
         * 刷新
         */
        fragments.clear();
        // The adapter is notified once with the emptied list and again after the refill.
        pagerAdapter.notifyDataSetChanged();

        for (int i = 0; i < promotions.size(); i++) {
            PromotionFragment fragment = PromotionFragment.newInstance(promotions.get(i), i);
            fragments.add(fragment);
        }

        pagerAdapter.notifyDataSetChanged();
        // Keeps every promotion page alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());

        dismissDialogs();

        tabLayout.removeAllTabs();
        // Each tab is a fifth of the screen width minus space_5. For a 1080 px screen and a
        // space_5 of 15 px, that is 216 - 15 = 201 px.
        int textWidth = (int) (DensityUtils.getScreenWidth(this) / 5f - getResources().getDimensionPixelSize(R.dimen.space_5));

        for (int i = 0; i < promotions.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();

            tab.setCustomView(R.layout.tab_promotion);
            ViewGroup.LayoutParams params = tab.getCustomView().getLayoutParams();
            params.width = textWidth;
            tab.getCustomView().setLayoutParams(params);


            TextView titleView = tab.getCustomView().findViewById(R.id.tv);
            titleView.setMaxWidth(textWidth); //配置每一个tab的宽度
            String text = promotions.get(i).getTitle();
            // Spaces become line breaks, so "Buy Gift" shows on two lines inside the narrow tab.
            if (!TextUtils.isEmpty(text) && text.contains(" ")) {
                text = text.replace(' ', '\n');
            }
            titleView.setText(text);

            LogUtils.log("-----" + titleView.getText());
            // Only activity types that index into tabIcons set an icon.
            if (promotions.get(i).getActivityType() >= 0 && promotions.get(i).getActivityType() < tabIcons.length) {
                ImageView icon = tab.getCustomView().findViewById(R.id.icon);
                icon.setImageResource(tabIcons[promotions.get(i).getActivityType()]);
            }
            tabLayout.addTab(tab, i);
        }

        // An index past the last tab is ignored, leaving the first added tab selected.
        if (fragments.size() > index) {
            tabLayout.getTabAt(index).select();
        }

        // Hides the strip when the presenter holds exactly one promotion; nothing in this class
        // shows it again on a later load.
        if (presenter.getPromotions().size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
    }
}
