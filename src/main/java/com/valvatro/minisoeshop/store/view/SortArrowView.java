/*
 * Clickable title with an arrow icon that cycles a sort direction. The first tap after a reset
 * goes to ascending (1). Later taps alternate between descending (2) and ascending, and only
 * resetSort returns the state to 0. Each tap colors the title active and reports the new state, so
 * listeners only ever receive 1 or 2. The title's size, color and text can be set from XML
 * attributes.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;

import unnamed.StringUtils;

/**
 * 商品筛选排序view
 */
public class SortArrowView extends FrameLayout implements View.OnClickListener {

    public TextView titleView;
    public ImageView sortIconView;
    /**
     * 排序状态：0 默认，1 升序，2 降序
     */
    public int sortState;
    public OnSortClickListener sortClickListener;
    /**
     * 选中颜色
     */
    public int activeColor;
    /**
     * 未选中颜色
     */
    public int inactiveColor;

    public SortArrowView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public SortArrowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SortArrowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public final void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sort_arrow, this);

        activeColor = getResources().getColor(R.color.cl_e72722);
        inactiveColor = getResources().getColor(R.color.cl_666666);

        titleView = findViewById(R.id.tvw_name);
        sortIconView = findViewById(R.id.ivw_sort);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomView);
            if (typedArray != null) {
                // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX below.
                // The 14 fallback is therefore 14 px, not sp.
                float textSize = typedArray.getDimension(R.styleable.CustomView_sa_text_size, 14.0F);
                int textColor = typedArray.getColor(R.styleable.CustomView_sa_text_color, Color.BLACK);
                String text = typedArray.getString(R.styleable.CustomView_sa_text);

                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                titleView.setTextColor(textColor);
                // A missing or empty attribute keeps whatever text the inflated layout already
                // has.
                if (!StringUtils.isEmpty(text)) {
                    titleView.setText(text);
                }
                // recycle hands the TypedArray back to the framework, so it must not be read
                // afterwards.
                typedArray.recycle();
            }
        }

        // The whole frame, not just the icon, acts as the tap target.
        this.setOnClickListener(this);
    }

    public void resetSort() {
        // Restores the idle look and state without notifying the listener.
        titleView.setTextColor(inactiveColor);
        sortState = 0;
        sortIconView.setImageResource(R.drawable.ic_sort_normal);
    }

    @Override
    public void onClick(View v) {
        titleView.setTextColor(activeColor);
        // Transitions: 0 to 1 (up arrow), 1 to 2 (down arrow), 2 to 1 (up arrow).
        if (sortState == 0) {
            sortState = 1;
            sortIconView.setImageResource(R.drawable.ic_sort_up);
        } else if (sortState == 1) {
            sortState = 2;
            sortIconView.setImageResource(R.drawable.ic_sort_down);
        } else if (sortState == 2) {
            sortState = 1;
            sortIconView.setImageResource(R.drawable.ic_sort_up);
        }

        if (sortClickListener != null) {
            sortClickListener.onSortChanged(sortState);
        }
    }

    public void setOnSortClickListener(OnSortClickListener sortClickListener) {
        this.sortClickListener = sortClickListener;
    }

    public interface OnSortClickListener {
        /**
         * 排序改变监听
         *
         * @param sortState 排序状态：1 升序，2 降序
         */
        public void onSortChanged(int sortState);
    }

}
