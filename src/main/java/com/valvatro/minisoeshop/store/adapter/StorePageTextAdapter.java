/*
 * Shows first-level category names as a list of text rows and highlights one of them. convert
 * binds each FirstCategoryBean's name into R.id.tv and colors it with selectedTextColor when the
 * holder position equals selectedPosition, otherwise with normalTextColor. setSelectedPosition
 * changes that index and asks the list to rebind the previous and new rows when the new one is
 * inside the data. The nested item decoration adds spacing by position, with extra right space
 * after the last item.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;

import java.util.Objects;

public class StorePageTextAdapter extends BaseQuickAdapter<FirstCategoryBean, BaseViewHolder> {
    /**
     * Gives each row spacing from dimension resources, chosen by the row's place in the adapter;
     * it reads the Context field on every layout pass to resolve the sizes.
     */
    public static class StorePageFirstCategoryTextDecoration extends RecyclerView.ItemDecoration {
        public Context context;

        public StorePageFirstCategoryTextDecoration(Context context) {
            this.context = context;
        }

        /**
         * Throws NullPointerException through requireNonNull if the RecyclerView has no adapter. A
         * view whose adapter position is NO_POSITION (-1) falls into the final else branch.
         */
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = Objects.requireNonNull(parent.getAdapter()).getItemCount();
            // With 5 items, position 0 gets left space_6, positions 1 to 3 get left space_7, and
            // position 4 gets left space_7 plus right space_26. With a single item only this first
            // branch runs, so no right space is added.
            if (position == 0) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_6);
            } else if (count == (position + 1)) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_7);
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.space_26);
            } else {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_7);
            }

        }
    }

    /**
     * 选中的条目位置
     */
    public int selectedPosition = 0;
    /**
     * 文字颜色
     */
    public int normalTextColor = Color.parseColor("#333333");
    public int selectedTextColor = Color.parseColor("#F02233");

    public StorePageTextAdapter() {
        super(R.layout.item_store_page_category_text);
    }

    /**
     * Runs for every bind, so both the color and the divider are reset each time and a recycled
     * view never keeps the state of a row it showed before.
     */
    @Override
    public void convert(BaseViewHolder helper, FirstCategoryBean item) {
        TextView tvTitle = helper.getView(R.id.tv);
        tvTitle.setText(item.getCategoryName());
        if (selectedPosition == helper.getPosition()) {
            tvTitle.setTextColor(selectedTextColor);
        } else {
            tvTitle.setTextColor(normalTextColor);
        }
        // INVISIBLE hides the divider but keeps its space. With 4 items only position 3 hides it.
        View viewLine = helper.getView(R.id.view_line);
        int position = helper.getPosition();
        //判断是否是最后一个Item
        if (position + 1 == getData().size()) {
            viewLine.setVisibility(View.INVISIBLE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Setting the current value again does nothing and sends no refresh. Otherwise both the old
     * and the new rows are rebound so their colors swap; for example, going from 0 to 2 with 5
     * items refreshes rows 0 and 2.
     */
    public void setSelectedPosition(int positionCurrent) {
        if (positionCurrent == selectedPosition) {
            return;
        }

        int positionLast = selectedPosition;
        //更新选中位置
        selectedPosition = positionCurrent;
        // The new index is stored before this check, so an out-of-range value is still kept but no
        // refresh is sent.
        if (positionCurrent >= getData().size()) {
            return;
        }

        //通知刷新
        notifyItemChanged(positionLast);
        notifyItemChanged(selectedPosition);
    }
}
