/*
 * Binds a TabLayout to pages of fragments and restyles the tabs so the selected one stands out. It
 * works either over a ViewPager with a FragmentStatePagerAdapter or over a ViewPager2 with a
 * FragmentStateAdapter and a TabLayoutMediator. Callers fill the fields through the chained
 * setters, then run one setup path: setupStyledTabs (with initTitleTabs to style the tabs it
 * creates), setupFragmentTabs, or setupViewPager2. The tab listener and the ViewPager2 callback
 * share the programmatic flag: code sets it before a selection it causes, and the next selection
 * event clears it without calling pageSelectListener. The style field picks a dark-text palette
 * when 0 and a white palette for any other value.
 */
package com.valvatro.minisoeshop.handle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.BoldTextView;

import java.util.List;

import unnamed.ListUtils;

public class ComTabLayoutHandle {

    /**
     * Overwritten for every tab that gets styled, so after styleTabs or the ViewPager2 callback it
     * holds the last tab in the loop, not necessarily the selected one.
     */
    public TabViewHolder currentTabHolder;

    public Context context;
    /**
     * Filled by styleTabs from the style palette; the setupStyledTabs listener reads these two
     * colours, so styleTabs must run before tab clicks are styled correctly.
     */
    public int normalColor;
    public int selectedColor;
    public int normalTextSize = 13;
    public int selectedTextSize = 15;

    // 代码切换页面时为 true，下一次选中时不回调监听
    public boolean programmatic;
    public TabLayout tabLayout;
    public FragmentManager fragmentManager;
    public ViewPager viewPager;
    public ViewPager2 viewPager2;
    public List<Fragment> fragments;
    public List<String> titles;
    public PageSelectListener pageSelectListener;

    /**
     * 0 selects grey/dark text and the dark indicator drawable; any other value selects
     * translucent-white/white text and the white indicator.
     */
    public int style;

    public ComTabLayoutHandle() {
    }

    public ComTabLayoutHandle(Context context) {
        this.context = context;
    }

