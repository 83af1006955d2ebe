/*
 * Drives a password-reset screen where the user enters an account, a new password and a captcha,
 * and the presenter does the remote work. The presenter's user type decides the mode: a phone
 * account must not start with "0" and must pass a length check, while an email account must pass
 * an email check and gets its own input filter. Two flags are shared between the listeners.
 * userNameDirty marks an edited account so that one account check is sent once the field loses
 * focus. accountValid holds the result of that check. The confirm button is re-enabled from
 * isInputValid after every edit and after every account-check result. The presenter-facing
 * callbacks at the end close the progress dialog, then show the code popup, start the countdown or
 * open MainActivity.
 */
package com.valvatro.minisoeshop.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.login.presenter.ForgetPwdPresenter;
import com.valvatro.minisoeshop.login.view.PrivacyServiceView;
import com.valvatro.minisoeshop.login.view.VerificationCodePopwin;
import com.valvatro.minisoeshop.login.view.VerifyCodeButton;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;

import unnamed.BooleanCallback;
import unnamed.InputValidator;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.PhoneUtils;
import unnamed.ToastUtils;
import unnamed.KeyboardUtils;
import unnamed.IntentNavigator;
import unnamed.DensityUtils;

public class ForgetPwdActivity extends SPToolbarBaseActivity<ForgetPwdPresenter> implements BooleanCallback {
  public EditText userNameEdit;
  public EditText pwdEdit;
  public EditText captchaEdit;
  public CheckBox eyeCheckBox;

  public Button confirmButton;
  public VerifyCodeButton verifyCodeButton;

  public ImageView userDeleteView;
  public ImageView pwdDeleteView;
  public ImageView captchaDeleteView;

  public TextView userNameTipView;
  public TextView pwdTipView;

  public Group phonePrefixGroup;
  public PrivacyServiceView privacyService;

  /**
   * Set by every change to the account text, including the prefill in initInputs and the delete
   * icon's setText(""). It is cleared as soon as checkAccountIfChanged sends a check, so an edit
   * burst yields one check.
   */
  public boolean userNameDirty;
  /**
   * Starts true in initInputs and is then replaced by each onAccountChecked result. When false, it
   * blocks the confirm button and the verify-code request, and its tip overrides any format tip in
   * showInputErrors.
   */
  public boolean accountValid;

