/*
 * Shows the user's coupons in three tabs. Each tab is a MyCouponListFragment created with index 0,
 * 1 or 2 and paged by a ViewPager that is linked to a TabLayout. The selected tab's title gets a
 * thin text stroke and the others plain sans-serif text. After setup, the presenter loads a
 * template. Only a successful non-null template shows the get-coupon panel. Tapping that panel
 * opens CouponCenterActivity with the template's coupon page id.
 */
package com.valvatro.minisoeshop.coupon.activity;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.coupon.fragment.MyCouponListFragment;
import com.valvatro.minisoeshop.coupon.presenter.MyCouponPresenter;
import com.valvatro.minisoeshop.mainPage.bean.TemplateBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntentNavigator;
import unnamed.DensityUtils;
import unnamed.MyCouponView;
import unnamed.ResourceUtils;

public class MyCouponActivity extends SPToolbarBaseActivity<MyCouponPresenter> implements MyCouponView {
    public View titleView2;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ConstraintLayout couponGetLayout;
    public View getCouponView;
    /**
     * Filled in onCreate in the same order as tabTitles, so position i in the pager maps to
     * fragment index i and title i.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> tabTitles;
    public FragmentStatePagerAdapter pagerAdapter;
    
    @Override
    public String getTitleText() {
        return ResourceUtils.getString(this, R.string.label_my_coupon);
    }
    
    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon;
    }
    
    @Override
    public MyCouponPresenter createPresenter() {
        return new MyCouponPresenter(this);
    }
    
    public final void initViews(View view) {
        titleView2 = view.findViewById(R.id.include_title);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        couponGetLayout = (ConstraintLayout) view.findViewById(R.id.clt_get_coupon);
        // Same view id as couponGetLayout, so both fields point at the one panel; the click
        // listener goes on it.
        getCouponView = view.findViewById(R.id.clt_get_coupon);
        getCouponView.setOnClickListener(clicked -> getCoupon());
    }
    
    /**
     * Does nothing when no template has been loaded. The literal "couponPageId" must match
     * CouponCenterActivity.COUPON_PAGE_ID_KEY, or the center will read the default id.
     */
    public final void getCoupon() {
        TemplateBean templateBean = presenter.getTemplate();
        if (templateBean != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("couponPageId", templateBean.getCouponPageId());
            new IntentNavigator(this).startActivityWithBundle(CouponCenterActivity.class, bundle);
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(getWindow().getDecorView());
        
        presenter.needBackHomeFinish = true;
        
        titleView2.setElevation(DensityUtils.dp2px(2.0F));
        tabLayout.setElevation(DensityUtils.dp2px(2.0F));
        
        // There is one list fragment per title, so adding a title here adds a tab and fragment
        // index 3.
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<String>() {{
            add(getString(R.string.label_coupon_usable));
            add(getString(R.string.label_coupon_used));
            add(getString(R.string.label_coupon_out_date));
        }};
        for (int i = 0; i < tabTitles.size(); i++) {
            fragments.add(MyCouponListFragment.newInstance(i));
        }
        
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabTitles.size();
            }
            
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for the position instead of creating one, so all
                // tabs share the instances from the list.
                return fragments.get(position);
            }
            
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles are wrapped in a sans-serif span so that they match the unselected style
                // that styleTab applies.
                SpannableString sp = new SpannableString(tabTitles.get(position));
                sp.setSpan(new TypefaceSpan("sans-serif"), 0, sp.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                return sp;
            }
        };
        
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                styleTab(tab, true);
            }
            
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTab(tab, false);
            }
            
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            
            }
        });
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        
        // With a limit equal to the tab count, 3, every tab's fragment is kept instead of being
        // destroyed when out of view.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setCurrentItem(0);
        
        presenter.loadTemplate();
    }
    
    // selected tab text is drawn with a thin stroke to appear bold
    public final void styleTab(TabLayout.Tab tab, boolean isSelected) {
        if (tab == null || tab.getText() == null) {
            return;
        }
        String title = tab.getText().toString().trim();
        SpannableString sp = new SpannableString(title);
        sp.setSpan(isSelected ? new StyleSpan(Typeface.NORMAL) {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setStyle(Paint.Style.FILL_AND_STROKE);
                // A 0.5 px fill-and-stroke thickens the glyphs without switching to a bold
                // typeface.
                ds.setStrokeWidth(0.5f);
            }
        } : new TypefaceSpan("sans-serif"), 0, title.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(sp);
    }
    
    @Override
    public void onTemplateLoaded(boolean success, TemplateBean template) {
        // Hidden first, so a failed or empty load after an earlier success hides the panel again.
        couponGetLayout.setVisibility(View.GONE);
        if (success && template != null) {
            couponGetLayout.setVisibility(View.VISIBLE);
        }
    }
}
