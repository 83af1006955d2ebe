/*
 * Shows tool shortcuts as icon-and-name cells in a grid. initView starts with 3 columns, and
 * setData swaps in a grid whose column count matches a list of 3 or 4 items before passing the
 * list to the base class. Each bind reads the current span count to set the cell's vertical
 * padding, so cells are taller in the 3-column layout and tighter in the 4-column one. Rows bound
 * again after a span change pick up the new spacing.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.bean.PersonalCommonToolsBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ListUtils;

public class PersonalCommonToolsRecycleView extends CustomRecycleView<PersonalCommonToolsBean> {
    public PersonalCommonToolsRecycleView(Context context) {
        super(context);
    }

    public PersonalCommonToolsRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalCommonToolsRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int position) {
        // There is one row type, so the type argument of onCreateViewHolder goes unused.
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflateItemView(R.layout.item_common_tools);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    @Override
    public void initView() {
        super.initView();
        // The grid keeps three columns until setData gets a list size that calls for another grid.
        setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    @Override
    public void setData(List<PersonalCommonToolsBean> items) {
        // The span is rebuilt only when a list of 3 or 4 items does not match the current column
        // count. For example, with a 4-column grid, a new list of 3 gives a 3-column grid. With
        // any other size, the span stays as it is.
        if(!ListUtils.isEmpty(items)){
            RecyclerView.LayoutManager manager = getLayoutManager();
            if((items.size() == 3 || items.size() == 4)
                    && !(manager instanceof GridLayoutManager
                    && ((GridLayoutManager) manager).getSpanCount() == items.size())){
                setLayoutManager(new GridLayoutManager(getContext(), items.size()));
            }
        }
        // The base call comes after any layout manager swap, so the new items are laid out with
        // the new column count.
        super.setData(items);
    }

    public class MViewHolder extends CustomViewHolder{
        public ImageView iconView;
        public TextView nameText;
        public ConstraintLayout parentLayout;
        public MViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View view) {
            iconView = view.findViewById(R.id.ivw_img);
            nameText = view.findViewById(R.id.tvw_name);
            parentLayout = view.findViewById(R.id.cl_parent);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            // This is the enclosing list's layout manager, read at bind time rather than kept in
            // the holder.
            RecyclerView.LayoutManager manager = getLayoutManager();
            if(manager instanceof GridLayoutManager){
                GridLayoutManager gridLayoutManager = (GridLayoutManager)manager;
                // With 3 columns a cell gets 32dp above and below, and with 4 columns it gets 18dp
                // above and 20dp below. Left and right padding are always kept. Any other span
                // count leaves the padding as the layout or an earlier bind set it.
                if(gridLayoutManager.getSpanCount() == 3){
                    parentLayout.setPadding(
                            parentLayout.getPaddingLeft(),
                            DensityUtils.dp2px(32.0F),
                            parentLayout.getPaddingRight(),
                            DensityUtils.dp2px(32.0F));
                }else if(gridLayoutManager.getSpanCount() == 4){
                    parentLayout.setPadding(
                            parentLayout.getPaddingLeft(),
                            DensityUtils.dp2px(18.0F),
                            parentLayout.getPaddingRight(),
                            DensityUtils.dp2px(20.0F));
                }
            }
            PersonalCommonToolsBean toolsBean = dataList.get(position);
            // imgRes is a drawable resource id, set directly on the icon.
            iconView.setImageResource(toolsBean.imgRes);
            nameText.setText(toolsBean.name);

        }
    }
}