  /**
   * Null until the first code arrives in showVerifyPopup; afterwards it holds the most recently
   * built popup.
   */
  public VerificationCodePopwin verificationCodePopwin;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View rootView = getWindow().getDecorView();
    // Every later step reads the fields bound here, so binding must come first. In particular, the
    // prefill in initInputs fires userNameWatcher, which touches the delete icon and the confirm
    // button.
    bindViews(rootView);
    adjustLayoutHeights();
    initInputs();
    applyEmailMode();
  }


  @Override
  public String getTitleText() {
    return "";
  }

  @Override
  public boolean isTitleBarEnabled() {
    return false;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // 点击空白区域时，账号有改动则校验账号
    checkAccountIfChanged();
    // Runs on every dispatched touch event, not only taps, so both tips are rewritten continually
    // while the user touches the screen.
    showInputErrors();
    // 点击空白域，用来隐藏键盘
    KeyboardUtils.hideKeyboardOnTouchOutside(this, ev, userNameEdit);
    // The event is still passed on, so the checks above never swallow touches meant for the views.
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_forget_pwd;
  }

  @Override
  public ForgetPwdPresenter createPresenter() {
    return new ForgetPwdPresenter(this, this);
  }

  /**
   * One listener serves all three fields and tells them apart by view id. Gaining focus shows that
   * field's delete icon only when the field has text; losing focus always hides it.
   */
  public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      int viewId = v.getId();
      if (hasFocus) {
        // The cast holds because initInputs attaches this listener only to the three EditText
        // fields.
        if (!StringUtils.isEmpty(((EditText) v).getText().toString())) {
          if (viewId == R.id.edt_user_name) {
            userDeleteView.setVisibility(View.VISIBLE);
          } else if (viewId == R.id.edt_pwd) {
            pwdDeleteView.setVisibility(View.VISIBLE);
          } else if (viewId == R.id.edt_captcha) {
            captchaDeleteView.setVisibility(View.VISIBLE);
          }
        }
      } else {
        if (viewId == R.id.edt_user_name) {
          // Losing focus is the point at which an edited account gets checked; nothing is sent if
          // the text was not changed since the last check.
          checkAccountIfChanged();
          userDeleteView.setVisibility(View.GONE);
        } else if (viewId == R.id.edt_pwd) {
          pwdDeleteView.setVisibility(View.GONE);
        } else if (viewId == R.id.edt_captcha) {
          captchaDeleteView.setVisibility(View.GONE);
        }
      }
    }
  };

  public TextWatcher userNameWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Marking the account dirty here is what later lets checkAccountIfChanged send the account
      // to the presenter.
      userNameDirty = true;
      if (s.length() == 0) {
        userDeleteView.setVisibility(View.GONE);
      } else {
        userDeleteView.setVisibility(View.VISIBLE);
      }
      // Each of the three watchers ends with this step, so the button state always reflects the
      // latest text in all fields.
      confirmButton.setEnabled(isInputValid());
    }
  };

  public TextWatcher pwdWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.length() == 0) {
        pwdDeleteView.setVisibility(View.GONE);
      } else {
        pwdDeleteView.setVisibility(View.VISIBLE);
      }
      confirmButton.setEnabled(isInputValid());
    }
  };

  public TextWatcher captchaWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.length() == 0) {
        captchaDeleteView.setVisibility(View.GONE);
      } else {
        captchaDeleteView.setVisibility(View.VISIBLE);
      }
      confirmButton.setEnabled(isInputValid());
    }
  };

  public CompoundButton.OnCheckedChangeListener eyeCheckListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (isChecked) {
        // A null transformation shows the password as plain text; restoring the password
        // transformation masks it again.
        pwdEdit.setTransformationMethod(null);
      } else {
        pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      // 切换显示密码后光标移到末尾
      String content = pwdEdit.getText().toString();
      pwdEdit.setSelection(content.length());
    }
  };

  public InputFilter emailFilter = new InputFilter() {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      // An insertion that would take the field past 32 characters is dropped; one that replaces a
      // selection counts only what it adds. A deletion passes an empty source, so returning ""
      // still deletes.
      int destLength = TextUtils.isEmpty(dest) ? 0 : dest.length();
      // Example: with 30 characters already present, replacing a 2-character selection with 4 new
      // ones gives 30 - 2 + 4 = 32 and is allowed. Inserting 5 characters gives 33 and is dropped.
      if (destLength - (dend - dstart) + (end - start) > 32) {
        return "";
      }
      // The check runs on the trimmed text, but when it passes, the untrimmed source is what gets
      // inserted.
      String email = (source.toString()).trim();
      if (InputValidator.isAllowedInput(email)) {
        return source;
      } else {
        return "";
      }
    }
  };


  /**
   * Applies the same 32-character cap and isAllowedInput check as emailFilter, but to the password
   * field; initInputs installs it.
   */
  public InputFilter pwdFilter = new InputFilter() {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      int destLength = TextUtils.isEmpty(dest) ? 0 : dest.length();
      if (destLength - (dend - dstart) + (end - start) > 32) {
        return "";
      }
      String email = (source.toString()).trim();
      if (InputValidator.isAllowedInput(email)) {
        return source;
      } else {
        return "";
      }
    }
  };


  public final void bindViews(View rootView) {
    userNameEdit = rootView.findViewById(R.id.edt_user_name);
    pwdEdit = rootView.findViewById(R.id.edt_pwd);
    captchaEdit = rootView.findViewById(R.id.edt_captcha);
    eyeCheckBox = rootView.findViewById(R.id.cbx_eye);

    confirmButton = rootView.findViewById(R.id.btn_confirm);
    verifyCodeButton = rootView.findViewById(R.id.btn_verify_code);

    userDeleteView = rootView.findViewById(R.id.ivw_user_delete);
    pwdDeleteView = rootView.findViewById(R.id.ivw_pwd_delete);
    captchaDeleteView = rootView.findViewById(R.id.ivw_captcha_delete);

    userNameTipView = rootView.findViewById(R.id.tvw_red_user_name);
    pwdTipView = rootView.findViewById(R.id.tvw_red_pwd);

    phonePrefixGroup = rootView.findViewById(R.id.group_phone_prefix);
    privacyService = rootView.findViewById(R.id.psv_protocol);

    verifyCodeButton.setOnClickListener(v -> onVerifyCodeClick());
    userDeleteView.setOnClickListener(v -> onDeleteClick(v));
    pwdDeleteView.setOnClickListener(v -> onDeleteClick(v));
    captchaDeleteView.setOnClickListener(v -> onDeleteClick(v));
    // Clicks on the three delete icons share onDeleteClick, which tells them apart by id.
    confirmButton.setOnClickListener(v -> submit());
  }

  public final void submit() {
    String account = userNameEdit.getText().toString();
    String pwd = pwdEdit.getText().toString();
    String captcha = captchaEdit.getText().toString();
    // No captcha check happens on submit; the button is only enabled while isInputValid sees a
    // non-empty captcha.
    if (validateInput()) {
      // The progress dialog shown here is closed in onResetPasswordResult.
      showDialog();
      presenter.submitPasswordReset(account, pwd, captcha);
    }
  }

  public final void onVerifyCodeClick() {
    String account = userNameEdit.getText().toString();
    if (StringUtils.isEmpty(account)) return;
    // An empty or rejected account returns silently, with no toast, unlike the format failures
    // below.
    if (!accountValid) return;
    if ("TYPE_PHONE".equals(presenter.getUserType())) {
      if (account.startsWith("0")) {
        ToastUtils.show(ResourceUtils.getString(this, R.string.label_phone_tips));
        return;
      }
      if (!PhoneUtils.isValidPhoneLength(account)) {
        ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_phone_tips));
        return;
      }
    } else if ("TYPE_EMAIL".equals(presenter.getUserType())) {
      if (!InputValidator.isEmail(account)) {
        ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_email_error_tips));
        return;
      }
    }
    // A phone account goes through requestCode, which asks the presenter to check the phone number
    // and send a code. Any other user type takes the email path.
    if ("TYPE_PHONE".equals(presenter.getUserType())) {
      requestCode();
    } else {
      showDialog();
      presenter.sendEmailVerification(account);
    }
  }

  public final boolean isInputValid() {
    String account = userNameEdit.getText().toString();
    String pwd = pwdEdit.getText().toString();
    String captcha = captchaEdit.getText().toString();
    // The password is not consulted here; its format is only enforced by validateInput when the
    // user submits.
    if (!accountValid) return false;
    if ("TYPE_PHONE".equals(presenter.getUserType())) {
      if (!PhoneUtils.isValidPhoneLength(account)) {
        return false;
      }
    } else {
      // Every non-phone type must pass the email check here, whereas showInputErrors and
      // validateInput check format only for TYPE_EMAIL.
      if (!InputValidator.isEmail(account)) {
        return false;
      }
    }
    if (StringUtils.isEmpty(captcha)) return false;
    return true;
  }

  public final void showInputErrors() {
    String account = userNameEdit.getText().toString();
    String pwd = pwdEdit.getText().toString();
    // Both tips are cleared first, so a tip disappears as soon as its field becomes acceptable.
    userNameTipView.setText("");
    pwdTipView.setText("");
    // 帐号为空时不显示错误提示
    if (!StringUtils.isEmpty(account)) {
      if ("TYPE_PHONE".equals(presenter.getUserType())) {
        // The length tip takes priority over the leading-zero tip here, while validateInput and
        // onVerifyCodeClick test the leading zero first.
        if (!PhoneUtils.isValidPhoneLength(account)) {
          userNameTipView.setText(ResourceUtils.getString(this, R.string.label_login_phone_tips));
        } else if (account.startsWith("0")) {
          userNameTipView.setText(ResourceUtils.getString(this, R.string.label_phone_tips));
        }
      } else if ("TYPE_EMAIL".equals(presenter.getUserType())) {
        if (!InputValidator.isEmail(account)) {
          userNameTipView.setText(ResourceUtils.getString(this, R.string.label_login_email_error_tips));
        }
      }
      // A failed account check replaces whatever format tip was set just above.
      if (!accountValid) {
        String errorTip = ResourceUtils.getString(this, R.string.label_login_phone_tips2);
        userNameTipView.setText(errorTip);
      }
    }
    if (!StringUtils.isEmpty(pwd) && !InputValidator.isPassword(pwd)) {
      pwdTipView.setText(ResourceUtils.getString(this, R.string.label_login_pwd_tips));
    }
  }

  public final boolean validateInput() {
    // Agreement to the protocol is checked before anything else; without it, the protocol view
    // shakes and no toast is shown.
    if (!privacyService.isAgreed()) {
      privacyService.shakeProtocol();
      return false;
    }

    String account = userNameEdit.getText().toString();
    String pwd = pwdEdit.getText().toString();
    // An empty account fails without a toast.
    if (StringUtils.isEmpty(account)) {
      return false;
    }
    if ("TYPE_PHONE".equals(presenter.getUserType())) {
      // 手机号
      if (account.startsWith("0")) {
        ToastUtils.show(ResourceUtils.getString(this, R.string.label_phone_tips));
        return false;
      }
      if (!PhoneUtils.isValidPhoneLength(account)) {
        ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_phone_tips));
        return false;
      }
    } else if ("TYPE_EMAIL".equals(presenter.getUserType())) {
      // 邮箱
      if (!InputValidator.isEmail(account)) {
        ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_email_error_tips));
        return false;
      }
    }
    // Unlike showInputErrors, an empty password reaches this check, and its result decides whether
    // the toast is shown.
    if (!InputValidator.isPassword(pwd)) {
      ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_pwd_tips));
      return false;
    }
    return true;
  }

  public final void checkAccountIfChanged() {
    // Checking only while the field is unfocused keeps a check from being sent in the middle of
    // typing. Clearing the flag before the call stops repeated touches from sending the same
    // account again.
    if (!userNameEdit.isFocused() && userNameDirty) {
      userNameDirty = false;
      String account = userNameEdit.getText().toString();
      presenter.checkAccountStatus(account);
    }
  }

  public final void requestCode() {
    // Shared by the verify-code button and the popup's resend action; the dialog is closed by
    // onCodeSent or onCodeResult.
    showDialog();
    String account = userNameEdit.getText().toString();
    presenter.checkPhoneAndSendCode(account);
  }

  public final void initInputs() {
    // Only the password gets a filter here; the account field gets emailFilter in applyEmailMode,
    // and only in email mode.
    pwdEdit.setFilters(new InputFilter[]{pwdFilter});
    userNameEdit.setOnFocusChangeListener(focusListener);
    pwdEdit.setOnFocusChangeListener(focusListener);
    captchaEdit.setOnFocusChangeListener(focusListener);
    userNameEdit.addTextChangedListener(userNameWatcher);
    pwdEdit.addTextChangedListener(pwdWatcher);
    captchaEdit.addTextChangedListener(captchaWatcher);
    eyeCheckBox.setOnCheckedChangeListener(eyeCheckListener);
    // Set before the prefill below, because that setText fires userNameWatcher. The watcher's
    // isInputValid would otherwise see a false flag. The prefill also marks the account dirty, so
    // the first touch outside or loss of focus checks it.
    accountValid = true;
    userNameEdit.setText(!StringUtils.isEmpty(presenter.getUserName()) ? presenter.getUserName() : "");
  }

  public final void adjustLayoutHeights() {
    double screenWidth = DensityUtils.getScreenWidth(this);
    // Heights scale with screen width at 105 units per 1617 of width. Example: width 1080 gives
    // rate 0.6679, and 0.6679 * 105 = 70.13, which intValue truncates to 70.
    double rate = screenWidth / 1617;

    ConstraintLayout.LayoutParams userLayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.view_bg_user).getLayoutParams();
    userLayoutParams.height = Double.valueOf(rate * 105).intValue();
    ConstraintLayout.LayoutParams codeLayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.view_bg_code).getLayoutParams();
    codeLayoutParams.height = Double.valueOf(rate * 105).intValue();
    ConstraintLayout.LayoutParams pwdLayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.view_bg_pwd).getLayoutParams();
    pwdLayoutParams.height = Double.valueOf(rate * 105).intValue();
    ConstraintLayout.LayoutParams confirmLayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.btn_confirm).getLayoutParams();
    confirmLayoutParams.height = Double.valueOf(rate * 105).intValue();
  }

  public final void applyEmailMode() {
    if ("TYPE_EMAIL".equals(presenter.getUserType())) {
      // Phone mode keeps the layout's own hint, input type and prefix group; only email mode
      // changes them.
      phonePrefixGroup.setVisibility(View.GONE);
      userNameEdit.setHint(ResourceUtils.getString(this, R.string.label_hint_account_email));
      userNameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      // setFilters replaces the field's filter array rather than adding to it.
      userNameEdit.setFilters(new InputFilter[]{emailFilter});
    }
  }

  public final void onDeleteClick(View view) {
    int id = view.getId();
    if (id == R.id.ivw_user_delete) {
      // Clearing the text fires that field's watcher, which recomputes the button and, for the
      // account field, marks it dirty.
      userNameEdit.setText("");
      userDeleteView.setVisibility(View.GONE);
    } else if (id == R.id.ivw_pwd_delete) {
      pwdEdit.setText("");
      pwdDeleteView.setVisibility(View.GONE);
    } else if (id == R.id.ivw_captcha_delete) {
      captchaEdit.setText("");
      captchaDeleteView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResetPasswordResult(boolean result) {
    // The dialog is closed on both outcomes; a failed reset leaves the user on this screen, with
    // nothing shown from here.
    dismissDialogs();
    if (result) {
      // A successful reset opens MainActivity and finishes this screen, so back navigation does
      // not return to the form.
      new IntentNavigator(this).startActivityClass(MainActivity.class);
      finish();
    }
  }

  @Override
  public void onCodeResult(boolean result) {
    dismissDialogs();
    if (result) {
      // A successful result closes any open code popup before starting the countdown.
      if (verificationCodePopwin != null) {
        verificationCodePopwin.dismiss();
      }
      // The countdown is told whether the account is a phone number.
      verifyCodeButton.startCountdown("TYPE_PHONE".equals(presenter.getUserType()));
    }
  }

  @Override
  public void onAccountChecked(boolean result) {
    // The stored result feeds isInputValid, onVerifyCodeClick and showInputErrors, so the tips and
    // the button are refreshed right away.
    this.accountValid = result;
    showInputErrors();
    confirmButton.setEnabled(isInputValid());
  }

  @Override
  public void onCodeSent(boolean result, String value) {
    dismissDialogs();
    if (result) {
      // Only a successful result opens the popup, and its value is used as the code shown.
      showVerifyPopup(value);
    }
  }

  public final void showVerifyPopup(String code) {
    // An empty code does nothing: no popup is opened or updated.
    if (!StringUtils.isEmpty(code)) {
      // 弹窗已显示时只更新验证码
      if (verificationCodePopwin != null && verificationCodePopwin.isShown()) {
        verificationCodePopwin.updateCode(code);
      } else {
        // A popup that exists but is not shown is dismissed before a fresh one is built.
        if (verificationCodePopwin != null) {
          verificationCodePopwin.dismiss();
        }
        VerificationCodePopwin popwin = new VerificationCodePopwin(this);
        popwin.setCode(code);
        popwin.setListener(new VerificationCodePopwin.VerificationCodeListener() {
          @Override
          public void onConfirm(String code) {
            showDialog();
            String account = userNameEdit.getText().toString();
            // The code passed here is the one given to onConfirm, paired with the account text as
            // it is at confirm time.
            presenter.verifyPhoneCode(account, code);
          }

          @Override
          public void onResend() {
            requestCode();
          }

          @Override
          public void onCancel() {
            // This refers to the field rather than popwin, but the two are the same object because
            // the assignment below runs before the popup is shown.
            verificationCodePopwin.dismiss();
          }
        });
        verificationCodePopwin = popwin;
        verificationCodePopwin.show();
      }
    }
  }

  public static void launch(Context activity, Bundle bundle) {
    // A static entry point, so callers can open this screen with a bundle without holding an
    // instance.
    new IntentNavigator(activity).startActivityWithBundle(ForgetPwdActivity.class, bundle);
  }
}
