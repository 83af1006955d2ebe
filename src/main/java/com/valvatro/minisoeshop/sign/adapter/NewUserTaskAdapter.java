/*
 * Binds each row of the new-user task checklist, showing a finished or unfinished label in a
 * matching color beside the task text. Both label strings are read from resources once, in the
 * constructor, and every row reuses them.
 */
package com.valvatro.minisoeshop.sign.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.sign.bean.NewUserTaskBean;

/**
 * 新用户任务
 */
public class NewUserTaskAdapter extends BaseQuickAdapter<NewUserTaskBean.NewUserTaskDetail, BaseViewHolder> {

    public String finishText = null;
    public String unfinishText = null;
    public static final int finishColor = Color.parseColor("#FF3F06");
    public static final int unfinishColor = Color.parseColor("#C0C0C0");

    public NewUserTaskAdapter(Context context) {
        super(R.layout.item_new_user_task);
        finishText = context.getString(R.string.label_finish_task);
        unfinishText = context.getString(R.string.label_not_finish_task);
    }

    @Override
    public void convert(BaseViewHolder helper, NewUserTaskBean.NewUserTaskDetail item) {
        TextView tv_status = helper.getView(R.id.tv_status);
        // Both branches set text and color because rows are recycled. A row left untouched would
        // keep the previous task's status.
        if (item.isFinish) {
            tv_status.setText(finishText);
            tv_status.setTextColor(finishColor);
        } else {
            tv_status.setText(unfinishText);
            tv_status.setTextColor(unfinishColor);
        }
        TextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setText(item.content);
    }

}
