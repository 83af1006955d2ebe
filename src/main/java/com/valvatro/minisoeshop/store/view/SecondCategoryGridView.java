/*
 * Shows second-level category names as chips that wrap onto new lines, with one chip styled as
 * selected. selectPosition is shared between the view and every row holder. bindData reads it to
 * pick each chip's style. A chip's click handler writes it, redraws all rows and then reports the
 * new index through OnTabChangeListener. initView sets it to 0, so the first chip is highlighted
 * until the caller or a tap changes it.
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

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.SecondCategoryBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;
import com.valvatro.minisoeshop.view.handle.FlowLayoutManager;

public class SecondCategoryGridView extends CustomRecycleView<SecondCategoryBean> {

    public OnTabChangeListener onTabChangeListener;
    /**
     * 选中角标，默认为 0
     */
    public int selectPosition;

    public SecondCategoryGridView(Context context) {
        super(context);
    }

    public SecondCategoryGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SecondCategoryGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so view type 0 is returned for every position.
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflateItemView(R.layout.item_second_category_grid);
        // Wrap-content on both axes lets each chip size itself to its text, so the flow layout can
        // fit a varying number of chips on each line.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new MViewHolder(itemView);
    }

    @Override
    public void initView() {
        super.initView();
        selectPosition = 0;
        // FlowLayoutManager lays chips out left to right and starts a new line when the next one
        // does not fit, rather than using a single scrolling row.
        setLayoutManager(new FlowLayoutManager());
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        // Only the field changes and nothing is rebound, so visible chips keep their old style
        // until the adapter is refreshed.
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
            // Colors and drawables are resolved once per holder, so each bind only swaps values
            // that are already loaded.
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
                    // position is the index captured when this row was last bound, so tapping the
                    // chip that is already selected does nothing and sends no callback.
                    if (selectPosition == position) {
                        return;
                    }
                    // The selection only moves while a listener is set. Example: chip 0 is
                    // selected and chip 2 is tapped: selectPosition becomes 2,
                    // notifyDataSetChanged rebinds chip 0 as normal and chip 2 as selected, and
                    // then onTabSelected(2) is sent.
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
