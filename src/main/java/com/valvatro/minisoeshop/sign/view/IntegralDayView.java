/*
 * Shows one day's point reward on the sign-in page, inflated from view_integral_day as an icon and
 * a text. The text shows either the collected label or the points to earn as "+value". The fields
 * selected and integralValue decide the look, and updateView redraws the view from them.
 */
package com.valvatro.minisoeshop.sign.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatro.minisoeshop.R;

/**
 * 签到页面积分天数
 */
public class IntegralDayView extends FrameLayout {

    public ImageView iconView;
    public TextView valueView;

    public boolean selected = false;

    public long integralValue = 0;

    public IntegralDayView(Context context) {
        this(context, null);
    }

    public IntegralDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntegralDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_integral_day, this);
        iconView = (ImageView) findViewById(R.id.iv_integral);
        valueView = (TextView) findViewById(R.id.tv_integral);
        updateView();
    }

    public final void updateView() {
        // Selected shows the collected icon and label at 10sp. Otherwise the plain icon and the
        // value are shown at 11sp; for example, integralValue 5 shows "+5".
        if (selected) {
            iconView.setImageResource(R.drawable.ic_sign_integral_get);
            valueView.setText(R.string.label_sign_collected);
            valueView.setTextColor(Color.parseColor("#FFA85B"));
            // setTextSize with a bare number uses scaled pixels.
            valueView.setTextSize(10);
        } else {
            iconView.setImageResource(R.drawable.ic_sign_integral);
            valueView.setText(String.format("+%s", integralValue));
            valueView.setTextColor(Color.parseColor("#FF7800"));
            valueView.setTextSize(11);
        }
    }

    /**
     * Only stores the value; it appears after the next updateView, so call this before setSelect.
     */
    public void setIntegralValue(long value) {
        this.integralValue = value;
    }

    /**
     * Each call redraws the view from both fields.
     */
    public void setSelect(boolean selected) {
        this.selected = selected;
        updateView();
    }
}
