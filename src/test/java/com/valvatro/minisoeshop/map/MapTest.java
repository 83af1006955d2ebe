package com.valvatro.minisoeshop.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.store.activity.SwitchStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The map jobs. The map view itself is Google's renderer, which needs Google Play services on the
 * device; Robolectric has none, so the pages leave their maps empty, and a route ends in the intent
 * the app sends to the maps app or the browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MapTest extends ShopAppTest {

    /** The next intent the app sent. */
    static Intent sent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list row that shows the given text. */
    static View holder(View list, String text) {
        View v = findText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void aStoreRowCallsTheStoreAndRoutesToItFromTheDevice() {
        locateNearFirstStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = launchMain();
        waitFor(() -> "Central Park Store".equals(((TextView) main.findViewById(R.id.tv_location)).getText().toString()));
        click(main, R.id.tv_location);
        loginByPhone(nextActivity(LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
        idle(500);
        click(main, R.id.tv_location);
        SwitchStoreActivity page = nextActivity(SwitchStoreActivity.class);
        waitFor(() -> page.findViewById(R.id.rcv_recommend).isShown());
        idle(300);
        View row = holder(page.findViewById(R.id.rcv_recommend), "Kota Kasablanka Store");

        row.findViewById(R.id.ivw_call_phone).performClick();
        idle(300);
        Intent call = sent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0215550202", call.getDataString());
        // No maps app: the route from the device to the store opens in the browser.
        row.findViewById(R.id.ivw_navigation).performClick();
        idle(300);
        assertEquals("http://maps.google.com/maps?saddr=-6.1775,106.7905&daddr=-6.22438,106.84271", sent().getDataString());
        // With the maps app the store is handed to its navigation.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        row.findViewById(R.id.ivw_navigation).performClick();
        idle(300);
        Intent route = sent();
        assertEquals("google.navigation:q=-6.22438,106.84271", route.getDataString());
        assertEquals("com.google.android.apps.maps", route.getPackage());
    }
}
