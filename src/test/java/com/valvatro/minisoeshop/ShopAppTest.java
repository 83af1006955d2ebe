package com.valvatro.minisoeshop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.store.fragment.StoreMainPageFragment2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/**
 * Runs the app as the start command does: the local shop server is started and its URL handed to
 * the app (system property "shop.baseUrl", read when the application is created), then
 * MainActivity is launched. Screens that the app starts are built from the intents it sends.
 */
public abstract class ShopAppTest {

    public static final String DEMO_PHONE = "81234567890";
    public static final String DEMO_EMAIL = "demo@shop.test";
    public static final String DEMO_PASSWORD = "Demo1234";

    public static ShopServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ShopServer.start();
            System.setProperty("shop.baseUrl", server.baseUrl());
        }
    }

    /** Runs the main looper while background requests finish, until the condition holds (30 s at most, for slow machines). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            idle(50);
        }
    }

    /** Runs the main looper until no request of the app is in flight: every load it set off has landed. */
    public static void settle() {
        waitFor(() -> {
            idle(100);
            okhttp3.OkHttpClient client = unnamed.ModelFactory.getInstance().client;
            return client == null || client.dispatcher().runningCallsCount() == 0;
        });
        idle(100);
    }

    /** Lets background work post back and the main looper run it for about the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lifecycle of the main screen launchMain started (pause and resume it when a screen over it closes). */
    public static ActivityController<MainActivity> mainController;

    public static MainActivity launchMain() {
        // The device clock starts again with each test while static state stays: a tap of an earlier test is long past.
        unnamed.ClickGuard.lastClickTime = android.os.SystemClock.elapsedRealtime() - unnamed.ClickGuard.MIN_INTERVAL;
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainController.get();
        idle(300);
        return main;
    }

    /** The next screen the app started, which must be of the given class, created and resumed. */
    public static <A extends Activity> A nextActivity(Class<A> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !cls.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(cls.getSimpleName() + " was not started");
        }
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        idle(200);
        return c.get();
    }

    public static void type(Activity a, int id, String text) {
        EditText edit = a.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        idle(100);
    }

    /** A view of the popup shown last over the screen (popups are added to the window's decor view). */
    @SuppressWarnings("unchecked")
    public static <V extends View> V popupView(Activity a, int id) {
        android.view.ViewGroup decor = (android.view.ViewGroup) a.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i > 0; i--) {
            View v = decor.getChildAt(i).findViewById(id);
            if (v != null) {
                return (V) v;
            }
        }
        return null;
    }

    /** Logs in with phone and password through the login screen the app opened. */
    public static void loginByPhone(LoginActivity login, String phone, String password) {
        login.findViewById(com.valvatro.minisoeshop.R.id.iv_agreement).performClick();
        type(login, com.valvatro.minisoeshop.R.id.edt_user_name, phone);
        type(login, com.valvatro.minisoeshop.R.id.edt_pwd, password);
        click(login, com.valvatro.minisoeshop.R.id.btn_login);
        waitFor(login::isFinishing);
    }

    /** Logs in on the server as the app does (fresh token, RSA password): the login flag, or -1 when refused. */
    public static int serverLogin(String phone, String password) {
        String token = api("minisoAppService/v2/login/getToken", "", null).getAsJsonObject("data").get("token").getAsString();
        String key = api("minisoAppService/v2/login/getPrivateKey", "", token).getAsJsonObject("data").get("publicKey").getAsString();
        JsonObject r = api("minisoAppService/v2/login/phone", "{\"phone\":\"" + phone + "\",\"type\":0,\"password\":\""
                + unnamed.EncryptUtils.encrypt(password, key).replace("\n", "") + "\"}", token);
        return "0".equals(r.get("code").getAsString()) ? r.getAsJsonObject("data").get("flag").getAsInt() : -1;
    }

    /** A server session of the member (the shopper on another device, as the app logs in); its token. */
    public static String session(String phone, String password) {
        String token = api("minisoAppService/v2/login/getToken", "", null).getAsJsonObject("data").get("token").getAsString();
        String key = api("minisoAppService/v2/login/getPrivateKey", "", token).getAsJsonObject("data").get("publicKey").getAsString();
        api("minisoAppService/v2/login/phone", "{\"phone\":\"" + phone + "\",\"type\":0,\"password\":\""
                + unnamed.EncryptUtils.encrypt(password, key).replace("\n", "") + "\"}", token);
        return token;
    }

    /**
     * A new phone member registered straight on the server (password "Pass1234", policy agreed),
     * for jobs that change a member's state.
     */
    public static String newMember() {
        return newMember(true);
    }

    /** A new phone member as newMember, with or without the current policy agreed. */
    public static String newMember(boolean agreePolicy) {
        String phone = "8131" + (System.nanoTime() % 10000000L + 10000000L);
        String captcha = api("minisoAppService/v2/captcha/picture", "{\"phone\":\"" + phone + "\",\"type\":0}", null)
                .get("message").getAsString();
        api("minisoAppService/v3/captcha/getSmsCaptcha", "{\"phone\":\"" + phone + "\",\"type\":0,\"verificationCode\":\""
                + captcha + "\"}", null);
        String token = api("minisoAppService/v2/login/getToken", "", null).getAsJsonObject("data").get("token").getAsString();
        String key = api("minisoAppService/v2/login/getPrivateKey", "", token).getAsJsonObject("data").get("publicKey").getAsString();
        api("minisoAppService/v2/login/phone/register", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone)
                + "\",\"password\":\"" + unnamed.EncryptUtils.encrypt("Pass1234", key).replace("\n", "") + "\"}", token);
        if (agreePolicy) {
            api("minisoAppService/v2/login/agreePolicy", "{\"status\":0}", token);
        }
        return phone;
    }

    /** A call to the shop server as the app makes it (JSON body, optional token); returns the envelope. */
    public static JsonObject api(String path, String json, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device: location allowed, with a network fix near Harbour Mall Store. */
    public static void locateNearFirstStore() {
        locateAt(-6.1775, 106.7905);
    }

    /** The device: location allowed, with a network fix at the given point. */
    public static void locateAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationManager manager = (LocationManager) CustomApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
    }

    /** Opens the store tab of the main screen and waits for its first goods page. */
    public static StoreMainPageFragment2 openStoreTab(MainActivity main) {
        main.findViewById(com.valvatro.minisoeshop.R.id.btv_store).performClick();
        StoreMainPageFragment2 store = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreMainPageFragment2) {
                store = (StoreMainPageFragment2) f;
            }
        }
        StoreMainPageFragment2 tab = store;
        waitFor(() -> tab.presenter.getStore() != null && !tab.presenter.getGoods().isEmpty());
        idle(300);
        return tab;
    }

    /** The shown view whose text is exactly the given one, or null. */
    public static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the given type under v, or null. */
    public static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home page once its store (the first store of the server's data) is shown. */
    public static MainActivity launchHome() {
        MainActivity main = launchMain();
        waitFor(() -> findText(main.getWindow().getDecorView(), "Harbour Mall Store") != null);
        settle();
        return main;
    }
}
