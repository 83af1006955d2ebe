package com.valvatro.minisoeshop.push;

import static com.valvatro.minisoeshop.personal.PersonalCenterTest.loginFromMe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.personal.PersonalCenterTest;
import com.valvatro.minisoeshop.receiver.NetStateChangeReceiver;
import com.valvatro.minisoeshop.service.AppFirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AddressManager;
import unnamed.UserCache;

/**
 * Push messages (shown, tapped, the token uploaded), the network state, analytics and the version
 * check, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ShopAppTest {


    /** A message as Firebase hands it to the app: a notification part and the data entries. */
    static RemoteMessage message(String title, String body, String type, String orderSn) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.title", title);
        b.putString("gcm.n.body", body);
        if (type != null) {
            b.putString("type", type);
        }
        b.putString("orderSn", orderSn);
        return new RemoteMessage(b);
    }

    static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pushIsShownAndItsTapOpensTheOrder() {
        loginFromMe(launchMain(), DEMO_PHONE);
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        // A message without a type is not shown.
        service.onMessageReceived(message("Promo", "Hello", null, null));
        assertTrue(shown().isEmpty());

        service.onMessageReceived(message("Pesanan dikirim", "Pesanan 240601000002 sedang dikirim", "1", "240601000002"));
        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        assertEquals("Pesanan dikirim", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pesanan 240601000002 sedang dikirim", n.extras.getString(Notification.EXTRA_TEXT));

        // Tapped: the app opens on its main screen, which opens the order.
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        idle(300);
        OrderDetailActivity detail = nextActivity(OrderDetailActivity.class);
        waitFor(() -> detail.presenter.getCurrentOrderDetail() != null);
        assertEquals("240601000002", detail.presenter.getCurrentOrderDetail().getOrderSn());
    }

    @Test
    public void newPushTokenIsUploadedForTheMember() {
        String phone = newMember();
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        MainActivity main = launchMain();
        // Logged out: nothing to upload it for.
        service.onNewToken("token-1");
        idle(500);
        assertNull(server.pushToken(phone));

        loginFromMe(main, phone, "Pass1234");
        service.onNewToken("token-2");
        waitFor(() -> "token-2".equals(server.pushToken(phone)) && "token-2".equals(UserCache.getInstance().getGoogleToken()));
    }

    @Test
    public void offlineNoOtherScreenOpens() {
        UserCache.getInstance().logout();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        MainActivity main = launchMain();
        // While the main screen is in front the network-change receiver is registered for its listeners.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).contains(NetStateChangeReceiver.SingletonHolder.getInstance()));
        assertTrue(NetStateChangeReceiver.SingletonHolder.getInstance().listeners.contains(main));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle(10);
        }

        // Offline: the login screen the Me header opens is not started; the shopper is told.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        View me = PersonalCenterTest.openMe(main);
        me.findViewById(R.id.view_click_login).performClick();
        idle(200);
        // (other requests that fail offline may toast after it)
        assertTrue(ShadowToast.showedToast(main.getString(R.string.tip_network_error)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        me.findViewById(R.id.view_click_login).performClick();
        idle(200);
        nextActivity(com.valvatro.minisoeshop.login.activity.LoginActivity.class);
    }

    @Test
    public void pageEventsAreSentWhenThePageIsLeft() {
        locateNearFirstStore();
        MainActivity main = launchMain();
        waitFor(() -> unnamed.StoreManager.getInstance().getCurrentStore() != null);
        idle(500);
        mainController.pause();
        mainController.resume();
        idle(500);
        // Showing the Me tab is an exposure of the home page's "my page" export, queued until the page is left.
        int before = server.received("events").size();
        PersonalCenterTest.openMe(main);
        idle(500);
        assertEquals(before, server.received("events").size());
        mainController.pause();
        waitFor(() -> server.received("events").size() > before);
        JsonObject event = server.received("events").get(before);
        assertEquals("myPage", event.get("exportType").getAsString());
        assertEquals("homePage", event.get("groupCode").getAsString());
        assertEquals(0, event.get("type").getAsInt());
        assertEquals(unnamed.StoreManager.getInstance().getCurrentStore().getSapCode(), event.get("sapCode").getAsString());
    }

    @Test
    public void newVersionIsOfferedAtStart() {
        server.release("2.0.0", 1);
        // The queue of startup popups is the app's own for each start: none left by earlier tests.
        UserCache.getInstance().logout();
        unnamed.PopupManager.instance = null;
        try {
            locateNearFirstStore();
            MainActivity main = launchMain();
                waitFor(() -> popupView(main, R.id.tv_version) != null);
            assertEquals("V2.0.0", PersonalCenterTest.text(popupView(main, R.id.tv_version), R.id.tv_version));
            // The popup's content takes a width: its texts and buttons read.
            assertTrue(popupView(main, R.id.tv_version).getWidth() > 0);
            assertEquals(Boolean.TRUE, AddressManager.getInstance().isShopeePayEnabled());
            // Later is allowed for an offered (not required) version.
            popupView(main, R.id.btn_cancel).performClick();
            idle(300);
            assertNull(popupView(main, R.id.tv_version));
        } finally {
            server.release("1.9.7", 0);
        }
    }
}
