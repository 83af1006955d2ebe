/*
 * Drives a sign-up screen where the user registers with either a phone number or an email, a
 * verification code and a password, switching between the two modes with tabs. Text watchers,
 * focus listeners and touch dispatch keep the clear icons, red error labels and confirm button in
 * step with the fields. The activity never calls the network itself: it hands account checks, code
 * requests, verification and registration to RegisterPhonePresenter, shows a loading dialog first,
 * and the presenter reports back through the RegisterPhoneView callbacks, which dismiss the
 * dialog. The busy flag from the presenter and the dirty flag from the account field are shared
 * state that gate those requests.
 */
package com.valvatro.minisoeshop.login.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.lxj.xpopup.core.BasePopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.login.presenter.RegisterPhonePresenter;
import com.valvatro.minisoeshop.login.view.RegisterTipPopwin;
import com.valvatro.minisoeshop.login.view.VerificationCodePopwin;
import com.valvatro.minisoeshop.login.view.VerifyCodeButton;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisoeshop.web.WebViewCommonActivity;

import unnamed.ActivityStack;
import unnamed.DensityUtils;
import unnamed.InputValidator;
import unnamed.IntentNavigator;
import unnamed.KeyboardUtils;
import unnamed.PhoneUtils;
import unnamed.RegisterPhoneView;
import unnamed.ResourceUtils;
import unnamed.StatusBarUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UrlConfig;

public class RegisterPhoneActivity extends SPBaseActivity<RegisterPhonePresenter> implements RegisterPhoneView {

    /**
     * Holds "TYPE_PHONE" or "TYPE_EMAIL", compared with equals everywhere. No switchTab runs in
     * onCreate, so until a tab is tapped the account field keeps the input type and filters it had
     * when inflated.
     */
    private String tabType = "TYPE_PHONE";
    /**
     * One drawable shared by both tabs, moved under whichever tab is selected.
     */
    private Drawable tabSelectedDrawable;
    private BoldTextView tvwPhone, tvwEmail;
    private EditText edtUserName, edtPwd, edtCaptcha;
    private Button btnConfirm;
    private ImageView ivwDeleteUserName, ivwDeletePwd, ivwDeleteCaptcha;
    private VerifyCodeButton btnVerifyCode;
    private Group mGroupPhonePrefix;
    private CheckBox cbxEye;
    private TextView tvwUserName, tvwRedPwd, tvwTips;
    private TextView tv_protocol;
    private View ivwBack;
    private VerificationCodePopwin popup;
    /**
     * Set by every edit of the account field and cleared when the account check is sent, so the
     * presenter is asked once per change rather than on every touch.
     */
    private boolean dataDirty = false;
    /**
     * Mirrors the presenter's busy state from onBusyChanged; while true the confirm button stays
     * disabled, the verify-code tap does nothing, and the account error label shows a waiting
     * message.
     */
    private boolean busy = false;

    /**
     * Shared by all three input fields; it tells them apart by view id.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int id = v.getId();
            if (hasFocus) {
                // Gaining focus shows the clear icon only when the field already has text; an
                // empty field keeps it hidden.
                if (!StringUtils.isEmpty(((EditText) v).getText().toString())) {
                    if (id == R.id.edt_user_name) {
                        ivwDeleteUserName.setVisibility(View.VISIBLE);
                    } else if (id == R.id.edt_pwd) {
                        ivwDeletePwd.setVisibility(View.VISIBLE);
                    } else if (id == R.id.edt_captcha) {
                        ivwDeleteCaptcha.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //失去焦点
                if (id == R.id.edt_user_name) {
                    // By now the account field has lost focus, so the isFocused guard in
                    // checkAccountOnBlur passes and only the dirty flag decides whether a check is
                    // sent.
                    checkAccountOnBlur();
                    ivwDeleteUserName.setVisibility(View.GONE);
                } else if (id == R.id.edt_pwd) {
                    ivwDeletePwd.setVisibility(View.GONE);
                } else if (id == R.id.edt_captcha) {
                    ivwDeleteCaptcha.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Watches the account field only, so it is the one place that marks the account as changed.
     */
    private TextWatcher clearTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Also fires when code clears the field, as switchTab and the clear icon do;
            // onTabClick resets the flag afterwards for that reason.
            dataDirty = true;
            if (s.length() == 0) {
                ivwDeleteUserName.setVisibility(View.GONE);
            } else {
                ivwDeleteUserName.setVisibility(View.VISIBLE);
            }

