/*
 * Shows an auto-playing carousel of images, loaded from a list of URLs into a ViewPager, with one
 * indicator dot per page. setPageUrls is the entry point: it stops the timer, replaces the URL
 * list, rebuilds the dots, refreshes the adapter and restarts the timer. The timer ticks every 4
 * seconds on its own thread, and scrollToNextPage posts each step to the UI thread, where it
 * advances or wraps to the first page. Page changes recolor the dots and are forwarded to the
 * PageListener, and clicks come from the views built by the adapter. Detaching pauses a running
 * timer, and attaching resumes it.
 */
package com.valvatro.minisolibrary.view.RotationChartView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DensityUtils;
import unnamed.ListUtils;
import com.valvatro.minisoeshop.R;
import unnamed.ImageLoader;

/**
 * 类描述: 轮播图效果
 */
public class RotationChartView extends FrameLayout {

    public ViewPager viewPager;
    public LinearLayout positionLayout;

    public PageListener pageListener;
    public List<View> pointViews;
    public List<String> pageUrls;
    public Timer timer;
    public float cornerRadius;
    public MyViewPagerAdapter adapter;
    /**
     * The RatioLayout from the inflated layout. init pushes the XML proportions into it.
     */
    public RatioLayout radioLayout;
    /**
     * Stays 0 when the view is built in code with no attributes, and onMeasure then skips the
     * ratio. When attributes exist but omit these values, they default to 1.
     */
    public int wProportion;
    public int hProportion;
    /**
     * Set only on detach while a timer is running, and cleared on the next attach, so a stopped
     * carousel is not restarted just by reattaching.
     */
    private boolean resumeAutoPlay;

    public RotationChartView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public RotationChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RotationChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        // The layout must be inflated into this view before the findViewById calls can find the
        // pager, the dot row and the ratio layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_rotation_chart, this);
        viewPager = findViewById(R.id.vp_view);
        positionLayout = findViewById(R.id.ll_position);
        radioLayout = findViewById(R.id.radio_layout);
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HWLayout);
            // The same XML tag may carry the RoundedImageView corner radius. It is stored in
            // cornerRadius and applied to every page image in instantiateItem.
            TypedArray typedArray1 = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
            if (null != typedArray) {
                wProportion = typedArray.getInt(R.styleable.HWLayout_w_proportion, 1);
                hProportion = typedArray.getInt(R.styleable.HWLayout_h_proportion, 1);
                radioLayout.setmHProportion(hProportion);
                radioLayout.setmWProportion(wProportion);
                typedArray.recycle();
            }
            if (null != typedArray1) {
                cornerRadius = typedArray1.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius, 0);
                typedArray1.recycle();
            }
        }

        // The lists must exist before the adapter is set, because getCount reads pageUrls.size().
        pageUrls = new ArrayList<>();
        this.pointViews = new ArrayList<>();
        adapter = new MyViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public int getPageSize() {
        return !ListUtils.isEmpty(pageUrls) ? pageUrls.size() : 0;
    }

    public RotationChartView setPointsVisible(boolean value) {
        positionLayout.setVisibility(value ? VISIBLE : GONE);
        return this;
    }

    public void stopAutoPlay() {
        // This leaves timer null, so onDetachedFromWindow does not set resumeAutoPlay and a later
        // attach does not restart playback.
        cancelTimer();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        getMeasuredHeight();
        // Same rule as RatioLayout: integer division, so width 1080 at 16:9 gives 607. When the
        // attributes did not set wProportion, the given height is kept.
        if (wProportion != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * hProportion * 1.0) / wProportion, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPageUrls(List<String> values) {
        // Cancelling first means no tick can move the pager while the list is being swapped. A
        // null or empty argument leaves the carousel with no pages.
        cancelTimer();
        pageUrls.clear();
        if (!ListUtils.isEmpty(values)) {
            pageUrls.addAll(values);
        }
        // The dots are rebuilt before notifyDataSetChanged. Because getItemPosition returns
        // POSITION_NONE, every page is then recreated from the new URLs.
        refreshPoints();
        adapter.notifyDataSetChanged();
        // Playback restarts on every call, including when the new list is empty.
        startAutoPlay();
    }

    public RotationChartView setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        return this;
    }

    public final void startAutoPlay() {
        // Cancelling any earlier timer keeps at most one running. The first step comes 4 s after
        // the call, then one every 4 s.
        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread, so the work goes to the
                // UI thread through post.
                scrollToNextPage();
            }
        }, 4000L, 4000L);
    }

    public final void scrollToNextPage() {
        post(new Runnable() {
            @Override
            public void run() {
                // Advances one page and wraps after the last. With 3 pages the sequence is 0, 1,
                // 2, 0.
                if (viewPager.getCurrentItem() != pageUrls.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                } else {
                    viewPager.setCurrentItem(0, true);
                }
            }
        });
    }

    public final void cancelTimer() {
        if (null != timer) {
            // A cancelled java.util.Timer cannot schedule again, so the reference is dropped and
            // startAutoPlay creates a new one.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeAutoPlay) {
            resumeAutoPlay = false;
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != timer) {
            resumeAutoPlay = true;
            cancelTimer();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Builds one dot per URL, matched by index to the pages so onPageSelected can recolor by
     * position. The dot of the current page is red.
     */
    public final void refreshPoints() {
        int n = pageUrls.size();
        positionLayout.removeAllViews();
        pointViews.clear();
        for (int i = 0; i < n; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(
                i == viewPager.getCurrentItem() ? R.drawable.shape_red_point : R.drawable.shape_light_gray_point);
            LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(DensityUtils.dp2px(8), DensityUtils.dp2px(8));
            layoutParams.setMargins(10, 10, 10, 10);
            view.setLayoutParams(layoutParams);
            positionLayout.addView(view);
            pointViews.add(view);
        }
    }

    public ViewPager.OnPageChangeListener onPageChangeListener =
        new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (!ListUtils.isEmpty(pointViews)) {
                    // refreshPoints builds pointViews with one entry per URL, so positions from
                    // the pager index straight into it.
                    for (int i = 0; i < pointViews.size(); i++) {
                        pointViews.get(i).setBackgroundResource(
                            i == position ? R.drawable.shape_red_point : R.drawable.shape_light_gray_point);
                    }
                }
                if (null != pageListener) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

    /**
     * Both callbacks receive the adapter position, which is the index into the list passed to
     * setPageUrls.
     */
    public interface PageListener {
        void onPageClick(int position);

        void onPageSelected(int position);
    }

    /**
     * Each page is one inflated view, and that view is itself the key object returned to
     * ViewPager, so isViewFromObject is an identity check.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            // The view is inflated with attachToRoot false and then added explicitly, so the view
            // itself can be returned as the page key.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vp_pic, container, false);
            RoundedImageView imageView = view.findViewById(R.id.iv_pic);
            imageView.setCornerRadius(cornerRadius);
            ImageLoader.ImageRequest imageRequest = ImageLoader.with(RotationChartView.this);
            imageRequest.load(pageUrls.get(position));
            imageRequest.into(imageView);
            container.addView(view);
            // The final position is captured per page, so a click reports the index this view was
            // built for.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != pageListener) {
                        pageListener.onPageClick(position);
                    }
                }
            });
            return view;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // This makes ViewPager destroy and re-instantiate all pages on notifyDataSetChanged,
            // so new URLs show even at positions that were already displayed.
            return POSITION_NONE;
        }
    }
}
