/*
 * Runs a password-reset screen where the user enters a phone number, a six-character new password
 * and a verification code, and each request goes to a ModifyInPwdPresenter. The phone number is
 * checked for existence when its field loses focus or on a touch, and the result is kept in
 * phoneVerified, which gates code sending and the confirm button. Requesting a code calls
 * checkPhoneAndSendCode; on success a VerificationCodePopwin shows the code, and confirming it
 * calls verifyCode and then starts the code button's countdown. Confirm runs validateInput and
 * then resetPassword, and a successful reset shows a toast and finishes the activity. onCreate
 * must run initViews before bindListeners, since the listeners use the views it looks up.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.login.view.VerificationCodePopwin;
import com.valvatro.minisoeshop.login.view.VerifyCodeButton;
import com.valvatro.minisoeshop.personal.presenter.ModifyInPwdPresenter;

import unnamed.InputValidator;
import unnamed.ResourceUtils;
import unnamed.UserCache;
import unnamed.StringUtils;
import unnamed.PhoneUtils;
import unnamed.ToastUtils;
import unnamed.KeyboardUtils;
import unnamed.ModifyInPwdView;

public class ModifyInPwdActivity extends SPToolbarBaseActivity<ModifyInPwdPresenter> implements ModifyInPwdView {
    public EditText userNameEdit;
    public EditText passwordEdit;
    public EditText captchaEdit;
    public CheckBox eyeCheckBox;
    public Button confirmButton;
    public VerifyCodeButton verifyCodeButton;
    public TextView userNameErrorText;
    public TextView passwordErrorText;
    public ImageView userDeleteIcon;
    public ImageView passwordDeleteIcon;
    public ImageView captchaDeleteIcon;
    public VerificationCodePopwin verifyPopup;
    /**
     * Holds the last phone-existence result. bindListeners sets it to true, and onPhoneCheckResult
     * overwrites it. While it is false, onVerifyCodeClicked returns early, isFormComplete fails,
     * and updateErrorHints shows the not-verified hint.
     */
    public boolean phoneVerified;

    /**
     * Looks up every view field and wires the clear icons, the code button and the confirm button.
     * The three clear icons share onClearClicked, which tells them apart by view id. This must run
     * before bindListeners and any listener, because every other method reads these fields.
     */
    public final void initViews() {
        userNameEdit = findViewById(R.id.edt_user_name);
        passwordEdit = findViewById(R.id.edt_pwd);
        captchaEdit = findViewById(R.id.edt_captcha);
        eyeCheckBox = findViewById(R.id.cbx_eye);
        confirmButton = findViewById(R.id.btn_confirm);
        verifyCodeButton = findViewById(R.id.btn_verify_code);
        userDeleteIcon = findViewById(R.id.ivw_user_delete);
        passwordDeleteIcon = findViewById(R.id.ivw_pwd_delete);
        captchaDeleteIcon = findViewById(R.id.ivw_captcha_delete);
        userNameErrorText = findViewById(R.id.tvw_red_user_name);
        passwordErrorText = findViewById(R.id.tvw_red_pwd);
        findViewById(R.id.ivw_user_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearClicked(v);
            }
        });
        findViewById(R.id.ivw_pwd_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearClicked(v);
            }
        });
        findViewById(R.id.ivw_captcha_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearClicked(v);
            }
        });
        findViewById(R.id.btn_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVerifyCodeClicked();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_in_pwd;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public boolean isNetworkListenerEnabled() {
        return true;
    }

    @Override
    public void onRetry() {
        // Only switches to the offline state and does not repeat any pending request.
        if (emptyErrorView != null) {
            emptyErrorView.showNoNetworkIfOffline();
        }
    }

    @Override
    public ModifyInPwdPresenter createPresenter() {
        return new ModifyInPwdPresenter(this);
    }


    /**
     * Validity is decided only by validateInput's phone and password rules. The captcha is not
     * checked here and is sent as typed. showDialog runs before the request, so the loading dialog
     * stays up until onPasswordResetResult dismisses it.
     */
    public void submit() {
        String phone = userNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String captcha = captchaEdit.getText().toString();
        if (validateInput()) {
            showDialog();
            presenter.resetPassword(phone, password, captcha);
        }

    }

    /**
     * The checks run in order. An empty or unverified phone returns silently, and a leading zero
     * or an invalid length shows a toast. For example, "0123" gets the label_phone_tips toast,
     * because the leading-zero test comes before the length test.
     */
    public void onVerifyCodeClicked() {
        String phone = userNameEdit.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        // 如果手机号未验证，不发送验证码
        if (!phoneVerified) {
            return;
        }
        if (phone.startsWith("0")) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_phone_tips));
            return;
        }
        if (!PhoneUtils.isValidPhoneLength(phone)) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_phone_tips));
            return;
        }
        sendVerifyCode();
    }

    /**
     * Also called from the popup's resend action, so it skips the checks in onVerifyCodeClicked
     * and rereads the current phone text. onCodeSendResult dismisses the dialog shown here.
     */
    public final void sendVerifyCode() {
        showDialog();
        String phone = userNameEdit.getText().toString();
        presenter.checkPhoneAndSendCode(phone);

    }
    // 按钮状态检测方法
    public final boolean isFormComplete() {
        String phone = userNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String captcha = captchaEdit.getText().toString();


        // 手机号验证状态检查
        if (!phoneVerified) {
            return false;
        }
        // 手机号格式检查
        if (!PhoneUtils.isValidPhoneLength(phone)) {
            return false;
        }
        // 验证码检查
        if (StringUtils.isEmpty(captcha)) {
            return false;
        }

        return true;
    }

    // 错误提示更新方法
    public final void updateErrorHints() {
        String phone = userNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // 重置所有错误提示
        userNameErrorText.setText("");
        passwordErrorText.setText("");

        // 手机号实时输入错误检查
        if (!StringUtils.isEmpty(phone)) {
            if (!PhoneUtils.isValidPhoneLength(phone)) {
                userNameErrorText.setText(ResourceUtils.getString(this, R.string.label_login_phone_tips));
            } else if (phone.startsWith("0")) {
                userNameErrorText.setText(ResourceUtils.getString(this, R.string.label_phone_tips));
            }

            // 验证状态检查
            if (!phoneVerified) {
                String errorHint = ResourceUtils.getString(this, R.string.label_login_phone_tips2);
                userNameErrorText.setText(errorHint);
            }
        }

        // 密码长度检查
        if (!StringUtils.isEmpty(password) && password.length() != 6) {
            passwordErrorText.setText(ResourceUtils.getString(this, R.string.label_hint_new_in_pwd));
        }
    }

    /**
     * Stops at the first failing rule and toasts its message, except for an empty phone, which
     * fails silently. The order is empty phone, leading zero, length, empty password, then
     * password not six characters; the last two share one message. Unlike isFormComplete, it looks
     * at neither phoneVerified nor the captcha.
     */
    public final boolean validateInput() {
        String phone = userNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            return false;
        }
        if (phone.startsWith("0")) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_phone_tips));
            return false;
        }
        if (!PhoneUtils.isValidPhoneLength(phone)) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_phone_tips));

            return false;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_hint_new_in_pwd));

            return false;
        }
        if (password.length() != 6) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_hint_new_in_pwd));

            return false;
        }
        return true;
    }

    /**
     * Returns while the phone field has focus, so nothing is checked mid-typing. It is called from
     * the focus listener and from every dispatchTouchEvent, so the same number can be sent many
     * times. An empty number is still passed to the presenter.
     */
    public final void checkPhone() {
        if (userNameEdit.isFocused()) return;
        String phone = userNameEdit.getText().toString();
        presenter.checkPhoneExists(phone);
    }

    public final void bindListeners() {
        // setFilters replaces any filters already on the field, so passwordFilter is the only one
        // applied to the password.
        passwordEdit.setFilters(new InputFilter[]{passwordFilter});
        userNameEdit.setOnFocusChangeListener(focusChangeListener);
        passwordEdit.setOnFocusChangeListener(focusChangeListener);
        captchaEdit.setOnFocusChangeListener(focusChangeListener);
        userNameEdit.addTextChangedListener(userNameWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        captchaEdit.addTextChangedListener(captchaWatcher);
        eyeCheckBox.setOnCheckedChangeListener(eyeCheckedListener);
        // Starts as verified, so code sending and the confirm button are not blocked before the
        // first check result arrives.
        this.phoneVerified = true;
    }
    // 清除按钮点击处理
    public void onClearClicked(View view) {
        // Each setText("") fires the matching watcher, which hides the password or captcha icon
        // again and refreshes the confirm button. The explicit GONE is what hides the user icon,
        // since the user watcher does nothing.
        int viewId = view.getId();
        if (viewId == R.id.ivw_user_delete) {
            userNameEdit.setText("");
            userDeleteIcon.setVisibility(View.GONE);
        } else if (viewId == R.id.ivw_pwd_delete) {
            passwordEdit.setText("");
            passwordDeleteIcon.setVisibility(View.GONE);
        } else if (viewId == R.id.ivw_captcha_delete) {
            captchaEdit.setText("");
            captchaDeleteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * An empty code does nothing. A popup that is showing only gets the new code and keeps its
     * listener; otherwise any old popup is dismissed and a new one is built. Confirm sends the
     * phone and the typed code to verifyCode. Resend goes through sendVerifyCode without the click
     * checks. Cancel dismisses whatever popup verifyPopup holds.
     */
    public final void showVerifyPopup(String code) {
        if (!StringUtils.isEmpty(code)) {
            if (this.verifyPopup != null && this.verifyPopup.isShown()) {
                // 弹窗已打开，只更新验证码内容
                this.verifyPopup.updateCode(code);
            } else {
                // 弹窗未打开或为空，创建新弹窗
                if (this.verifyPopup != null) {
                    this.verifyPopup.dismiss();
                }
                VerificationCodePopwin popwin = new VerificationCodePopwin(this);
                popwin.setCode(code);
                popwin.setListener(new VerificationCodePopwin.VerificationCodeListener() {
                    @Override
                    public void onConfirm(String inputCode) {
                        showDialog();
                        String phone = userNameEdit.getText().toString();
                        presenter.verifyCode(phone, inputCode);
                    }

                    @Override
                    public void onResend() {
                        sendVerifyCode();
                    }

                    @Override
                    public void onCancel() {
                        verifyPopup.dismiss();
                    }
                });
                verifyPopup = popwin;
                popwin.show();
            }
        }
    }

    public TextWatcher userNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear icon whenever the field has text, whether or not it has focus, then
            // re-evaluates the confirm button.
            if (s.length() == 0) {
                passwordDeleteIcon.setVisibility(View.GONE);
            } else {
                passwordDeleteIcon.setVisibility(View.VISIBLE);
            }
            confirmButton.setEnabled(isFormComplete());
        }
    };
    // 验证码输入监听器
    public TextWatcher captchaWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Follows the same icon rule as the password watcher. The captcha is a field that
            // isFormComplete actually tests, so typing here can switch the confirm button on.
            if (s.length() == 0) {
                captchaDeleteIcon.setVisibility(View.GONE);
            } else {
                captchaDeleteIcon.setVisibility(View.VISIBLE);
            }
            confirmButton.setEnabled(isFormComplete());
        }
    };
    // 设置输入产看监听
    public CompoundButton.OnCheckedChangeListener eyeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked removes the transformation to show plain text, and unchecked masks again.
            if (isChecked) {
                passwordEdit.setTransformationMethod(null);
            } else {
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }

            // Puts the cursor after the last character once the display changes, e.g. at 6 for a
            // six-character password.
            String pwd = passwordEdit.getText().toString();
            passwordEdit.setSelection(pwd.length());
        }
    };
    // 焦点变化处理
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus, the password and captcha clear icons appear only if the field has
            // text, and the user field's icon is never shown here. On losing focus, the user field
            // calls checkPhone and the other two hide their icons.
            int id = v.getId();
            if (hasFocus) {
                if (!StringUtils.isEmpty(((EditText) v).getText().toString()) && id != R.id.edt_user_name) {
                    if (id == R.id.edt_pwd) {
                        passwordDeleteIcon.setVisibility(View.VISIBLE);
                    } else if (id == R.id.edt_captcha) {
                        captchaDeleteIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (id == R.id.edt_user_name) {
                    checkPhone();
                } else if (id == R.id.edt_pwd) {
                    passwordDeleteIcon.setVisibility(View.GONE);
                } else if (id == R.id.edt_captcha) {
                    captchaDeleteIcon.setVisibility(View.GONE);
                }
            }
        }
    };
    // 密码最多6位，且只接受校验通过的输入
    public InputFilter passwordFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Input is kept, cut to fit 6 characters, only while the field holds fewer than 6 characters (the condition
            // reduces to dest.length() < 6) and the trimmed text passes InputValidator. Returning
            // "" drops the input. A deletion still works because its source is already empty.
            if (!TextUtils.isEmpty(dest) && dest.length() < 6 || TextUtils.isEmpty(dest)) {
                // The whole inserted text, trimmed, is validated before it is cut, so the check
                // also sees characters that may then be dropped.
                if (InputValidator.isValidInPwd(source.toString().trim())) {
                    // keep is the room left once the replaced range is removed. With dest "1234"
                    // and no selection, keep = 6 - (4 - 0) = 2, so pasting "5678" yields "56".
                    // Typing one character into "123" keeps it whole, since 1 is not greater than
                    // 3.
                    int keep = 6 - (dest.length() - (dend - dstart));
                    if (end - start > keep) {
                        return source.subSequence(start, start + keep);
                    }
                    return source;
                }
            }
            return "";
        }
    };

    @Override
    public void onPasswordResetResult(boolean isSuccess) {
        // Dismisses the dialog from submit. On failure, the screen stays open and nothing is shown
        // here.
        dismissDialogs();
        if (isSuccess) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_modify_successfully));
            finish();
        }
    }

    @Override
    public void onCodeVerifyResult(boolean isSuccess) {
        // On success, closes the popup and starts the code button's countdown. On failure, the
        // popup stays open for another try.
        dismissDialogs();
        if (isSuccess) {
            if (verifyPopup != null) {
                verifyPopup.dismiss();
            }
            verifyCodeButton.startCountdown(true);
        }
    }

    @Override
    public void onPhoneCheckResult(boolean isExists) {
        // Stores the result before refreshing the hints and the button, since both read
        // phoneVerified.
        this.phoneVerified = isExists;
        updateErrorHints();
        confirmButton.setEnabled(isFormComplete());
    }

    @Override
    public void onCodeSendResult(boolean isSuccess, String code) {
        // A successful send passes the returned code to showVerifyPopup, which ignores an empty
        // code.
        dismissDialogs();
        if (isSuccess) {
            showVerifyPopup(code);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch event, including each move, so the phone check and the hints refresh
        // before the touch reaches any view. checkPhone still skips while the phone field has
        // focus.
        checkPhone();
        updateErrorHints();
        KeyboardUtils.hideKeyboardOnTouchOutside(this, ev, userNameEdit);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to come before bindListeners and the prefill below, which all use the view
        // fields.
        initViews();
        presenter.needBackHomeFinish = true;
        bindListeners();
        UserBean user = UserCache.getInstance().getUserInfo();
        if (user != null) {
            String phone = user.getPhone();
            if (!StringUtils.isEmpty(phone)) {
                // Prefills the field with the cached user's phone. phoneVerified stays true from
                // bindListeners until a check result arrives, and a check only starts on a touch
                // or when the field loses focus.
                userNameEdit.setText(phone);
            }
        }
    }


}
