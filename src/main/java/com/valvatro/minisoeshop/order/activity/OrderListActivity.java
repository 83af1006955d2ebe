/*
 * Hosts a tabbed order list. onCreate reads the starting tab from the launch extras and builds
 * five tab titles with one OrderListFragment per title. It then hands both lists and the fragment
 * manager to ComTabLayoutHandle, which wires them to the TabLayout and ViewPager. The static start
 * method is the entry point, and it stores the tab position under the same "index" key that
 * onCreate reads.
 */
package com.valvatro.minisoeshop.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.handle.ComTabLayoutHandle;
import com.valvatro.minisoeshop.order.fragment.OrderListFragment;
import com.valvatro.minisolibrary.base.BasePresenter;
import com.valvatro.minisolibrary.bean.SysLanEnum;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntentNavigator;
import unnamed.UserCache;

public class OrderListActivity extends SPToolbarBaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Tab position to open first; it stays 0, the first tab, unless the launch extras carry
     * "index".
     */
    public int index = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.label_my_order);
    }

    /**
     * There is no presenter; the screen only hosts fragments.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public static void start(Context context, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        new IntentNavigator(context).startActivityWithBundle(OrderListActivity.class, bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (null != extras) {
            // Bundle.getInt returns 0 when the key is absent, so extras without "index" also open
            // the first tab.
            index = extras.getInt("index");
        }

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add(getResources().getString(R.string.label_tab_order_all));
        titles.add(getResources().getString(R.string.label_tab_obligation));
        titles.add(getResources().getString(R.string.label_tab_shipments));
        titles.add(getResources().getString(R.string.label_tab_delivery));
        titles.add(getResources().getString(R.string.label_tab_evaluate));

        // The first tab gets a null argument and the loop gives the other four tabs the strings
        // "0" to "3". With five titles, i runs from 0 to 3, so titles and fragments pair up one to
        // one by position.
        fragments.add(OrderListFragment.newInstance(null));
        for (int i = 0; i < titles.size() - 1; i++) {
            fragments.add(OrderListFragment.newInstance(i + ""));
        }

        //印尼语时 TabLayout改为可滚动
        if (UserCache.getInstance().getLanguage() == SysLanEnum.ID) {
            // Other languages keep whatever tab mode the layout declares.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        ComTabLayoutHandle tabLayoutHandle = new ComTabLayoutHandle();
        tabLayoutHandle.setTabLayout(tabLayout);
        tabLayoutHandle.setViewPager(viewPager);
        tabLayoutHandle.setFragmentManager(getSupportFragmentManager());
        tabLayoutHandle.setTitles(titles);
        tabLayoutHandle.setFragments(fragments);
        // All the setters above run before setupFragmentTabs, which receives the starting index.
        tabLayoutHandle.setupFragmentTabs(index);
    }
}
