// Stand-in for XPopup's com.lxj.xpopup.core.ImageViewerPopupView (XPopup is not served by Maven Central).
// Pages through the images with a ViewPager; a tap on an image closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Full-screen viewer of a list of images (urls), loaded through an XPopupImageLoader. */
public class ImageViewerPopupView extends BasePopupView {
    /** Pages of an "infinite" viewer: the position wraps around the list. */
    private static final int INFINITE_PAGES = 100000;

    protected FrameLayout container;
    protected ViewPager pager;
    protected TextView tv_pager_indicator;
    protected TextView tv_save;
    protected View customView;
    protected List<Object> urls = new ArrayList<>();
    protected XPopupImageLoader imageLoader;
    protected int position;
    /**
     * Only stored in this stub: XPopup's viewer animates opening and closing from this view, but
     * here the viewer simply fades in without it.
     */
    protected ImageView srcView;
    protected boolean isShowIndicator = true;
    protected boolean isShowSaveBtn = true;
    protected boolean isInfinite = false;

    public ImageViewerPopupView(@NonNull Context context) {
        super(context);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        container.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        tv_pager_indicator = new TextView(context);
        tv_pager_indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        indicatorParams.setMargins(margin, margin, margin, margin);
        container.addView(tv_pager_indicator, indicatorParams);
        tv_save = new TextView(context);
        tv_save.setTextColor(Color.WHITE);
        tv_save.setText("Save");
        FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        saveParams.setMargins(margin, margin, margin, margin);
        container.addView(tv_save, saveParams);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (getImplLayoutId() > 0 && customView == null) {
            customView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
            container.addView(customView);
        }
        tv_save.setVisibility(isShowSaveBtn ? VISIBLE : GONE);
        tv_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                position = page;
                showPagerIndicator();
            }
        });
        pager.setCurrentItem(position, false);
        showPagerIndicator();
    }

    protected void showPagerIndicator() {
        if (urls.size() > 1 && isShowIndicator) {
            tv_pager_indicator.setVisibility(VISIBLE);
            tv_pager_indicator.setText((getRealPosition() + 1) + "/" + urls.size());
        } else {
            tv_pager_indicator.setVisibility(GONE);
        }
    }

    protected int getRealPosition() {
        return isInfinite && !urls.isEmpty() ? position % urls.size() : position;
    }

    public ImageViewerPopupView setImageUrls(List<?> urls) {
        this.urls = new ArrayList<Object>(urls);
        return this;
    }

    /** The image the viewer opens on: {@code srcView} showing item {@code position}. */
    public ImageViewerPopupView setSrcView(ImageView srcView, int position) {
        this.srcView = srcView;
        this.position = position;
        return this;
    }

    public ImageViewerPopupView isShowSaveButton(boolean isShowSaveBtn) {
        this.isShowSaveBtn = isShowSaveBtn;
        return this;
    }

    public ImageViewerPopupView isShowIndicator(boolean isShowIndicator) {
        this.isShowIndicator = isShowIndicator;
        return this;
    }

    public ImageViewerPopupView isInfinite(boolean isInfinite) {
        this.isInfinite = isInfinite;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** Copies the current image into the app's Pictures folder (off the main thread). */
    protected void save() {
        if (imageLoader == null || urls.isEmpty()) {
            return;
        }
        final Context context = getContext();
        final Object uri = urls.get(getRealPosition());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies into the app's own external Pictures folder with no permission request
                // and no message to the user, whereas XPopup's viewer saves the image into the
                // device's photo album.
                File source = imageLoader.getImageFile(context, uri);
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (source == null || dir == null || (!dir.exists() && !dir.mkdirs())) {
                    return;
                }
                File target = new File(dir, System.currentTimeMillis() + ".png");
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException ignored) {
                    // nothing saved
                }
            }
        }).start();
    }

    @Override
    public void destroy() {
        super.destroy();
        pager.setAdapter(null);
    }

    /** One ImageView per image. */
    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return isInfinite && !urls.isEmpty() ? INFINITE_PAGES : urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup group, int page) {
            // A plain ImageView with no pinch zoom and no drag-down to close, unlike XPopup's
            // viewer, which shows each image in a zoomable photo view inside a draggable
            // container.
            ImageView imageView = new ImageView(group.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int real = isInfinite ? page % urls.size() : page;
            if (imageLoader != null) {
                imageLoader.loadImage(real, urls.get(real), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            group.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup group, int page, @NonNull Object object) {
            group.removeView((View) object);
        }
    }
}
