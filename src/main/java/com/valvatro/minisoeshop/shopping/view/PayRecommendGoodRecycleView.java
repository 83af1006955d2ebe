/*
 * Lays out recommended goods as a two-column vertical staggered grid, one cell per String in
 * dataList. bindData ignores the string itself and only toggles a discount label by position
 * parity. initView sets up the grid so the list does not scroll on its own and keeps a fixed size.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.CustomRecycleView;

/**
 * 推荐商品 StaggeredGridLayoutManager
 */
public class PayRecommendGoodRecycleView extends CustomRecycleView<String> {
    public PayRecommendGoodRecycleView(Context context) {
        super(context);
    }

    public PayRecommendGoodRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayRecommendGoodRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflateItemView(R.layout.item_pay_recommend_good);
        return new MViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // All cells share view type 0.
        return 0;
    }

    public class MViewHolder extends CustomViewHolder {
        public TextView discountText;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            ConstraintLayout clayout   = itemView.findViewById(R.id.clt_layout);
            discountText     = itemView.findViewById(R.id.tvw_discount_des);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            // Even positions show the discount text and odd ones hide it; for example, 0 and 2
            // show it while 1 and 3 hide it. Both branches set visibility because holders are
            // reused.
            if (position % 2 == 0) {
                discountText.setVisibility(View.VISIBLE);
            } else {
                discountText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Two columns stacked vertically, so cells of unequal height pack without aligned rows.
        setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Nested scrolling is off, so an enclosing scrolling parent moves the whole list.
        setNestedScrollingEnabled(false);
        setHasFixedSize(true);
        setFocusable(false);
    }

}
