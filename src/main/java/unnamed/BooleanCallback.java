/*
 * Receives boolean outcomes of code verification, account check, code sending and password reset.
 */
package unnamed;

/**
 * Callback receiving boolean results.
 */
public interface BooleanCallback {

    void onCodeResult(boolean ans);

    void onAccountChecked(boolean ans);

    void onCodeSent(boolean ans, String msg);

    void onResetPasswordResult(boolean ans);

}
