/*
 * Shows sort options as text, with the row at selectedPosition in the selected colour and a
 * divider under every row except the last. setSelectedPosition moves the highlight by refreshing
 * only the old and new rows.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;

public class StorePageSortPopwinAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public int selectedPosition = 0;
    public int normalTextColor = Color.parseColor("#666666");
    public int selectedTextColor = Color.parseColor("#EE372B");

    public StorePageSortPopwinAdapter(Context context) {
        super(R.layout.item_store_page_sort);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView tvName = helper.getView(R.id.tv);
        tvName.setText(item);
        if (helper.getPosition() == selectedPosition) {
            tvName.setTextColor(selectedTextColor);
        } else {
            tvName.setTextColor(normalTextColor);
        }
        // Hides the divider under the last row only. Setting it on every bind keeps recycled rows
        // correct.
        helper.setGone(R.id.view_line, helper.getPosition() == getData().size() -1);
    }

    /**
     * An unchanged value returns. An out-of-range position is stored without refreshing any row.
     * Otherwise the old row and then the new row are redrawn.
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
}
