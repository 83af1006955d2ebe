/*
 * Filter bar with a "comprehensive" text option and a price SortArrowView, styled so that only one
 * looks active. Tapping comprehensive colors it active, resets the price arrow and reports
 * onFilterReset. Tapping price greys comprehensive and reports the arrow's new state through
 * onSortChanged. resetSort gives the same look as a comprehensive tap but sends no callback.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;

/**
 * 店铺情商品筛选view
 *
 */
public class StoreGoodFilterView extends FrameLayout {

    public TextView comprehensiveView;
    public SortArrowView priceSortView;

    public OnStoreGoodFilterListener storeGoodFilterListener;
    /**
     * 筛选选中颜色
     */
    public int activeColor;
    /**
     * 筛选未选中颜色
     */
    public int inactiveColor;

    public StoreGoodFilterView(@NonNull Context context) {
        super(context);
        initView();
    }

    public StoreGoodFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StoreGoodFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setPaddingTop(int top) {
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_good_filter, this);
        activeColor = getResources().getColor(R.color.cl_e72722);
        inactiveColor = getResources().getColor(R.color.cl_666666);

        comprehensiveView = findViewById(R.id.tvw_comprehensive);
        priceSortView = findViewById(R.id.cus_sort_price);


        // This is the same view as comprehensiveView. There is no guard, so every tap sends
        // onFilterReset again, even if it is already active.
        findViewById(R.id.tvw_comprehensive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onComprehensiveClick();
            }
        });

        // sortClickListener is a field initializer, which Java runs before the constructor body,
        // so it is already non-null when initView passes it here.
        priceSortView.setOnSortClickListener(sortClickListener);

    }

    /**
     * 重置所有排序
     */
    public void resetSort() {
        // Used for resets made from code: the look matches a comprehensive tap, but the listener
        // is not told.
        comprehensiveView.setTextColor(activeColor);
        priceSortView.resetSort();
    }

    public void onComprehensiveClick() {
        comprehensiveView.setTextColor(activeColor);
        priceSortView.resetSort();
        if (storeGoodFilterListener != null) {
            storeGoodFilterListener.onFilterReset();
        }
    }

    /**
     * sortType is the arrow's state, 1 for ascending or 2 for descending, passed through
     * unchanged.
     */
    public SortArrowView.OnSortClickListener sortClickListener = new SortArrowView.OnSortClickListener() {
        @Override
        public void onSortChanged(int sortType) {
            comprehensiveView.setTextColor(inactiveColor);
            if (storeGoodFilterListener != null) {
                storeGoodFilterListener.onSortChanged(sortType);
            }
        }
    };

    public void setOnStoreGoodFilterListener(OnStoreGoodFilterListener storeGoodFilterListener) {
        this.storeGoodFilterListener = storeGoodFilterListener;
    }

    public interface OnStoreGoodFilterListener {
        public void onSortChanged(int sortType);

        public void onFilterReset();
    }
}
