/*
 * Lets the user pick gifts for each promotion branch of the current cart. loadGifts copies the
 * cart, counts the total and already selected gifts, and builds one tab title and one
 * ChooseGiftsFragment per gift branch. Each CartChangedEvent received recounts the selection from
 * the branches the fragments hold. The confirm button sends those branches with the cart's sap
 * code to the presenter, which answers through onSelectGiftsResult. The fragments list and the
 * titles list are filled together, so position n in the pager, the tabs and getGiftBranches all
 * refer to the same branch.
 */
package com.valvatro.minisoeshop.shopping.activity;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.GiftBranchesBean;
import com.valvatro.minisoeshop.shopping.fragment.ChooseGiftsFragment;
import com.valvatro.minisoeshop.shopping.presenter.ChooseGiftsPresenter;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisoeshop.view.CommonRulePopwin;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CartManager;
import unnamed.ChooseGiftsView;
import unnamed.CartChangedEvent;
import unnamed.IntentNavigator;
import unnamed.JsonUtils;
import unnamed.ListUtils;
import unnamed.UserNameUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * 挑选赠品
 */
public class ChooseGiftsActivity extends SPToolbarBaseActivity<ChooseGiftsPresenter> implements ChooseGiftsView {
    /**
     * Takes one branch from each fragment in tab order, which is the order of cart.giftBranches.
     * The result is empty when no tabs were built.
     */
    public final List<GiftBranchesBean> getGiftBranches() {
        List<GiftBranchesBean> list = new ArrayList<>();
        for (ChooseGiftsFragment fragment : fragments) {
            list.add(fragment.getGiftBranches());
        }
        return list;
    }

    @Override
    public ChooseGiftsPresenter createPresenter() {
        return new ChooseGiftsPresenter(this);
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.label_gifts_choose);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_gifts;
    }

    /**
     * A copy made by a JSON round trip in loadGifts. Changes made through the fragments act on
     * this copy, not on the object CartManager holds.
     */
    public CartBean cart;
    /**
     * Set once in loadGifts as the denominator of the counter, so it does not change as gifts are
     * picked.
     */
    public int totalCount;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<String> titles = new ArrayList<>();
    public List<ChooseGiftsFragment> fragments = new ArrayList<>();
    public FragmentStatePagerAdapter pagerAdapter;
    public BoldTextView quantityView;
    public ImageView rightImage;
    public Drawable ruleIcon;
    public CommonRulePopwin rulePopup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.needBackHomeFinish = true;

        bindViews();
        loadGifts();
    }

    public final void bindViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        quantityView = findViewById(R.id.tv_quantity);
        rightImage = findViewById(R.id.view_img_right);
        ruleIcon = getResources().getDrawable(R.drawable.ic_gift_rule);

        findViewById(R.id.view_img_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRule();
            }
        });

        findViewById(R.id.btv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmGifts();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftsChangeEvent(CartChangedEvent event) {
        // Counts the current picks again from the fragments. For example, 2 picked out of 5 shows
        // "2/5".
        showQuantity(UserNameUtils.getSelectedQuantity(getGiftBranches()));
    }

    public View getQuantityView() {
        return quantityView;
    }

    public final void showQuantity(int selectQuantity) {
        // MessageFormat formats the numbers by locale, so a count such as 1234 can show with a
        // grouping separator.
        quantityView.setText(MessageFormat.format("{0}/{1}", selectQuantity, totalCount));
    }

    public static void start(Context context) {
        Bundle bundle = new Bundle();
        new IntentNavigator(context).startActivityWithBundle(ChooseGiftsActivity.class, bundle);
    }

    public final void loadGifts() {
        // Serializing and parsing back gives a separate object, so the page can work on the cart
        // without touching the shared one.
        String json = JsonUtils.toJson(CartManager.getInstance().getCart());
        cart = JsonUtils.fromJson(json, CartBean.class);
        // With no cart, or no gift branches, no tabs are built, the counter is not filled and the
        // rule icon is not set. If the cart exists with an empty branch list, confirming still
        // submits an empty list.
        if (cart == null || ListUtils.isEmpty(cart.giftBranches))
            return;
        totalCount = UserNameUtils.getTotalQuantity(cart.giftBranches);
        int quantity = UserNameUtils.getSelectedQuantity(cart.giftBranches);
        rightImage.setImageDrawable(ruleIcon);
        rightImage.setVisibility(View.VISIBLE);
        setupTabs();
        showQuantity(quantity);
    }

    public final void setupTabs() {
        titles.clear();
        fragments.clear();
        for (GiftBranchesBean branch : cart.giftBranches) {
            titles.add(branch.promotionName);
            // Every fragment receives the same cart sap code alongside its own branch.
            fragments.add(ChooseGiftsFragment.newInstance(branch, cart.sapCode));
        }
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title = titles.get(position);
                // An empty or null title gives an empty tab label.
                if (TextUtils.isEmpty(title)) {
                    return "";
                }
                SpannableString styledTitle = new SpannableString(title);
                styledTitle.setSpan(new TypefaceSpan("sans-serif"), 0, styledTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return styledTitle;
            }
        };

        // With only one branch the tab strip is hidden, but the pager still shows that page.
        if (titles.size() < 2) {
            tabLayout.setVisibility(View.GONE);
        }
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabIndicatorFullWidth(false);
        // Restyles the tab text each time the selection moves, so only the selected tab looks
        // bold.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applyTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                applyTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Sets the limit to the tab count, so every page's view stays alive while the user swipes
        // between branches.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setCurrentItem(0);
    }

    public final void applyTabStyle(TabLayout.Tab tab, boolean isSelect) {
        // Tabs without text are left unchanged.
        if (tab == null || tab.getText() == null) return;
        String title = tab.getText().toString().trim();
        // Built from plain text, so any earlier span on the tab is dropped before the new one is
        // applied.
        SpannableString styledTitle = new SpannableString(title);
        CharacterStyle tabStyle;
        if (isSelect) {
            // Imitates bold by filling and stroking the glyphs with a 0.5 px stroke, instead of
            // switching to a bold typeface.
            tabStyle = new StyleSpan(Typeface.NORMAL) {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setStyle(Paint.Style.FILL_AND_STROKE);
                    tp.setStrokeWidth(0.5F);
                }
            };
        } else {
            tabStyle = new TypefaceSpan("sans-serif");
        }
        styledTitle.setSpan(tabStyle, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(styledTitle);
    }

    public void confirmGifts() {
        // Without a loaded cart there is no sap code to submit, so the tap does nothing.
        if (cart == null)
            return;
        showDialog();
        // The dialog is dismissed in onSelectGiftsResult. The page closes only on success and stays
        // open after a failure.
        presenter.submitSelectedBranches(cart.sapCode, getGiftBranches());
    }

    @Override
    public void onSelectGiftsResult(boolean success) {
        dismissDialogs();
        if (success) {
            finish();
        }
    }

    public void showRule() {
        // Created on the first tap and reused for later taps.
        if (rulePopup == null) {
            rulePopup = new CommonRulePopwin(this);
            rulePopup.setTitle(getString(R.string.label_gifts_rule_title));
            rulePopup.setContent(getString(R.string.label_gifts_rule_detail));
        }
        rulePopup.show();
    }
}
