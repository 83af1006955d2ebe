/*
 * Shows first-level categories as a list of fixed 70dp rows with one row type. The row at
 * selectPosition is drawn white with its bar selected, and the rest are grey. Tapping a row stores
 * its index as selectPosition, rebinds the whole list, then reports the index to the listener set
 * with setOnLeftCategoryListener. The rows directly above and below the selection show a corner
 * image, and the last row can get extra bottom room when showCartSpace is on.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.StringUtils;

public class LeftCategoryRecycleView extends CustomRecycleView<FirstCategoryBean> {

    public OnCategorySelectListener categoryListener;
    /**
     * Index of the highlighted row. setSelectPosition stores it without rebinding, so the caller
     * has to refresh the list for the change to show.
     */
    public int selectPosition;
    public boolean showCartSpace;

    public LeftCategoryRecycleView(Context context) {
        super(context);
    }

    public LeftCategoryRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftCategoryRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.item_store_left_category);
        // Fixed 70dp row height. The RecyclerView.LayoutParams type is needed by the cast in
        // bindData.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(70)));
        return new MViewHolder(view);
    }

    public void setOnLeftCategoryListener(OnCategorySelectListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setShowCartSpace(boolean showCartSpace) {
        this.showCartSpace = showCartSpace;
    }

    public class MViewHolder extends CustomViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView categoryImage;
        public TextView categoryName;
        public ImageView cornerImage;
        public View selectedBar;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override public void initViews(View v) {
            itemLayout = v.findViewById(R.id.clt_layout);
            categoryImage = v.findViewById(R.id.ivw_category);
            categoryName = v.findViewById(R.id.tvw_category);
            v.findViewById(R.id.view_bg);
            cornerImage = v.findViewById(R.id.ivw_fillet);
            selectedBar = v.findViewById(R.id.view_bg_bar);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            FirstCategoryBean category = dataList.get(position);

            itemView.setBackgroundResource(R.drawable.shape_bg_white_top_left_radius_10);

            // Selected rows are white and others grey. Row 0 instead uses a shape in the same
            // colour with a rounded top-left corner.
            if (selectPosition == position) {
                itemLayout.setBackgroundResource(R.color.white);
                if (position == 0) {
                    itemLayout.setBackgroundResource(R.drawable.shape_bg_white_top_left_radius_10);
                }
                selectedBar.setSelected(true);
            } else {
                itemLayout.setBackgroundResource(R.color.cl_f5f5f5);
                if (position == 0) {
                    itemLayout.setBackgroundResource(R.drawable.shape_bg_f5f5f5_top_left_radius_10);
                }
                selectedBar.setSelected(false);
            }

            ImageLoader.ImageRequest imageRequest = ImageLoader.with(itemView);
            imageRequest.load(category.getCategoryPic());
            imageRequest.into(categoryImage);

            categoryName.setText(StringUtils.isEmpty(category.getCategoryName()) ? "" : category.getCategoryName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // position is the index captured when this row was bound. notifyDataSetChanged
                    // rebinds every row, so the old selection, the new one and the corner images
                    // of both neighbours all redraw before the listener is told.
                    selectPosition = position;
                    adapter.notifyDataSetChanged();
                    if (categoryListener != null) {
                        categoryListener.onCategorySelected(position);
                    }
                }
            });

            // rounded corner on the items just above and below the selected one
            ConstraintLayout.LayoutParams cornerParams = (ConstraintLayout.LayoutParams) cornerImage.getLayoutParams();
            // -1 clears a ConstraintLayout constraint, so each branch unpins the side it does not
            // use. With selectPosition 3, row 2 gets the corner pinned to its bottom and
            // unrotated, row 4 gets it pinned to its top and turned -90°, and every other row
            // hides it. With selectPosition 0 only row 1 shows it.
            if (position == selectPosition - 1) {
                cornerImage.setVisibility(View.VISIBLE);
                cornerParams.topToTop = -1;
                cornerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                cornerImage.setRotation(0f);
            } else if (position == selectPosition + 1) {
                cornerImage.setVisibility(View.VISIBLE);
                cornerParams.bottomToBottom = -1;
                cornerParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                cornerImage.setRotation(-90f);
            } else {
                cornerImage.setVisibility(View.GONE);
            }


            RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Gives 70dp only to the final row when showCartSpace is on, and resets every other
            // row to 0 because holders are reused across positions.
            if (position == dataList.size() - 1 && showCartSpace) {
                itemParams.bottomMargin = DensityUtils.dp2px(70);
            } else {
                itemParams.bottomMargin = DensityUtils.dp2px(0);
            }
        }
    }

    /**
     * Receives the tapped row's index after the list has been told to refresh.
     */
    public interface OnCategorySelectListener {
        void onCategorySelected(int position);
    }

}