            // Every watcher re-evaluates the whole form, not just its own field.
            btnConfirm.setEnabled(isFormReady());
        }
    };

    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                ivwDeletePwd.setVisibility(View.GONE);
            } else {
                ivwDeletePwd.setVisibility(View.VISIBLE);
            }

            btnConfirm.setEnabled(isFormReady());

        }
    };

    private TextWatcher verifyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (s.length() == 0) {
                ivwDeleteCaptcha.setVisibility(View.GONE);
            } else {
                ivwDeleteCaptcha.setVisibility(View.VISIBLE);
            }

            btnConfirm.setEnabled(isFormReady());

        }
    };

    /**
     * Checked shows the password as plain text by removing the transformation; unchecked restores
     * the dot masking.
     */
    private CompoundButton.OnCheckedChangeListener eyeCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {
                edtPwd.setTransformationMethod(null);
            } else {
                edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            String password = edtPwd.getText().toString();
            // Puts the cursor back at the end so typing continues after the last character once
            // the display mode changes.
            edtPwd.setSelection(password.length());

        }
    };

    /**
     * Installed on the account field only when the email tab is chosen; the phone tab replaces it
     * with a 12-character length filter.
     */
    private InputFilter userNameInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Input that would take the field past 32 characters is replaced by nothing.
            // Deletions still work because their source is already empty.
            int destLength = TextUtils.isEmpty(dest) ? 0 : dest.length();
            if (destLength - (dend - dstart) + (end - start) > 32) {
                return "";
            }

            // The check runs on the trimmed text but the untrimmed source is returned, so spaces
            // around an allowed core are kept. For deletions the source is empty, so either branch
            // yields empty text and deleting is never blocked.
            if (InputValidator.isAllowedInput(source.toString().trim())) {
                return source;
            }

            // 不显示输入的字符
            return "";
        }
    };

    private InputFilter pwdInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Worked case: a 30-character password with nothing selected, pasting 3 characters
            // gives 30 - 0 + 3 = 33, over 32, so the whole paste is dropped rather than cut to 2
            // characters.
            int destLength = TextUtils.isEmpty(dest) ? 0 : dest.length();
            if (destLength - (dend - dstart) + (end - start) > 32) {
                return "";
            }

            if (InputValidator.isAllowedInput(source.toString().trim())) {
                return source;
            }

            // 不显示输入的字符
            return "";
        }
    };

    /**
     * Decides only whether the confirm button is enabled: not busy, an account that fits the
     * current tab, and a non-empty code. The password is not required here; validateForm checks it
     * when the button is pressed.
     */
    private boolean isFormReady() {
        String account = edtUserName.getText().toString();
        String verifyCode = edtCaptcha.getText().toString();

        if (busy) {
            return false;
        }

        if ("TYPE_PHONE".equals(tabType)) {
            if (!PhoneUtils.isValidPhoneLength(account)) {
                return false;
            }
        } else {
            if (!InputValidator.isEmail(account)) {
                return false;
            }
        }

        if (StringUtils.isEmpty(verifyCode)) {
            return false;
        }

        return true;
    }

    /**
     * Recomputes both red labels from scratch on each call: they are emptied first, so a fixed
     * error disappears and empty fields never show one.
     */
    private void updateErrorTips() {
        String account = edtUserName.getText().toString();
        String password = edtPwd.getText().toString();

        tvwUserName.setText("");
        tvwRedPwd.setText("");

        if (!TextUtils.isEmpty(account)) {
            if ("TYPE_PHONE".equals(tabType)) {
                if (!PhoneUtils.isValidPhoneLength(account)) {
                    tvwUserName.setText(ResourceUtils.getString(this, R.string.label_login_phone_tips));
                } else if (account.startsWith("0")) {
                    tvwUserName.setText(ResourceUtils.getString(this, R.string.label_phone_tips));
                }

            } else if ("TYPE_EMAIL".equals(tabType)) {
                if (!InputValidator.isEmail(account)) {
                    tvwUserName.setText(ResourceUtils.getString(this, R.string.label_login_email_error_tips));
                }
            }

            // While busy the waiting text replaces any format error set just above, so a busy
            // state always wins for a non-empty account.
            if (busy) {
                String section = ResourceUtils.getString(this, R.string.label_login_phone_tips1);
                // The presenter's verify type picks between two waiting messages; any value other
                // than 2 gets tips1.
                if (presenter.getVerifyType() == 2) {
                    section = ResourceUtils.getString(this, R.string.label_login_phone_tips0);
                }

                tvwUserName.setText(section);

            }
        }

        if (!TextUtils.isEmpty(password)) {
            if (!InputValidator.isPassword(password)) {
                tvwRedPwd.setText(ResourceUtils.getString(this, R.string.label_login_pwd_tips));
            }
        }

    }

    /**
     * Runs on submit and reports the first failure as a toast. An empty account fails silently. On
     * the phone tab the leading-zero test comes before the length test, the reverse of
     * updateErrorTips. The verification code is not checked here; isFormReady already required it
     * to enable the button.
     */
    private boolean validateForm() {

        String account = edtUserName.getText().toString();
        String password = edtPwd.getText().toString();

        if (StringUtils.isEmpty(account)) {
            return false;
        }

        if ("TYPE_PHONE".equals(tabType)) {

            if (account.startsWith("0")) {
                //no zeros
                ToastUtils.show(ResourceUtils.getString(this, R.string.label_phone_tips));
                return false;
            }

            if (!PhoneUtils.isValidPhoneLength(account)) {
                ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_phone_tips));
                return false;
            }
        } else if ("TYPE_EMAIL".equals(tabType)) {
            if (!InputValidator.isEmail(account)) {
                ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_email_error_tips));
                return false;
            }
        }


        if (!InputValidator.isPassword(password)) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.label_login_pwd_tips));
            return false;
        }

        return true;

    }


    /**
     * Called both from the focus listener and from every touch event; the two guards make
     * whichever comes first send the single request and the rest return early.
     */
    private void checkAccountOnBlur() {
        if (edtUserName.isFocused()) {
            return;
        }

        if (!dataDirty) {
            return;
        }

        // Cleared before the request so a slow reply cannot let later touches resend the same
        // account.
        dataDirty = false;
        String account = edtUserName.getText().toString();

        presenter.checkAccountStatus(account);

    }

    /**
     * The loading dialog shown here is dismissed in onSendCodeResult.
     */
    private void requestVerifyCode() {
        showDialog();

        String account = edtUserName.getText().toString();
        presenter.sendPhoneCode(account);
    }


    /**
     * Runs for every touch event, including each move, before the touch reaches the views, so the
     * account check and error labels are refreshed ahead of any focus change the touch causes.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        checkAccountOnBlur();
        updateErrorTips();

        KeyboardUtils.hideKeyboardOnTouchOutside(this, ev, edtUserName);//点击输入框外空白处时隐藏键盘
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_phone;
    }

    @Override
    public RegisterPhonePresenter createPresenter() {
        return new RegisterPhonePresenter(this, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Field lookup must come first: the resize, listener and popup steps below all use views
        // found in initViews.
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        View decorView = window.getDecorView();

        initViews(decorView);

        StatusBarUtil.setTranslucentStatus(this);

        resizeBackgrounds();
        setupListeners();

        //协议弹框
        RegisterTipPopwin tipPopwin = new RegisterTipPopwin(this);
        // The agreement popup opens on every creation; cancelling it waits for the dismiss
        // animation to end and then closes the whole screen, while confirming only closes the
        // popup.
        tipPopwin.setMCallBack(new RegisterTipPopwin.RegisterTipCallback() {
            @Override
            public void onConfirm(@NonNull BasePopupView popupView) {
                popupView.dismiss();
            }

            @Override
            public void onCancel(@NonNull BasePopupView popupView) {
                popupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
        tipPopwin.show();

    }

    private void initViews(View decorView){
        // Lookups go through the window's decor view, which holds the layout set by the base class
        // from getLayoutId.
        tabSelectedDrawable = decorView.getResources().getDrawable(R.drawable.ic_register_select);
        tvwPhone = decorView.findViewById(R.id.tvw_tab_phone);
        tvwEmail = decorView.findViewById(R.id.tvw_tab_email);
        edtUserName = decorView.findViewById(R.id.edt_user_name);
        ivwDeleteUserName = decorView.findViewById(R.id.ivw_user_delete);
        edtCaptcha = decorView.findViewById(R.id.edt_captcha);
        ivwDeleteCaptcha = decorView.findViewById(R.id.ivw_captcha_delete);
        btnVerifyCode = decorView.findViewById(R.id.btn_verify_code);
        edtPwd = decorView.findViewById(R.id.edt_pwd);
        ivwDeletePwd = decorView.findViewById(R.id.ivw_pwd_delete);
        cbxEye = decorView.findViewById(R.id.cbx_eye);

        tvwUserName = decorView.findViewById(R.id.tvw_red_user_name);
        tvwTips = decorView.findViewById(R.id.tvw_tips);
        tvwRedPwd = decorView.findViewById(R.id.tvw_red_pwd);
        btnConfirm = decorView.findViewById(R.id.btn_confirm);
        mGroupPhonePrefix = decorView.findViewById(R.id.group_phone_prefix);
        ivwBack = decorView.findViewById(R.id.ivw_back);
        tv_protocol = decorView.findViewById(R.id.tv_protocol);

        // Both tabs share one handler that branches on the clicked view's id; the back button and
        // the three clear icons share another.
        tvwPhone.setOnClickListener(v -> onTabClick(v));

        tvwEmail.setOnClickListener(v -> onTabClick(v));

        ivwBack.setOnClickListener(v -> onBackOrClearClick(v));
        ivwDeleteUserName.setOnClickListener(v -> onBackOrClearClick(v));
        ivwDeletePwd.setOnClickListener(v -> onBackOrClearClick(v));
        ivwDeleteCaptcha.setOnClickListener(v -> onBackOrClearClick(v));

        btnVerifyCode.setOnClickListener(v -> onVerifyCodeClick());

        btnConfirm.setOnClickListener(v -> submitRegister());
    }

    /**
     * Reads the fields before validation; validateForm reads them again itself and only the values
     * read here are sent.
     */
    private void submitRegister(){
        String account = edtUserName.getText().toString();
        String verifyCode = edtCaptcha.getText().toString();
        String password = edtPwd.getText().toString();
        if (validateForm()) {
            showDialog();
            presenter.register(account, password, verifyCode);
        }
    }

    private void onVerifyCodeClick(){
        // Runs first so the user sees why nothing happens when one of the checks below returns
        // early.
        updateErrorTips();

        String account = edtUserName.getText().toString();

        if (StringUtils.isEmpty(account)) {
            return;
        }

        if (busy) {
            return;
        }

        if ("TYPE_PHONE".equals(tabType)) {
            if (account.startsWith("0")) {
                //no zeros
                return;
            }

            if (!PhoneUtils.isValidPhoneLength(account)) {
                return;
            }
        } else if ("TYPE_EMAIL".equals(tabType)) {
            if (!InputValidator.isEmail(account)) {
                return;
            }
        }

        // Phone numbers go straight to a code request; emails are first checked by the presenter,
        // under the same loading dialog.
        if ("TYPE_PHONE".equals(tabType)) {
            requestVerifyCode();
        } else {
            showDialog();
            presenter.checkEmailAccount(account);
        }
    }

    private void onBackOrClearClick(View v){
        int viewID = v.getId();
        if (viewID == R.id.ivw_back) {
            finish();

        } else if (viewID == R.id.ivw_user_delete) {
            // Clearing fires the field's text watcher, which also hides the icon and, for the
            // account field, marks it dirty so the empty account is checked again on the next
            // blur.
            edtUserName.setText("");
            ivwDeleteUserName.setVisibility(View.GONE);
        } else if (viewID == R.id.ivw_pwd_delete) {
            edtPwd.setText("");
            ivwDeletePwd.setVisibility(View.GONE);

        } else if (viewID == R.id.ivw_captcha_delete) {
            edtCaptcha.setText("");
            ivwDeleteCaptcha.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSendCodeResult(boolean success) {

        // Called for every code request, whether it came from the verify-code button or the
        // popup's resend.
        dismissDialogs();

        if (success) {
            if (popup != null) {
                popup.dismiss();
            }

            // On success the open code popup is closed and the button's countdown starts; the flag
            // passed tells it whether the phone tab is active. A failure leaves the popup and
            // button as they were.
            btnVerifyCode.startCountdown("TYPE_PHONE".equals(tabType));
        }
    }

    /**
     * The formatted template must contain both link texts: indexOf returns -1 for a missing one
     * and setSpan rejects the negative start. Each link gets a click span plus a separate grey
     * colour span.
     */
    private void setupAgreementLinks() {
        final String text = getString(R.string.label_privacy_policy);
        final String text1 = getString(R.string.label_user_agreement);

        String section = getString(R.string.label_register_tip_new_1, text, text1);

        final SpannableString string = new SpannableString(section);
        int start = section.indexOf(text);
        int end = start + text.length();
        int rstart = section.indexOf(text1);
        int rend = rstart + text1.length();
        final ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#666666"));
        final ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#666666"));

        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewCommonActivity.openWithTitle(RegisterPhoneActivity.this, UrlConfig.privacyUrl, RegisterPhoneActivity.this.getResources().getString(R.string.label_privacy_policy));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super skips the click span's default link colour, so
                // only the underline comes from here and the colour comes from the grey span.
                ds.setUnderlineText(true);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewCommonActivity.openWithTitle(RegisterPhoneActivity.this, UrlConfig.privacyServiceUrl, RegisterPhoneActivity.this.getResources().getString(R.string.label_user_agreement));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, rstart, rend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(span1, rstart, rend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod is what makes the click spans respond to taps; the transparent
        // highlight hides the press highlight.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        tv_protocol.setText(string);
        tv_protocol.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    private void switchTab(String type){
        tabType = type;

        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first or it would not show.
        tabSelectedDrawable.setBounds(0, 0, tabSelectedDrawable.getIntrinsicWidth(), tabSelectedDrawable.getIntrinsicHeight());
        tvwPhone.setCompoundDrawables(null, null, null, null);
        tvwEmail.setCompoundDrawables(null, null, null, null);


        tvwPhone.setTextViewBold(0);
        tvwEmail.setTextViewBold(0);

        // Any running countdown from the other tab is stopped so a code can be requested again
        // right away.
        btnVerifyCode.resetCountdown();

        if ("TYPE_PHONE".equals(tabType)) {//切换到手机选项
            tvwTips.setText(ResourceUtils.getString(RegisterPhoneActivity.this, R.string.label_register_member_title));
            tvwPhone.setTextViewBold(1);

            tvwPhone.setCompoundDrawables(null, null, null, tabSelectedDrawable);
            mGroupPhonePrefix.setVisibility(View.VISIBLE);
            edtUserName.setHint(ResourceUtils.getString(this, R.string.label_hint_account));
            edtUserName.setInputType(InputType.TYPE_CLASS_NUMBER);
            // setFilters replaces the whole array, so on this tab the account field loses the
            // 32-character allowed-input filter and only limits length to 12.
            edtUserName.setFilters(new InputFilter[]{(new InputFilter.LengthFilter(12))});

        } else if ("TYPE_EMAIL".equals(tabType)) {
            tvwTips.setText(ResourceUtils.getString(RegisterPhoneActivity.this, R.string.label_register_account_title));
            tvwEmail.setTextViewBold(1);
            tvwEmail.setCompoundDrawables(null, null, null, tabSelectedDrawable);
            mGroupPhonePrefix.setVisibility(View.GONE);
            edtUserName.setHint(ResourceUtils.getString(this, R.string.label_hint_account_email));
            edtUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            edtUserName.setFilters(new InputFilter[]{userNameInputFilter});
        }

        // All three fields are emptied on every switch, even when the same tab is tapped again.
        edtUserName.setText("");
        edtPwd.setText("");
        edtCaptcha.setText("");
    }

    @Override
    public String getTabType(){
        // Gives the presenter, which receives this activity as its view in createPresenter, the
        // current tab.
        return tabType;
    }

    private void setupListeners() {



        edtUserName.setOnFocusChangeListener(onFocusChangeListener);
        edtUserName.addTextChangedListener(clearTextWatcher);

        edtCaptcha.setOnFocusChangeListener(onFocusChangeListener);
        edtCaptcha.addTextChangedListener(verifyTextWatcher);

        edtPwd.addTextChangedListener(passwordTextWatcher);
        edtPwd.setOnFocusChangeListener(onFocusChangeListener);

        cbxEye.setOnCheckedChangeListener(eyeCheckedListener);
        // The password field keeps only pwdInputFilter; any filters from the layout are replaced.
        edtPwd.setFilters(new InputFilter[]{pwdInputFilter});


        setupAgreementLinks();
    }

    /*动态修改高度*/
    private void resizeBackgrounds() {
        int width = DensityUtils.getScreenWidth(this);
        double ratio = width / 1617.0;
        View vUser = findViewById(R.id.view_bg_user);
        ConstraintLayout.LayoutParams vParams = (ConstraintLayout.LayoutParams) vUser.getLayoutParams();
        double height = ratio * 105.0;
        vParams.height = Double.valueOf(height).intValue();

        View vCode = findViewById(R.id.view_bg_code);
        ConstraintLayout.LayoutParams vParams2 = (ConstraintLayout.LayoutParams) vCode.getLayoutParams();
        vParams2.height = Double.valueOf(height).intValue();

        View vPwd = findViewById(R.id.view_bg_pwd);
        ConstraintLayout.LayoutParams vParams3 = (ConstraintLayout.LayoutParams) vPwd.getLayoutParams();
        vParams3.height = Double.valueOf(height).intValue();

        Button vBtn = findViewById(R.id.btn_confirm);
        ConstraintLayout.LayoutParams vParams4 = (ConstraintLayout.LayoutParams) vBtn.getLayoutParams();
        vParams4.height = Double.valueOf(height).intValue();


    }

    @Override
    public void onRegisterResult(boolean result) {

        // Dismisses the dialog shown in submitRegister; a failed result does nothing else.
        dismissDialogs();

        if (result) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.tips_register_success));

            // If a main screen is already open it is moved to its first tab before the new start
            // request, then this screen closes.
            Activity activity = ActivityStack.getInstance().getActivity(MainActivity.class);
            if (activity != null) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.switchTab(0);
            }

            IntentNavigator navigator = new IntentNavigator(RegisterPhoneActivity.this);
            navigator.startActivityClass(MainActivity.class);

            finish();
        }

    }


    /**
     * On success the string from the presenter is passed to the code popup; showPopup itself
     * ignores an empty one.
     */
    @Override
    public void onCheckAccountResult(boolean result, String section) {


        dismissDialogs();

        if (result) {
            showPopup(section);
        }

    }

    private void showPopup(String section) {
        if (StringUtils.isEmpty(section)) {
            return;
        }

        // A visible popup is reused and only its code updated; otherwise any stale one is
        // dismissed and a new one built.
        if (popup != null && popup.isShown()) {
            popup.updateCode(section);
        } else {

            if (popup != null) {
                popup.dismiss();
            }

            VerificationCodePopwin verificationCodePopwin = new VerificationCodePopwin(this);
            verificationCodePopwin.setCode(section);

            verificationCodePopwin.setListener(new VerificationCodePopwin.VerificationCodeListener() {
                @Override
                public void onConfirm(String verifyCode) {
                    showDialog();
                    String account = edtUserName.getText().toString();
                    // The popup's confirm verifies the account shown in the field at that moment,
                    // under a loading dialog.
                    presenter.verifyPhone(account, verifyCode);
                }

                @Override
                public void onResend() {
                    requestVerifyCode();
                }

                @Override
                public void onCancel() {
                    // Refers to the field, which is set just below before the popup is shown, so
                    // it is never null when a button is tapped.
                    popup.dismiss();
                }
            });

            this.popup = verificationCodePopwin;
            popup.show();
        }

    }

    @Override
    public void onBusyChanged(boolean busy) {
        // The tips are refreshed before the button state so the waiting message appears as soon as
        // busy turns on.
        this.busy = busy;
        updateErrorTips();

        btnConfirm.setEnabled(isFormReady());

    }


    private void onTabClick(View view) {
        // Clears the local busy flag before switching and the pending check after it. updateErrorTips
        // then runs against the emptied fields.
        busy = false;//强制取消
        int tab = view.getId();
        if (tab == R.id.tvw_tab_phone) {
            switchTab("TYPE_PHONE");
        } else if (tab == R.id.tvw_tab_email) {
            switchTab("TYPE_EMAIL");
        }
        // switchTab empties the account field, and its watcher then marks it dirty; resetting here
        // stops a tab switch from sending an account check on the next touch.
        dataDirty = false;

        updateErrorTips();

    }
}
