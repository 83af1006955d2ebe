package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.GoodDetailBean;
import com.valvatro.minisoeshop.store.fragment.GoodsDetailEvaluateFragment;

/**
 * Review layer of the goods detail page: a panel laid over the page's decor view that holds
 * GoodsDetailEvaluateFragment (review labels and paged reviews) for the good. The fragment is
 * added on the first show and hidden/shown afterwards, which reloads its labels.
 */
public class DetailHelper {
    public FragmentActivity activity;
    public ViewGroup decorView;
    public GoodBean good;
    /**
     * True: the panel covers the whole page; false: it leaves the top quarter of the page visible.
     */
    public boolean fullScreen;
    public GoodDetailBean detail;
    public FrameLayout panel;
    public GoodsDetailEvaluateFragment fragment;

    public DetailHelper(FragmentActivity activity, View decorView, GoodBean good, boolean fullScreen) {
        this.activity = activity;
        this.decorView = (ViewGroup) decorView;
        this.good = good;
        this.fullScreen = fullScreen;
    }

    /**
     * Keeps the loaded detail; its sku is the one the reviews are asked for.
     */
    public void bind(GoodDetailBean detail) {
        this.detail = detail;
    }

    public void show() {
        if (panel == null) {
            panel = new FrameLayout(activity);
            panel.setId(View.generateViewId());
            panel.setBackgroundColor(Color.WHITE);
            panel.setClickable(true);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (!fullScreen) {
                lp.topMargin = DensityUtils.getScreenHeight(activity) / 4;
            }
            decorView.addView(panel, lp);
        }
        panel.setVisibility(View.VISIBLE);
        if (fragment == null) {
            fragment = new GoodsDetailEvaluateFragment();
            Bundle args = new Bundle();
            args.putString("skuCode", detail != null ? detail.getSkuCode() : good.getSkuCode());
            fragment.setArguments(args);
            activity.getSupportFragmentManager().beginTransaction().add(panel.getId(), fragment).commitNow();
        } else {
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        }
    }

    public boolean isShowing() {
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        panel.setVisibility(View.GONE);
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        }
    }
}
