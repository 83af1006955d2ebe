/*
 * Builds a second-level category bar: a scrollable tab strip, a sort filter, and an arrow that
 * opens a drop-down list of the same categories. Tab changes from either the strip or the
 * drop-down pass through tabChangeListener, which resets the sort and forwards the position to the
 * outer CategoryTabListener. Sort changes are forwarded the same way. The arrow's tag holds the
 * open or closed state, and showDropBox rebuilds the drop-down each time from the strip's current
 * data and selection after sizing its container from the anchor views.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvatro.minisoeshop.R;

public class StoreSecCategoryTabView extends FrameLayout {
    public SecondCategoryTabView tabSecCategory;
    public StoreGoodFilterView filterView;
    public ImageView arrowDown;
    public SecondCategoryDropBox dropBox;
    public StoreDropMenuFrameLayout dropMenu;

    public View locationAnchor; //弹窗定位锚点
    public View widthAnchor; //下拉菜单宽度锚点
    public CategoryTabListener listener;

    /**
     * Both the tab strip and the drop-down's selection callback use this listener, so either path
     * resets the sort before the outer listener hears of the new position.
     */
    public SecondCategoryTabView.OnTabChangeListener tabChangeListener = new SecondCategoryTabView.OnTabChangeListener() {
        @Override
        public void onTabSelected(int position) {
            clearFilter(); //切换分类 需重置sort样式
            if (listener != null)
                listener.onCategorySelected(position);
        }
    };

    public StoreGoodFilterView.OnStoreGoodFilterListener filterListener = new StoreGoodFilterView.OnStoreGoodFilterListener() {
        @Override
        public void onSortChanged(int desc) {
            if (listener != null)
                listener.onFilterSelected(desc);
        }

        @Override
        public void onFilterReset() {
            if (listener != null)
                listener.onFilterReset();
        }
    };

    public StoreSecCategoryTabView(Context context) {
        super(context);
        initView();
    }

    public StoreSecCategoryTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StoreSecCategoryTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must already be inflated into this view, because every lookup searches its
     * children; initView keeps that order.
     */
    public final void initViews() {
        tabSecCategory = findViewById(R.id.tab_sec_category);
        filterView = findViewById(R.id.cus_filter);
        arrowDown = findViewById(R.id.ivw_arrow_down);
        findViewById(R.id.ivw_arrow_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleArrow();
            }
        });
    }

    /**
     * Does nothing when no drop box has been built or the current one is already hidden.
     */
    public void dismissDropBox() {
        if (dropBox != null && dropBox.isShow()) {
            dropBox.dismiss();
        }
    }

    public void clearFilter() {
        filterView.resetSort();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_store_sec_category_tab, this);
        initViews();
        // The tab strip is the default location anchor, so the drop-down container's top padding
        // follows the strip's position in the window unless a caller replaces it.
        locationAnchor = tabSecCategory;
        tabSecCategory.setOnTabChangeListener(tabChangeListener);
        filterView.setOnStoreGoodFilterListener(filterListener);
        // The tag starts as "down", meaning closed, so the first tap on the arrow opens the drop
        // box.
        arrowDown.setTag("down");
    }

    public SecondCategoryTabView getTabSecCategory() {
        return tabSecCategory;
    }

    /**
     * 切换下拉箭头图标显隐
     */
    public void toggleArrow() {
        //先取tag值 若当前箭头状态向下 则向下图标 tag为"down" 反之 向上
        String curStatus = (String) arrowDown.getTag();
        if ("down".equals(curStatus)) {
            arrowDown.setTag("up");
            arrowDown.setImageResource(R.drawable.ic_arrow_up_grey);
            // Opening builds a new drop box; closing only dismisses the current one.
            showDropBox();
        } else {
            arrowDown.setTag("down");
            arrowDown.setImageResource(R.drawable.ic_arrow_down_grey);
            dismissDropBox();
        }
    }

    /**
     * 更新下拉菜单的padding值
     */
    public final void updateDropMenuPadding() {
        // Left padding comes from widthAnchor's width and top padding from locationAnchor's y
        // position in the window. For example, an anchor 120 px wide and a strip at y = 300 give
        // padding (120, 300, 0, 0). An anchor left null contributes 0.
        int width = 0;
        if (dropMenu != null && widthAnchor != null) {
            width = widthAnchor.getWidth();
        }
        int top = 0;
        if (dropMenu != null && locationAnchor != null) {
            int[] location = new int[2];
            locationAnchor.getLocationInWindow(location);
            top = location[1];
        }
        if (dropMenu == null) {
            return;
        }
        // Any touch the container reports closes the drop box; the listener is registered again on
        // every call.
        dropMenu.setOnCusTouchListener(new StoreDropMenuFrameLayout.OnCusTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                dismissDropBox();
            }
        });
        dropMenu.setPadding(width, top, 0, 0);
    }

    public final void showDropBox() {
        // A drop box that is still showing is closed and released before a new one replaces it.
        if (dropBox != null && dropBox.isShow()) {
            dropBox.dismiss();
            dropBox = null;
        }
        // Padding is set before the new drop box is attached to dropMenu, so it opens at the
        // anchors' current positions.
        updateDropMenuPadding();
        dropBox = new SecondCategoryDropBox(getContext());
        dropBox.setContainer(dropMenu);
        // The drop box copies the strip's list and selected index at open time, so later changes
        // to the strip only show after it is reopened.
        dropBox.setCategories(tabSecCategory.getDataList());
        dropBox.setSelectPosition(tabSecCategory.getSelectPosition());
        dropBox.setDropBoxListener(new SecondCategoryDropBox.OnDropBoxListener() {
            @Override
            public void onCategorySelected(int position) {
                // Picking an entry closes the box, moves and refreshes the strip's selection,
                // scrolls to it, and then runs the same path as a direct tab tap.
                dropBox.dismiss();
                tabSecCategory.setSelectPosition(position);
                tabSecCategory.refresh();
                tabSecCategory.smoothScrollToPosition(position);
                tabChangeListener.onTabSelected(position);
            }

            @Override
            public void onDismiss() {
                // Resets the arrow to closed whenever the box goes away, so the next toggle opens
                // it again.
                arrowDown.setTag("down");
                arrowDown.setImageResource(R.drawable.ic_arrow_down_grey);
            }
        });
        dropBox.show();
    }

    public interface CategoryTabListener {
        void onCategorySelected(int position);
        /**
         * Receives the sort value from the filter view's onSortChanged unchanged.
         */
        void onFilterSelected(int sortValue);
        void onFilterReset();
    }
}
