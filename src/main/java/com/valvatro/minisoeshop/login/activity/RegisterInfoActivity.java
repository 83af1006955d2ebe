/*
 * Registration form screen that collects a password, an email and a second password, and sends
 * them to RegisterInfoPresenter. Each field has its own text watcher and a shared focus listener
 * that show or hide its clear icon. Every text change re-runs isInputValid so the confirm button
 * is enabled only while all three fields pass. Each touch refreshes the inline error texts.
 * Submitting validates again with toasts, shows a dialog and calls the presenter, whose answer
 * arrives in onRegisterResult, which closes the dialog and on success opens MainActivity and
 * finishes.
 */
package com.valvatro.minisoeshop.login.activity;

import android.os.Bundle;
import android.text.Editable;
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
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.login.presenter.RegisterInfoPresenter;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;

import unnamed.RegisterView;
import unnamed.InputValidator;
import unnamed.ResourceUtils;
import unnamed.StatusBarUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.KeyboardUtils;
import unnamed.IntentNavigator;

public class RegisterInfoActivity extends SPBaseActivity<RegisterInfoPresenter> implements RegisterView {
    public ImageView pwdDeleteIcon, emailDeleteIcon, inPwdDeleteIcon;
    public EditText pwdEdit, emailEdit, inPwdEdit;
    public CheckBox pwdEyeCheckBox, inPwdEyeCheckBox;
    public Button confirmButton;
    public TextView pwdErrorText, emailErrorText, inPwdErrorText;
    public View backView;

    /**
     * Shared by all three fields and switches on the view id. It casts the view to EditText, so it
     * may only be attached to EditTexts. On focus gain the clear icon appears only if the field
     * already has text. On focus loss it is hidden whatever the content.
     */
    public View.OnFocusChangeListener focusListener = (view, hasFocus) -> {
        final int viewId = view.getId();
        if (hasFocus) {
            EditText et = ((EditText) view);
            if (!StringUtils.isEmpty(et.getText().toString())) {
                if (viewId == R.id.edt_pwd) pwdDeleteIcon.setVisibility(View.VISIBLE);
                else if (viewId == R.id.edt_email) emailDeleteIcon.setVisibility(View.VISIBLE);
                else if (viewId == R.id.edt_in_pwd) inPwdDeleteIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewId == R.id.edt_pwd) pwdDeleteIcon.setVisibility(View.GONE);
            else if (viewId == R.id.edt_email) emailDeleteIcon.setVisibility(View.GONE);
            else if (viewId == R.id.edt_in_pwd) inPwdDeleteIcon.setVisibility(View.GONE);
        }
    };

