/*
 * Builds a plus/minus stepper view from an inflated layout that holds a minus button, a value text
 * and a plus button. Clicks go to updateValue, which clamps the shown value to [minValue,
 * maxValue] and tells the listener. The view can also leave its text alone when exValue is set, so
 * an outside owner decides the shown value.
 */
package com.valvatro.minisoeshop.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatro.minisoeshop.R;

import java.text.MessageFormat;

/**
 * Description: 步进器
 */
public class NumberField extends LinearLayout {

    /**
     * Inclusive bounds that updateValue clamps to. setValue itself does not clamp.
     */
    public int minValue = 0;
    public int maxValue = 999;
    public OnChangeListener onChangeListener;
    public ImageView minusBtn;
    public TextView valueText;
    /**
     * When true, updateValue only notifies the listener and never changes the text.
     */
    public boolean exValue;

    public NumberField(Context context) {
        super(context);
        init();
    }

    public NumberField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 绑定控件
     */
    public final void bindViews() {
        minusBtn = findViewById(R.id.minusBtn);
        ImageView plusBtn = findViewById(R.id.plusBtn);
        valueText = findViewById(R.id.valueTv);

        findViewById(R.id.valueTv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onValueClick();
            }
        });
        findViewById(R.id.plusBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlusClick();
            }
        });
        findViewById(R.id.minusBtn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMinusClick();
            }
        });
    }

    /**
     * 初始化view
     */
    public final void init() {
        // Inflating must happen before bindViews, because bindViews finds the child views in this
        // layout.
        inflate(getContext(), R.layout.number_field_layout, this); // 初始化布局
        bindViews();
        minusBtn.setEnabled(true);
    }

    /**
     * 减
     */
    public void onMinusClick() {
        updateValue(2);
    }

    /**
     * 点击数字时触发
     */
    public void onValueClick() {
    }

    /**
     * 加
     */
    public void onPlusClick() {
        updateValue(1);
    }

    /**
     * 加减数值并通知监听，type为1时加，否则减
     */
    public final void updateValue(int type) {
        // The current value is read back from the text, so the text must hold a plain integer or
        // parseInt throws.
        int valueSelected;
        // Any type other than 1 decrements.
        if (type == 1) {
            valueSelected = Integer.parseInt(valueText.getText().toString()) + 1;
        } else {
            valueSelected = Integer.parseInt(valueText.getText().toString()) - 1;
        }
        // Example: with the value at 0 and minValue 0, minus gives -1, which is clamped to 0. The
        // listener is still called with 0.
        valueSelected = Math.min(Math.max(valueSelected, minValue), maxValue);

        if (!exValue) {
            setValue(valueSelected);
        }

        if (onChangeListener != null) {
            // The listener gets the clamped value and the raw type, whether or not the text was
            // updated.
            onChangeListener.onChange(valueSelected, type);
        }
    }

    /**
     * 设置是否由外部更新数值
     */
    public void setExValue(boolean ex) {
        exValue = ex;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * 设置当前值
     */
    public void setValue(int value) {
        valueText.setText(MessageFormat.format("{0}", value));
    }

    /**
     * Sets the bounds but shows value as given, without clamping it.
     */
    public void setValues(int value, int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        setValue(value);
    }

    public interface OnChangeListener {
        void onChange(int value, int type);
    }

}
