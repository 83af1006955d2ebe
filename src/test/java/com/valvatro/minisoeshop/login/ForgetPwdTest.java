/*
 * One test walks the forgot-password flow through the screens and then checks the result on the
 * server. The failed login hands its phone to the reset screen. The picture code shown in the
 * popup is copied into its own field to get an SMS code. The code the server recorded for the
 * phone is then typed with a new password.
 */
package com.valvatro.minisoeshop.login;

import com.valvatro.minisoeshop.ShopAppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.login.activity.ForgetPwdActivity;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserCache;

/**
 * Forgot password: a login that the server answers with "must reset" opens the reset screen with
 * the phone filled in; the new password is set with an SMS code and the shopper is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest extends ShopAppTest {

    /**
     * The server is expected to answer a login of this phone with the must-reset reply, and every
     * assertion below depends on that.
     */
    private static final String PHONE = "81300000003";

    @Test
    public void loginThatMustResetLeadsToTheResetScreen() {
        MainActivity main = launchMain();
        click(main, R.id.iv_sign);
        LoginActivity login = nextActivity(LoginActivity.class);
        login.findViewById(R.id.iv_agreement).performClick();
        type(login, R.id.edt_user_name, PHONE);
        type(login, R.id.edt_pwd, "OldPass99");
        click(login, R.id.btn_login);
        settle();
        // settle lets the login request finish, so this shows that the must-reset reply logs
        // nobody in.
        assertFalse(UserCache.getInstance().isLogin());

        ForgetPwdActivity reset = nextActivity(ForgetPwdActivity.class);
        assertEquals(PHONE, ((TextView) reset.findViewById(R.id.edt_user_name)).getText().toString());
        reset.findViewById(R.id.iv_agreement).performClick();
        click(reset, R.id.btn_verify_code);
        waitFor(() -> popupView(reset, R.id.tvw_veri_code) != null);
        ((TextView) popupView(reset, R.id.edt_code)).setText(((TextView) popupView(reset, R.id.tvw_veri_code)).getText());
        popupView(reset, R.id.btn_confirm).performClick();
        waitFor(() -> server.lastCode(PHONE) != null);
        type(reset, R.id.edt_captcha, server.lastCode(PHONE));
        type(reset, R.id.edt_pwd, "NewPass77");
        click(reset, R.id.btn_confirm);
        waitFor(reset::isFinishing);

        assertTrue(UserCache.getInstance().isLogin());
        // Asked directly, the server now accepts the new password (0) and refuses the old one
        // (-1).
        assertEquals(0, serverLogin(PHONE, "NewPass77"));
        assertEquals(-1, serverLogin(PHONE, "OldPass99"));
    }
}
