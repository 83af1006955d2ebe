/*
 * Bottom popup that activates an account by phone number or email address, and is itself the
 * AccountActivationView that its presenter reports back to. The user types an account and a code,
 * while text watchers and focus changes keep the clear icons and the confirm button in step.
 * Leaving the account field sends one existence check per round of edits. Sending a code validates
 * the input, shows the host's loading dialog and asks the presenter for the account's status, and
 * a returned code opens a VerificationCodePopwin whose confirmation goes back to the presenter.
 * Each result callback hides the loading dialog first, and a successful activation notifies the
 * listener, posts an event and closes the popup.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.databinding.PopwinAccountActivationBinding;
import com.valvatro.minisoeshop.login.view.VerificationCodePopwin;
import com.valvatro.minisoeshop.personal.presenter.AccountActivationPresenter;
import com.valvatro.minisoeshop.view.TitleTipsCenterPopwinV2;

import unnamed.AccountActivatedEvent;
import unnamed.AccountActivationView;
import unnamed.CancelableCallback;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.KeyboardUtils;
import unnamed.InputValidator;
import unnamed.DialogView;
import unnamed.LogUtils;
import unnamed.PhoneUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * 账号激活弹窗
 */
public class AccountActivationPopwin extends BottomPopupView implements AccountActivationView {

    // 账号类型
    public String accountType = "TYPE_PHONE";

    /**
     * 激活成功监听器
     */
    public interface ActivationListener {
        /**
         * 激活成功回调
         *
         * @param type           账号类型
         * @param successMessage 成功消息
         */
        void onActivated(String type, String successMessage);
    }

    /**
     * Told on successful activation with the account type and the returned message; it may stay
     * null, in which case only the event and toast follow.
     */
    public ActivationListener activationListener;
    /**
     * Hosting context, used only to show and hide the loading dialog.
     */
    public DialogView host;
    /**
     * Assigned in onCreate; every watcher and click handler reads it, so none of them may run
     * before the popup is created.
     */
    public PopwinAccountActivationBinding binding;

    /**
     * Holds this popup's show options; the keyboard callback is attached to it at the end of
     * construction.
     */
    public XPopup.Builder popupBuilder;

    /**
     * 构造函数（无埋点）
     *
     * @param context     上下文
     * @param accountType 账号类型（TYPE_PHONE 或 TYPE_EMAIL）
     */
    public AccountActivationPopwin(@NonNull Context context, String accountType) {
        // Delegates with no buried-point builder, so a successful activation is never reported as
        // a page click.
        this(context, accountType, null);
    }

    /**
     * 构造函数（带埋点）
     *
     * @param context         上下文
     * @param accountType     账号类型（TYPE_PHONE 或 TYPE_EMAIL）
     * @param buriedPointBuilder 埋点构造器
     */
    public AccountActivationPopwin(@NonNull Context context, String accountType, BuriedPoint.Builder buriedPointBuilder) {
        super(context);
        this.accountType = accountType;
        // The context must implement DialogView or this cast throws, so the popup can only be
        // built from a host that can show the loading indicator.
        host = (DialogView) context;

        // Taps outside do not close the popup and the keyboard is not opened on show.
        popupBuilder = new XPopup.Builder(context)
                .dismissOnTouchOutside(Boolean.FALSE) //点击外部取消
                .autoOpenSoftInput(Boolean.FALSE); //获取焦点自动展示键盘

        this.buriedPointBuilder = buriedPointBuilder;
        popupBuilder.asCustom(this);
        // Must run after popupBuilder is assigned above, because it sets the callback on that
        // builder.
        registerKeyboardListener();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_account_activation;
    }


