package com.valvatro.minisoeshop.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.barcode.activity.InputBarcodeActivity;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.barcode.view.BarcodeCartPopup;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.store.fragment.StoreMainPageFragment2;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpStorage;

/**
 * Scanning goods in the store: the scanner opens from the store tab, a decoded code is looked up in
 * the store and the goods are offered in the cart tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest extends ShopAppTest {

    /** A code the camera decoded, handed to the scanner library's own result callback. */
    static void decoded(ScanBarcodeActivity scan, String code) {
        try {
            Field f = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("resultCallback");
            f.setAccessible(true);
            BarcodeResult result = new BarcodeResult(new Result(code, null, null, BarcodeFormat.EAN_13), null);
            ((Handler.Callback) f.get(scan.barcodeView.getBarcodeView())).handleMessage(
                    Message.obtain(null, com.google.zxing.client.android.R.id.zxing_decode_succeeded, result));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle(300);
    }

    static int quantity(String token, String skuCode) {
        JsonObject cart = api("minisoAppService/v3/omsCartItem/list", "{\"sapCode\":\"S002\"}", token).getAsJsonObject("data");
        int n = 0;
        for (JsonElement group : cart.getAsJsonArray("cartItemInfoWithCoupons")) {
            for (JsonElement e : group.getAsJsonObject().getAsJsonArray("cartItemInfoList")) {
                if (skuCode.equals(e.getAsJsonObject().get("skuCode").getAsString())) {
                    n += e.getAsJsonObject().get("quantity").getAsInt();
                }
            }
        }
        return n;
    }

    /** A new member's tap on the scan icon of the store tab: the login screen first, then the scanner. */
    static ScanBarcodeActivity scanAfterLogin(StoreMainPageFragment2 store) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        store.scanIconView.performClick();
        idle(100);
        loginByPhone(nextActivity(LoginActivity.class), newMember(), "Pass1234");
        return nextActivity(ScanBarcodeActivity.class);
    }

    /** Back on the cart tab, the popup offers the scanned goods; confirming puts one in the server's cart. */
    static void addOfferedGoods(MainActivity main, String skuCode) {
        mainController.pause().resume();
        idle(300);
        assertEquals(MainActivity.TAB_CART, main.getSelectedTabPosition());
        BarcodeCartPopup popup = find(main.getWindow().getDecorView(), BarcodeCartPopup.class);
        TextView confirm = popup.findViewById(R.id.tv_confirm);
        assertEquals(main.getString(R.string.label_good_add_to_cart), confirm.getText().toString());
        confirm.performClick();
        String token = SpStorage.getString("SP_MINISO", "token");
        waitFor(() -> quantity(token, skuCode) == 1);
    }

    @Test
    public void scanGoodsInStoreAndAddThemToTheCart() {
        locateAt(-6.2244, 106.8427);
        MainActivity main = launchMain();
        StoreMainPageFragment2 store = openStoreTab(main);

        // Logged out, the scan icon asks for login first, then opens the scanner.
        ScanBarcodeActivity scan = scanAfterLogin(store);

        // A code the shop doesn't sell: the cart tab says so and nothing is offered.
        decoded(scan, "123");
        mainController.pause().resume();
        idle(300);
        assertEquals(main.getString(R.string.label_online_no_goods) + "," + main.getString(R.string.label_try_other),
                ShadowToast.getTextOfLatestToast());

        store.scanIconView.performClick();
        scan = nextActivity(ScanBarcodeActivity.class);
        decoded(scan, "899010000101");
        waitFor(scan::isFinishing);
        addOfferedGoods(main, "100001");

        // A later login, from the Me tab, opens no scanner.
        unnamed.UserCache.getInstance().logout();
        com.valvatro.minisoeshop.personal.PersonalCenterTest.loginFromMe(main, DEMO_PHONE);
        android.content.Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(next.toString(), next.getComponent() != null
                    && ScanBarcodeActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void typeABarcodeByHandThenCheckOutTheBarcodeGoods() {
        locateAt(-6.2244, 106.8427);
        MainActivity main = launchMain();
        StoreMainPageFragment2 store = openStoreTab(main);

        // The scanner's link opens the screen for a code typed by hand.
        ScanBarcodeActivity scan = scanAfterLogin(store);
        click(scan, R.id.tv_input_barcode);
        InputBarcodeActivity input = nextActivity(InputBarcodeActivity.class);
        input.barcodeEdit.setText("899010000201");
        input.contentView.getChildAt(1).performClick();
        waitFor(input::isFinishing);
        addOfferedGoods(main, "100002");
        idle(500);

        // Checking out barcode goods starts on pickup in the store.
        click(main, R.id.btn_settle);
        ConfirmOrderActivity confirm = nextActivity(ConfirmOrderActivity.class);
        waitFor(() -> confirm.presenter.getOrderConfirmInfo() != null && confirm.deliveryGoodsView.getDataList().size() > 0);
        assertTrue(confirm.presenter.isBarcodeGoods());
        assertEquals("TYPE_PICKUP", confirm.expressPickupTab.deliveryType);
        assertEquals("100002", confirm.deliveryGoodsView.getDataList().get(0).getSkuCode());
    }
}
