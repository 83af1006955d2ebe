/*
 * Two tests register a brand-new account from the login screen and confirm it on the server
 * through the login service's lookup calls. The phone test passes the picture-code popup to get an
 * SMS code, tries a wrong code first and then the right one. The email test waits directly for the
 * emailed code. Each builds its account from System.nanoTime so that runs do not collide with
 * accounts already on the server.
 */
package com.valvatro.minisoeshop.login;

import com.valvatro.minisoeshop.ShopAppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.login.activity.RegisterPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserCache;

/**
 * Register from the login screen, by phone (picture code, then SMS code) and by email.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ShopAppTest {

    /**
     * Starts a fresh main screen on each call and reaches registration through the Sign tab and
     * the login screen. The register screen's agreement popup is accepted and given 300 ms to go
     * away.
     */
    private static RegisterPhoneActivity openRegister() {
        click(launchMain(), R.id.iv_sign);
        LoginActivity login = nextActivity(LoginActivity.class);
        click(login, R.id.btn_register);
        RegisterPhoneActivity register = nextActivity(RegisterPhoneActivity.class);
        popupView(register, R.id.btn_agree).performClick();
        idle(300);
        return register;
    }

    /**
     * Posts a one-field JSON body without a token and returns data as an int. In these tests it is
     * -1 while no account has the value and 1 once one is registered.
     */
    private static int accountState(String path, String field, String account) {
        return api("minisoAppService/v2/login/" + path, "{\"" + field + "\":\"" + account + "\"}", null)
                .get("data").getAsInt();
    }

    @Test
    public void registerByPhone() {
        // For a non-negative nanoTime the phone is 8129 followed by eight digits. For example,
        // 123456789 gives 3456789 + 10000000 = 13456789 and the phone 812913456789.
        String phone = "8129" + (System.nanoTime() % 10000000L + 10000000L);
        RegisterPhoneActivity register = openRegister();
        type(register, R.id.edt_user_name, phone);
        click(register, R.id.btn_verify_code);
        waitFor(() -> popupView(register, R.id.tvw_veri_code) != null);
        TextView captcha = popupView(register, R.id.tvw_veri_code);
        ((TextView) popupView(register, R.id.edt_code)).setText(captcha.getText());
        popupView(register, R.id.btn_confirm).performClick();
        waitFor(() -> server.lastCode(phone) != null);
        type(register, R.id.edt_pwd, "Pass1234");
        // A wrong SMS code: nothing is registered and the screen stays.
        type(register, R.id.edt_captcha, "000000");
        click(register, R.id.btn_confirm);
        settle();
        assertFalse(register.isFinishing());
        assertEquals(-1, accountState("selectByPhone", "phone", phone));

        type(register, R.id.edt_captcha, server.lastCode(phone));
        click(register, R.id.btn_confirm);
        waitFor(register::isFinishing);
        assertTrue(UserCache.getInstance().isLogin());
        assertEquals(phone, UserCache.getInstance().getUserInfo().getPhone());
        assertEquals(1, accountState("selectByPhone", "phone", phone));
    }

    @Test
    public void registerByEmail() {
        String email = "new" + System.nanoTime() + "@shop.test";
        RegisterPhoneActivity register = openRegister();
        click(register, R.id.tvw_tab_email);
        type(register, R.id.edt_user_name, email);
        click(register, R.id.btn_verify_code);
        waitFor(() -> server.lastCode(email) != null);
        type(register, R.id.edt_captcha, server.lastCode(email));
        type(register, R.id.edt_pwd, "Pass1234");
        click(register, R.id.btn_confirm);
        waitFor(register::isFinishing);
        assertEquals(email, UserCache.getInstance().getUserInfo().getEmailAccount());
        assertEquals(1, accountState("selectByEmail", "email", email));
    }
}
