/*
 * Exercises the two password screens reached from settings, each time as a fresh member registered
 * with "Pass1234". For the login password the test checks a local mismatch rule, a server refusal
 * of a wrong old password and then success. serverLogin returns -1 for rejected credentials and a
 * non-negative value for accepted ones. The points password needs a picture code, then an SMS code
 * that the test reads back from the test server with server.lastCode.
 */
package com.valvatro.minisoeshop.personal;

import static com.valvatro.minisoeshop.personal.PersonalCenterTest.loginFromMe;
import static com.valvatro.minisoeshop.personal.PersonalCenterTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.personal.activity.AppSettingActivity;
import com.valvatro.minisoeshop.personal.activity.ModifyInPwdActivity;
import com.valvatro.minisoeshop.personal.activity.ModifyPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * The passwords of the settings screen: the login password (old and new) and the points password
 * (set with a code sent to the member's phone).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends ShopAppTest {


    /**
     * Launches the main screen, logs in from the Me header with the fixed password and opens
     * settings from the gear; the caller must have registered the phone with that password.
     */
    static AppSettingActivity openSettings(String phone) {
        MainActivity main = launchMain();
        loginFromMe(main, phone, "Pass1234").findViewById(R.id.ivw_setting).performClick();
        return nextActivity(AppSettingActivity.class);
    }

    @Test
    public void loginPasswordIsChanged() {
        String phone = newMember();
        click(openSettings(phone), R.id.tvw_modify_pwd);
        ModifyPwdActivity modify = nextActivity(ModifyPwdActivity.class);
        // Confirm is disabled while the fields are empty and is enabled once all three are filled,
        // even when the new ones differ.
        assertFalse(modify.confirmButton.isEnabled());

        // New and repeated passwords that differ are refused on the screen.
        type(modify, R.id.edt_old_pwd, "Pass1234");
        type(modify, R.id.edt_new_pwd, "NewPass99");
        type(modify, R.id.edt_new_pwd_com, "NewPass98");
        assertTrue(modify.confirmButton.isEnabled());
        click(modify, R.id.btn_confirm);
        // The mismatch is refused locally with no server call.
        assertEquals(modify.getString(R.string.label_login_pwd_tips1), ShadowToast.getTextOfLatestToast());

        // A wrong old password is refused by the server; the screen stays.
        type(modify, R.id.edt_old_pwd, "Wrong1234");
        // Making the new fields agree leaves the old password as the only error.
        type(modify, R.id.edt_new_pwd_com, "NewPass99");
        click(modify, R.id.btn_confirm);
        waitFor(() -> "Kata sandi lama salah".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
        // The refused change did not apply: the new password still cannot log in.
        assertEquals(-1, serverLogin(phone, "NewPass99"));

        type(modify, R.id.edt_old_pwd, "Pass1234");
        click(modify, R.id.btn_confirm);
        waitFor(modify::isFinishing);
        assertEquals(modify.getString(R.string.label_modify_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, serverLogin(phone, "Pass1234"));
        // After the change only the new password logs in.
        assertTrue(serverLogin(phone, "NewPass99") >= 0);
    }

    @Test
    public void pointsPasswordIsSetWithThePhoneCode() {
        String phone = newMember();
        AppSettingActivity settings = openSettings(phone);
        click(settings, R.id.clt_in_pwd);
        ModifyInPwdActivity modify = nextActivity(ModifyInPwdActivity.class);
        // The account field is prefilled with the member's phone.
        assertEquals(phone, text(modify.getWindow().getDecorView(), R.id.edt_user_name));

        // The picture code is typed back, then the code goes to the phone.
        click(modify, R.id.btn_verify_code);
        waitFor(() -> popupView(modify, R.id.tvw_veri_code) != null);
        ((EditText) popupView(modify, R.id.edt_code)).setText(text(popupView(modify, R.id.tvw_veri_code), R.id.tvw_veri_code));
        popupView(modify, R.id.btn_confirm).performClick();
        // lastCode stays null until a code was sent, so this wait proves the SMS request went out.
        waitFor(() -> server.lastCode(phone) != null);

        // A points password is six characters.
        type(modify, R.id.edt_pwd, "12345");
        type(modify, R.id.edt_captcha, server.lastCode(phone));
        click(modify, R.id.btn_confirm);
        assertEquals(modify.getString(R.string.label_hint_new_in_pwd), ShadowToast.getTextOfLatestToast());

        // A wrong code is refused by the server.
        type(modify, R.id.edt_pwd, "123456");
        // Picks a code that surely differs from the real one: "000000", or "111111" when the real
        // code happens to be "000000".
        type(modify, R.id.edt_captcha, "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        click(modify, R.id.btn_confirm);
        waitFor(() -> "Kode verifikasi salah".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());

        type(modify, R.id.edt_captcha, server.lastCode(phone));
        click(modify, R.id.btn_confirm);
        waitFor(modify::isFinishing);
        assertEquals(modify.getString(R.string.label_modify_successfully), ShadowToast.getTextOfLatestToast());
    }
}
