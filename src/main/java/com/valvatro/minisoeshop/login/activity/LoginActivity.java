/*
 * Drives a login screen with three modes, phone plus password, phone plus SMS code, and email plus
 * password, with the current mode held in tabType. Switching modes reconfigures input types,
 * filters, hints and visible widgets, and clears fields so the login button state stays
 * consistent. Listeners on the input fields keep the clear icons and the login button in sync, and
 * validate the account when focus leaves it. doLogin and the code button validate input before
 * calling LoginPresenter; each shows a progress dialog that the view callbacks dismiss. When
 * opened with the back-home flag and no user is logged in, finishing returns to the main screen's
 * first tab.
 */
package com.valvatro.minisoeshop.login.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import android.view.ViewGroup;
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
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.login.bean.LoginCacheUserBean;
import com.valvatro.minisoeshop.login.presenter.LoginPresenter;
import com.valvatro.minisoeshop.login.view.AccountCachePopwin;
import com.valvatro.minisoeshop.login.view.PrivacyServiceView;
import com.valvatro.minisoeshop.login.view.VerificationCodePopwin;
import com.valvatro.minisoeshop.login.view.VerifyCodeButton;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.utils.SoftKeyboardUtils;

import java.util.List;

import unnamed.LoginView;
import unnamed.InputValidator;
import unnamed.ResourceUtils;
import unnamed.ActivityStack;
import unnamed.StatusBarUtil;
import unnamed.UserCache;
import unnamed.StringUtils;
import unnamed.PhoneUtils;
import unnamed.ToastUtils;
import unnamed.KeyboardUtils;
import unnamed.IntentNavigator;
import unnamed.DensityUtils;
import unnamed.ListUtils;
import unnamed.LogUtils;

/**
 * 登录页：支持手机密码、手机验证码和邮箱三种登录方式
 */

public class LoginActivity extends SPBaseActivity<LoginPresenter> implements LoginView {

    /**
     * The three TYPE_PHONE_PWD/CODE/EMAIL values are the screen modes stored in tabType;
     * TYPE_PHONE and TYPE_EMAIL are the coarser account kinds used for the account cache lookup
     * and the forgot-password extra.
     */
    private static final String TYPE_PHONE_PWD = "TYPE_PHONE_PWD";
    private static final String TYPE_PHONE_CODE = "TYPE_PHONE_CODE";
    private static final String TYPE_EMAIL = "TYPE_EMAIL";
    private static final String TYPE_PHONE = "TYPE_PHONE";
    private static final String KEY_USER_TYPE = "KEY_USER_TYPE";
    private static final String KEY_NEED_BACK_HOME_FINISH = "key_need_back_home_finish";

    private TextView tvwPhoneTab;
    private TextView tvwEmailTab;
    private EditText edtAccount;
    private EditText edtPwd;
    private EditText edtVerifyCode;
    private CheckBox cbxEye;
    private VerifyCodeButton cusVerifyCode;
    private TextView tvwSwithPhoneLogin;
    private ImageView ivwUserDelete;
    private TextView tvwRedUserName;
    private ImageView ivDropArrow;
    private ImageView ivwPwdDelete;
    private Button btnLogin;
    private View loginBgView;
    private Group lltPhonePrefix;
    private PrivacyServiceView psvProtocol;
    private View ivwBack;
    private View btnRegister;
    private View tvwSetPwd;
    /**
     * Always one of the three mode constants, starting as phone plus password; the presenter can
     * read it through getTabType, and several listeners branch on it, so change it only through
     * switchTabType.
     */
    private String tabType = TYPE_PHONE_PWD;
    private VerificationCodePopwin verificationCodePopwin;
    private AccountCachePopwin accountCachePopwin;
    /**
     * A single indicator drawable shared by both tabs; switchTabType detaches it from both and
     * attaches it under the selected one.
     */
    private Drawable drawable;
    private SoftKeyboardUtils softKeyboardUtils;
    /**
     * Read once from the launch intent in onCreate and consumed by finish, which resets it so the
     * home redirect happens at most once.
     */
    private boolean needBackHomeFinish = false;

