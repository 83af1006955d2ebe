package com.valvatro.minisoeshop.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.store.activity.SwitchStoreActivity;
import com.valvatro.minisoeshop.store.view.AddressInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AddressManager;
import unnamed.LocationHelper;
import unnamed.StoreManager;

/**
 * Choosing the store from the home page's location text: the stores near the device (its
 * location comes from the shadowed location service) or near one of the member's addresses;
 * the chosen store becomes the store of the home and store tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SwitchStoreTest extends ShopAppTest {

    /** Each test is a fresh app process: no store or device fix kept in memory from the test before. */
    @Before
    public void freshProcess() {
        StoreManager.instance = null;
        LocationHelper.instance = null;
        AddressManager.instance = null;
    }

    /** The row of the store list that shows the given store name. */
    public static View storeRow(SwitchStoreActivity page, String storeName) {
        View v = findText(page.findViewById(R.id.rcv_recommend), storeName);
        assertNotNull(storeName + " is not listed", v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The location text of the home page asks a logged-out shopper to log in first. */
    public static void loginFromLocation(MainActivity main, String phone, String password) {
        click(main, R.id.tv_location);
        loginByPhone(nextActivity(LoginActivity.class), phone, password);
        idle(500);
    }

    /** The store switching page the location text opens, once its store list shows. */
    public static SwitchStoreActivity storePage(MainActivity main) {
        click(main, R.id.tv_location);
        SwitchStoreActivity page = nextActivity(SwitchStoreActivity.class);
        waitFor(() -> page.findViewById(R.id.rcv_recommend).isShown());
        idle(300);
        return page;
    }

    /** The store name the home page's location text shows. */
    public static String homeStore(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_location)).getText().toString();
    }

    /** The store names the switch page lists, top to bottom. */
    static String listed(SwitchStoreActivity page) {
        RecyclerView list = page.findViewById(R.id.rcv_recommend);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.tvw_store_name)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void theChosenNearbyStoreBecomesTheHomeAndStoreTabStore() {
        // The device is at Riverside Plaza Store (the second store); the app starts in the nearest one.
        locateAt(-6.22438, 106.84271);
        MainActivity main = launchMain();
        // (A name over 19 characters is shortened in the middle.)
        waitFor(() -> "Riverside Plaza ···ore".equals(homeStore(main)));
        // Choosing the store needs a member.
        loginFromLocation(main, DEMO_PHONE, DEMO_PASSWORD);
        SwitchStoreActivity page = storePage(main);
        // Nearest first, each with its distance from the device.
        assertEquals("Riverside Plaza Store;Harbour Mall Store;Hilltop Square Store;", listed(page));
        assertEquals("0.0 km", ((TextView) storeRow(page, "Riverside Plaza Store").findViewById(R.id.tvw_distance)).getText().toString());
        assertEquals("7.8 km", ((TextView) storeRow(page, "Harbour Mall Store").findViewById(R.id.tvw_distance)).getText().toString());

        storeRow(page, "Harbour Mall Store").findViewById(R.id.btn_switch_store).performClick();
        idle(300);
        assertTrue(page.isFinishing());
        waitFor(() -> "Harbour Mall Store".equals(homeStore(main)));
        assertEquals("S001", openStoreTab(main).presenter.getStore().getSapCode());
    }

    @Test
    public void withoutLocationPermissionTheStoreIsChosenNearAnAddress() {
        locateNearFirstStore();
        MainActivity main = launchMain();
        waitFor(() -> "Harbour Mall Store".equals(homeStore(main)));
        loginFromLocation(main, DEMO_PHONE, DEMO_PASSWORD);
        // The shopper withdraws the location permission: the location text asks for it again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(main, R.id.tv_location);
        assertEquals(main.getString(R.string.label_error_no_location_btn),
                ((TextView) popupView(main, R.id.btn_confirm)).getText().toString());
        popupView(main, R.id.btn_confirm).performClick();
        idle(300);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Declining opens store switching by address: the member's default address and the stores near it.
        click(main, R.id.tv_location);
        popupView(main, R.id.btn_cancel).performClick();
        SwitchStoreActivity page = nextActivity(SwitchStoreActivity.class);
        waitFor(() -> page.findViewById(R.id.rcv_recommend).isShown());
        idle(300);
        assertNotNull(findText(page.findViewById(R.id.cus_switch_card), "Rani Santika 81234567890"));
        assertEquals("Harbour Mall Store;Riverside Plaza Store;Hilltop Square Store;", listed(page));
        // Another address (the office in Tebet) lists the stores near it.
        click(page, R.id.clt_layout);
        View office = findText(popupView(page, R.id.rcv_shipping_ads), "Rani Santika (office) 81234567890");
        while (!(office instanceof AddressInfoView)) {
            office = (View) office.getParent();
        }
        office.findViewById(R.id.clt_layout).performClick();
        waitFor(() -> listed(page).startsWith("Riverside Plaza Store;"));
        storeRow(page, "Hilltop Square Store").findViewById(R.id.btn_switch_store).performClick();
        idle(300);
        waitFor(() -> "Hilltop Square S\u00b7\u00b7\u00b7ore".equals(homeStore(main)));
        assertEquals("A2", AddressManager.getInstance().getSelectedAddress().id);
    }
}
