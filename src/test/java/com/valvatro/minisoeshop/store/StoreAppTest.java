package com.valvatro.minisoeshop.store;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.R;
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
import org.robolectric.shadows.ShadowLocationManager;

import shopserver.ShopServer;

/**
 * Starts the app as the start command does: the stand-in shop server first (its URL in
 * "shop.baseUrl", read when the application is created), then MainActivity.
 */
public abstract class StoreAppTest {
    public static ShopServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ShopServer.start();
            System.setProperty("shop.baseUrl", server.baseUrl());
        }
    }

    /** Lets background requests post back and the main looper run them for about the given time. */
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
    }

    /** Idles until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            idle(50);
        }
    }

    /**
     * Grants location and puts the device at the given point. The app reads the location service
     * of its own context (CustomApplication.appContext).
     */
    public static void locateAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) CustomApplication.appContext.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(lm);
        shadow.setLocationEnabled(true);
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            shadow.setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            shadow.simulateLocation(location);
        }
    }

    /** Opens the store tab and waits for its first goods page. */
    public static StoreMainPageFragment2 openStoreTab(MainActivity main) {
        main.findViewById(R.id.btv_store).performClick();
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

    /** Logs in with phone and password on the login screen the app opened. */
    public static void login(LoginActivity login) {
        login.findViewById(R.id.iv_agreement).performClick();
        ((EditText) login.findViewById(R.id.edt_user_name)).setText("81234567890");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("Demo1234");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        idle(300);
    }

    /** A call to the shop server as the app makes it (JSON body, optional token); the envelope. */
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

    public static MainActivity launchMain() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(300);
        return main;
    }

    /** The next screen the app started, of the given class, created and resumed. */
    public static <A extends Activity> A nextActivity(Class<A> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !cls.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(cls.getSimpleName() + " was not started");
        }
        A a = Robolectric.buildActivity(cls, intent).setup().get();
        idle(200);
        return a;
    }
}
