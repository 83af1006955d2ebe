package com.valvatro.minisoeshop.mainPage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpStorage;
import unnamed.UserCache;

/**
 * The policy consent asked on the home page after a login (first of the startup popups). Agreeing
 * and refusing run in separate processes: a refusal leaves the app's popup and login state behind.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyConsentTest extends ShopAppTest {

    @Before
    public void locate() {
        locateNearFirstStore();
    }


    /** A phone member registered on the server (as newMember) but without agreeing to the current policy. */
    static String memberWithoutConsent() {
        String phone = "8132" + (System.nanoTime() % 10000000L + 10000000L);
        String captcha = api("minisoAppService/v2/captcha/picture", "{\"phone\":\"" + phone + "\",\"type\":0}", null)
                .get("message").getAsString();
        api("minisoAppService/v3/captcha/getSmsCaptcha", "{\"phone\":\"" + phone + "\",\"type\":0,\"verificationCode\":\""
                + captcha + "\"}", null);
        String token = api("minisoAppService/v2/login/getToken", "", null).getAsJsonObject("data").get("token").getAsString();
        String key = api("minisoAppService/v2/login/getPrivateKey", "", token).getAsJsonObject("data").get("publicKey").getAsString();
        api("minisoAppService/v2/login/phone/register", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone)
                + "\",\"password\":\"" + unnamed.EncryptUtils.encrypt("Pass1234", key).replace("\n", "") + "\"}", token);
        return phone;
    }

    @Test
    public void aMemberWhoHasNotAgreedToThePolicyIsAskedAfterLogin() {
        String phone = memberWithoutConsent();
        MainActivity main = launchHome();
        main.findViewById(R.id.view_login_tab).findViewById(R.id.btn_login).performClick();
        loginByPhone(nextActivity(LoginActivity.class), phone, "Pass1234");
        waitFor(() -> popupView(main, R.id.btn_agree) != null);
        String appToken = SpStorage.getString("SP_MINISO", "token");
        assertFalse(api("minisoAppService/version/checkPolicy", "{}", appToken).get("data").getAsBoolean());
        popupView(main, R.id.btn_agree).performClick();
        waitFor(() -> api("minisoAppService/version/checkPolicy", "{}", appToken).get("data").getAsBoolean());
        assertTrue(UserCache.getInstance().isLogin());
    }
}