    /**
     * Only afterTextChanged does work. It shows the clear icon while the field has text and
     * recomputes the button state from all three fields, not just this one.
     */
    public TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text (for example after the clear icon sets "") hides the icon, and the button
            // is then disabled because the password check fails.
            if (s.length() == 0) {
                pwdDeleteIcon.setVisibility(View.GONE);
            } else {
                pwdDeleteIcon.setVisibility(View.VISIBLE);
            }
            confirmButton.setEnabled(isInputValid());
        }
    };
    /**
     * Same pattern as the password watcher, for the second password field. Any edit here
     * re-evaluates the whole form.
     */
    public TextWatcher inPwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                inPwdDeleteIcon.setVisibility(View.GONE);
            } else {
                inPwdDeleteIcon.setVisibility(View.VISIBLE);
            }
            confirmButton.setEnabled(isInputValid());
        }
    };
    /**
     * Same pattern for the email field. The button state still depends on both password fields
     * too.
     */
    public TextWatcher emailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                emailDeleteIcon.setVisibility(View.GONE);
            } else {
                emailDeleteIcon.setVisibility(View.VISIBLE);
            }
            confirmButton.setEnabled(isInputValid());
        }
    };

    /**
     * A null transformation shows the password as plain text, and the password transformation
     * masks it again.
     */
    public CompoundButton.OnCheckedChangeListener pwdEyeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // 显示密码
                pwdEdit.setTransformationMethod(null);
            } else {
                // 隐藏密码
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // After the display mode changes, the cursor is moved to the end of the current text
            // so typing continues after the last character.
            String strPwd = pwdEdit.getText().toString();
            pwdEdit.setSelection(strPwd.length());
        }
    };
    /**
     * Mirrors pwdEyeListener for the second password field and its own checkbox.
     */
    public CompoundButton.OnCheckedChangeListener inPwdEyeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // 显示密码
                inPwdEdit.setTransformationMethod(null);
            } else {
                // 隐藏密码
                inPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            String strPwd = inPwdEdit.getText().toString();
            inPwdEdit.setSelection(strPwd.length());
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_info;
    }

    /**
     * bindViews searches the decor view, so the layout from getLayoutId must be in the window by
     * then. bindListeners must come after bindViews because it dereferences the fields bindViews
     * assigns.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(getWindow().getDecorView());
        StatusBarUtil.setTranslucentStatus(this);
        bindListeners();
    }

    public final void bindViews(View rootView) {
        pwdEdit = rootView.findViewById(R.id.edt_pwd);
        inPwdEdit = rootView.findViewById(R.id.edt_in_pwd);
        emailEdit = rootView.findViewById(R.id.edt_email);
        pwdDeleteIcon = rootView.findViewById(R.id.ivw_pwd_delete);
        inPwdDeleteIcon = rootView.findViewById(R.id.ivw_in_pwd_delete);
        emailDeleteIcon = rootView.findViewById(R.id.ivw_email_delete);
        pwdEyeCheckBox = rootView.findViewById(R.id.cbx_eye);
        inPwdEyeCheckBox = rootView.findViewById(R.id.cbx_in_eye);
        pwdErrorText = rootView.findViewById(R.id.tvw_red_pwd);
        inPwdErrorText = rootView.findViewById(R.id.tvw_red_in_pwd);
        emailErrorText = rootView.findViewById(R.id.tvw_red_email);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        backView = rootView.findViewById(R.id.ivw_back);
        // The back arrow and the three clear icons share onViewClick, which dispatches on the view
        // id. The confirm button goes straight to submitRegister.
        backView.setOnClickListener(view -> onViewClick(view));

        pwdDeleteIcon.setOnClickListener(view -> onViewClick(view));
        emailDeleteIcon.setOnClickListener(view -> onViewClick(view));
        inPwdDeleteIcon.setOnClickListener(view -> onViewClick(view));
        confirmButton.setOnClickListener(view -> submitRegister());
    }

    public final void bindListeners() {
        pwdEdit.setOnFocusChangeListener(focusListener);
        emailEdit.setOnFocusChangeListener(focusListener);
        inPwdEdit.setOnFocusChangeListener(focusListener);

        pwdEdit.addTextChangedListener(pwdTextWatcher);
        emailEdit.addTextChangedListener(emailTextWatcher);
        inPwdEdit.addTextChangedListener(inPwdTextWatcher);

        pwdEyeCheckBox.setOnCheckedChangeListener(pwdEyeListener);
        inPwdEyeCheckBox.setOnCheckedChangeListener(inPwdEyeListener);
    }

    /**
     * Clearing a field with setText("") also fires that field's watcher, which disables the
     * confirm button because the form is no longer valid.
     */
    public final void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ivw_back) {
            finish();
        } else if (id == R.id.ivw_pwd_delete) {
            pwdEdit.setText("");
            pwdDeleteIcon.setVisibility(View.GONE);
        } else if (id == R.id.ivw_email_delete) {
            emailEdit.setText("");
            emailDeleteIcon.setVisibility(View.GONE);
        } else if (id == R.id.ivw_in_pwd_delete) {
            inPwdEdit.setText("");
            inPwdDeleteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for every touch event, including moves, before any child view sees it. The error texts
     * therefore reflect the current input on each touch. The keyboard helper receives pwdEdit, and
     * the event is still passed on through super so views keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        showErrorTips();
        KeyboardUtils.hideKeyboardOnTouchOutside(this, ev, pwdEdit);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The values are read before validation, but they are used only if validateInput passes. They
     * go to the presenter in the order password, email, second password. The dialog opened here is
     * closed in onRegisterResult.
     */
    public final void submitRegister() {
        String pwd = pwdEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String inPwd = inPwdEdit.getText().toString();
        if (validateInput()) {
            showDialog();
            presenter.registerUser(pwd, email, inPwd);
        }
    }

    /**
     * Silent check used by the watchers to enable the button; it shows no messages. A field fails
     * at the first check it misses. The last line is true only when the length is 6 and
     * isValidInPwd passes. Example: "12345" has length 5 and gives false.
     */
    public final boolean isInputValid() {
        String pwd = pwdEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String inPwd = inPwdEdit.getText().toString();
        if (!InputValidator.isPassword(pwd)) {
            return false;
        }
        if (!InputValidator.isEmail(email)) {
            return false;
        }
        if (StringUtils.isEmpty(inPwd)) {
            return false;
        }
        // the second password must be exactly six characters
        return !(inPwd.length() != 6 || !InputValidator.isValidInPwd(inPwd));
    }

    /**
     * An empty field always gets a blank error text, so an untouched form shows no red messages.
     * Otherwise the password and email tips appear while their validator fails.
     */
    public final void showErrorTips() {
        String pwd = pwdEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String inPwd = inPwdEdit.getText().toString();

        if (StringUtils.isEmpty(pwd) || InputValidator.isPassword(pwd)) {
            pwdErrorText.setText("");
        } else {
            pwdErrorText.setText(ResourceUtils.getString(this, R.string.label_login_pwd_tips));
        }

        if (StringUtils.isEmpty(email) || InputValidator.isEmail(email)) {
            emailErrorText.setText("");
        } else {
            emailErrorText.setText(ResourceUtils.getString(this, R.string.label_login_email_error_tips));
        }

        // The second-password tip clears when the value is empty, or when it passes isValidInPwd
        // and has at least 6 characters. Example: "123" shows the tip because of its length.
        // Exactly six characters is enforced by isInputValid and validateInput, not by this inline
        // text.
        if ((StringUtils.isEmpty(inPwd) || InputValidator.isValidInPwd(inPwd)) && (inPwd.length() >= 6 || inPwd.length() <= 0)) {
            inPwdErrorText.setText("");
        } else {
            inPwdErrorText.setText(ResourceUtils.getString(this, R.string.label_login_inpwd_tips));
        }
    }

    /**
     * Checks run in the order password, email, second password, and the first failure returns, so
     * at most one toast is shown. An empty password returns false without a toast. An empty second
     * password and one of the wrong length or format both show the same tip.
     */
    public final boolean validateInput() {
        String pwd = pwdEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String inPwd = inPwdEdit.getText().toString();
        if (StringUtils.isEmpty(pwd)) {
            return false;
        }
        if (!InputValidator.isPassword(pwd)) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_pwd_tips));
            return false;
        }
        if (!InputValidator.isEmail(email)) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_email_error_tips));
            return false;
        }
        if (StringUtils.isEmpty(inPwd)) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_inpwd_tips));
            return false;
        }
        if (inPwd.length() != 6 || !InputValidator.isValidInPwd(inPwd)) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_inpwd_tips));
            return false;
        }
        return true;
    }

    @Override
    public RegisterInfoPresenter createPresenter() {
        return new RegisterInfoPresenter(this, this);
    }

    /**
     * The dialog is dismissed whatever the result. On failure nothing else happens here, so the
     * form stays open with its input kept. On success a toast is shown, MainActivity is started
     * and this screen finishes.
     */
    @Override
    public void onRegisterResult(boolean isOk) {
        dismissDialogs();
        if (isOk) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.tips_register_success));
            IntentNavigator navigator = new IntentNavigator(this);
            navigator.startActivityClass(MainActivity.class);
            finish();
        }
    }
}
