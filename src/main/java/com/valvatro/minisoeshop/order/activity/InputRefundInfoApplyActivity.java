/*
 * Collects the bank details a refund is paid to (name, bank and account number), prefilled from
 * the presenter's saved refund info when there is any. The submit button stays disabled until all
 * three fields are non-empty and is rechecked after each edit. Submitting copies the fields into
 * the presenter's UserRefundInfoBean and shows a confirmation popup; confirming there calls
 * presenter.submitRefund, and a success in any of the three result callbacks ends the flow.
 * Tapping outside the focused field hides the keyboard.
 */
package com.valvatro.minisoeshop.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.databinding.ActivityInputRefundInfoBinding;
import com.valvatro.minisoeshop.order.bean.RefundApplyArgsBean;
import com.valvatro.minisoeshop.order.bean.UserRefundInfoBean;
import com.valvatro.minisoeshop.order.presenter.InputRefundInfoPresenter;
import com.valvatro.minisoeshop.order.view.RefundBankConfirmPopwin;
import com.valvatro.minisoeshop.utils.SoftKeyboardUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ActivityStack;
import unnamed.CancelableCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.InputRefundInfoView;
import unnamed.IntentNavigator;
import unnamed.OrderDetailRefreshEvent;
import unnamed.PriceFormatter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;

public class InputRefundInfoApplyActivity extends SPToolbarBaseActivity<InputRefundInfoPresenter> implements InputRefundInfoView {

    public ActivityInputRefundInfoBinding binding;
    /**
     * Kept so that a popup which is still showing can be dismissed before a new one replaces it.
     */
    public RefundBankConfirmPopwin confirmPopup;

