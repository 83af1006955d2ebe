package com.valvatro.minisoeshop.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.personal.PersonalCenterTest;
import com.valvatro.minisoeshop.sign.activity.ShakeActivity;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.sign.bean.InviteUserBean;
import com.valvatro.minisoeshop.sign.bean.LimitOrderActBean;
import com.valvatro.minisoeshop.sign.bean.NewUserTaskBean;
import com.valvatro.minisoeshop.sign.bean.ShakeBean;
import com.valvatro.minisoeshop.web.WebInviteUserActivity;
import com.valvatro.minisoeshop.web.WebViewRuleActivity;
import com.valvatro.minisolibrary.view.CountdownView;
import com.valvatro.minisoeshop.sign.fragment.SignFragment;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import unnamed.UrlConfig;
import unnamed.UserCache;

/**
 * The Sign tab's activity cards: shake for a prize (members only), the new-user and limited-time
 * tasks, the invite card with its invite page and shares, and the rules page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeInviteTest extends ShopAppTest {

    private static long points(String token) {
        return api("minisoAppService/sign/signInDetail", "{}", token).getAsJsonObject("data").get("integralCount").getAsLong();
    }

    /** Logs the member in from the Sign tab and waits for its activity cards. */
    static SignFragment openSignTab(MainActivity main, String phone, String password) {
        click(main, R.id.iv_sign);
        loginByPhone(nextActivity(LoginActivity.class), phone, password);
        SignFragment sign = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignFragment) {
                sign = (SignFragment) f;
            }
        }
        SignFragment tab = sign;
        waitFor(() -> tab.signDetail != null && tab.signActAdapter.getItemCount() >= 3);
        idle(300);
        return tab;
    }

    /** Taps the given view of the activity card at position. */
    private static void tapCard(SignFragment sign, int position, int viewId) {
        sign.actRecyclerView.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = sign.actRecyclerView.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(viewId).performClick();
        idle(300);
    }

    /** The accelerometer moves hard: one strong reading. */
    private static void shake(SensorManager sensors) {
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{25f, 5f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    @Test
    public void shakeForPointsThenUseThemOnHome() {
        String phone = newMember();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        locateNearFirstStore();
        MainActivity main = launchMain();
        SignFragment sign = openSignTab(main, phone, "Pass1234");
        String token = session(phone, "Pass1234");
        long before = points(token);

        // The shake card is the first one.
        assertTrue(sign.signActAdapter.getItem(0) instanceof ShakeBean);
        tapCard(sign, 0, R.id.view_top);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShakeActivity.class.getName(), request.getComponent().getClassName());
        ShakeActivity shakeScreen = Robolectric.buildActivity(ShakeActivity.class, request).setup().get();
        assertTrue(shadowOf(sensors).hasListener(shakeScreen.shakeDetector));

        // Shaking, then stillness: the draw is made once the shake stops.
        shake(sensors);
        shake(sensors);
        idle(700);
        waitFor(() -> popupView(shakeScreen, R.id.ll_use_integral) != null);
        long won = points(token) - before;
        assertTrue(won >= 1 && won <= 20);
        // The next shake waits four hours: its countdown shows them.
        assertEquals(View.VISIBLE, shakeScreen.findViewById(R.id.count_down_view_shake).getVisibility());
        assertWaitShown(shakeScreen.findViewById(R.id.count_down_view_shake));

        // "Use the points" closes the screen and the Sign tab sends the member to the home tab.
        popupView(shakeScreen, R.id.ll_use_integral).performClick();
        assertTrue(shakeScreen.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(shakeScreen).getResultCode(), shadowOf(shakeScreen).getResultIntent());
        idle(300);
        assertEquals(0, main.getSelectedTabPosition());
        // The shake card of the Sign tab counts the same wait.
        sign.actRecyclerView.scrollToPosition(0);
        idle(100);
        assertWaitShown(sign.actRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.count_down_view));
    }

    /** A countdown that shows the four-hour shake wait (just begun): no days, 4:00 or 3:59. */
    private static void assertWaitShown(CountdownView wait) {
        String shown = wait.tvHour.getText() + ":" + wait.tvMinute.getText();
        assertEquals(View.GONE, wait.tvDay.getVisibility());
        assertTrue(shown, shown.equals("04:00") || shown.equals("03:59"));
    }

    /** The position of the first activity card of the given kind, or -1. */
    private static int card(SignFragment sign, Class<?> kind) {
        for (int i = 0; i < sign.signActAdapter.getItemCount(); i++) {
            if (kind.isInstance(sign.signActAdapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The next screen the app asked for (implicit intents included). */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void inviteCardTasksAndRules() {
        String phone = newMember();
        MainActivity main = launchMain();
        SignFragment sign = openSignTab(main, phone, "Pass1234");
        waitFor(() -> card(sign, InviteUserBean.class) >= 0 && card(sign, NewUserTaskBean.class) >= 0);
        idle(300);
        started();
        UserBean me = UserCache.getInstance().getUserInfo();
        // The card tells the friend's reward of the campaign: a Rp 100 coupon.
        sign.actRecyclerView.scrollToPosition(card(sign, InviteUserBean.class));
        idle(100);
        assertEquals("Invite a friend and get a Rp100 coupon", PersonalCenterTest.text(sign.actRecyclerView
                .findViewHolderForAdapterPosition(card(sign, InviteUserBean.class)).itemView, R.id.tv_detail));

        // Share the invite: WeChat and LINE are not installed, so the system share sheet gets the invite link.
        tapCard(sign, card(sign, InviteUserBean.class), R.id.bt_invite_wechat);
        Intent sheet = started();
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith(UrlConfig.shareNewUrl + "?invitaTag=1&memberId=" + me.getId()));
        assertTrue(link, link.contains("&clockId=7&"));
        tapCard(sign, card(sign, InviteUserBean.class), R.id.bt_invite_line);
        assertEquals(link, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The card itself opens the invite page for the server's invitation (clock 7).
        tapCard(sign, card(sign, InviteUserBean.class), R.id.view_top);
        WebInviteUserActivity invite = nextActivity(WebInviteUserActivity.class);
        String page = shadowOf(invite.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl();
        assertTrue(page, page.startsWith(UrlConfig.shareNewUrl + "?memberId=" + me.getId()) && page.contains("&clockId=7&"));

        // The rules link opens the points activity rules.
        click(main, R.id.textView41);
        assertTrue(nextActivity(WebViewRuleActivity.class).getIntent().getStringExtra("key_url").endsWith("appRule?lang=in"));

        // The new-member task sends the shopper to the home tab to shop.
        tapCard(sign, card(sign, NewUserTaskBean.class), R.id.view_top);
        assertEquals(0, main.getSelectedTabPosition());

        // Signing in opens the limited-time order offer; its card sends the shopper to the cart tab.
        click(main, R.id.iv_sign);
        click(main, R.id.btn_to_sign);
        waitFor(() -> card(sign, LimitOrderActBean.class) >= 0);
        idle(300);
        tapCard(sign, card(sign, LimitOrderActBean.class), R.id.view_top);
        assertEquals(2, main.getSelectedTabPosition());

        // Logged out, the offer's card goes and the other cards stay.
        int cards = sign.signActAdapter.getData().size();
        UserCache.getInstance().logout();
        idle(2500);
        assertEquals(-1, card(sign, LimitOrderActBean.class));
        assertEquals(cards - 1, sign.signActAdapter.getData().size());
    }

    /** Whole rupiah with "." between the thousands: 45000 gives "45.000". */
    private static String rupiah(double amount) {
        return String.format(Locale.ROOT, "%,d", (long) amount).replace(',', '.');
    }

    @Test
    public void shakesDrawTheInvitationGoodsOrAnErrorOffline() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        locateNearFirstStore();
        MainActivity main = launchMain();
        // The demo member has shaken twice before.
        tapCard(openSignTab(main, DEMO_PHONE, DEMO_PASSWORD), 0, R.id.view_top);
        ShakeActivity shakeScreen = nextActivity(ShakeActivity.class);
        shake(sensors);
        idle(700);
        waitFor(() -> shakeScreen.inviteWindow != null && shakeScreen.inviteWindow.isShow());
        idle(300);
        // The campaign's gift to a friend is a Rp 100 coupon; its button opens the invitation page of the campaign.
        assertTrue(shakeScreen.inviteWindow.binding.content.getText().toString().contains("Rp 100"));
        shakeScreen.inviteWindow.binding.button.performClick();
        assertNull(shakeScreen.inviteWindow);
        assertTrue(nextActivity(WebInviteUserActivity.class).getIntent().getStringExtra("key_url").contains("&clockId=7&"));

        // Hours later the fourth shake draws a good of the store.
        server.endShakeWait(DEMO_PHONE);
        shake(sensors);
        idle(700);
        waitFor(() -> shakeScreen.goodDialog != null && shakeScreen.goodDialog.isShow());
        idle(300);
        assertTrue(shakeScreen.goodDialog.nameLabel.getText().length() > 0);
        // Its prices read as the shop writes them (Rp 45.000 as "45.000"): a lower unit price shows under the struck price.
        GoodBean good = shakeScreen.goodDialog.good;
        boolean lower = good.getUnitPrice() > 0 && good.getUnitPrice() < good.getPrice();
        assertEquals(rupiah(lower ? good.getUnitPrice() : good.getPrice()), shakeScreen.goodDialog.cusPriceView.priceText.getText().toString());
        assertEquals(lower ? rupiah(good.getPrice()) : "", shakeScreen.goodDialog.orgPriceView.priceText.getText().toString());

        // Offline, a shake ends in the error popup.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        shake(sensors);
        idle(700);
        waitFor(() -> shakeScreen.errorDialog != null && shakeScreen.errorDialog.isShow());
        shadowOf(cm).setActiveNetworkInfo(online);
    }

    @Test
    public void memberWithoutPhoneIsOfferedActivationInsteadOfShakeOrShare() {
        MainActivity main = launchMain();
        click(main, R.id.iv_sign);
        LoginActivity login = nextActivity(LoginActivity.class);
        click(login, R.id.tvw_tab_email);
        login.findViewById(R.id.iv_agreement).performClick();
        type(login, R.id.edt_user_name, "email.only@shop.test");
        type(login, R.id.edt_pwd, DEMO_PASSWORD);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        SignFragment sign = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignFragment) {
                sign = (SignFragment) f;
            }
        }
        SignFragment tab = sign;
        waitFor(() -> tab.signDetail != null && card(tab, InviteUserBean.class) >= 0);
        idle(300);
        started();
        assertEquals(0, tab.signDetail.getIsHdMember());

        // The shake card offers activation and no shake screen opens.
        tapCard(tab, card(tab, ShakeBean.class), R.id.view_top);
        assertNotNull(popupView(main, R.id.btn_verify));
        assertNull(started());
        popupView(main, R.id.btn_give_up).performClick();
        idle(500);
        assertNull(popupView(main, R.id.btn_verify));
        // So does sharing the invite: nothing is sent.
        tapCard(tab, card(tab, InviteUserBean.class), R.id.bt_invite_wechat);
        assertNotNull(popupView(main, R.id.btn_verify));
        assertNull(started());
    }
}
