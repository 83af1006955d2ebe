/*
 * Four tests log in through the screens reached from the Sign tab, then use the token the app
 * stored to ask the server which member the session belongs to. They cover phone and password,
 * phone and code, and email with a wrong and then a right password. The last case is a token the
 * server no longer knows, which must log the app out. State passes between steps only through
 * UserCache, SpStorage and the test server.
 */
package com.valvatro.minisoeshop.login;

import com.valvatro.minisoeshop.ShopAppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpStorage;
import unnamed.UserCache;

/**
 * Log in from the gated Sign tab: by phone and password, by phone and one-time code, by email.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ShopAppTest {

    /** The token the app holds is bound on the server to the member with this phone. */
    private static void assertServerMember(String phone) {
        // The token is read back from SpStorage, so the check covers what was stored and not only
        // the in-memory login flag.
        String token = SpStorage.getString("SP_MINISO", "token");
        // The server resolves the token to its member and the phone under data.member is compared,
        // so a token bound to another member fails here.
        assertEquals(phone, api("minisoAppService/umsMember/getLoginInfo", "{}", token)
                .getAsJsonObject("data").getAsJsonObject("member").get("phone").getAsString());
    }

    @Test
    public void loginByPhoneAndPasswordOpensTheSignTab() {
        MainActivity main = launchMain();
        click(main, R.id.iv_sign);
        loginByPhone(nextActivity(LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);

        assertTrue(UserCache.getInstance().isLogin());
        assertServerMember(DEMO_PHONE);
        // Waits for the main screen to act on the login before the tab is read.
        idle(500);
        // A login started from the Sign tab ends on that tab, which the main screen reports at
        // position 4.
        assertEquals(4, main.getSelectedTabPosition());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOutToTheLoginScreen() {
        MainActivity main = launchMain();
        click(main, R.id.iv_sign);
        // The Sign tab needs a login, so tapping it brings up the login screen.
        loginByPhone(nextActivity(LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
        idle(500);
        // The session ended on the server: its next member call answers -100.
        UserCache.getInstance().saveToken("expired-" + System.nanoTime());
        // Opening the Me tab makes a member call with the stale token.
        com.valvatro.minisoeshop.personal.PersonalCenterTest.openMe(main);
        waitFor(() -> !UserCache.getInstance().isLogin());
        // The logout clears the stored token as well as the login flag.
        assertEquals("", SpStorage.getString("SP_MINISO", "token"));
        nextActivity(LoginActivity.class);
    }

    @Test
    public void loginByPhoneAndCode() {
        MainActivity main = launchMain();
        click(main, R.id.iv_sign);
        LoginActivity login = nextActivity(LoginActivity.class);
        // The link and the get-code button show their words.
        findText(login.getWindow().getDecorView(), login.getString(R.string.label_switch_code_login)).performClick();
        assertEquals(login.getString(R.string.label_verify_code), ((TextView) login.findViewById(R.id.cus_verifyCode)).getText().toString());
        // Password login offers code login again.
        findText(login.getWindow().getDecorView(), login.getString(R.string.lable_switch_pwd_login)).performClick();
        findText(login.getWindow().getDecorView(), login.getString(R.string.label_switch_code_login)).performClick();
        login.findViewById(R.id.iv_agreement).performClick();
        type(login, R.id.edt_user_name, DEMO_PHONE);
        // Taken before any request, this may be null; the checks below compare against it to tell
        // whether a new SMS code was sent, hence Objects.equals in the wait.
        String before = server.lastCode(DEMO_PHONE);
        click(login, R.id.cus_verifyCode);
        waitFor(() -> popupView(login, R.id.tvw_veri_code) != null);
        // A wrong picture code asks the server for a new one and sends no SMS.
        TextView picture = popupView(login, R.id.tvw_veri_code);
        String first = picture.getText().toString();
        ((TextView) popupView(login, R.id.edt_code)).setText("zzzz");
        popupView(login, R.id.btn_confirm).performClick();
        // A change in the picture text is the sign that a fresh picture code came back.
        waitFor(() -> !first.equals(picture.getText().toString()));
        assertEquals(before, server.lastCode(DEMO_PHONE));

        ((TextView) popupView(login, R.id.edt_code)).setText(picture.getText());
        popupView(login, R.id.btn_confirm).performClick();
        waitFor(() -> !java.util.Objects.equals(before, server.lastCode(DEMO_PHONE)));
        type(login, R.id.edt_verify_code, server.lastCode(DEMO_PHONE));
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(UserCache.getInstance().isLogin());
        assertServerMember(DEMO_PHONE);
    }

    @Test
    public void loginByEmailKeepsTheAccountForNextTime() {
        MainActivity main = launchMain();
        click(main, R.id.iv_sign);
        LoginActivity login = nextActivity(LoginActivity.class);
        click(login, R.id.tvw_tab_email);
        click(login, R.id.btn_login); // not agreed yet: the prompt names both agreements
        assertEquals("Please read first: User Agreement and Privacy Policy", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.iv_agreement).performClick();
        type(login, R.id.edt_user_name, DEMO_EMAIL);
        // A wrong password leaves the screen open and nobody logged in.
        type(login, R.id.edt_pwd, "Wrong999");
        click(login, R.id.btn_login);
        settle();
        assertFalse(login.isFinishing());
        assertFalse(UserCache.getInstance().isLogin());

        type(login, R.id.edt_pwd, DEMO_PASSWORD);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertServerMember(DEMO_PHONE);
        // Email login keeps the typed email as the first remembered account of the email type.
        assertEquals(DEMO_EMAIL, UserCache.getInstance().getLoginedUsersByType("TYPE_EMAIL").get(0).account);
        assertNotNull(main);
    }
}
