package unnamed;

/**
 * View of the points-password screen (ModifyInPwdActivity), fed by ModifyInPwdPresenter.
 */
public interface ModifyInPwdView {

    /** Whether the phone is registered (true also when the check failed). */
    void onPhoneCheckResult(boolean isExists);

    /** The picture captcha arrived; code is the captcha to show. */
    void onCodeSendResult(boolean isSuccess, String code);

    /** The captcha was accepted and the SMS code sent. */
    void onCodeVerifyResult(boolean isSuccess);

    void onPasswordResetResult(boolean isSuccess);
}
