/*
 * A single-choice list of express delivery options shown in the delivery popup. Each holder reads
 * a DeliveryInfoBean, picks a logo and a date pattern by delivery type, and styles the row as
 * selected, selectable or disabled from the bean's arrive value and this view's selectPosition.
 * The list only draws the selection: the popup sets selectPosition and calls refresh whenever the
 * user taps a row.
 */
package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.shopping.bean.DeliveryInfoBean;
import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import unnamed.DateUtil;
import unnamed.PriceFormatter;

public class DeliveryServiceRecycleView extends CustomRecycleView<DeliveryInfoBean> {

    /**
     * Starts at 0 until setSelectPosition is called, so without a call the first row is drawn as
     * selected if it is reachable; -1 highlights no row.
     */
    public int selectPosition;

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public DeliveryServiceRecycleView(Context context) {
        super(context);
    }

    public DeliveryServiceRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DeliveryServiceRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout.
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.item_delivery_service);
        // Full-width, wrap-height params are set because the row is inflated without a parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        return new MViewHolder(view);
    }

    public class MViewHolder extends CustomViewHolder {

        public ImageView logoView;
        public TextView timeTitleView;
        public TextView serviceNameView;
        public TextView estimatedTimeView;
        public ImageButton checkButton;
        public View backgroundView;

        public int primaryTextColor;
        public int secondaryTextColor;
        public int hintTextColor;
        public int errorColor;
        public String estimatedTimeLabel;
        public String beyondDeliveryLabel;
        public String errorLabel;
        public Drawable grabIcon;
        public Drawable jtIcon;

        public MViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View view) {
            // Colours, labels and icons are resolved once per holder here, not on every bind.
            primaryTextColor = getResources().getColor(R.color.cl_333333);
            secondaryTextColor = getResources().getColor(R.color.cl_666666);
            hintTextColor = getResources().getColor(R.color.cl_999999);
            errorColor = getResources().getColor(R.color.cl_e72722);
            estimatedTimeLabel = getContext().getString(R.string.label_estimated_delivery_time);
            beyondDeliveryLabel = getContext().getString(R.string.label_beyond_delivery);
            errorLabel = getContext().getString(R.string.label_delivery_info_error);
            grabIcon = getResources().getDrawable(R.drawable.ic_delivery_grab);
            jtIcon = getResources().getDrawable(R.drawable.ic_delivery_jt);

            checkButton = view.findViewById(R.id.ibtn_check);
            timeTitleView = view.findViewById(R.id.tvw_time_title);
            serviceNameView = view.findViewById(R.id.tvw_service_name);
            estimatedTimeView = view.findViewById(R.id.tvw_ed_time);
            backgroundView = view.findViewById(R.id.view_bg);
            logoView = view.findViewById(R.id.ivw_delivery_logo);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            DeliveryInfoBean deliveryInfoBean = dataList.get(position);

            DeliveryTypeEnum deliveryTypeEnum = deliveryInfoBean.getDeliveryTypeEnum();

            // JANDT rows get jtIcon; every other type, including INSTANT, gets grabIcon.
            logoView.setImageDrawable(deliveryTypeEnum==DeliveryTypeEnum.JANDT?jtIcon: grabIcon);

            //即时快递的预计送达时间显示时分秒
            String format = deliveryTypeEnum==DeliveryTypeEnum.INSTANT?"dd/MM/yyyy HH:mm:ss":"dd/MM/yyyy";
            timeTitleView.setText(estimatedTimeLabel);
            // The time is shown in the GMT+7:00 zone; INSTANT uses the pattern with hours, minutes
            // and seconds, and other types show only the date.
            estimatedTimeView.setText(DateUtil.format(deliveryInfoBean.getTime(),"GMT+7:00",format));
            // arrive equal to 1 marks a reachable option: the row is enabled and its name is
            // followed by " Rp" and the formatted amount.
            if (deliveryInfoBean.arrive == 1) {//可达
                serviceNameView.setTextColor(primaryTextColor);
                timeTitleView.setTextColor(secondaryTextColor);
                estimatedTimeView.setTextColor(primaryTextColor);
                itemView.setEnabled(true);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(deliveryTypeEnum.name)
                        .append(" Rp")
                        .append(PriceFormatter.format(""+ PriceFormatter.formatAmount(deliveryInfoBean.getAmount())));
                serviceNameView.setText(stringBuilder.toString());
                // Unselected styling is applied first because holders are reused; without this
                // reset a recycled row would keep an earlier highlight.
                checkButton.setImageResource(R.drawable.ic_unselected_circle);
                backgroundView.setBackgroundResource(R.drawable.shape_bg_f3f3f3_radius_4);
                // Only the row at selectPosition gets the red name, filled check and tinted
                // background.
                if (selectPosition ==position) {
                    serviceNameView.setTextColor(errorColor);
                    checkButton.setImageResource(R.drawable.ic_selected_circle);
                    backgroundView.setBackgroundResource(R.drawable.shape_bg_fff9f9_line_f39390_radius_4);
                }
            } else {//不可达
                serviceNameView.setTextColor(hintTextColor);
                timeTitleView.setTextColor(hintTextColor);
                estimatedTimeView.setTextColor(hintTextColor);
                checkButton.setImageResource(R.drawable.ic_unselected_grey_circle);
                backgroundView.setBackgroundResource(R.drawable.shape_bg_f3f3f3_radius_4);
                itemView.setEnabled(false);
                serviceNameView.setText(deliveryTypeEnum.name);
                estimatedTimeView.setText("");
                // arrive equal to 0 shows the beyond-delivery label; any other value shows the
                // error label.
                if (deliveryInfoBean.arrive == 0) {
                    timeTitleView.setText(beyondDeliveryLabel);
                } else {
                    timeTitleView.setText(errorLabel);
                }
            }

        }
    }
}
