package unnamed;

/**
 * View of the activation popup (AccountActivationPopwin), fed by AccountActivationPresenter.
 */
public interface AccountActivationView {

    /** "TYPE_PHONE" or "TYPE_EMAIL": picks the phone or email endpoints. */
    String getTabType();

    /** Activation with the entered code ended; message is the activated account. */
    void onSendCodeResult(boolean success, String message);

    /** The phone check ended; on success message is the picture captcha to show. */
    void onCheckStatusResult(boolean success, String message);

    /** The code was sent (picture captcha accepted, or the email code sent). */
    void onVerifyResult(boolean success);

    /** Whether the entered account is already registered. */
    void onAccountExists(boolean exists);
}
