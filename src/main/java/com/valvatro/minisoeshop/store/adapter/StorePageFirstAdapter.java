/*
 * Shows top-level categories as an icon and a name, with one row at selectedPosition highlighted
 * by a visible background image and the selected text colour. The entry returned by
 * FirstCategoryBean.getAllFirstCategoryBean is matched by reference and gets a bundled drawable
 * instead of a loaded picture. setSelectedPosition moves the highlight by refreshing only the old
 * and new rows. The nested decoration sets the left gap of each item and adds right space after
 * the last one.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;

import java.util.Objects;

import unnamed.ImageLoader;

public class StorePageFirstAdapter extends BaseQuickAdapter<FirstCategoryBean, BaseViewHolder> {

    /**
     * Adapter position of the highlighted row. Writing it directly skips the row refresh that
     * setSelectedPosition performs.
     */
    public int selectedPosition = 0;
    public int normalTextColor = Color.parseColor("#333333");
    public int selectedTextColor = Color.parseColor("#F02233");

    public StorePageFirstAdapter(Context context) {
        super(R.layout.item_store_page_first_category);
    }

    @Override
    public void convert(BaseViewHolder helper, FirstCategoryBean item) {
        ImageView ivSelectBg = helper.getView(R.id.iv_select_bg);
        ImageView ivContent = helper.getView(R.id.iv_content);
        TextView tvName = helper.getView(R.id.tv);
        //设置图片
        if (item != FirstCategoryBean.getAllFirstCategoryBean(getContext())) {
            ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
            request.load(item.getCategoryPic());
            request.into(ivContent);
        } else {
            ImageLoader.ImageRequest request = ImageLoader.with(helper.itemView);
            request.loadResource(R.drawable.ic_store_page_category_all);
            request.into(ivContent);
        }
        tvName.setText(item.getCategoryName());
        // Both branches set every property, so a recycled row never keeps an old highlight.
        // INVISIBLE keeps the background's space, so selecting a row does not change its size.
        if (helper.getPosition() == selectedPosition) {
            ivSelectBg.setVisibility(View.VISIBLE);
            ConstraintLayout clParent = helper.getView(R.id.cl_parent);

            tvName.setTextColor(selectedTextColor);
        } else {
            ivSelectBg.setVisibility(View.INVISIBLE);
            tvName.setTextColor(normalTextColor);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * An unchanged value returns with no refresh. Otherwise the field is updated first. If the new
     * position is past the data, for example 5 with 3 items, no row is refreshed, and the old row
     * keeps its highlight until it rebinds. If not, moving from 0 to 2 redraws row 0 and then row
     * 2.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition == this.selectedPosition) {
            return;
        }

        int lastSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (selectedPosition >= getData().size()) {
            return;
        }

        notifyItemChanged(lastSelectedPosition);
        notifyItemChanged(this.selectedPosition);

    }

    public static class StorePageFirstCategoryDecoration extends RecyclerView.ItemDecoration {
        public Context context;

        public StorePageFirstCategoryDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // For a view that is being removed this is RecyclerView.NO_POSITION (-1), which takes
            // the else branch.
            int itemPosition = parent.getChildAdapterPosition(view);
            // Throws if the RecyclerView has no adapter attached.
            int itemCount = Objects.requireNonNull(parent.getAdapter()).getItemCount();

            // The first item gets the smaller space_6 left gap. Every later item gets space_14.
            if (itemPosition == 0) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_6);
            } else {
                // The position becomes 1-based so that it can be compared with itemCount. With 5
                // items, position 4 becomes 5 and matches, so only that item also gets the
                // space_36 right gap. A single item takes the first branch and gets no right gap.
                itemPosition += 1;
                if (itemCount == itemPosition) {
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_14);
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.space_36);
                } else {
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.space_14);
                }
            }
        }
    }
}
