/*
 * Edits an order remark of up to 150 characters and hands it back to the calling screen. onCreate
 * fills the box from presenter.getRemark(), limits input with a length filter and keeps an "n/150"
 * counter current through textWatcher. The right toolbar button submits the remark: empty text
 * only shows a toast, and any other text returns as "KEY_REMARK" with RESULT_OK before the page
 * finishes. A touch outside the focused EditText hides the soft keyboard.
 */
package com.valvatro.minisoeshop.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.shopping.presenter.OrderRemarkPresenter;
import com.valvatro.minisoeshop.utils.SoftKeyboardUtils;

import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class OrderRemarkActivity extends SPToolbarBaseActivity<OrderRemarkPresenter> {

    public int normalColor;
    public int errorColor;
    public String titleText;
    public String confirmText;
    public String countFormat;

    public EditText editText;
    public TextView countView;

    @Override
    public OrderRemarkPresenter createPresenter() {
        return new OrderRemarkPresenter(this);
    }

    @Override
    public String getTitleText() {
        return titleText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_remark;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before rightButton gets its text, because confirmText is loaded here.
        bindViews();
        presenter.needBackHomeFinish = true;

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(confirmText);

        // Set before the watcher is added, so filling the box does not trigger updateCount; the
        // explicit call below draws the first count.
        editText.setText(presenter.getRemark());
        editText.addTextChangedListener(textWatcher);
        // The filter applies to edits made after this point, not to the text set above.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
        updateCount();
    }

    public final void bindViews() {

        // Holds the text colors, title, button label and count suffix, which are read later by
        // getTitleText, onCreate and updateCount.
        normalColor = getResources().getColor(R.color.cl_999999);
        errorColor = getResources().getColor(R.color.cl_e31b1b);
        titleText = getString(R.string.label_write_remark);
        confirmText = getString(R.string.label_gifts_confirm);
        countFormat = getString(R.string.label_remark_count);


        editText = findViewById(R.id.edt_con);
        countView = findViewById(R.id.tvw_num_count);
        findViewById(R.id.view_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRemark();
            }
        });
    }

    /**
     * 输出内容后更新展示数字
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        @Override
        public void afterTextChanged(Editable s) {
            updateCount();
        }
    };

    public final void updateCount() {
        String content = editText.getText().toString();
        int length = 0;
        if (!StringUtils.isEmpty(content)) {
            length = content.length();
        }

        // Must stay equal to the LengthFilter limit in onCreate for the counter to match the
        // input.
        int maxLength = 150;
        StringBuilder builder = new StringBuilder();
        // For example, 12 characters show "12/150 " followed by countFormat.
        builder.append(length).append("/").append(maxLength).append(" ").append(countFormat);
        // Only a length of exactly 150, the most that typing can reach, turns the counter red.
        if (length == maxLength) {
            countView.setTextColor(errorColor);
        } else {
            countView.setTextColor(normalColor);
        }
        countView.setText(builder.toString());
    }

    //点击空白处隐藏输入法

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A null focus or a focused view that is not an EditText counts as inside, so the
            // keyboard is left alone.
            View v = getCurrentFocus();
            if (isTouchOutside(v, event)) {
                SoftKeyboardUtils.hideSoftKeyboard(this);
            }
        }
        // The event is always passed on, so the tap still reaches the view under it.
        return super.dispatchTouchEvent(event);
    }


    public final boolean isTouchOutside(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationOnScreen(leftTop);
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int left = leftTop[0];
            int right = left + view.getWidth();
            // The bounds test is strict, so a touch exactly on an edge counts as outside. For an
            // EditText starting at x 100 and 200 wide, x 100 is outside while x 150 is inside.
            if (!(event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom)) {
                return true;
            }
        }
        return false;
    }

    public void submitRemark() {
        String content = editText.getText().toString();
        if (StringUtils.isEmpty(content)) {
            String tips = ResourceUtils.getString(this, R.string.tips_empty_write_remark);
            // Any "..." in the hint string is removed before the toast shows.
            tips = tips.replace("...", "");
            ToastUtils.show(tips);
            return;
        }
        SoftKeyboardUtils.hideSoftKeyboard(this);

        Intent intent = new Intent();
        // The caller reads the remark from the result intent under this key.
        intent.putExtra("KEY_REMARK", content);
        this.setResult(RESULT_OK, intent);
        finish();
    }

}
