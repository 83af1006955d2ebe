/*
 * Lists points transactions, one row per IntegralDetailBean, all of a single view type.
 * onCreateViewHolder inflates a full-width row. MViewHolder reads its text views and the two
 * amount colors once in initViews, and bindData fills them from dataList at the given position.
 * Each bind sets the amount sign, its color and the order-number line's visibility on both
 * branches, so a recycled row never keeps the look of the item it showed before.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.bean.IntegralDetailBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import unnamed.DateUtil;
import unnamed.PriceFormatter;
import unnamed.StringUtils;

/**
 * Des：积分详情recycleView
 **/

public class IntegralDetailRecycleView extends CustomRecycleView<IntegralDetailBean> {
    public IntegralDetailRecycleView(Context context) {
        super(context);
    }

    public IntegralDetailRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IntegralDetailRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so onCreateViewHolder ignores its type argument.
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflateItemView(R.layout.item_integral_detail);
        // The row spans the full list width and is only as tall as its content.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    public class MViewHolder extends CustomViewHolder{
        public TextView contentText;
        public TextView timeText;
        public TextView transNoText;
        public TextView integralText;
        /**
         * The colors and the order label are resolved once per holder in initViews and reused on
         * every bind, not looked up per row.
         */
        public int negativeColor;
        public int positiveColor;
        public String orderNumLabel;

        public MViewHolder(View view) {
            super(view);
        }


        @Override
        public void initViews(View view) {
            negativeColor = getResources().getColor(R.color.cl_333333);
            positiveColor = getResources().getColor(R.color.cl_e72722);
            orderNumLabel = getContext().getString(R.string.label_order_num2);
            contentText = view.findViewById(R.id.tvw_content);
            timeText = view.findViewById(R.id.tvw_time);
            transNoText = view.findViewById(R.id.tvw_trans_no);
            integralText = view.findViewById(R.id.tvw_integral);
        }


        @Override
        public void bindData(int position) {
            super.bindData(position);
            IntegralDetailBean detailBean = dataList.get(position);
            contentText.setText(detailBean.categoryName);
            // The zone and pattern go to DateUtil as fixed strings, so the shown time does not
            // follow the device's own zone.
            String timeStr = DateUtil.format(detailBean.occurredTimeDate,
                    "GMT+7:00","dd/MM/yyyy HH:mm:ss");
            timeText.setText(timeStr);
            // The points go through PriceFormatter.format, become a string, and then go through
            // formatText before any sign is added.
            String integralStr = "" + PriceFormatter.format(detailBean.occurredPoints);
            integralStr = PriceFormatter.formatText(integralStr);
            // transAddOrSub 0 marks a deduction. An amount formatted as "50" becomes "-50" in
            // negativeColor, and any other value gives "+50" in positiveColor.
            if(detailBean.transAddOrSub == 0){
                integralStr = "-" + integralStr;
                integralText.setTextColor(negativeColor);
            }else{
                integralStr = "+" + integralStr;
                integralText.setTextColor(positiveColor);
            }
            integralText.setText(integralStr);
            // The order-number line shows only when transNo has text, and is hidden otherwise.
            if(!StringUtils.isEmpty(detailBean.transNo)){
                transNoText.setVisibility(VISIBLE);
            }else {
                transNoText.setVisibility(GONE);
            }
            // The text is set on both branches, so a hidden line still holds the label and
            // transNo.
            transNoText.setText("(" + orderNumLabel + ":" + detailBean.transNo + ")");

        }
    }
}
