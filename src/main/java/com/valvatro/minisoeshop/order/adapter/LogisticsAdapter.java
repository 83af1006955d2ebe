/*
 * Binds each delivery tracking entry to an item_logistics row, drawing the first row in red and
 * every later row in grey. The text under the status depends on the resolved delivery status. A
 * creation failure shows the explanation. A creation status shows the waybill number. Any other
 * status shows the explanation, and the time row gets the optional time label in front of the
 * formatted timestamp.
 */
package com.valvatro.minisoeshop.order.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.bean.DeliveryStatusEnum;
import com.valvatro.minisoeshop.order.bean.GrabListVoListBean;

import unnamed.DateUtil;

public class LogisticsAdapter extends BaseQuickAdapter<GrabListVoListBean, BaseViewHolder> {

    public LogisticsAdapter() {
        super(R.layout.item_logistics);
    }

    @Override
    public void convert(BaseViewHolder helper, GrabListVoListBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvStatus = helper.getView(R.id.tv_status);
        // Only the row at adapter position 0 gets the red dot and red text, so the order of the
        // data decides which step looks current.
        if (helper.getAdapterPosition() == 0) {
            ivIcon.setImageResource(R.drawable.layerlist_circle_ffb9b7_e72722);
            tvStatus.setTextColor(tvStatus.getContext().getResources().getColor(R.color.cl_e72722));
        } else {
            ivIcon.setImageResource(R.drawable.shape_circle_dddddd_radius_3);
            tvStatus.setTextColor(tvStatus.getContext().getResources().getColor(R.color.cl_666666));
        }
        helper.setText(R.id.tv_status, item.getStatusName());
        // A null or empty timestamp becomes "" without calling DateUtil.format. Otherwise it is
        // formatted in GMT+7 as day/month/year with seconds.
        String timeStr = (TextUtils.isEmpty(item.getTimesTamp())) ? "" : DateUtil.format(item.getTimesTamp(), "GMT+7:00",
                "dd/MM/yyyy HH:mm:ss");
        helper.setText(R.id.tv_time, timeStr);
        // getDeliveryStatusEnum turns any unmatched or empty status into STATUS_CREATE_FAILURE, so
        // this branch also covers unknown codes.
        if (item.getDeliveryStatusEnum() == DeliveryStatusEnum.STATUS_CREATE_FAILURE) {
            helper.setText(R.id.tv_explain, item.getExplain());
        } else if(item.getDeliveryStatusEnum() == DeliveryStatusEnum.STATUS_CREATE || item.getDeliveryStatusEnum() ==
                DeliveryStatusEnum.JT_CREATE){
            helper.setText(R.id.tv_explain, tvStatus.getContext().getResources().getString(R.string.label_logistics_waybill_number) +
                    "："+item.getDeliveryId());
        }else {
            // With timesStr "ETA" the time row reads "ETA：" followed by the formatted time, using
            // a full-width colon. An empty timesStr adds nothing.
            String tempData = (TextUtils.isEmpty(item.getTimesStr())) ? "" : item.getTimesStr() + "：";
            helper.setText(R.id.tv_explain, item.getExplain());
            // Overwrites the plain time set above, and only in this branch.
            helper.setText(R.id.tv_time, tempData + timeStr);
        }
    }
}