    public ComTabLayoutHandle setTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public ComTabLayoutHandle setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        return this;
    }

    public ComTabLayoutHandle setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    public ComTabLayoutHandle setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ComTabLayoutHandle setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public ComTabLayoutHandle setViewPager2(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
        return this;
    }

    public ComTabLayoutHandle setPageSelectListener(PageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
        return this;
    }

    /**
     * 自定义标签的视图
     */
    public static class TabViewHolder {
        /**
         * Looked up by id in the custom tab layout, so any view passed in must contain tv_name and
         * iv_indicator.
         */
        public BoldTextView titleView;
        public ImageView indicatorView;
        /**
         * Set only by the two-argument constructor; the one-argument constructor leaves these
         * colours and indicatorResId at 0.
         */
        public int normalTextColor;
        public int selectedTextColor;
        public int normalTextSize = 13;
        public int selectedTextSize = 15;
        public int indicatorResId;

        /**
         * Only binds the two views; callers using this form style the views directly with the
         * handle's own colour fields.
         */
        public TabViewHolder(View view) {
            titleView = view.findViewById(R.id.tv_name);
            indicatorView = view.findViewById(R.id.iv_indicator);
        }

        /**
         * Resolves the palette from style the same way styleTabs does, so updateTab can style the
         * tab without the handle. For example, style 1 gives cl_b3ffffff unselected, white
         * selected and ic_tab_indicator_white.
         */
        public TabViewHolder(View view, int style) {
            titleView = view.findViewById(R.id.tv_name);
            indicatorView = view.findViewById(R.id.iv_indicator);

            Resources resources = view.getContext().getResources();
            normalTextColor = resources.getColor(style == 0 ? R.color.cl_7c7c7c : R.color.cl_b3ffffff);
            selectedTextColor = resources.getColor(style == 0 ? R.color.cl_222222 : R.color.white);

            indicatorResId = style == 0 ? R.drawable.ic_tab_indicator : R.drawable.ic_tab_indicator_white;
        }

        /**
         * INVISIBLE rather than GONE keeps the indicator's space, so the tab keeps its size when
         * selection moves between tabs.
         */
        public void updateTab(boolean isSelected, String text) {
            titleView.setText(text);

            indicatorView.setImageResource(indicatorResId);

            if (isSelected) {
                titleView.setTextViewBold(1);
                titleView.setTextSize(selectedTextSize);
                titleView.setTextColor(selectedTextColor);
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                titleView.setTextViewBold(0);
                titleView.setTextSize(normalTextSize);
                titleView.setTextColor(normalTextColor);
                indicatorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing unless all five of tabLayout, viewPager, fragmentManager, titles and fragments
     * are set. Clearing both listener lists first means repeated calls do not stack listeners, but
     * it also removes listeners that other code added.
     */
    public void setupStyledTabs() {
        if (tabLayout == null || viewPager == null || fragmentManager == null || titles == null || fragments == null) return;
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.clearOnTabSelectedListeners();
        viewPager.clearOnPageChangeListeners();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reports only user-driven selections; the flag is cleared afterwards either way,
                // so a code-driven selection suppresses exactly one callback.
                if (pageSelectListener != null && !programmatic) {
                    pageSelectListener.onPageSelected2(tab.getPosition());
                }
                programmatic = false;
                // Tabs without a custom view are left in the default TabLayout look.
                if (tab.getCustomView() == null) return;
                currentTabHolder = new TabViewHolder(tab.getCustomView());
                currentTabHolder.titleView.setTextViewBold(1);
                currentTabHolder.titleView.setTextColor(selectedColor);
                currentTabHolder.titleView.setTextSize(selectedTextSize);
                currentTabHolder.indicatorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) return;
                currentTabHolder = new TabViewHolder(tab.getCustomView());
                currentTabHolder.titleView.setTextViewBold(0);
                currentTabHolder.titleView.setTextColor(normalColor);
                currentTabHolder.titleView.setTextSize(normalTextSize);
                currentTabHolder.indicatorView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The adapter must be in place before setupWithViewPager, because the TabLayout builds its
        // tabs from the adapter's page titles.
        setTitleAdapter();
        tabLayout.setupWithViewPager(viewPager);
    }

    public void initTitleTabs(int index) {
        // Set before the adapter swap and setCurrentItem, so the selection these cause is not
        // reported to pageSelectListener. Needs viewPager and titles non-null, as it does not
        // check them.
        programmatic = true;
        setTitleAdapter();
        // A limit equal to the page count keeps every fragment alive instead of recreating pages
        // when swiping away.
        viewPager.setOffscreenPageLimit(titles.size());
        styleTabs(index);
    }

    /**
     * Walks one tab per title, inflates the shared custom layout where a tab has none, and styles
     * index as selected and the rest as normal. Uses context for resources, so the handle must
     * have been built with the Context constructor.
     */
    public void styleTabs(int index) {
        if (ListUtils.isEmpty(titles)) return;
        currentTabHolder = null;

        Resources resources = context.getResources();
        normalColor = resources.getColor(style == 0 ? R.color.cl_7c7c7c : R.color.cl_b3ffffff);
        selectedColor = resources.getColor(style == 0 ? R.color.cl_222222 : R.color.white);
        int indicatorResId = style == 0 ? R.drawable.ic_tab_indicator : R.drawable.ic_tab_indicator_white;

        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;
            if (tab.getCustomView() == null) {
                // After this call getCustomView returns the inflated layout that the holder below
                // binds to.
                tab.setCustomView(R.layout.item_tab_layout_custom);
            }
            currentTabHolder = new ComTabLayoutHandle.TabViewHolder(tab.getCustomView());
            currentTabHolder.titleView.setTextViewBold(0);
            currentTabHolder.titleView.setText(titles.get(i));
            currentTabHolder.titleView.setTextColor(normalColor);
            currentTabHolder.indicatorView.setImageResource(indicatorResId);
            if (i == index) {
                currentTabHolder.titleView.setTextViewBold(1);
                currentTabHolder.titleView.setTextSize(selectedTextSize);
                currentTabHolder.titleView.setTextColor(selectedColor);
                currentTabHolder.indicatorView.setVisibility(View.VISIBLE);
            }
        }
        // Moving the pager also moves the linked TabLayout, which fires the selection listener
        // with programmatic already set.
        viewPager.setCurrentItem(index);
    }

    /**
     * Kept so the next setupViewPager2 call can detach the previous mediator before attaching a
     * new one.
     */
    private TabLayoutMediator tabLayoutMediator;

    /**
     * On each ViewPager2 page change, restyles every tab with a custom view through updateTab,
     * using the style palette, with only position p marked selected.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int p) {
            if (pageSelectListener != null && !programmatic) {
                pageSelectListener.onPageSelected2(p);
            }
            programmatic = false;
            for (int i = 0; i < titles.size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null || tab.getCustomView() == null) continue;
                currentTabHolder = new ComTabLayoutHandle.TabViewHolder(tab.getCustomView(), style);
                currentTabHolder.updateTab(i == p, titles.get(i));
            }
        }
    };

    /**
     * Page count comes from titles while pages come from fragments, so fragments must hold at
     * least titles.size() entries or getItem throws IndexOutOfBoundsException.
     */
    public final void setTitleAdapter() {
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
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
                return titles.get(position);
            }
        });
    }

    /**
     * Unlike setupStyledTabs this adds a listener without clearing old ones, and it reports every
     * selection, ignoring programmatic. Selected state is shown by respanning the tab text, not
     * with a custom view.
     */
    public void setupFragmentTabs(int index) {
        if (tabLayout == null || viewPager == null || fragmentManager == null || titles == null || fragments == null) return;
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
                if (pageSelectListener != null) {
                    pageSelectListener.onPageSelected2(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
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
                // Each title is wrapped in a sans-serif span so its unselected look matches what
                // updateTabStyle applies after deselection.
                SpannableString spannableString = new SpannableString(titles.get(position));
                TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif");
                spannableString.setSpan(typefaceSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setCurrentItem(index);
    }

    /**
     * Rebuilds the tab text from its trimmed string form, which drops any earlier spans, then
     * applies either the stroke span or the plain sans-serif span. Null tabs or tabs without text
     * are skipped.
     */
    public void updateTabStyle(TabLayout.Tab tab, boolean isBold) {
        if (tab != null && tab.getText() != null) {
            String trim = tab.getText().toString().trim();
            SpannableString spannableString = new SpannableString(trim);
            if (isBold) {
                // Overriding updateDrawState without calling super skips the NORMAL typeface
                // change; instead the glyphs are filled and stroked at 0.5px, which thickens them
                // without switching font.
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL) {
                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        textPaint.setStrokeWidth(0.5f);
                    }
                };
                spannableString.setSpan(styleSpan, 0, trim.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif");
                spannableString.setSpan(typefaceSpan, 0, trim.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tab.setText(spannableString);
        }
    }

    /**
     * Returns without changes unless tabLayout, viewPager2 and fragment are set and ListUtils
     * reports both titles and fragments as non-empty. The adapter's owner is the given fragment.
     */
    public void setupViewPager2(Fragment fragment) {
        if (tabLayout == null || viewPager2 == null || fragment == null || ListUtils.isEmpty(titles) || ListUtils.isEmpty(fragments)) return;
        tabLayout.setTabIndicatorFullWidth(false);

        // Set so the page selection that follows the new adapter is not passed to
        // pageSelectListener.
        programmatic = true;
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager2.setAdapter(new FragmentStateAdapter(fragment) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        // Unregistering first keeps exactly one registration of the shared callback across
        // repeated calls.
        viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        viewPager2.registerOnPageChangeCallback(pageChangeCallback);
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        // The mediator only gives each tab the custom layout; text and selected styling come later
        // from pageChangeCallback.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) ->
                tab.setCustomView(R.layout.item_tab_layout_custom)
        );
        tabLayoutMediator.attach();
        viewPager2.setOffscreenPageLimit(fragments.size());
    }

    public interface PageSelectListener {
        /**
         * Receives the zero-based page or tab position.
         */
        void onPageSelected2(int position);
    }
}
