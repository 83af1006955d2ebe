package unnamed;

/**
 * View contract of the login screen (LoginActivity) for LoginPresenter.
 */
public interface LoginView {

    /**
     * false when the phone is not registered (no code is sent).
     */
    void onAccountCheck(boolean isSuccess);

    /**
     * Result of checking the picture captcha, which sends the one-time code.
     */
    void onVerifyCodeSent(boolean isSuccess);

    /**
     * The picture captcha to show, as the server returned it.
     */
    void onVerifyCodeReceived(boolean isSuccess, String code);

    void onLoginFinished(boolean isSuccess);

    /**
     * TYPE_PHONE_PWD, TYPE_PHONE_CODE or TYPE_EMAIL.
     */
    String getTabType();
}
