/*
 * Shows second-level category names as one horizontally scrolling row of fixed-height tabs, with
 * one tab styled as selected. The selection lives in selectPosition, which the view and every
 * holder share. bindData styles each tab by comparing it with selectPosition. A tap on another tab
 * stores the new index, rebinds every row so the old tab loses its highlight, and then calls
 * OnTabChangeListener. initView sets the selection to 0.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.SecondCategoryBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import unnamed.DensityUtils;

public class SecondCategoryTabView extends CustomRecycleView<SecondCategoryBean> {

    public OnTabChangeListener onTabChangeListener;
    /**
     * 选中角标，默认为 0
     */
    public int selectPosition;

    public SecondCategoryTabView(Context context) {
        super(context);
    }

    public SecondCategoryTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondCategoryTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int position) {
        // Every tab uses the same layout, so one view type, 0, covers all positions.
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflateItemView(R.layout.item_second_category_tab);
        // Width wraps the tab's text, but height is fixed at 24dp, converted to pixels by
        // DensityUtils.dp2px, so all tabs share one height in the row.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(24.0F)
        ));
        return new MViewHolder(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        selectPosition = 0;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // With a horizontal LinearLayoutManager, tabs that do not fit the width are reached by
        // scrolling sideways instead of wrapping.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        // This only stores the index. It neither rebinds nor scrolls, so the highlight moves only
        // after the adapter is refreshed.
        this.selectPosition = selectPosition;
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public interface OnTabChangeListener {
        public void onTabSelected(int position);
    }

    public class MViewHolder extends CustomRecycleView<SecondCategoryBean>.CustomViewHolder {
        public TextView tabNameView;
        /**
         * 选中的文字颜色，背景颜色
         */
        public int selectedTextColor;
        public Drawable selectedBackground;

        /**
         * 未选中的文字颜色，背景
         */
        public int normalTextColor;
        public Drawable normalBackground;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            tabNameView = (TextView) itemView.findViewById(R.id.tvw_tab_name);
            // Selected and normal colors and backgrounds are loaded once when the holder is
            // created and reused on every bind.
            selectedTextColor = getResources().getColor(R.color.cl_e60113);
            selectedBackground = getResources().getDrawable(R.drawable.shape_bg_fff7f7_line_e60113_radius_48);
            normalTextColor = getResources().getColor(R.color.cl_999999);
            normalBackground = getResources().getDrawable(R.drawable.shape_bg_f6f6f6_radius_48);
        }

        @Override
        public void bindData(final int position) {
            SecondCategoryBean dataBean = dataList.get(position);
            tabNameView.setText(dataBean.getCategoryName());

            //默认样式
            tabNameView.setTextColor(normalTextColor);
            tabNameView.setBackground(normalBackground);

            if (selectPosition == position) {
                tabNameView.setTextColor(selectedTextColor);
                tabNameView.setBackground(selectedBackground);
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time; tapping the current tab returns
                    // early without a callback or a redraw.
                    if (selectPosition == position) {
                        return;
                    }
                    // Without a listener a tap changes nothing. Example: tab 1 is selected and tab
                    // 3 is tapped: selectPosition becomes 3, all rows rebind, and then
                    // onTabSelected(3) is called.
                    if (onTabChangeListener != null) {
                        selectPosition = position;
                        adapter.notifyDataSetChanged();
                        onTabChangeListener.onTabSelected(position);
                    }
                }
            });
        }
    }
}
