/*
 * Shows pickup dates in a three-column grid, one cell per DeliveryInfoBean, each formatted as
 * day/month/year in GMT+7. selectPosition marks one cell with a highlighted background. It starts
 * at 0, so the first cell is highlighted by default. setSelectPosition only stores the index, and
 * cells change when they are next bound.
 */
package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.shopping.bean.DeliveryInfoBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import unnamed.DateUtil;
import unnamed.DensityUtils;

/**
 * 门店自提 列表
 */
public class StorePickupRecycleView extends CustomRecycleView<DeliveryInfoBean> {
    /**
     * Index into dataList of the highlighted cell. A value outside the list highlights nothing.
     */
    public int selectPosition = 0;
    public GridLayoutManager layoutManager;

    public StorePickupRecycleView(Context context) {
        super(context);
    }

    public StorePickupRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StorePickupRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflateItemView(R.layout.item_store_pickup);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class MViewHolder extends CustomViewHolder {
        public TextView dateView;

        public MViewHolder(View itemView) {
            super(itemView);
            // 设置一个item宽度
            int itemWidth = Double.valueOf(((double) DensityUtils.getScreenWidth(getContext())
                    - DensityUtils.dp2px(15.0F) * 3) / 3.0).intValue();
            // The width is the screen width minus three 15dp gaps, split three ways. For example,
            // on a 1080px screen where 15dp is 45px, (1080 - 135) / 3 = 315px. dateView must
            // already be assigned at this point, so initViews has to have run before this line.
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams)dateView.getLayoutParams();
            params.width = itemWidth;
            dateView.setLayoutParams(params);
        }

        @Override
        public void initViews(View itemView) {
            dateView = itemView.findViewById(R.id.tvw_date);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            DeliveryInfoBean infoBean = dataList.get(position);
            // Formats the bean's time in the fixed GMT+7 zone as dd/MM/yyyy, whatever the device's
            // own zone is.
            dateView.setText(DateUtil.format(infoBean.getTime(),
                            "GMT+7:00", "dd/MM/yyyy"));

            // Both branches set a background because reused holders would otherwise keep an old
            // highlight.
            if (selectPosition == position) {
                dateView.setBackgroundResource(R.drawable.shape_bg_fff9f9_line_f39390_radius_4);
            } else {
                dateView.setBackgroundResource(R.drawable.shape_bg_f3f3f3_radius_4);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Three columns, matching the divisor used for the item width.
        layoutManager = new GridLayoutManager(getContext(), 3);
        this.setLayoutManager(layoutManager);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
