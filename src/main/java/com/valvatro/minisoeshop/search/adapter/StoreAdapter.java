/*
 * Binds store rows. The first row shows its divider and the current-store label, each row with an
 * item shows its distance, and the store name is set after layout, once the space left beside the
 * other labels can be measured.
 */
package com.valvatro.minisoeshop.search.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.view.BoldTextView;

import java.text.MessageFormat;

import unnamed.DensityUtils;

/**
 * 门店列表
 */
public class StoreAdapter extends BaseQuickAdapter<StoreBean, BaseViewHolder> {

    public StoreAdapter() {
        super(R.layout.item_store);
    }

    @Override
    public void convert(BaseViewHolder holder, StoreBean item) {
        ImageView locationIV = holder.getView(R.id.iv_location);
        TextView currentText = holder.getView(R.id.tv_current);
        BoldTextView nameText = holder.getView(R.id.tv_name);
        TextView distanceText = holder.getView(R.id.tv_distance);
        View line = holder.getView(R.id.view_line);

        // The divider and the current label both depend on layout position 0. The location icon is
        // hidden and bold level 0 is set in every row, so recycled holders do not carry over an
        // earlier row's visibility.
        if (holder.getLayoutPosition()==0){
            line.setVisibility(View.VISIBLE);
        }else {
            line.setVisibility(View.GONE);
        }

        if (holder.getLayoutPosition()== 0) {
            locationIV.setVisibility(View.GONE);
            currentText.setVisibility(View.VISIBLE);
            nameText.setTextViewBold(0f);
        } else {
            locationIV.setVisibility(View.GONE);
            currentText.setVisibility(View.GONE);
            nameText.setTextViewBold(0f);
        }
        // For a null item the visibility settings above still apply, but distance and name keep
        // whatever the recycled holder last showed.
        if (item == null) {
            return;
        }
        // When the distance is a Number, MessageFormat applies locale number formatting. For
        // example, 1234.5 becomes 1,234.5km in an English locale.
        distanceText.setText(MessageFormat.format("{0}km", item.getDistanceKm()));

        // Widths are read in a posted runnable so the row has been laid out first. For example,
        // with widths of 1080, 0, 120 and 150 px and 20dp equal to 60px, the name is capped at
        // 750px. The name text appears only once the runnable runs.
        holder.itemView.post(new Runnable() {
            @Override
            public void run() {
                int itemWidth = holder.itemView.getWidth();
                int iconWidth = locationIV.getWidth();
                int currentWidth = currentText.getWidth();
                int distanceWidth = distanceText.getWidth();
                int nameMaxWidth = itemWidth - iconWidth - currentWidth - distanceWidth - DensityUtils.dp2px(20.0F);
                nameText.setMaxWidth(nameMaxWidth);
                nameText.setText(item.getStoreName());
            }
        });


    }
}
