/*
 * Shows store categories as swipeable pages, each a five-column grid, with a row of bar indicators
 * that tracks the current page. setData takes one rotation entry per page, rebuilds the indicator
 * views and one RecyclerView per page, and then installs a fresh pager adapter over those
 * RecyclerViews. Page changes recolor the indicators and report a slide event through an optional
 * BuriedPoint builder. Taps on grid items are forwarded to an optional
 * OnCategoryItemClickListener. Item text color is held in a static field that each instance sets
 * from its resources, so all instances and adapters share it.
 */
package com.valvatro.minisoeshop.mainPage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.bean.response.StoreGategoryRotationRes;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;

/**
 * Category chart view.
 */
public class CategoryChartView extends FrameLayout {

    public ViewPager viewPager;
    public LinearLayout indicatorLayout;
    public MyViewPagerAdapter pagerAdapter;
    public List<StoreGategoryRotationRes> rotations;
    /**
     * One RecyclerView per rotation, in the same order. The pager adapter serves these views
     * directly by position.
     */
    public List<RecyclerView> recyclerViews = new ArrayList<>();
    /**
     * Indicator bars in page order; bar i is highlighted when page i is selected.
     */
    public List<View> indicatorViews;
    public int titleColor;
    public Drawable selectedIndicator, unselectedIndicator;
    public OnCategoryItemClickListener itemClickListener;
    /**
     * Static, so it is shared by every instance and read by the static CategoryAdapter. Each init
     * overwrites it with the title color.
     */
    public static int textColor;
    /**
     * Optional; when it is null, page changes are not reported.
     */
    public BuriedPoint.Builder buriedPointBuilder;

    /**
     * Instantiates a new Category chart view.
     *
     * @param context the context
     */
    public CategoryChartView(@NonNull Context context) {
        super(context);
        init(null);
    }

