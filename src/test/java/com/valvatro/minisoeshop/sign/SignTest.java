/*
 * Checks the Sign tab's daily sign-in and its recommended goods against the server's own records.
 * signTabAfterLogin logs a fresh member in through the sign icon and waits until the button reads
 * the unsigned label. The sign-in test taps that button once and compares isSign, continueSign and
 * integralCount from signInDetail. It then shows that a second tap changes nothing. The other test
 * grows the recommended goods list from its first page of 20 to the server's total of 24 with a
 * pull-up load.
 */
package com.valvatro.minisoeshop.sign;

import com.valvatro.minisoeshop.ShopAppTest;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.sign.fragment.SignFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The daily sign-in page of the Sign tab: a member signs in for the day's points.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest extends ShopAppTest {

    /**
     * Each call fetches anew, so every assertion reads the server's current state and not an
     * earlier answer.
     */
    private static JsonObject signDetail(String token) {
        return api("minisoAppService/sign/signInDetail", "{}", token).getAsJsonObject("data");
    }

    /** Logs the member in from the sign icon and waits for the sign tab's sign-in button. */
    public static void signTabAfterLogin(MainActivity main, String phone) {
        // While logged out, tapping the sign icon opens the login screen first.
        click(main, R.id.iv_sign);
        loginByPhone(nextActivity(LoginActivity.class), phone, "Pass1234");
        // The text view may not exist until the tab's content has loaded, so it is null-checked
        // before its text is read.
        waitFor(() -> main.findViewById(R.id.btn_to_sign_text) != null && main.getString(R.string.label_sign)
                .equals(((TextView) main.findViewById(R.id.btn_to_sign_text)).getText().toString()));
    }

    @Test
    public void signInForTheDaysPoints() {
        String phone = newMember();
        MainActivity main = launchMain();
        signTabAfterLogin(main, phone);
        // After login the selected tab is position 4, the Sign tab.
        assertEquals(4, main.getSelectedTabPosition());

        click(main, R.id.btn_to_sign);
        waitFor(() -> popupView(main, R.id.iv_close) != null);
        String token = session(phone, "Pass1234");
        // isSign 1 marks today as signed, and continueSign 1 is the first day of this new member's
        // streak.
        assertEquals(1, signDetail(token).get("isSign").getAsInt());
        assertEquals(1, signDetail(token).get("continueSign").getAsInt());
        long points = signDetail(token).get("integralCount").getAsLong();
        // After one sign-in, the new member's balance equals exactly one day's reward.
        assertEquals(signDetail(token).get("everyDayReward").getAsLong(), points);

        // Signed today: the button says so and a second tap sends nothing.
        waitFor(() -> !main.findViewById(R.id.btn_to_sign).isEnabled());
        assertEquals(main.getString(R.string.label_signed),
                ((TextView) main.findViewById(R.id.btn_to_sign_text)).getText().toString());
        // The tap on the disabled button must not add points, so the balance read below stays the
        // same.
        main.findViewById(R.id.btn_to_sign).performClick();
        idle(500);
        assertEquals(points, signDetail(token).get("integralCount").getAsLong());
    }

    @Test
    public void pullUpLoadsTheRestOfTheRecommendedGoods() {
        String phone = newMember();
        locateNearFirstStore();
        MainActivity main = launchMain();
        SignFragment sign = ShakeInviteTest.openSignTab(main, phone, "Pass1234");
        long total = api("minisoAppService/indexRecommend/shakeRecommendList", "{\"sapCode\":\"S001\",\"pageNo\":1}",
                session(phone, "Pass1234")).getAsJsonObject("data").getAsJsonObject("homeSkuInfoVoIPage").get("total").getAsLong();
        // The store's recommendation list holds 24 goods, which is one page of 20 plus 4 more.
        assertEquals(24, total);
        waitFor(() -> sign.recommendGoodsAdapter.getData().size() == 20);

        // The first page holds 20 of the store's goods; pulling up under them loads the rest.
        sign.refreshLayout.autoLoadMore();
        // total is a long and size() an int, so the int widens and 24 matches 24.
        waitFor(() -> sign.recommendGoodsAdapter.getData().size() == total);
        // The footer's nothing-more label shows that the list has reached its last page.
        waitFor(() -> findText(sign.refreshLayout, main.getString(R.string.label_footer_nothing)) != null);
    }
}
