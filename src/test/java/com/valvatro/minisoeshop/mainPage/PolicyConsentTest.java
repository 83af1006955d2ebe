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

    /** A new member who has not agreed to the policy logs in from the home page's login bar. */
    static MainActivity loginUnconsentedMember() {
        String phone = newMember(false);
        MainActivity main = launchHome();
        main.findViewById(R.id.view_login_tab).findViewById(R.id.btn_login).performClick();
        loginByPhone(nextActivity(LoginActivity.class), phone, "Pass1234");
        return main;
    }

    @Test
    public void aMemberWhoHasNotAgreedToThePolicyIsAskedAfterLogin() {
        MainActivity main = loginUnconsentedMember();
        waitFor(() -> popupView(main, R.id.btn_agree) != null);
        String appToken = SpStorage.getString("SP_MINISO", "token");
        assertFalse(api("minisoAppService/version/checkPolicy", "{}", appToken).get("data").getAsBoolean());
        popupView(main, R.id.btn_agree).performClick();
        waitFor(() -> api("minisoAppService/version/checkPolicy", "{}", appToken).get("data").getAsBoolean());
        assertTrue(UserCache.getInstance().isLogin());
    }
}