    /**
     * Instantiates a new Category chart view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CategoryChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Instantiates a new Category chart view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CategoryChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void findViews() {
        viewPager = findViewById(R.id.vp_view);
        indicatorLayout = findViewById(R.id.ll_position);
        // Colors and indicator drawables are loaded once here; init copies the title color into
        // the static textColor right after.
        titleColor = getResources().getColor(R.color.cl_222222);
        selectedIndicator = getResources().getDrawable(R.drawable.shape_indicator_f02233_radius_2);
        unselectedIndicator = getResources().getDrawable(R.drawable.shape_indicator_dedfe5_radius_2);
    }

    public final void buildIndicators() {
        int size = rotations.size();
        // Clearing first means a second setData replaces the indicators instead of appending to
        // them. Each bar is 15dp by 3dp, and only the first starts highlighted, to match the pager
        // being reset to page 0. Three rotations give three bars with bar 0 selected.
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        for (int i = 0; i < size; i++) {
            View view = new View(getContext());
            view.setBackground(i == 0 ? selectedIndicator : unselectedIndicator);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(15.0F), DensityUtils.dp2px(3.0F));
            view.setLayoutParams(params);
            indicatorLayout.addView(view);
            indicatorViews.add(view);
        }
    }

    /**
     * Build recycler views.
     */
    public void buildRecyclerViews() {
        // Rebuilt from scratch each time so that the pages match the current rotations list; the
        // old RecyclerViews are dropped.
        recyclerViews.clear();
        for (StoreGategoryRotationRes rotation : rotations) {
            RecyclerView.Adapter adapter = new CategoryAdapter();
            RecyclerView recyclerView = new RecyclerView(getContext());
            // Five columns per page, so a page with twelve categories lays out as rows of five,
            // five and two.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
            recyclerView.setAdapter(adapter);
            // Clipping is turned off so that children can draw outside their own bounds and into
            // the padding.
            recyclerView.setClipChildren(false);
            recyclerView.setClipToPadding(false);
            List<FirstCategoryBean> categoryBeans = rotation.getFirstCategoryList();
            ((CategoryAdapter) adapter).setList(categoryBeans);
            ((CategoryAdapter) adapter).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item is looked up through the adapter that was clicked. Both the item
                    // and the listener are null-checked before the click is forwarded.
                    FirstCategoryBean item = (FirstCategoryBean) adapter.getItem(position);
                    if (itemClickListener != null && item != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
            recyclerViews.add(recyclerView);
        }
    }

    public final void init(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_category_chart, this);
        findViews();
        // The static color is set before any adapter binds, because convert reads it through
        // getTextColor.
        textColor = titleColor;
        // Starts with empty lists so that buildIndicators and onPageSelected work before any data
        // arrives. The first adapter has zero pages.
        rotations = new ArrayList<>();
        indicatorViews = new ArrayList<>();
        pagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Set data.
     *
     * @param data the data
     */
    public void setData(List<StoreGategoryRotationRes> data) {
        // Null or empty data is ignored, and the previous pages stay on screen.
        if (ListUtils.isEmpty(data)) {
            return;
        }
        this.rotations = data;
        buildIndicators();
        buildRecyclerViews();
        // A new adapter is installed instead of notifying the old one. Together with
        // getItemPosition returning POSITION_NONE, every page view is taken again from the rebuilt
        // list.
        pagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive off screen, so swiping never removes and re-adds a grid; with
        // four rotations the limit is four.
        viewPager.setOffscreenPageLimit(recyclerViews.size());
        // Returns to the first page, which matches the first indicator that buildIndicators
        // highlighted.
        viewPager.setCurrentItem(0);
    }

    /**
     * Set buried point.
     *
     * @param builder the builder
     */
    public void setBuriedPoint(BuriedPoint.Builder builder) {
        buriedPointBuilder = builder;
    }

    /**
     * Sets on item click.
     *
     * @param listener the listener
     */
    public void setOnItemClick(OnCategoryItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Static grid adapter. It reaches the shared text color through the outer class's static
     * getter.
     */
    public static class CategoryAdapter extends BaseQuickAdapter<FirstCategoryBean, BaseViewHolder> {

        /**
         * Instantiates a new Category adapter.
         */
        public CategoryAdapter() {
            super(R.layout.item_index_category_tab);
        }

        @Override
        public void convert(BaseViewHolder holder, FirstCategoryBean item) {
            ImageView ivImg = holder.getView(R.id.riv_category);
            SVGAImageView ivLabel = holder.getView(R.id.iv_label);
            // Cells are recycled, so the label is hidden and its token cleared on every bind.
            // Without this, a label from an earlier item, or a decode still running for it, could
            // appear on this cell.
            ivLabel.setVisibility(GONE);
            ivLabel.setTag(R.id.iv_label, null);
            // Type 1 is the barcode-scan entry, with a fixed icon and string. Type 4 shows the
            // KUPON animated label with the invite string. Type 2 shows the Get Now label with the
            // category name. Every other type shows only its image and its category name.
            if (item.getType() == 1) {
                ivImg.setImageResource(R.drawable.ic_scan_category);
                holder.setText(R.id.tv_name, getContext().getString(R.string.label_barcode_scan));
            } else if(item.getType() == 4){
                showSvgaLabel(ivLabel, "KUPON", 5.5f);

                ImageLoader.ImageRequest requestBuilder = ImageLoader.with(holder.itemView);
                requestBuilder.load(item.getHomePic());
                requestBuilder.into(ivImg);
                holder.setText(R.id.tv_name, getContext().getString(R.string.label_invite_user));
            }else {
                if (item.getType() == 2) {
                    showSvgaLabel(ivLabel, "Get Now", 5.5f);
                }
                ImageLoader.ImageRequest requestBuilder = ImageLoader.with(holder.itemView);
                requestBuilder.load(item.getHomePic());
                requestBuilder.into(ivImg);
                holder.setText(R.id.tv_name, item.getCategoryName());
            }
            // All names use the shared static color, whatever the item type.
            holder.setTextColor(R.id.tv_name, getTextColor());
        }

        public final void showSvgaLabel(SVGAImageView ivLabel, String text, float fontSize) {
            // A fresh token marks this request on the view. If the cell is rebound before decoding
            // finishes, the tag changes and the late result is dropped.
            final Object token = new Object();
            ivLabel.setTag(R.id.iv_label, token);
            SVGAParser svgaParser = new SVGAParser(getContext());
            svgaParser.init(getContext());
            svgaParser.decodeFromAssets("invite_index.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    // Compared by identity: a different tag means convert has rebound or reset the
                    // view since this decode began.
                    if (ivLabel.getTag(R.id.iv_label) != token) {
                        return;
                    }
                    SVGADynamicEntity textDrawer = new SVGADynamicEntity();
                    TextPaint paint = new TextPaint();
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setAntiAlias(true);
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    paint.setStrokeWidth(0.5f);
                    // The font size is given in sp and converted to pixels, so 5.5f is passed as
                    // 5.5sp. The text is drawn white, centred and anti-aliased into the layer
                    // keyed img_257.
                    paint.setTextSize(DensityUtils.spToPx(fontSize));
                    textDrawer.setDynamicText(text, paint, "img_257");
                    SVGADrawable drawable = new SVGADrawable(videoItem, textDrawer);
                    // The view becomes visible only once a drawable is ready, so a failed decode
                    // leaves the label hidden.
                    ivLabel.setVisibility(VISIBLE);
                    ivLabel.setImageDrawable(drawable);
                    ivLabel.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
        }
    }


    /**
     * The interface On category item click listener.
     */
    public interface OnCategoryItemClickListener {
        /**
         * On item click.
         *
         * @param categoryBean the category bean
         */
        public void onItemClick(FirstCategoryBean categoryBean);
    }

    /**
     * Serves the prebuilt RecyclerViews as pages and creates no views itself.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return recyclerViews.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same RecyclerView object is added to the container and returned as the page key,
            // which isViewFromObject then matches by identity.
            container.addView(recyclerViews.get(position));
            return recyclerViews.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every existing page as stale whenever the data changes, so pages are always
            // placed again from recyclerViews.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Registered once in init and kept across setData calls, because the same pager is reused.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Highlights only the bar at the selected index. For page 2 of four, bars 0, 1 and 3
            // get the unselected drawable.
            if (!ListUtils.isEmpty(indicatorViews)) {
                for (int i = 0; i < indicatorViews.size(); i++) {
                    indicatorViews.get(i).setBackground(i == position ? selectedIndicator : unselectedIndicator);
                }
            }
            if (buriedPointBuilder != null) {
                // Each selected page reports a slide-category event, but only when a builder has
                // been set.
                buriedPointBuilder.reportPageClick(PageExportEnum.SLIDE_CATEGORY);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Gets text color.
     *
     * @return the text color
     */
    public static int getTextColor() {
        return textColor;
    }
}