    @Override
    public View getContentView() {
        if (binding == null) {
            binding = ActivityInputRefundInfoBinding.inflate(LayoutInflater.from(this));
        }
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_refund_info;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RefundApplyArgsBean applyBean = presenter.getApplyArgs();
        // The amount passes through PriceFormatter.toInt and is turned into a string for the price
        // view.
        binding.countPriceText.setPrice("" + PriceFormatter.toInt(applyBean.amount));
        UserRefundInfoBean refundInfoBean = presenter.getUserRefundInfo();
        // Without saved info the three fields start empty, and empty saved values are shown as
        // empty text too.
        if (refundInfoBean != null) {
            binding.userNameEdit.setText(StringUtils.isEmpty(refundInfoBean.realName) ? "" : refundInfoBean.realName);
            binding.bankEdit.setText(StringUtils.isEmpty(refundInfoBean.bankInfo) ? "" : refundInfoBean.bankInfo);
            binding.accountNumEdit.setText(StringUtils.isEmpty(refundInfoBean.accountNumber) ? "" : refundInfoBean.accountNumber);
        }
        // Watchers are added after the prefill, so the setText calls above do not trigger them;
        // updateSubmitButton at the end sets the first button state instead.
        binding.userNameEdit.addTextChangedListener(inputWatcher);
        binding.bankEdit.addTextChangedListener(inputWatcher);
        binding.accountNumEdit.addTextChangedListener(inputWatcher);

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });

        // Filters run in array order, nameFilter first and then the length cap of 32 characters
        // for the bank and 24 for the name. The account number field gets neither.
        binding.bankEdit.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(32)});
        binding.userNameEdit.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(24)});
        updateSubmitButton();
    }

    public void onSubmitClick() {
        String name = binding.userNameEdit.getText().toString();
        String bankName = binding.bankEdit.getText().toString();
        String bankAccountNum = binding.accountNumEdit.getText().toString();

        UserRefundInfoBean info = presenter.getUserRefundInfo();
        // The shared bean is changed before confirmation, so the popup and a later submitRefund
        // both see these values, and they stay changed if the user cancels.
        info.realName = name;
        info.bankInfo = bankName;
        info.accountNumber = bankAccountNum;

        showConfirmPopup();
    }

    public final void updateSubmitButton() {
        String name = binding.userNameEdit.getText().toString();
        String bankName = binding.bankEdit.getText().toString();
        String bankAccountNum = binding.accountNumEdit.getText().toString();
        // For example, with name and bank filled but the account empty, the button stays disabled.
        boolean enabled = !TextUtils.isEmpty(name)
                && !StringUtils.isEmpty(bankName)
                && !StringUtils.isEmpty(bankAccountNum);
        binding.confirmButton.setEnabled(enabled);
    }

    @Override
    public InputRefundInfoPresenter createPresenter() {
        return new InputRefundInfoPresenter(this, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so one tap hides the keyboard once; the event is always
        // passed on to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                SoftKeyboardUtils.hideSoftKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns false when the focused view is null or not an EditText. Bounds are exclusive: with
     * left 100 and width 200, a touch at raw x 300 counts as outside.
     */
    public final boolean isTouchOutsideEditText (View view, MotionEvent event) {
        if ((view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationOnScreen(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !((event.getRawX() > left) && (event.getRawX() < right)
                    && (event.getRawY() > top) && (event.getRawY() < bottom));
        }
        return false;
    }

    public InputFilter nameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Runs on each inserted chunk; returning "" drops it and returning source keeps it.
            // find() with the end anchor accepts trimmed text whose last characters are letters,
            // so "A" and "ab cd" are kept while "5" and "ab1" are dropped; a lone space passes
            // through the second check. A deletion has an empty source, and returning "" for it
            // changes nothing.
            Pattern pattern = Pattern.compile("[A-Za-z]+$");
            Matcher matcher = pattern.matcher(source.toString().trim());
            if(!matcher.find()&&!" ".equals(source)){
                return "";
            }
            return source;
        }
    };

    public final void showConfirmPopup() {
        if (confirmPopup != null && confirmPopup.isShow()) {
            confirmPopup.dismiss();
        }
        // Only one confirmation is showing at a time, because any open popup was dismissed above.
        confirmPopup = new RefundBankConfirmPopwin(this);
        confirmPopup.setRefundArgs(presenter.getApplyArgs());
        confirmPopup.setUserRefundInfo(presenter.getUserRefundInfo());
        confirmPopup.setCallback(new CancelableCallback() {
            @Override
            public void onDone() {
                // The popup closes and the loading dialog opens before submitting; the result
                // callbacks below dismiss that dialog.
                confirmPopup.dismiss();
                showDialog();
                presenter.submitRefund();
            }

            // Cancelling leaves the screen as it is, with the edited info still in the presenter's
            // bean.
            @Override
            public void onCancel() {
            }
        });
        confirmPopup.show();
    }

    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    /**
     * Also finishes RefundApplyDetailActivity through the activity stack and posts
     * OrderDetailRefreshEvent before finishing this screen.
     */
    public final void finishRefundFlow() {
        ActivityStack.getInstance().finishActivity(RefundApplyDetailActivity.class);
        EventBus.getDefault().post(new OrderDetailRefreshEvent());
        finish();
    }

    @Override
    public String getTitleText() {
        return ResourceUtils.getString(this, R.string.label_order_return_info);
    }

    @Override
    public void onBankRefundResult(boolean success) {
        // All three result callbacks behave the same: close the dialog and end the whole refund
        // flow only on success, so a failure keeps the user here with the entered data.
        dismissDialogs();
        if (success) {
            finishRefundFlow();
        }
    }

    @Override
    public void onCancelRefundResult(boolean success) {
        dismissDialogs();
        if (success) {
            finishRefundFlow();
        }
    }

    @Override
    public void onOrderItemRefundResult(boolean success) {
        dismissDialogs();
        if (success) {
            finishRefundFlow();
        }
    }

    public static void start(Context context, RefundApplyArgsBean argsBean) {
        Bundle bundle = new Bundle();
        // Stored under "argsBean"; the receiving side must read this exact key.
        bundle.putSerializable("argsBean", argsBean);
        new IntentNavigator(context)
                .startActivityWithBundle(InputRefundInfoApplyActivity.class, bundle);
    }
}
