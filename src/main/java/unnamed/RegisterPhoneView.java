package unnamed;

/**
 * View contract of the registration screen (RegisterPhoneActivity) for RegisterPhonePresenter.
 */
public interface RegisterPhoneView {

    /**
     * The one-time code was sent (SMS after the picture captcha, or email).
     */
    void onSendCodeResult(boolean success);

    void onRegisterResult(boolean result);

    /**
     * The picture captcha to show, as the server returned it.
     */
    void onCheckAccountResult(boolean result, String section);

    /**
     * true when the account is already registered.
     */
    void onBusyChanged(boolean busy);

    /**
     * "TYPE_PHONE" or "TYPE_EMAIL".
     */
    String getTabType();
}
