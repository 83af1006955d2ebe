/*
 * Single-choice list of cancellation reasons in which tapping a row's icon marks that row as
 * selected. The chosen index is kept in one field shared by every row holder. Each holder draws
 * its icon as selected only while bindData runs, by comparing its position with that field.
 * CancelOrderReasonPopwin reads the index through getSelectPosition to find the reason it belongs
 * to.
 */
package com.valvatro.minisoeshop.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.bean.CancelOrderReasonEnum;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisoeshop.view.CustomRecycleView;

public class CancelOrderReasonRecycleView extends CustomRecycleView<CancelOrderReasonEnum> {

    /**
     * Index into dataList of the chosen row. It defaults to 0, so the first row starts out
     * selected.
     */
    public int selectedPosition;

    public CancelOrderReasonRecycleView(Context context) {
        super(context);
    }

    public CancelOrderReasonRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CancelOrderReasonRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int index) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflateItemView(R.layout.item_cancel_order_reason);
        // The row fills the list's width and wraps its content height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(itemView);
    }

    public class MViewHolder extends CustomViewHolder {

        public BoldTextView reasonText;
        public ImageView selectIcon;

        public MViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View view) {
            reasonText = (BoldTextView) view.findViewById(R.id.tvw_reason);
            selectIcon = (ImageView) view.findViewById(R.id.iv_item_select);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            CancelOrderReasonEnum reasonEnum = dataList.get(position);
            // The shown text comes from CancelOrderReasonEnum.getReasonEnum with the context, not
            // from the enum's name.
            reasonText.setText(CancelOrderReasonEnum.getReasonEnum(getContext(), reasonEnum));
            // Only the row whose index equals selectedPosition is drawn selected, so at most one
            // icon is lit after a bind.
            if (selectedPosition == position) {
                selectIcon.setSelected(true);
            } else {
                selectIcon.setSelected(false);
            }
            selectIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped row and calls refresh. Because the icon state is set only
                    // in bindData, the old row shows as unselected only when it is bound again.
                    selectedPosition = position;
                    refresh();
                }
            });
        }
    }

    /**
     * Returns the stored index even if the list has no rows.
     */
    public int getSelectPosition() {
        return selectedPosition;
    }


}
