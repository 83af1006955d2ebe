/*
 * Shows top-level categories for a popup, with the same binding and highlight rules as
 * StorePageFirstAdapter but a different row layout. The entry from getAllFirstCategoryBean is
 * matched by reference and shows a bundled icon. setSelectedPosition refreshes only the old and
 * new rows. The nested decoration works out one horizontal spacing at construction, based on a
 * fifth of the screen width, and applies it to both sides of every item, along with a fixed bottom
 * gap.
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

import unnamed.DensityUtils;
import unnamed.ImageLoader;

public class StorePageFirstCategoryPopwinAdapter extends BaseQuickAdapter<FirstCategoryBean, BaseViewHolder> {

    /**
     * Highlighted adapter position, read by convert. This class has no getter, so callers read the
     * field.
     */
    public int selectedPosition = 0;
    public int normalTextColor = Color.parseColor("#333333");
    public int selectedTextColor = Color.parseColor("#F02233");

    public StorePageFirstCategoryPopwinAdapter(Context context) {
        super(R.layout.item_store_page_first_category_popwin);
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
        // Every row sets both visibility and colour, which clears stale highlights from recycled
        // views.
        if (helper.getPosition() == selectedPosition) {
            ivSelectBg.setVisibility(View.VISIBLE);
            ConstraintLayout clParent = helper.getView(R.id.cl_parent);

            tvName.setTextColor(selectedTextColor);
        } else {
            ivSelectBg.setVisibility(View.INVISIBLE);
            tvName.setTextColor(normalTextColor);
        }
    }

    /**
     * An unchanged value returns with no refresh. An out-of-range position is stored without
     * refreshing any row. Otherwise the old row and then the new row are redrawn.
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

    /**
     * Spacing is fixed when the decoration is built. A change in screen width takes effect only
     * with a new instance.
     */
    public static class StorePageFirstCategoryDecoration extends RecyclerView.ItemDecoration {
        public int spacing = 0;
        public int bottomSpacing;

        public StorePageFirstCategoryDecoration(Context context) {
            int parentWidth = DensityUtils.getScreenWidth(context);
            // Integer division gives each of five slots its share of the screen width.
            int expectViewWidth = parentWidth / 5;
            int realViewWidth = context.getResources().getDimensionPixelSize(R.dimen.space_62p5);
            bottomSpacing = context.getResources().getDimensionPixelSize(R.dimen.space_10);
            int maxSpacing = context.getResources().getDimensionPixelSize(R.dimen.space_5);
            // For example, with a 1080 px screen, a 180 px view and maxSpacing at 10 px, the slot
            // is 216 px, which is more than 200, so spacing becomes (216 - 180) / 2 = 18 and each
            // item plus its two gaps fills the slot exactly. When the test fails, spacing falls
            // back to maxSpacing, so it is never below maxSpacing.
            if (expectViewWidth > realViewWidth + maxSpacing * 2) {
                spacing = (expectViewWidth - realViewWidth) / 2;
            } else {
                spacing = maxSpacing;
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            int itemCount = Objects.requireNonNull(parent.getAdapter()).getItemCount();
            // Every item gets the same side gaps and bottom gap, and the top is left unchanged.
            outRect.left = outRect.right = spacing;
            outRect.bottom = bottomSpacing;
        }
    }
}
