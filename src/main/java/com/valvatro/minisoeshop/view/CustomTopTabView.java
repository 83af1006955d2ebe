/*
 * A strip of text tabs built on CustomRecycleView with String rows. setData turns a one-row grid
 * into as many columns as there are tabs, so each tab gets an equal share of the width.
 * selectedIndex decides which tab is bound with the selected colour and bold type. A tap goes
 * through selectTab, which rebinds every row, and then reports the position.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

/**
 * A row of equally wide text tabs. A tap selects the tab and reports it to the
 * OnViewHandleListener; selectTab only changes the highlight.
 */
public class CustomTopTabView extends CustomRecycleView<String> {
    /**
     * Opaque ARGB text colours for the selected tab and for the others.
     */
    public static final int SELECTED_COLOR = 0xFFE72722;
    public static final int NORMAL_COLOR = 0xFF333333;
    /**
     * Starts at 0, so the first tab is highlighted before any selection; an index outside the list
     * highlights none.
     */
    public int selectedIndex;

    public CustomTopTabView(@NonNull Context context) {
        super(context);
    }

    public CustomTopTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTopTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // A single span until setData sets one column per tab.
        setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Nested scrolling is off, so the strip does not take part in a parent's scrolling.
        setNestedScrollingEnabled(false);
    }

    /**
     * One column per tab.
     */
    @Override
    public void setData(List<String> data) {
        ((GridLayoutManager) getLayoutManager()).setSpanCount(data == null || data.isEmpty() ? 1 : data.size());
        // The span count is set first, so the redraw that super.setData triggers already uses the
        // new column count.
        super.setData(data);
    }

    public void selectTab(int index) {
        selectedIndex = index;
        // Rebinds every row to move the highlight; the listener is not called here.
        refresh();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12dp of vertical padding, converted to pixels for this display.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(0, padding, 0, padding);
        // MATCH_PARENT fills the tab's grid cell, so each whole cell can be tapped.
        tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TabHolder(tab);
    }

    public class TabHolder extends CustomViewHolder {
        public TabHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final int position) {
            TextView tab = (TextView) itemView;
            tab.setText(dataList.get(position));
            boolean selected = position == selectedIndex;
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
            // Set again on every bind, so the captured position always matches the row now shown.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener runs, so it already sees the new
                    // selectedIndex.
                    selectTab(position);
                    if (viewHandleListener != null) {
                        viewHandleListener.onViewHandle(position);
                    }
                }
            });
        }
    }
}
