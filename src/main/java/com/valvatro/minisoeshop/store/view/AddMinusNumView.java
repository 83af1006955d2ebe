/*
 * Quantity stepper: a text field between minus and plus buttons. Each press changes the value by a
 * fixed step, kept within a minimum and a maximum, and reports the new value to an
 * OnNumChangeListener. XML attributes set the start value, step, edit flag and mode. In cart mode
 * the minus button and the field stay hidden until the count rises above zero, and are hidden
 * again when it falls back to zero. When exValue is set, presses only report the computed value
 * and leave the field for the caller to update, for example through setNum.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;


public class AddMinusNumView extends FrameLayout {

    /**
     * setMode shows the minus button and field for 0 and hides both for any other value.
     */
    private static final int NORMAL_MODE = 0;
    private static final int CART_MODE = 1;

    private EditText inputField;
    private ImageView addButton;
    private ImageView minusButton;
    private OnNumChangeListener listener;
    private int step = 1;
    private int maxValue = Integer.MAX_VALUE;
    private int minValue = 0;
    /**
     * Set only from the amn_mode attribute; setMode changes visibility but never this field, so
     * the cart-mode checks follow the XML value.
     */
    private int mode;
    /**
     * When true, presses leave the field and its visibility unchanged and only the listener learns
     * the new value.
     */
    private boolean exValue = false;

    public void setExValue(boolean exValue) {
        this.exValue = exValue;
    }

    public interface OnNumChangeListener {
        void onIncrease(int increaseNum);
        void onDecrease(int decreaseNum);
    }

    public AddMinusNumView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public AddMinusNumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public AddMinusNumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_add_minus, this, true);
        inputField = findViewById(R.id.edt_num);
        addButton = findViewById(R.id.ivw_add);
        minusButton = findViewById(R.id.ivw_minu);

        findViewById(R.id.view_minus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseNum();
            }
        });
        findViewById(R.id.view_plus).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                increaseNum();
            }
        });

        if (attrs != null) {
            //get xml attr
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AddMinusNumView);
            // The attributes are read only when inflated from XML, so a view built in code starts
            // with an empty field and step 1.
            boolean editEnable = a.getBoolean(R.styleable.AddMinusNumView_amn_edit_enable, true);
            int defaultNum = a.getInteger(R.styleable.AddMinusNumView_amn_num, 0);
            mode = a.getInteger(R.styleable.AddMinusNumView_amn_mode, 0);
            step = a.getInteger(R.styleable.AddMinusNumView_amn_add_step, 1);

            inputField.setText(defaultNum+"");
            inputField.setEnabled(editEnable);
            // Applies the starting visibility for the XML mode before the attribute array is
            // recycled.
            setMode(mode);
            a.recycle();
        }
    }

    public void increaseNum() {
        // The sum is capped at maxValue, e.g. value 3, step 2 and max 4 give 5, which becomes 4.
        int increaseNum = getInputNum() + step;
        increaseNum = increaseNum > maxValue ? maxValue : increaseNum;
        if (this.mode == CART_MODE) {
            if (increaseNum > 0 && !exValue) setMode(NORMAL_MODE); // 把计数器变为正常模式
        }
        if (!exValue) inputField.setText(increaseNum+"");
        if (listener != null) listener.onIncrease(increaseNum);
    }

    public void decreaseNum() {
        // The result is floored at minValue, e.g. value 1, step 2 and min 0 give -1, which becomes
        // 0.
        int decreaseNum = getInputNum() - step;
        decreaseNum = decreaseNum < minValue ? minValue : decreaseNum;
        if (this.mode == CART_MODE) {
            // Reaching exactly zero hides the minus button and field again, leaving only the plus
            // button.
            if (decreaseNum == 0 && !exValue) setMode(CART_MODE); //把计数器变为购物车模式
        }
        if (!exValue) {
            inputField.setText(decreaseNum + "");
            // Puts the cursor after the last digit of the new value.
            inputField.setSelection((decreaseNum + "").length());
        }
        if (listener != null) listener.onDecrease(decreaseNum);
    }

    /**
     * Empty text, non-numeric text such as "abc" or a number beyond int range all read as 0, so
     * the next press starts counting from 0.
     */
    public int getInputNum() {
        int result = 0;
        try {
            result = Integer.valueOf(inputField.getText().toString());
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    public ImageView getIvw_add() {
        return addButton;
    }

    public void setAddMinusNumViewListener(OnNumChangeListener listener) {
        this.listener = listener;
    }

    public void setDifference_value(int value) {
        this.step = value;
    }

    /**
     * 输入框禁止输入
     */
    public void setEnableEdit(boolean enabled) {
        inputField.setEnabled(enabled);
    }

    public void setInputType(int type) {
        inputField.setInputType(type);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMode(int mode) {
        if (mode == NORMAL_MODE) {
            minusButton.setVisibility(VISIBLE);
            inputField.setVisibility(View.VISIBLE);
        } else {
            minusButton.setVisibility(View.GONE);
            inputField.setVisibility(View.GONE);
        }
    }

    public void setNum(int num) {
        inputField.setText(num + "");
    }
}
