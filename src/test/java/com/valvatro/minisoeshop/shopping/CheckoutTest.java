/*
 * Drives checkout end to end inside a Robolectric run of the app. Each test first makes a new
 * member and seeds the server over the API with an address, coupons, a paid earlier order and cart
 * items. It then calls checkout, which logs in from the cart tab and waits until the confirm-order
 * screen has loaded. The test picks delivery or pickup in popups, fills fields and calls pay,
 * which walks the payment screens and returns the order number used to read the server's order.
 * Cart seeding must come before checkout, since checkout waits for a non-empty cart.
 */
package com.valvatro.minisoeshop.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.fragment.CartFragment;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.map.MapTest;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.personal.AddressTest;
import com.valvatro.minisoeshop.personal.activity.AddAddressActivity;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.shopping.activity.OrderRemarkActivity;
import com.valvatro.minisoeshop.shopping.activity.PayInitiateActivity;
import com.valvatro.minisoeshop.shopping.activity.PayTransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/**
 * Checkout jobs from the cart tab of store S001: confirm the order, a first address added through
 * the map screen, delivery or pickup, coupons, points and remark, create the order and pay through
 * the payment stand-in (which answers unpaid), checked on screen and in the server's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CheckoutTest extends ShopAppTest {

    /**
     * Every test logs in and opens API sessions with this password, so checkout's login only
     * succeeds if the member was made with it.
     */
    public static final String PASSWORD = "Pass1234";


    /** An address near store S001, the member's default. */
    static void addAddress(String token) {
        // defaultStatus 1 makes this the default address; the delivery test reads it back as the
        // first arriveList entry for S001.
        api("minisoAppService/memberAddress/saveAddress", "{\"name\":\"Rina\",\"phoneNumber\":\"81311112222\","
                + "\"province\":\"DKI Jakarta\",\"city\":\"Jakarta Barat\",\"region\":\"Grogol\",\"detailAddress\":"
                + "\"Jl. Mawar 1\",\"postCode\":\"11470\",\"latitude\":-6.1751,\"longitude\":106.787,\"defaultStatus\":1}", token);
    }

    public static void addToCart(String token, String... skus) {
        // Each SKU gets its own add call with quantity 1, so a SKU listed twice is added twice.
        for (String sku : skus) {
            api("minisoAppService/v4/omsCartItem/add", "{\"sapCode\":\"S001\",\"skuCode\":\"" + sku
                    + "\",\"quantity\":1,\"updateType\":1}", token);
        }
    }

    static JsonObject order(String token, String orderSn) {
        // Sends an empty body and returns only the data object, from which tests read status,
        // payType, note and the coupon and points amounts.
        return api("minisoAppService/order/getOrderInfo/" + orderSn, "", token).getAsJsonObject("data");
    }

    /** App start, cart tab, login, the cart (filled by the other session) and its checkout button. */
    public static ConfirmOrderActivity checkout(String phone) {
        // Runs before launchMain so the app starts near store S001, whose cart the tests filled.
        locateNearFirstStore();
        MainActivity main = launchMain();
        click(main, R.id.btv_shopping_cart);
        // With no session yet, the cart tab opens the login screen first, which nextActivity picks
        // up.
        loginByPhone(nextActivity(LoginActivity.class), phone, PASSWORD);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) {
                CartFragment cart = (CartFragment) f;
                // onResume is called by hand so the fragment reloads the cart for the member who
                // has just logged in; the wait then needs at least one row.
                cart.onResume();
                waitFor(() -> cart.cartAdapter.getData().size() > 0);
            }
        }
        click(main, R.id.btn_settle);
        ConfirmOrderActivity confirm = nextActivity(ConfirmOrderActivity.class);
        // Both the confirm info and the delivery goods list load asynchronously, so the screen is
        // only usable once both are present.
        waitFor(() -> confirm.presenter.getOrderConfirmInfo() != null && confirm.deliveryGoodsView.getDataList().size() > 0);
        return confirm;
    }

    /** Picks a row of the delivery popup (rows confirm at once). */
    static void chooseDelivery(ConfirmOrderActivity confirm, int clickId, int listId, int row) {
        click(confirm, clickId);
        // getChildAt takes the row among the laid-out children, not by adapter position; the idle
        // lets the confirm screen refresh after the row confirms itself.
        RecyclerView list = popupView(confirm, listId);
        list.getChildAt(row).performClick();
        idle(500);
    }

    /** A second later on the device clock, so the next tap on a guarded button counts. */
    static void later() {
        // Advances the main looper's fake clock rather than sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Pays with the method at the row (from the end when negative) through the payment stand-in; returns the order number. */
    static String pay(ConfirmOrderActivity confirm, int methodRow) {
        click(confirm, R.id.btn_submit_pay);
        nextActivity(PayInitiateActivity.class);
        PayTransferActivity transfer = nextActivity(PayTransferActivity.class);
        RecyclerView methods = transfer.findViewById(R.id.rcv_pay_method);
        // A negative row counts from the end: with 4 methods shown, -1 gives 4 + -1 = 3, the last
        // row.
        methods.getChildAt(methodRow < 0 ? methods.getChildCount() + methodRow : methodRow).findViewById(R.id.btn_method_select).performClick();
        click(transfer, R.id.btn_confirm);
        waitFor(transfer::isFinishing);
        // After a confirmed payment the order detail screen must open; the order number is then
        // read from the transfer screen's payment info.
        nextActivity(OrderDetailActivity.class);
        return transfer.presenter.getPaymentInfo().getOrderSn();
    }

    @Test
    public void homeDeliveryWithCouponsPointsAndRemarkStaysUnpaid() {
        String phone = newMember();
        String token = session(phone, PASSWORD);
        addAddress(token);
        // Claims two coupons from coupon page 1 by batch code: a shipping one and a discount one.
        api("minisoCouponService/coupon/get", "{\"couponPageId\":\"1\",\"couponBatchCode\":\"B-SHIP5K\"}", token);
        api("minisoCouponService/coupon/get", "{\"couponPageId\":\"1\",\"couponBatchCode\":\"B-20K\"}", token);
        // Points from an earlier order, paid on the payment provider's side: Rp 178.000 -> 193 points.
        addToCart(token, "100001", "100001");
        String address = api("minisoAppService/memberAddress/arriveList", "{\"sapCode\":\"S001\"}", token)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // An earlier delivery order is created and marked paid on the server so the member holds
        // points before this checkout.
        server.markPaid(api("minisoAppService/v4/payment", "{\"deliveryType\":\"0\",\"sapCode\":\"S001\",\"useIntegral\":false,"
                + "\"paymentSkuDetailDtos\":[{\"skuCode\":\"100001\",\"skuType\":1}],\"memberReceiveAddressId\":\""
                + address + "\"}", token).getAsJsonObject("data").get("orderSn").getAsString());
        // The order under test holds these two SKUs, hence the two delivery goods rows below.
        addToCart(token, "100003", "400001");

        ConfirmOrderActivity confirm = checkout(phone);
        assertEquals(2, confirm.deliveryGoodsView.getDataList().size());
        assertFalse(confirm.submitPayButton.isEnabled()); // no delivery chosen yet
        chooseDelivery(confirm, R.id.view_delivery_click, R.id.rcv_delivery_service, 0);
        assertTrue(confirm.submitPayButton.isEnabled());
        // Once delivery is chosen the shipping coupon applies by itself; its 5.000 matches
        // postCouponAmount checked after payment.
        assertEquals("- Rp 5.000", text(confirm, R.id.tv_coupon_select));
        // No discount chosen yet: the row counts the usable discount coupons.
        assertEquals("1 coupon(s) available", text(confirm, R.id.tv_coupon_discount_select));

        click(confirm, R.id.tv_coupon_discount_select);
        RecyclerView coupons = popupView(confirm, R.id.rv_coupon);
        // The first discount coupon is picked and the popup confirmed; the row then shows the
        // coupon's 20.000.
        coupons.getChildAt(0).findViewById(R.id.clt_coupon).performClick();
        ((View) popupView(confirm, R.id.tv_confirm)).performClick();
        waitFor(() -> "- Rp 20.000".equals(text(confirm, R.id.tv_coupon_discount_select)));

        click(confirm, R.id.clt_remark);
        OrderRemarkActivity remark = nextActivity(OrderRemarkActivity.class);
        // The remark screen sets a white status bar.
        assertEquals(remark.getResources().getColor(R.color.white), remark.getWindow().getStatusBarColor());
        click(remark, R.id.view_btn_right);
        assertFalse(remark.isFinishing()); // an empty remark is not taken
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        type(remark, R.id.edt_con, "Leave it at the door");
        click(remark, R.id.view_btn_right);
        // Robolectric does not return activity results on its own, so the remark screen's result
        // code and intent are handed back to the confirm screen here.
        ShadowActivity.IntentForResult sent = shadowOf(confirm).getNextStartedActivityForResult();
        shadowOf(confirm).receiveResult(sent.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertEquals("Leave it at the door", text(confirm, R.id.tvw_remark));

        // Row 0 is the method the server records as GOPAY.
        String orderSn = pay(confirm, 0);
        JsonObject order = order(token, orderSn);
        // The order stays at status 0, as no payment is confirmed for it.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("GOPAY", order.get("payType").getAsString());
        assertEquals("Leave it at the door", order.get("note").getAsString());
        assertEquals(20000, order.get("discountCouponAmount").getAsInt());
        assertEquals(5000, order.get("postCouponAmount").getAsInt());
        assertTrue(order.get("integralAmount").getAsInt() > 0);
        // Both claimed coupons are spent on this order, so none stay available.
        assertEquals(0, api("minisoCouponService/coupon/list/available", "{\"score\":0,\"size\":20}", token)
                .getAsJsonObject("data").getAsJsonArray("coupons").size());
    }

    @Test
    public void storePickupPaidByBankTransferStaysUnpaid() {
        String phone = newMember();
        addToCart(session(phone, PASSWORD), "200001", "300001");
        ConfirmOrderActivity confirm = checkout(phone);
        // Switching to the pickup tab makes the pickup date row the delivery choice; row 1 of its
        // popup is taken.
        click(confirm, R.id.llt_tab_pickup);
        chooseDelivery(confirm, R.id.view_date_click, R.id.rcv_store_pickup, 1);
        assertTrue(confirm.submitPayButton.isEnabled());

        // The pickup phone is checked before the order is made: empty, then with a leading 0.
        type(confirm, R.id.edt_pickup_phone, "");
        // The empty phone is refused with a toast before any order is made.
        click(confirm, R.id.btn_submit_pay);
        assertEquals(confirm.getString(R.string.label_empty_contact_phone), ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.edt_pickup_phone, "0" + phone);
        // Without a second passing, the guarded submit button would ignore this tap and the toast
        // would not change.
        later();
        click(confirm, R.id.btn_submit_pay);
        assertEquals(confirm.getString(R.string.label_phone_tips), ShadowToast.getTextOfLatestToast());
        // Neither refused submit created an order on the server.
        assertEquals(0, api("minisoAppService/order/findOrderList", "{\"status\":\"0\"}", session(phone, PASSWORD))
                .getAsJsonObject("data").get("total").getAsInt());

        type(confirm, R.id.edt_pickup_phone, phone);
        later();
        // The last payment method row is the one the server records as BANK_TRANSFER.
        String orderSn = pay(confirm, -1);
        JsonObject order = order(session(phone, PASSWORD), orderSn);
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("2", order.get("expressType").getAsString());
        assertEquals("BANK_TRANSFER", order.get("payType").getAsString());
        // The server stores the contact phone with 62 before the number typed, e.g. 81311112222
        // becomes 6281311112222.
        assertEquals("62" + phone, order.get("contactPhone").getAsString());
    }

    @Test
    @Config(shadows = MapTest.DeviceGeocoder.class)
    public void theFirstAddressIsAddedFromCheckoutThroughTheMap() {
        String phone = newMember();
        addToCart(session(phone, PASSWORD), "100001");
        ConfirmOrderActivity confirm = checkout(phone);
        click(confirm, R.id.clt_add_btn);
        AddAddressActivity add = nextActivity(AddAddressActivity.class);
        // Fills the contact name and searches the place through the map screen.
        AddressTest.fill(add, "Rina Home", "Lotus Square Tebet");
        click(add, R.id.btn_confirm);
        waitFor(add::isFinishing);
        // The order is delivered to the new address, the member's default on the server.
        waitFor(() -> confirm.findViewById(R.id.cus_address_info).isShown());
        assertTrue(findText(confirm.findViewById(R.id.cus_address_info), "Rina Home 81377776666") != null);
        JsonObject saved = api("minisoAppService/memberAddress/list", "{}", session(phone, PASSWORD))
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("Lotus Square Tebet, Tebet", saved.get("detailAddress").getAsString());
        // The saved latitude comes from the map search and is compared within 1e-6.
        assertEquals(-6.22611, saved.get("latitude").getAsDouble(), 1e-6);
    }
}
