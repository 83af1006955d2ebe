/*
 * Shows second-level category names as text chips, one of them selected, with the selected colour
 * and background. The last row also shows a spacer whose width follows anchorView's current width.
 * setSelectedPosition refreshes the old and new rows independently, each only when it is in range.
 * setData replaces the list and moves the selection back to the first row. The nested decoration
 * gives the first item a wider left gap than the others.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.SecondCategoryBean;

import java.util.List;
import java.util.Objects;

public class StorePageSecondCategoryAdapter extends BaseQuickAdapter<SecondCategoryBean, BaseViewHolder> {

    public int selectedPosition = 0;
    public int normalTextColor = Color.parseColor("#666666");
    public int selectedTextColor = Color.parseColor("#F02233");
    public int selectedBackground = R.drawable.shape_bg_store_page_second_category_select;
    public int normalBackground = R.drawable.shape_bg_store_page_second_category_normal;
    /**
     * Its width is read at each bind of the last row. Before the anchor is laid out that width is
     * 0, and the spacer is then only space_5 wide until the row rebinds.
     */
    public View anchorView;

    public StorePageSecondCategoryAdapter(View anchorView) {
        super(R.layout.item_store_page_second_category);
        this.anchorView = anchorView;
    }

    @Override
    public void convert(BaseViewHolder helper, SecondCategoryBean item) {
        TextView tvName = helper.getView(R.id.tv);
        tvName.setText(item.getCategoryName());
        ConstraintLayout clParent = helper.getView(R.id.cl_parent);
        // Both branches set colour and background, which resets recycled rows.
        if (selectedPosition == helper.getPosition()) {
            tvName.setTextColor(selectedTextColor);
            tvName.setBackgroundResource(selectedBackground);
        } else {
            tvName.setTextColor(normalTextColor);
            tvName.setBackgroundResource(normalBackground);
        }
        View viewRightPadding = helper.getView(R.id.view_right_padding);
        // The spacer is GONE on every other row, so a recycled row does not keep it.
        if (helper.getPosition() == getData().size() - 1) {
            viewRightPadding.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = viewRightPadding.getLayoutParams();
            // For example, with a 200 px anchor and space_5 resolving to 15 px, the spacer is 215
            // px wide.
            lp.width = anchorView.getWidth() + getContext().getResources().getDimensionPixelSize(R.dimen.space_5);
            viewRightPadding.setLayoutParams(lp);
        } else {
            viewRightPadding.setVisibility(View.GONE);
        }
    }

    /**
     * An unchanged value returns early. Each refresh is checked separately, so moving from 1 to 9
     * with 4 items still clears row 1 while no row shows as selected.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition == this.selectedPosition) {
            return;
        }

        int lastSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (this.selectedPosition < getData().size()) {
            notifyItemChanged(this.selectedPosition);
        }
        if (lastSelectedPosition < getData().size()) {
            notifyItemChanged(lastSelectedPosition);
        }
    }

    /**
     * The reset comes after setList, but rows are rebound on the next layout pass, by which time
     * the selection is already 0.
     */
    public void setData(@Nullable List<SecondCategoryBean> data) {
        super.setList(data);
        selectedPosition = 0;
    }

    public static class StorePageSecondCategoryTextDecoration extends RecyclerView.ItemDecoration {
        public Context context;

        public StorePageSecondCategoryTextDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            int itemCount = Objects.requireNonNull(parent.getAdapter()).getItemCount();

            // The first item gets space_11 on the left. Both branches below give space_10, so
            // every later item, including the last, gets the same gap.
            if (itemPosition == 0) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_11);
            } else {
                itemPosition += 1;
                if (itemCount == itemPosition) {
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_10);
                } else {
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_10);
                }
            }
        }
    }
}