    /**
     * Every change to the account text marks it for a fresh existence check and re-evaluates the
     * confirm button; clearing through the delete icon also passes through here.
     */
    public TextWatcher accountCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //账号输入框有变化执行检查
            pendingAccountCheck = true;
            if (s.length() == 0) {
                binding.ivwUserDelete.setVisibility(View.GONE);
            } else {
                binding.ivwUserDelete.setVisibility(View.VISIBLE);
            }
            // Recomputed on each keystroke so the button follows both fields; canSubmit holds the
            // rules.
            binding.btnConfirm.setEnabled(canSubmit());
        }
    };

    /**
     * Same icon and button handling for the code field, but without marking an account check.
     */
    public TextWatcher verifyCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                binding.ivwCaptchaDelete.setVisibility(View.GONE);
            } else {
                binding.ivwCaptchaDelete.setVisibility(View.VISIBLE);
            }
            binding.btnConfirm.setEnabled(canSubmit());
        }
    };

    /**
     * Shared by both inputs and told apart by view id: gaining focus with text shows that field's
     * clear icon, losing focus hides it.
     */
    public View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int id = view.getId();
            if (hasFocus) {
                // 获得焦点
                String text = ((EditText) view).getText().toString();
                if (!StringUtils.isEmpty(text)) {
                    if (id == R.id.edt_user_name) {
                        binding.ivwUserDelete.setVisibility(View.VISIBLE);
                    } else if (id == R.id.edt_captcha) {
                        binding.ivwCaptchaDelete.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // 失去焦点
                if (id == R.id.edt_user_name) {
                    // 账号输入框失去焦点，检查账号状态
                    checkAccountOnBlur();
                    // Hidden after the blur check, which only sends a request when the account
                    // text changed since the last one.
                    binding.ivwUserDelete.setVisibility(View.GONE);
                } else if (id == R.id.edt_captcha) {
                    binding.ivwCaptchaDelete.setVisibility(View.GONE);
                }
            }
        }
    };

    //请求验证码
    private void getVeriCode() {
        // Phone path, also used by resend from the code popup; the loading dialog shown here is
        // hidden by dismissLoading, which each result callback calls first.
        showLoading();
        String inputAccount = binding.edtUserName.getText().toString();
        presenter.checkPhoneStatus(inputAccount);
    }

    /**
     * Created in onCreate together with the binding, before any listener is attached.
     */
    public AccountActivationPresenter presenter;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Created before the binding and the listeners, so it is in place by the time any listener
        // can fire.
        presenter = new AccountActivationPresenter(this);

        // Binds the inflated layout; bindListeners and setupEmailMode both read binding, so they
        // must follow this line.
        binding = PopwinAccountActivationBinding.bind(getPopupImplView());

        // 绑定事件监听器
        bindListeners();

        // 设置邮箱模式
        setupEmailMode();
    }

    /**
     * 绑定所有监听器
     */
    public final void bindListeners() {
        // 输入框焦点监听
        binding.edtUserName.setOnFocusChangeListener(onFocusChangeListener);
        binding.edtCaptcha.setOnFocusChangeListener(onFocusChangeListener);

        // 输入框文本监听
        binding.edtUserName.addTextChangedListener(accountCodeTextWatcher);
        binding.edtCaptcha.addTextChangedListener(verifyCodeTextWatcher);

        // 容器点击事件
        binding.clContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty area of the popup only hides the keyboard.
                dismissKeyboard();
            }
        });

        // 提示文字点击事件
        binding.tvwTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithoutConfirm();
            }
        });

        // 关闭按钮点击事件
        binding.ivwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        // 账号输入框删除按钮
        binding.ivwUserDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both delete icons share onClearClick, which tells them apart by view id.
                onClearClick(v);
            }
        });

        // 验证码输入框删除按钮
        binding.ivwCaptchaDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClearClick(v);
            }
        });

        // 发送验证码按钮
        binding.btnVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendCodeClick();
            }
        });


        // 确认按钮
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitActivation();
            }
        });
    }

    /**
     * 设置邮箱模式
     */
    public final void setupEmailMode() {
        // Only email mode changes the layout; any other type keeps the layout's defaults,
        // including the phone prefix group.
        if ("TYPE_EMAIL".equals(accountType)) {
            binding.tvwRedUserName.setText(getContext().getString(R.string.label_activation_email));
            binding.groupPhonePrefix.setVisibility(View.GONE);
            binding.edtUserName.setHint(ResourceUtils.getString(getContext(), R.string.label_hint_account_email));
            binding.edtUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Replaces any filters set in the layout with the email filter, which caps the length
            // and drops disallowed input.
            binding.edtUserName.setFilters(new InputFilter[]{emailFilter});
        }
    }

    /**
     * 提交激活
     */
    public void submitActivation() {
        // Validation runs before the loading dialog, so a rejected account shows only a toast, or
        // nothing when empty, and no request is made.
        String inputAccount = binding.edtUserName.getText().toString();
        String verifyCode = binding.edtCaptcha.getText().toString();
        if (!validateAccount()) {
            return;
        }
        showLoading();
        presenter.sendVerificationCode(inputAccount, verifyCode);
    }

    /**
     * 验证账号格式
     *
     * @return 是否合法
     */
    public final boolean validateAccount() {
        // Rules run in order and stop at the first failure, each with its own toast, while an
        // empty account fails silently. In phone mode the leading zero is tested before the
        // length, so a number starting with 0 gets the zero message even when its length is valid.
        String inputAccount = binding.edtUserName.getText().toString();
        String verifyCode = binding.edtCaptcha.getText().toString();

        // 空值检查
        if (StringUtils.isEmpty(inputAccount)) {
            return false;
        }

        // 格式检查
        if ("TYPE_PHONE".equals(accountType)) {
            if (inputAccount.startsWith("0")) {
                ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_phone_tips));
                return false;
            }
            if (!PhoneUtils.isValidPhoneLength(inputAccount)) {
                ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_login_phone_tips));
                return false;
            }
        } else if ("TYPE_EMAIL".equals(accountType)) {
            if (!InputValidator.isEmail(inputAccount)) {
                ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_login_email_error_tips));
                return false;
            }
        }

        // An account type other than the two named ones skips the format checks and passes once
        // non-empty.
        return true;
    }

    @Override
    protected void onDismiss() {
        // The keyboard is hidden before the base dismissal so it does not stay on screen after the
        // popup closes.
        KeyboardUtils.hideSoftInput(this);
        super.onDismiss();
    }

    /**
     * 获取验证码
     */
    public void onSendCodeClick() {
        // Taps are ignored silently with an empty account or while isLoading is set by
        // onAccountExists.
        if (StringUtils.isEmpty(binding.edtUserName.getText().toString())) {
            return;
        }
        if (isLoading) {
            return;
        }


        // 格式检查
        if ("TYPE_PHONE".equals(accountType)) {
            // Repeats validateAccount's format rules inline, with the same toasts and the same
            // zero-before-length order.
            if (binding.edtUserName.getText().toString().startsWith("0")) {
                ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_phone_tips));
                return;
            }
            if (!PhoneUtils.isValidPhoneLength(binding.edtUserName.getText().toString())) {
                ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_login_phone_tips));
                return;
            }
        } else if ("TYPE_EMAIL".equals(accountType)) {
            if (!InputValidator.isEmail(binding.edtUserName.getText().toString())) {
                ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_login_email_error_tips));
                return;
            }
        }


        // Phone numbers go through getVeriCode and checkPhoneStatus; every other type is treated
        // as email and goes to checkEmailStatus.
        if ("TYPE_PHONE".equals(accountType)) {
            getVeriCode();
        } else {
            // 邮箱验证码
            showLoading();
            presenter.checkEmailStatus(binding.edtUserName.getText().toString());
        }

    }


    /**
     * 清除输入框内容
     *
     * @param view 点击的删除按钮
     */
    public void onClearClick(View view) {
        int id = view.getId();
        // Clearing through setText fires the matching text watcher, which re-evaluates confirm
        // and, for the account field, marks a new check as pending.
        if (id == R.id.ivw_user_delete) {
            binding.edtUserName.setText("");
            binding.ivwUserDelete.setVisibility(View.GONE);
        } else if (id == R.id.ivw_captcha_delete) {
            binding.edtCaptcha.setText("");
            binding.ivwCaptchaDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Set only by onAccountExists; while true, code requests are ignored, confirm stays disabled
     * and the hint shows label_login_phone_tips4.
     */
    public boolean isLoading = false;
    /**
     * Confirm-to-leave dialog, built on first need and reused for later close taps.
     */
    public TitleTipsCenterPopwinV2 giveUpPopwin;

    /**
     * 关闭按钮点击
     */
    public void onCloseClick() {
        KeyboardUtils.hideSoftInput(this);
        // Email mode, and a phone form with both fields empty, close at once; only a phone form
        // with some text asks for confirmation first.
        if ("TYPE_EMAIL".equals(accountType)) {
            dismiss();
            return;
        }
        if (TextUtils.isEmpty(binding.edtUserName.getText()) && TextUtils.isEmpty(binding.edtCaptcha.getText())) {
            dismiss();
            return;
        }
        if (giveUpPopwin == null) {
            giveUpPopwin = new TitleTipsCenterPopwinV2(getContext());
            giveUpPopwin.setTipsContent(ResourceUtils.getString(getContext(), R.string.label_giveup_integral));
            giveUpPopwin.setTitle(ResourceUtils.getString(getContext(), R.string.label_tips));
            giveUpPopwin.setCancelText(ResourceUtils.getString(getContext(), R.string.label_cancel_v2));
            giveUpPopwin.setConfirmText(ResourceUtils.getString(getContext(), R.string.label_ok2));
            // Confirming closes both popups; cancelling closes only the dialog and keeps the typed
            // values.
            giveUpPopwin.setListener(new CancelableCallback() {
                @Override
                public void onDone() {
                    giveUpPopwin.dismiss();
                    dismiss();
                }

                @Override
                public void onCancel() {
                    giveUpPopwin.dismiss();
                }
            });
        }
        giveUpPopwin.show();
    }

    public void dismissKeyboard() {
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 不确认直接关闭
     */
    public void closeWithoutConfirm() {
        KeyboardUtils.hideSoftInput(this);
        if ("TYPE_EMAIL".equals(accountType)) {
            dismiss();
            return;
        }
        if (TextUtils.isEmpty(binding.edtUserName.getText()) && TextUtils.isEmpty(binding.edtCaptcha.getText())) {
            dismiss();
            return;
        }
    }

    // 邮箱输入过滤器
    public InputFilter emailFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An insertion is rejected when the text after the edit would pass 32 characters, so
            // pasting 10 characters into 31 fails. Deletions still work, because a deletion's
            // source is already empty.
            if (!TextUtils.isEmpty(dest)) {
                if (dest.length() - (dend - dstart) + (end - start) > 32) {
                    return "";
                }
            }
            // The trimmed insertion is checked as a whole, so one disallowed character drops the
            // entire typed or pasted chunk, not just that character.
            String psdStr = source.toString().trim();
            if (!InputValidator.isAllowedInput(psdStr)) {
                return "";
            }
            // Returning source accepts the edit as typed, untrimmed.
            return source;
        }
    };

    /**
     * Returns this so the listener can be chained onto construction.
     */
    public AccountActivationPopwin setActivationListener(ActivationListener activationListener) {
        this.activationListener = activationListener;
        return this;
    }

    /**
     * 监听键盘显示并调整视图
     */
    public final void registerKeyboardListener() {
        popupBuilder.setPopupCallback(new XPopupCallback() {
            @Override
            public void onKeyBoardStateChanged(BasePopupView pv, int offset) {
                LogUtils.log("------height:" + offset);
                // While the keyboard is open (offset above zero) the popup lifts by a fixed 120 dp
                // whatever the keyboard height; a zero or negative offset puts it back.
                if (offset > 0) {
                    setTranslationY(DensityUtils.dp2px(-120.0F));
                } else {
                    setTranslationY(0);
                }
            }

            @Override
            public void onDismiss(BasePopupView pv) {

            }

            @Override
            public boolean onBackPressed(BasePopupView pv) {
                return false;
            }

            @Override
            public void onCreated(BasePopupView pv) {

            }

            @Override
            public void beforeDismiss(BasePopupView pv) {

            }

            @Override
            public void beforeShow(BasePopupView pv) {

            }

            @Override
            public void onShow(BasePopupView pv) {

            }
        });
    }

    /**
     * 显示Loading
     */
    public final void showLoading() {
        if (host != null) {
            host.showDialog();
        }
    }


    /**
     * 隐藏Loading
     */
    public final void dismissLoading() {
        if (host != null) {
            host.dismissDialogs();
        }
    }


    /**
     * 获取当前账号类型
     */
    @Override
    public String getTabType() {
        return accountType;
    }

    /**
     * 获取验证码后显示验证码弹窗
     */
    public VerificationCodePopwin verificationPopwin;
    /**
     * Raised by each account edit and lowered when checkAccountOnBlur sends a check, so repeated
     * blurs without edits do not check the same account again.
     */
    public boolean pendingAccountCheck;  // 待执行的账号检查

    /**
     * 显示验证码弹窗
     */
    public final void showVeriCodePopup(String text) {
        // An empty code opens nothing.
        if (StringUtils.isEmpty(text)) {
            return;
        }

        // A popup already showing just receives the new code, so a resend keeps one popup on
        // screen; an old one that is not shown is dismissed and replaced.
        if (verificationPopwin != null && verificationPopwin.isShown()) {
            // 更新验证码内容
            verificationPopwin.updateCode(text);
            return;
        }
        if (verificationPopwin != null) {
            verificationPopwin.dismiss();
        }
        verificationPopwin = new VerificationCodePopwin(getContext());
        verificationPopwin.setCode(text);
        verificationPopwin.setListener(new VerificationCodePopwin.VerificationCodeListener() {
            @Override
            public void onConfirm(String verificationCode) {
                // The account is reread from the field at confirm time rather than captured when
                // the popup opened.
                showLoading();
                String inputAccount = binding.edtUserName.getText().toString();
                presenter.verifyCode(inputAccount, verificationCode);
            }

            @Override
            public void onResend() {
                // Resend repeats the phone status request through getVeriCode.
                getVeriCode();
            }

            @Override
            public void onCancel() {
                verificationPopwin.dismiss();
            }
        });
        verificationPopwin.show();

    }

    /**
     * 更新提示文案
     */
    public final void updateAccountHint() {
        String inputAccount = binding.edtUserName.getText().toString();
        // Cleared first so that a now valid account ends with no message.
        binding.tvw1.setText("");
        if (StringUtils.isEmpty(inputAccount)) {
            return;
        }
        // Here the length rule comes before the leading-zero rule, so a too-short number starting
        // with 0 shows only the length message, the reverse of validateAccount's order.
        if ("TYPE_PHONE".equals(accountType)) {
            if (!PhoneUtils.isValidPhoneLength(inputAccount)) {
                binding.tvw1.setText(ResourceUtils.getString(getContext(), R.string.label_login_phone_tips));
            } else if (inputAccount.startsWith("0")) {
                binding.tvw1.setText(ResourceUtils.getString(getContext(), R.string.label_phone_tips));
            }
        } else if ("TYPE_EMAIL".equals(accountType)) {
            if (!InputValidator.isEmail(inputAccount)) {
                binding.tvw1.setText(ResourceUtils.getString(getContext(), R.string.label_login_email_error_tips));
            }
        }
        // A pending check overrides any format message because it is written last.
        if (isLoading) {
            String string = ResourceUtils.getString(getContext(), R.string.label_login_phone_tips4);
            binding.tvw1.setText(string);
        }
    }

    /**
     * Check without toasts that drives the confirm button: it needs no pending check, an account
     * valid for its type (every type but phone is checked as email) and a non-empty code.
     */
    public final boolean canSubmit() {
        String inputAccount = binding.edtUserName.getText().toString();
        String verifyCode = binding.edtCaptcha.getText().toString();
        if (isLoading) {
            return false;
        }

        // 格式检查
        if ("TYPE_PHONE".equals(accountType)) {
            if (!PhoneUtils.isValidPhoneLength(inputAccount)) {
                return false;
            }
        } else {
            if (!InputValidator.isEmail(inputAccount)) {
                return false;
            }
        }

        if (StringUtils.isEmpty(verifyCode)) {
            return false;
        }
        return true;
    }


    /**
     * 账号输入框失去焦点时检查
     */
    public final void checkAccountOnBlur() {
        // 仅在输入框失去焦点且内容有变化时检查
        if (!binding.edtUserName.isFocused() && pendingAccountCheck) {
            // The field must already have lost focus, and the flag is cleared before the request
            // so a second blur without edits sends nothing.
            pendingAccountCheck = false;
            String inputAccount = binding.edtUserName.getText().toString();
            presenter.checkAccountExists(inputAccount);

        }
    }

    /**
     * 激活结果回调
     */
    @Override
    public void onSendCodeResult(boolean success, String message) {
        // Hidden first on every outcome; a failure does nothing else and leaves the popup open
        // with its input.
        dismissLoading();
        if (success) {
            if (activationListener != null) {
                activationListener.onActivated(accountType, message);
            }
            // Reported as a page click only in phone mode and only when a builder was given.
            if (buriedPointBuilder != null && accountType.equals("TYPE_PHONE")) {
                buriedPointBuilder.reportPageClick(PageExportEnum.ACTIVATE_SUCCESS);
            }
            // Posted after the listener call, so both the direct listener and event subscribers
            // learn of the activation before the popup closes.
            EventBus.getDefault().post(new AccountActivatedEvent(accountType));
            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_activate_succ));
            dismiss();
        }
    }

    /**
     * 验证码发送结果回调
     */
    @Override
    public void onCheckStatusResult(boolean success, String message) {
        // On success the message is the code to display; showVeriCodePopup ignores an empty one.
        dismissLoading();
        if (success) {
            showVeriCodePopup(message);
        }
    }

    /**
     * 账号检查结果回调
     */
    @Override
    public void onVerifyResult(boolean canActivate) {
        dismissLoading();
        if (canActivate) {
            // 关闭验证码弹窗
            if (verificationPopwin != null) {
                verificationPopwin.dismiss();
            }
            // Starts the send button's countdown once the code popup is closed; a failed
            // verification only hides the loading dialog.
            binding.btnVerifyCode.startCountdown(true);
        }
    }

    public BuriedPoint.Builder buriedPointBuilder;


    /**
     * 更新状态后刷新提示文案和确认按钮
     */
    @Override
    public void onAccountExists(boolean loading) {
        // Stored before refreshing because both updateAccountHint and canSubmit read it.
        isLoading = loading;
        updateAccountHint();
        binding.btnConfirm.setEnabled(canSubmit());
    }
}
