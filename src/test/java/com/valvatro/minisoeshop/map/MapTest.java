package com.valvatro.minisoeshop.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.personal.activity.AddAddressActivity;
import com.valvatro.minisoeshop.personal.activity.MapSearchActivity;
import com.valvatro.minisoeshop.store.SwitchStoreTest;
import com.valvatro.minisoeshop.store.activity.SwitchStoreActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The map jobs. The map is the blank stand-in map (Google's renderer needs Google Play services,
 * which Robolectric lacks), and a route ends in the intent the app sends to the maps app or the
 * browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MapTest extends ShopAppTest {

    /** The next intent the app sent. */
    static Intent sent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list row that shows the given text. */
    public static View holder(View list, String text) {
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
        waitFor(() -> "Harbour Mall Store".equals(SwitchStoreTest.homeStore(main)));
        SwitchStoreTest.loginFromLocation(main, DEMO_PHONE, DEMO_PASSWORD);
        SwitchStoreActivity page = SwitchStoreTest.storePage(main);
        View row = holder(page.findViewById(R.id.rcv_recommend), "Riverside Plaza Store");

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

    /** The shopper allows what the map screen asks for (storage, location, network), as it asks before showing its map. */
    public static void allowMapScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The device's geocoding service (Robolectric's geocoder finds nothing): two places in Tebet,
     * Jakarta, found by a part of their name, and the nearest of them for a point.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        static Address place(String name, double latitude, double longitude) {
            Address a = new Address(Locale.getDefault());
            a.setFeatureName(name);
            a.setAddressLine(0, name + ", Tebet, Jakarta Selatan");
            a.setSubLocality("Tebet");
            a.setLocality("Jakarta Selatan");
            a.setAdminArea("DKI Jakarta");
            a.setCountryCode("ID");
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return a;
        }

        static final List<Address> PLACES = Arrays.asList(place("Lotus Garden Tebet", -6.23611, 106.85306),
                place("Lotus Square Tebet", -6.22611, 106.85833));

        /** The place of the given name. */
        public static Address named(String name) {
            for (Address a : PLACES) {
                if (a.getFeatureName().equals(name)) {
                    return a;
                }
            }
            throw new AssertionError("no place " + name);
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (Address a : PLACES) {
                if (a.getFeatureName().toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))) {
                    found.add(a);
                }
            }
            listener.onGeocode(found);
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address nearest = PLACES.get(0);
            for (Address a : PLACES) {
                if (Math.abs(a.getLatitude() - latitude) + Math.abs(a.getLongitude() - longitude)
                        < Math.abs(nearest.getLatitude() - latitude) + Math.abs(nearest.getLongitude() - longitude)) {
                    nearest = a;
                }
            }
            return new ArrayList<>(Collections.singletonList(nearest));
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocation(latitude, longitude, max));
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void mapSearchListsThePlacesFoundAndTakesTheChosenOne() {
        locateNearFirstStore();
        allowMapScreen();
        MainActivity main = launchMain();
        waitFor(() -> "Harbour Mall Store".equals(SwitchStoreTest.homeStore(main)));
        SwitchStoreTest.loginFromLocation(main, newMember(), "Pass1234");
        // A member with no address: the address tab of store switching offers to add one, picked on the map.
        click(main, R.id.tv_location);
        SwitchStoreActivity page = nextActivity(SwitchStoreActivity.class);
        click(page, R.id.tvw_tab_shipping_ads);
        waitFor(() -> page.findViewById(R.id.clt_add_btn).isShown());
        click(page, R.id.clt_add_btn);
        AddAddressActivity add = nextActivity(AddAddressActivity.class);
        click(add, R.id.tv_ads_detail);
        MapSearchActivity search = nextActivity(MapSearchActivity.class);

        // A word no place has lists nothing.
        type(search, R.id.edt_search, "zzz");
        idle(1000);
        assertNull(popupView(search, R.id.rcv_address));
        type(search, R.id.edt_search, "tebet");
        waitFor(() -> popupView(search, R.id.rcv_address) != null);
        idle(300);
        View list = popupView(search, R.id.rcv_address);
        assertNotNull(findText(list, "Lotus Garden Tebet"));
        assertNotNull(findText(list, "Lotus Square Tebet"));
        holder(list, "Lotus Square Tebet").performClick();
        idle(500);
        assertEquals("Lotus Square Tebet", search.searchEdit.getText().toString());
    }
}