    @Override
    public LoginPresenter createPresenter() {
        // Passes the activity twice, so the presenter gets both this screen's context and its
        // LoginView callbacks.
        return new LoginPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean shouldShowErrorOnCreate() {
        return true;
    }

    @Override
    public boolean shouldRegisterNetReceiver() {
        return true;
    }

    /**
     * Must run before any listener below touches a view field, since they all dereference these
     * fields without null checks.
     */
    private void bindViews(View rootView) {
        // Bounds are not set here; switchTabType sets them before each use because
        // setCompoundDrawables draws with the drawable's current bounds.
        drawable = rootView.getResources().getDrawable(R.drawable.ic_login_select, rootView.getContext().getTheme());
        tvwPhoneTab = rootView.findViewById(R.id.tvw_tab_phone);
        tvwEmailTab = rootView.findViewById(R.id.tvw_tab_email);
        edtAccount = rootView.findViewById(R.id.edt_user_name);
        edtPwd = rootView.findViewById(R.id.edt_pwd);
        edtVerifyCode = rootView.findViewById(R.id.edt_verify_code);
        cbxEye = rootView.findViewById(R.id.cbx_eye);
        cusVerifyCode = rootView.findViewById(R.id.cus_verifyCode);
        tvwSwithPhoneLogin = rootView.findViewById(R.id.tvw_switch_phone_login);
        ivwUserDelete = rootView.findViewById(R.id.ivw_user_delete);
        tvwRedUserName = rootView.findViewById(R.id.tvw_red_user_name);
        ivDropArrow = rootView.findViewById(R.id.ivw_drop_arrow);
        ivwPwdDelete = rootView.findViewById(R.id.ivw_pwd_delete);
        btnLogin = rootView.findViewById(R.id.btn_login);
        loginBgView = rootView.findViewById(R.id.view_login_bg);
        lltPhonePrefix = rootView.findViewById(R.id.group_phone_prefix);
        psvProtocol = rootView.findViewById(R.id.psv_protocol);
        ivwBack = rootView.findViewById(R.id.ivw_back);
        btnRegister = rootView.findViewById(R.id.btn_register);
        tvwSetPwd = rootView.findViewById(R.id.tvw_set_pwd);

        ivDropArrow.setOnClickListener(v -> onAccountDropClick());
        tvwPhoneTab.setOnClickListener(v -> onTabClick(v));
        tvwSwithPhoneLogin.setOnClickListener(v -> onTabClick(v));
        tvwEmailTab.setOnClickListener(v -> onTabClick(v));
        ivwBack.setOnClickListener(v -> onBackClick(v));
        btnRegister.setOnClickListener(v -> openRegister());
        tvwSetPwd.setOnClickListener(v -> openForgetPwd());
        btnLogin.setOnClickListener(v -> doLogin());
        ivwUserDelete.setOnClickListener(v -> clearAccount());
        ivwPwdDelete.setOnClickListener(v -> clearPassword());
        cusVerifyCode.setOnClickListener(v -> onVerifyCodeClick());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews(getWindow().getDecorView());
        // Only launches that include extras can set the flag; launch() passes none, so it stays
        // false there.
        if (getIntent() != null && getIntent().getExtras() != null) {
            needBackHomeFinish = getIntent().getExtras().getBoolean(KEY_NEED_BACK_HOME_FINISH, false);
        }
        StatusBarUtil.setTranslucentStatus(this);
        // Sizing runs here in onCreate, before the first layout pass, so the in-place LayoutParams
        // edits are picked up when the views are first measured.
        adjustLayoutSizes();
        refreshCacheArrow();
        cbxEye.setOnCheckedChangeListener(checkedChangeListener);
        edtAccount.addTextChangedListener(accountTextWatcher);
        edtAccount.setOnTouchListener(touchListener);//用于显示缓存账号弹框
        edtPwd.addTextChangedListener(pwdTextWatcher);
        edtAccount.setOnFocusChangeListener(focusChangeListener);
        edtPwd.setOnFocusChangeListener(focusChangeListener);
        // This initial setup matches the phone-plus-password branch of switchTabType, because
        // tabType starts in that mode and switchTabType is not called during creation.
        edtAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edtPwd.setFilters(new InputFilter[]{pwdFilter});
        edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Created once here but only listens between onStart and onStop, so keyboard callbacks are
        // not delivered while the screen is hidden.
        softKeyboardUtils = new SoftKeyboardUtils(this, keyboardListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        softKeyboardUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        softKeyboardUtils.unregister(this);
    }

    @Override
    public void onRetry() {
        // emptyErrorView comes from the base activity and may be absent, hence the null check.
        if (emptyErrorView != null)
            emptyErrorView.showNoNetworkIfOffline();
    }

    /**
     * Receives keyboard visibility changes from softKeyboardUtils; it is active only while
     * registered in onStart.
     */
    SoftKeyboardUtils.KeyboardVisibilityListener keyboardListener = new SoftKeyboardUtils.KeyboardVisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean isKeyBoardShow, int keyboardHeight) {
            LogUtils.log("isKeyBoardShow:" + isKeyBoardShow + ",keyboardHeight:" + keyboardHeight);
            if (!isKeyBoardShow) {
                if (accountCachePopwin != null && accountCachePopwin.isShow()) {
                    accountCachePopwin.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 暂无处理
                        }
                    }, 100);
                }
            } else {
                LogUtils.log("key board show");
                if (accountCachePopwin != null && accountCachePopwin.isShow()) {
                    accountCachePopwin.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 暂无处理
                        }
                    }, 100);
                }
            }
        }
    };

    /**
     * Attached only to edtAccount and edtPwd, not edtVerifyCode; the else branches therefore
     * always mean the password field.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int viewID = v.getId();
            if (hasFocus) {
                // The cast holds because both views carrying this listener are EditTexts; on
                // gaining focus a clear icon appears only when there is text to clear.
                if (!StringUtils.isEmpty(((EditText) v).getText().toString())) {
                    if (viewID == R.id.edt_user_name) {
                        ivwUserDelete.setVisibility(View.VISIBLE);
                    } else {
                        // In code mode the password field is hidden, so its clear icon must stay
                        // hidden as well.
                        if (!tabType.equals(TYPE_PHONE_CODE))
                            ivwPwdDelete.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (viewID == R.id.edt_user_name) {
                    ivwUserDelete.setVisibility(View.GONE);
                } else {
                    ivwPwdDelete.setVisibility(View.GONE);
                }
                // Runs on every focus loss, but validateAccount ignores any view other than the
                // account field.
                validateAccount(v);
            }
        }
    };

    private TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Also fires for programmatic setText calls such as clearAccount or picking a cached
            // account, so the button and icon follow those changes too.
            refreshLoginButton();
            if (s.length() == 0) {
                ivwUserDelete.setVisibility(View.GONE);
            } else {
                ivwUserDelete.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Registered on exactly one of edtPwd or edtVerifyCode at a time; switchTabType moves it to
     * whichever field is visible, so it never fires twice for a single edit.
     */
    private TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            refreshLoginButton();
            if (s.length() == 0) {
                ivwPwdDelete.setVisibility(View.GONE);
            } else if (!tabType.equals(TYPE_PHONE_CODE)) {
                ivwPwdDelete.setVisibility(View.VISIBLE);
            }
        }
    };


    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // A null transformation shows the password in plain text; the checked state of the
                // eye box means visible.
                edtPwd.setTransformationMethod(null);
            } else {
                edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            String pwd = edtPwd.getText().toString();
            // Moves the cursor back to the end after swapping the transformation method, so typing
            // continues after the last character.
            edtPwd.setSelection(pwd.length());
        }
    };

    private void doLogin() {
        // The agreement check comes before anything else; without agreement the protocol view
        // shakes and no input is read.
        if (!psvProtocol.isAgreed()) {
            psvProtocol.shakeProtocol();
            return;
        }
        String account = edtAccount.getText().toString();
        String pwd = edtPwd.getText().toString();
        // In code mode the verify-code field is sent in the password slot, so the presenter
        // receives the code as the second argument.
        if (TYPE_PHONE_CODE.equals(tabType))
            pwd = edtVerifyCode.getText().toString();
        // Empty input returns silently with no toast; refreshLoginButton normally keeps the button
        // disabled in that case anyway.
        if (StringUtils.isEmpty(account))
            return;
        if (StringUtils.isEmpty(pwd))
            return;
        if (TYPE_EMAIL.equals(tabType)) {
            if (!InputValidator.isEmail(account)) {
                ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_email_error_tips));
                return;
            }
        } else {
            // Both phone modes use these checks, and the leading-zero test runs first with its own
            // message; for example "0138..." gets label_phone_tips even if its length would pass.
            if (account.startsWith("0")) {
                ToastUtils.show(ResourceUtils.getString(this, R.string.label_phone_tips));
                return;
            } else {
                if (!PhoneUtils.isValidPhoneLength(account)) {
                    ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_phone_tips));
                    return;
                }
            }
        }
        // The dialog stays up until onLoginFinished dismisses it, so the presenter is expected to
        // answer through that callback.
        showDialog();
        presenter.loginUser(account, pwd);

    }

    /**
     * 校验账号输入格式，格式错误时在账号下方显示红色提示
     */
    private void validateAccount(View v) {
        if (v.getId() == R.id.edt_user_name) {
            // The red hint is cleared first, so a corrected or emptied account removes any earlier
            // message; an empty account never shows an error.
            tvwRedUserName.setText("");
            String account = edtAccount.getText().toString();
            int len = account.length();
            if (TYPE_EMAIL.equals(tabType)) {
                if (len > 0 && !InputValidator.isEmail(account)) {
                    tvwRedUserName.setText(ResourceUtils.getString(this, R.string.label_login_email_error_tips));
                }
            } else {
                // Outside email mode only the phone length rule is checked here; the leading-zero
                // rule is enforced only when logging in or requesting a code.
                if (len > 0 && !PhoneUtils.isValidPhoneLength(account)) {
                    tvwRedUserName.setText(ResourceUtils.getString(this, R.string.label_login_phone_tips));
                }
            }

        }
    }

    private void refreshLoginButton() {
        String account = edtAccount.getText().toString();
        String pwd = edtPwd.getText().toString();
        String verifyCode = edtVerifyCode.getText().toString();
        // Enabled when the account is non-empty and either secret field is non-empty; this works
        // because switchTabType clears both fields, leaving the hidden one empty. Example: account
        // "13800000000", password empty, code "1234" enables the button.
        if (StringUtils.isEmpty(account) ||
                (StringUtils.isEmpty(pwd) && StringUtils.isEmpty(verifyCode)))
            btnLogin.setEnabled(false);
        else
            btnLogin.setEnabled(true);
    }

    /**
     * Applies the same phone checks as doLogin but does not require protocol agreement and does
     * not look at tabType.
     */
    private void onVerifyCodeClick() {
        String account = edtAccount.getText().toString();
        if (account.startsWith("0")) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_phone_tips));
            return;
        } else {
            if (!PhoneUtils.isValidPhoneLength(account)) {
                ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_phone_tips));
                return;
            }
        }
        sendVerifyCode();
    }


    /**
     * Collapses both phone modes to TYPE_PHONE so they share one cached-account list; everything
     * else maps to email.
     */
    private String resolveLoginType() {
        if (TYPE_PHONE_PWD.equals(tabType) || TYPE_PHONE_CODE.equals(tabType))
            return TYPE_PHONE;
        return TYPE_EMAIL;
    }

    private void sendVerifyCode() {
        // Dismissed by onVerifyCodeSent or onVerifyCodeReceived, which both begin with
        // dismissDialogs.
        showDialog();
        String account = edtAccount.getText().toString();
        presenter.sendPhoneLoginCode(account);
    }

    @Override
    public void onAccountCheck(boolean isSuccess) {
        if (!isSuccess) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_unregister_tips));
        }
    }

    @Override
    public void onVerifyCodeSent(boolean isSuccess) {
        dismissDialogs();
        if (isSuccess) {
            // A successful send closes any open code popup before the button starts counting down.
            if (verificationCodePopwin != null)
                verificationCodePopwin.dismiss();
            // The countdown is told whether the screen is in code mode.
            cusVerifyCode.startCountdown(TYPE_PHONE_CODE.equals(tabType));
        }
    }

    @Override
    public void onVerifyCodeReceived(boolean isSuccess, String code) {
        dismissDialogs();
        if (isSuccess) {
            // A returned code opens the code popup; confirming it there sends the code to the
            // presenter for verification.
            showVerifyCodePopup(code);
        }
    }

    @Override
    public void onLoginFinished(boolean isSuccess) {
        dismissDialogs();
        if (isSuccess) {
            // By this point the login is expected to be recorded, in which case the overridden
            // finish skips the home redirect.
            finish();
        }
    }

    @Override
    public String getTabType() {
        return tabType;
    }

    private void onBackClick(View v) {
        KeyboardUtils.hideSoftInput(v);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch before normal dispatch and does not change the result, so the
        // screen's views still receive the event.
        KeyboardUtils.hideKeyboardOnTouchOutside(this, ev, edtAccount);
        return super.dispatchTouchEvent(ev);
    }

    private void clearAccount() {
        // setText fires accountTextWatcher, which also hides the icon and disables the login
        // button; the explicit hide repeats that.
        edtAccount.setText("");
        ivwUserDelete.setVisibility(View.GONE);
    }

    private void clearPassword() {
        edtPwd.setText("");
        ivwPwdDelete.setVisibility(View.GONE);
    }


    /**
     * Caps the account at 32 characters in email mode; the check is the same as in pwdFilter
     * below.
     */
    private InputFilter emailFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int destLength = TextUtils.isEmpty(dest) ? 0 : dest.length();
            // The length after the edit is the existing length minus the replaced range plus the
            // inserted range; for example 30 existing chars, nothing selected and 3 pasted gives
            // 33 > 32, so the whole insertion is dropped rather than truncated.
            if (destLength - (dend - dstart) + (end - start) > 32) {
                return "";
            }
            // Only the trimmed source is checked, and a failing check drops the entire inserted
            // chunk.
            boolean isRegular = InputValidator.isAllowedInput(source.toString().trim());
            return isRegular ? source : "";
        }
    };

    private InputFilter pwdFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int destLength = TextUtils.isEmpty(dest) ? 0 : dest.length();
            // The same 32-character cap applies; replacing a 2-char selection of a full 32-char
            // password with 2 new chars gives 32 - 2 + 2 = 32, which is allowed.
            if (destLength - (dend - dstart) + (end - start) > 32) {
                return "";
            }
            boolean isRegular = InputValidator.isAllowedInput(source.toString().trim());
            return isRegular ? source : "";
        }
    };


    @Override
    public void finish() {
        // The redirect applies only when the flag was set at launch and nobody is logged in, such
        // as when the user backs out without signing in.
        if (needBackHomeFinish && !UserCache.getInstance().isLogin()) {
            // Reset before navigating so that if finish is reached again the redirect is not
            // repeated.
            needBackHomeFinish = false;
            //切换首页tab
            Activity homeActivity = ActivityStack.getInstance().getActivity(MainActivity.class);
            if (homeActivity instanceof MainActivity) {
                ((MainActivity) homeActivity).switchTab(0);
            }
            // The switch to the first tab happens before returning to the main screen, so it is
            // already showing when that screen comes to the front.
            ActivityStack.getInstance().backToActivity(MainActivity.class);
        }
        super.finish();
    }

    /**
     * 账号登录-显示缓存账号剪头处理
     */
    private void refreshCacheArrow() {
        // The arrow is shown only when the current account kind has cached users, so it must be
        // refreshed whenever the mode changes kind.
        List<LoginCacheUserBean> list = UserCache.getInstance().getLoginedUsersByType(resolveLoginType());
        if (!ListUtils.isEmpty(list)) {
            ivDropArrow.setVisibility(View.VISIBLE);
        } else {
            ivDropArrow.setVisibility(View.GONE);
        }
    }

    private void onAccountDropClick() {
        showAccountCachePopup();
    }

    private void showAccountCachePopup() {
        // The list is fetched again on each call; with no cached users nothing is shown, which
        // also makes touching the account field a no-op.
        List<LoginCacheUserBean> cacheUsers = UserCache.getInstance().getLoginedUsersByType(resolveLoginType());
        if (ListUtils.isEmpty(cacheUsers)) {
            return;
        }

        // An open popup keeps its instance and only gets the new list; a new popup is created only
        // when none is showing.
        if (accountCachePopwin != null && accountCachePopwin.isShow()) {
            accountCachePopwin.updateCacheUsers(cacheUsers);
        } else {
            accountCachePopwin = new AccountCachePopwin(this, loginBgView);
            accountCachePopwin.setAnchorView(loginBgView);
            accountCachePopwin.setCacheUsers(cacheUsers);
            accountCachePopwin.setListener(new AccountCachePopwin.AccountCacheSelectListener() {
                @Override
                public void onSelect(LoginCacheUserBean user) {
                    if (user != null) {
                        // setText triggers accountTextWatcher, refreshing the login button and
                        // clear icon; the cursor is then moved to the end.
                        edtAccount.setText(user.account);
                        edtAccount.setSelection(edtAccount.getText().length());
                    }
                    accountCachePopwin.dismiss();


                }

                @Override
                public void onDelete(LoginCacheUserBean user) {
                    // The popup is expected to have removed the user from the cache already; the
                    // arrow is hidden once no cached users of this kind remain.
                    if (ListUtils.isEmpty(UserCache.getInstance().getLoginedUsersByType(resolveLoginType()))) {
                        ivDropArrow.setVisibility(View.GONE);
                    }
                }
            });
            accountCachePopwin.show();
        }
    }

    private void showVerifyCodePopup(final String verificationCode) {
        // An empty code opens nothing, leaving the user on the screen after the dialog closes.
        if (StringUtils.isEmpty(verificationCode)) {
            return;
        }
        if (verificationCodePopwin != null && verificationCodePopwin.isShown()) {
            verificationCodePopwin.updateCode(verificationCode);
        } else {
            // Any stale popup that is not showing is dismissed before it is replaced, so only one
            // instance is kept.
            if (verificationCodePopwin != null)
                verificationCodePopwin.dismiss();
            verificationCodePopwin = new VerificationCodePopwin(this);
            verificationCodePopwin.setCode(verificationCode);
            verificationCodePopwin.setListener(new VerificationCodePopwin.VerificationCodeListener() {
                @Override
                public void onConfirm(String code) {
                    showDialog();
                    String account = edtAccount.getText().toString();
                    // The code typed or accepted in the popup is verified against the account
                    // currently in the field, not the one it was sent to.
                    presenter.verifyPhoneLoginCode(account, code);
                }

                @Override
                public void onResend() {
                    sendVerifyCode();
                }

                @Override
                public void onCancel() {
                    // Refers to the field, so it dismisses whichever popup instance is current.
                    verificationCodePopwin.dismiss();
                }
            });
            verificationCodePopwin.show();
        }
    }

    private void onTabClick(View v) {
        if (v.getId() == R.id.tvw_tab_phone) {
            // The switch link's tag remembers the last phone mode picked through the link; any
            // other value, including no tag, sends the phone tab to code mode.
            if (TYPE_PHONE_PWD.equals((String) tvwSwithPhoneLogin.getTag())) {
                switchTabType(TYPE_PHONE_PWD);
            } else {
                switchTabType(TYPE_PHONE_CODE);
            }
        } else if (v.getId() == R.id.tvw_tab_email) {
            switchTabType(TYPE_EMAIL);
        } else if (v.getId() == R.id.tvw_switch_phone_login) {

            // Toggles between the two phone modes and stores the new mode in the tag so the phone
            // tab can later restore it.
            if (TYPE_PHONE_PWD.equals((String) tvwSwithPhoneLogin.getTag())) {
                switchTabType(TYPE_PHONE_CODE);
                tvwSwithPhoneLogin.setTag(TYPE_PHONE_CODE);
            } else {
                switchTabType(TYPE_PHONE_PWD);
                tvwSwithPhoneLogin.setTag(TYPE_PHONE_PWD);
            }
        }
    }


    /**
     * 切换登录方式
     * 1.手机登录与邮箱登录互相切换时清空账号输入框，每次切换都清空密码和验证码输入框
     * 2.刷新已选登录方式图标，并刷新所有输入框提示文本hint
     */
    private void switchTabType(String type) {
        // resolveLoginType still reflects the old tabType here, so the account is cleared only
        // when moving between phone and email; switching between the two phone modes keeps it.
        if (TYPE_PHONE.equals(resolveLoginType()) && TYPE_EMAIL.equals(type)) {
            edtAccount.setText("");
        } else if (TYPE_EMAIL.equals(tabType)) {
            if (TYPE_PHONE_PWD.equals(type) || TYPE_PHONE_CODE.equals(type)) {
                edtAccount.setText("");
            }
        }

        // Both secret fields are cleared while pwdTextWatcher is still attached, so the login
        // button is refreshed before the watcher is detached.
        edtPwd.setText("");
        edtVerifyCode.setText("");
        // Removed from both fields and re-added below to the visible one only.
        edtPwd.removeTextChangedListener(pwdTextWatcher);
        edtVerifyCode.removeTextChangedListener(pwdTextWatcher);
        tabType = type;
        // A countdown started in one mode does not carry over to the next.
        cusVerifyCode.resetCountdown();
        // Needed because setCompoundDrawables uses existing bounds; without them the indicator
        // would draw with whatever bounds it already had.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvwPhoneTab.setCompoundDrawables(null, null, null, null);
        tvwEmailTab.setCompoundDrawables(null, null, null, null);
        tvwPhoneTab.setTextColor(getResources().getColor(R.color.cl_333333));
        tvwEmailTab.setTextColor(getResources().getColor(R.color.cl_333333));
        if (TYPE_PHONE_CODE.equals(tabType) || TYPE_PHONE_PWD.equals(tabType)) {
            tvwPhoneTab.setTextColor(getResources().getColor(R.color.cl_e60113));
            tvwPhoneTab.setCompoundDrawables(null, null, null, drawable);
        } else {
            tvwEmailTab.setTextColor(getResources().getColor(R.color.cl_e60113));
            tvwEmailTab.setCompoundDrawables(null, null, null, drawable);
            edtAccount.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        // Hints and widget visibility are set before the per-mode input setup below.
        refreshInputHints();

        if (TYPE_PHONE_CODE.equals(tabType)) {
            edtAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            edtPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The code field is limited to 4 digits, and the password field is hidden in this
            // mode.
            edtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            edtPwd.setVisibility(View.GONE);
            edtVerifyCode.setVisibility(View.VISIBLE);
            edtVerifyCode.addTextChangedListener(pwdTextWatcher);
        } else if (TYPE_PHONE_PWD.equals(tabType)) {
            edtAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
            edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtPwd.setFilters(new InputFilter[]{pwdFilter});
            edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtPwd.setVisibility(View.VISIBLE);
            edtVerifyCode.setVisibility(View.GONE);
            edtPwd.addTextChangedListener(pwdTextWatcher);
        } else if (TYPE_EMAIL.equals(tabType)) {
            edtAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // In email mode the account field switches from the 12-digit length limit to
            // emailFilter's 32-character cap.
            edtAccount.setFilters(new InputFilter[]{emailFilter});
            edtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtPwd.setFilters(new InputFilter[]{pwdFilter});
            edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edtPwd.setVisibility(View.VISIBLE);
            edtVerifyCode.setVisibility(View.GONE);
            edtPwd.addTextChangedListener(pwdTextWatcher);
        }
        // The mode may have changed account kind, so the drop arrow is recomputed from the cache.
        refreshCacheArrow();

    }

    /**
     * 按屏幕尺寸等比调节布局的像素大小
     */
    private void adjustLayoutSizes() {
        try{
            // The scale factor is the screen height over a 1617-pixel reference; a 2400-pixel
            // screen gives about 1.484, so the 214 logo background becomes 317 because intValue
            // truncates 317.6.
            double percentage = (double) DensityUtils.getScreenHeight(this) / 1617.0;
            // If any view is missing or its params are not ConstraintLayout params, the exception
            // stops the rest, and resizes already applied stay in place.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.view_logo_bg).getLayoutParams();
            layoutParams.width = layoutParams.height = Double.valueOf(percentage * 214).intValue();
            layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.ivw_logo).getLayoutParams();
            layoutParams.width = Double.valueOf(percentage * 112).intValue();
            layoutParams.height = Double.valueOf(percentage * 117).intValue();
            layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.llt_tab).getLayoutParams();
            layoutParams.setMargins(0, Double.valueOf(percentage * 60).intValue(), 0, 0);

            layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.view_login_bg).getLayoutParams();
            layoutParams.setMargins(layoutParams.getMarginStart(), Double.valueOf(percentage * 57).intValue(), layoutParams.getMarginEnd(), 0);
            layoutParams.height = Double.valueOf(percentage * 105).intValue();
            layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.view_pwd_bg).getLayoutParams();
            layoutParams.setMargins(layoutParams.getMarginStart(), Double.valueOf(percentage * 32).intValue(), layoutParams.getMarginEnd(), 0);
            layoutParams.height = Double.valueOf(percentage * 105).intValue();
            layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.btn_login).getLayoutParams();
            layoutParams.setMargins(layoutParams.getMarginStart(), Double.valueOf(percentage * 66).intValue(), layoutParams.getMarginEnd(), 0);
            layoutParams.height = Double.valueOf(percentage * 105).intValue();
            layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.btn_register).getLayoutParams();
            layoutParams.setMargins(layoutParams.getMarginStart(), Double.valueOf(percentage * 32d).intValue(), layoutParams.getMarginEnd(), 0);
            layoutParams.height = Double.valueOf(percentage * 105).intValue();
        } catch (Exception e){
            //布局参数异常时保持原布局
        }

    }


    /**
     * 跳转至注册页面
     */
    private void openRegister() {
        new IntentNavigator(this).startActivityClass(RegisterPhoneActivity.class);
    }

    /**
     * 跳转至忘记密码页面
     */
    private void openForgetPwd() {
        Bundle bundle = new Bundle();
        // Both phone modes pass TYPE_PHONE, so the forgot-password screen gets only the account
        // kind, not the mode.
        if (TYPE_PHONE_CODE.equals(tabType) || TYPE_PHONE_PWD.equals(tabType)) {
            bundle.putString(KEY_USER_TYPE, TYPE_PHONE);
        } else {
            bundle.putString(KEY_USER_TYPE, TYPE_EMAIL);
        }
        ForgetPwdActivity.launch(this, bundle);
    }

    private void refreshInputHints() {
        // The phone modes show the number prefix group and the switch link labelled with the other
        // phone mode; email hides both along with the code button.
        if (TYPE_PHONE_CODE.equals(tabType)) {
            edtAccount.setHint(ResourceUtils.getString(this, R.string.label_hint_account));
            edtPwd.setHint(ResourceUtils.getString(this, R.string.label_hint_verify_code));
            lltPhonePrefix.setVisibility(View.VISIBLE);
            cusVerifyCode.setVisibility(View.VISIBLE);
            tvwSwithPhoneLogin.setVisibility(View.VISIBLE);
            tvwSwithPhoneLogin.setText(ResourceUtils.getString(this, R.string.lable_switch_pwd_login));
            cbxEye.setVisibility(View.GONE);
            ivwPwdDelete.setVisibility(View.GONE);
        } else if (TYPE_PHONE_PWD.equals(tabType)) {
            edtAccount.setHint(ResourceUtils.getString(this, R.string.label_hint_account));
            edtPwd.setHint(ResourceUtils.getString(this, R.string.label_hint_pwd));
            lltPhonePrefix.setVisibility(View.VISIBLE);
            tvwSwithPhoneLogin.setVisibility(View.VISIBLE);
            tvwSwithPhoneLogin.setText(ResourceUtils.getString(this, R.string.label_switch_code_login));
            cusVerifyCode.setVisibility(View.GONE);
            cbxEye.setVisibility(View.VISIBLE);
        } else if (TYPE_EMAIL.equals(tabType)) {
            edtAccount.setHint(ResourceUtils.getString(this, R.string.label_hint_account_email));
            edtPwd.setHint(ResourceUtils.getString(this, R.string.label_hint_pwd));
            lltPhonePrefix.setVisibility(View.GONE);
            cusVerifyCode.setVisibility(View.GONE);
            tvwSwithPhoneLogin.setVisibility(View.GONE);
            cbxEye.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开登录页
     */
    public static void launch(Context context) {
        // Opens the screen without extras, so the home redirect in finish stays off.
        new IntentNavigator(context).startActivityClass(LoginActivity.class);
    }


    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the initial press opens the cache popup; returning false lets the EditText
            // still take focus and place the cursor.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showAccountCachePopup();
            }
            return false;
        }
    };
}
