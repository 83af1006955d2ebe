/*
 * Shows labels as radio buttons, each with a name and a comment count, and reports the label id of
 * any button whose checked state changes. Each bind sets the checked state from the bean before
 * attaching a fresh change listener. The report is posted through a Handler, so the listener runs
 * after the check-change dispatch has finished. replaceLabels swaps the whole list and redraws
 * every row.
 */
package com.valvatro.minisoeshop.store.adapter;

import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.GoodDetailLabelBean;

import java.util.List;

public class GoodsDetailLabelAdapter extends BaseQuickAdapter<GoodDetailLabelBean, BaseViewHolder> {
    /**
     * Receives the label ids; while it is null, changes are dropped.
     */
    public OnLabelClickListener listener;

    public GoodsDetailLabelAdapter(OnLabelClickListener listener) {
        super(R.layout.item_goods_detail_label);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, GoodDetailLabelBean item) {
        RadioButton cbLabel = helper.getView(R.id.cb_goods_detail_label);
        // Rows are recycled, so the previous item's listener is removed first; otherwise the
        // setChecked below would report a label the user never touched.
        cbLabel.setOnCheckedChangeListener(null);
        // Counts above 999 collapse, e.g. 1500 comments show as name(999+) and 12 as name(12).
        cbLabel.setText(item.getLabelName() + "(" + (item.getLabelCommentCount() > 999 ? "999+" : item.getLabelCommentCount()) + ")");
        cbLabel.setChecked(item.isChecked());
        // The cast in the listener unboxes this tag, so it must hold an Integer.
        cbLabel.setTag(item.getLabelId());
        cbLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on both check and uncheck; isChecked is ignored, so the id is reported
                // either way.
                int labelId = (int) buttonView.getTag();
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onLabelClick(labelId);
                        }

                    }
                });
            }
        });
    }

    /**
     * Refills the adapter's own list in place and redraws all rows; an empty list clears it.
     */
    public void replaceLabels(List<GoodDetailLabelBean> labels) {
        getData().clear();
        getData().addAll(labels);
        notifyDataSetChanged();
    }

    public interface OnLabelClickListener{
        void onLabelClick(int labelId);
    }
}
