/*
 * End-to-end cart tests against the local shop server. Each test first shapes a member's S001 cart
 * directly through the server API with cartOf. openCart then launches the app, taps the gated cart
 * tab, logs in and waits for the cart to load. Steps tap views found by recursive searches of the
 * fragment's view tree, and checks read both the screen and the server through serverCart and
 * serverSelection. The server cart must be set before openCart, because the app loads it after the
 * login.
 */
package com.valvatro.minisoeshop.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.barcode.view.BarcodeCartPopup;
import com.valvatro.minisoeshop.cart.fragment.CartFragment;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.coupon.view.CouponPopup;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.shopping.activity.ChooseGiftsActivity;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.PriceTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.CartManager;

/**
 * Cart jobs from the cart tab (logged in through the gated tab), checked on screen and in the
 * server's cart of the store the app located (S001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CartTest extends ShopAppTest {

    /** Each test is a fresh app process: no cart kept in memory from the test before. */
    @Before
    public void freshProcess() {
        // The singleton is static and the JVM is shared across tests, so without this reset a cart
        // list loaded by an earlier test could be shown instead of the one the server now holds.
        CartManager.instance = null;
    }

    /** The member's cart in store S001 as sku -> quantity, sold-out lines included. */
    public static Map<String, Integer> serverCart(String token) {
        // The data envelope groups cart lines by coupon under cartItemInfoWithCoupons, and each
        // group carries its own cartItemInfoList; both levels are walked.
        JsonObject cart = api("minisoAppService/v3/omsCartItem/list", "{\"channel\":1,\"sapCode\":\"S001\"}", token)
                .getAsJsonObject("data");
        // A LinkedHashMap keeps the server's order, but tests compare with Map.of, where order
        // does not count. A sku listed in two groups keeps only the quantity of the last one.
        Map<String, Integer> lines = new LinkedHashMap<>();
        for (JsonElement g : cart.getAsJsonArray("cartItemInfoWithCoupons")) {
            for (JsonElement it : g.getAsJsonObject().getAsJsonArray("cartItemInfoList")) {
                lines.put(it.getAsJsonObject().get("skuCode").getAsString(), it.getAsJsonObject().get("quantity").getAsInt());
            }
        }
        return lines;
    }

    /** Empties the member's S001 cart, then adds each sku in the given quantity; returns the token. */
    static String cartOf(String phone, String password, Object... skuQty) {
        // A separate server login gives its own token, so the app's later login is not disturbed.
        String token = session(phone, password);
        // The keys are copied into a list before the delete call, so the map read from the server
        // is not used after the cart changes.
        List<String> old = new ArrayList<>(serverCart(token).keySet());
        // An already empty cart makes no delete call at all.
        if (!old.isEmpty()) {
            api("minisoAppService/v3/omsCartItem/deleteSelect", "{\"sapCode\":\"S001\",\"skuCodeList\":"
                    + new Gson().toJson(old) + "}", token);
        }
        // skuQty is read in pairs: an even index holds the sku and the next index its quantity.
        // For example, "400001", 1, "500002", 8 makes two add calls. An odd count of arguments
        // fails at skuQty[i + 1].
        for (int i = 0; i < skuQty.length; i += 2) {
            api("minisoAppService/v4/omsCartItem/add", "{\"sapCode\":\"S001\",\"skuCode\":\"" + skuQty[i]
                    + "\",\"quantity\":" + skuQty[i + 1] + ",\"updateType\":1}", token);
        }
        // The token lets the test read the same member's server cart while the app holds its own
        // session.
        return token;
    }

    /** App start, the gated cart tab, the login screen, back on the cart tab once it has loaded. */
    static CartFragment openCart() {
        return openCart(DEMO_PHONE, DEMO_PASSWORD);
    }

    static CartFragment openCart(String phone, String password) {
        // The fix is set before launch so the app resolves store S001 when it starts.
        locateNearFirstStore();
        MainActivity main = launchMain();
        // Logged out, the cart tab opens the login screen. loginByPhone waits until that screen
        // finishes, which returns control to the main screen.
        click(main, R.id.btv_shopping_cart);
        loginByPhone(nextActivity(LoginActivity.class), phone, password);
        CartFragment cart = null;
        // If more than one CartFragment is attached, the last one listed is used. If none is
        // found, the wait below throws a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) {
                cart = (CartFragment) f;
            }
        }
        final CartFragment found = cart;
        // An empty cart never fills the adapter, so the isCartEmpty flag is the other way out of
        // the wait.
        waitFor(() -> !found.cartAdapter.getData().isEmpty() || found.isCartEmpty);
        idle(300);
        return found;
    }

    /** The cart row whose title reads title (its tv_title's parent). */
    static View row(CartFragment cart, String title) {
        // The title is searched twice. A missing title throws a NullPointerException from
        // getParent, and a parent that is not a View gives null.
        return find(cart.headerList, R.id.tv_title, title).getParent() instanceof View
                ? (View) find(cart.headerList, R.id.tv_title, title).getParent() : null;
    }

    /** The first shown view with this id (and this text, when given) under root. */
    static View find(View v, int id, String text) {
        // The id is checked first and the text only when it is given, so text must be passed only
        // for ids of TextViews. A hidden match is not returned, but its children are still
        // searched.
        if (v.getId() == id && v.isShown() && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        // Depth-first in child order, so the first match in layout order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View v) {
        // 300 ms lets the click's requests come back and the main looper redraw before the next
        // check.
        v.performClick();
        idle(300);
    }

    /** The selected total under the cart. */
    static String total(CartFragment cart) {
        // Only the number is read, formatted as in "93.000".
        return cart.finalPriceView.priceText.getText().toString();
    }

    /** Sku -> selected of the member's S001 cart on the server. */
    static Map<String, Boolean> serverSelection(String token) {
        // The same list call as serverCart, but it reads each line's selected flag. A sku repeated
        // across groups keeps its last flag.
        JsonObject cart = api("minisoAppService/v3/omsCartItem/list", "{\"channel\":1,\"sapCode\":\"S001\"}", token)
                .getAsJsonObject("data");
        Map<String, Boolean> lines = new LinkedHashMap<>();
        for (JsonElement g : cart.getAsJsonArray("cartItemInfoWithCoupons")) {
            for (JsonElement it : g.getAsJsonObject().getAsJsonArray("cartItemInfoList")) {
                lines.put(it.getAsJsonObject().get("skuCode").getAsString(), it.getAsJsonObject().get("selected").getAsBoolean());
            }
        }
        return lines;
    }

    /** Texts of the views with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        // isShown also checks ancestors, so titles under a hidden group are left out.
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void viewCartWithSoldOutGroup() {
        // The demo member gets three lines: two keychains, a notebook and one fountain pen.
        String token = cartOf(DEMO_PHONE, DEMO_PASSWORD, "100002", 2, "400001", 1, "400004", 1);
        // Another shopper orders the last six fountain pens of the store (pickup, unpaid).
        String other = cartOf(newMember(), "Pass1234", "400004", 6);
        // The unpaid pickup order holds the store's pens, so the demo member's pen shows in a
        // sold-out group while the server still keeps the line.
        api("minisoAppService/v4/payment", "{\"deliveryType\":\"2\",\"sapCode\":\"S001\",\"contactPhone\":\"8130000000\","
                + "\"useIntegral\":0,\"paymentSkuDetailDtos\":[{\"skuCode\":\"400004\",\"skuType\":1}]}", other);
        CartFragment cart = openCart();

        assertEquals(List.of("Bunny Plush Keychain", "A5 Dotted Notebook", "Sold out (1)", "Fountain Pen"),
                texts(cart.headerList, R.id.tv_title));
        // Four is the sum of the quantities 2 + 1 + 1 with the sold-out pen counted, not the three
        // lines.
        assertEquals("(4)", cart.goodsNumText.getText().toString());
        // The sold-out line stays in the server cart and is not removed.
        assertEquals(Map.of("100002", 2, "400001", 1, "400004", 1), serverCart(token));
    }

    @Test
    public void addRecommendedGoodsToTheEmptyCart() {
        // With no sku pairs, cartOf only empties the cart.
        String token = cartOf(DEMO_PHONE, DEMO_PASSWORD);
        CartFragment cart = openCart();
        assertTrue(cart.isCartEmpty);
        // An empty cart shows at once: the loads the login set off land before the tap, as a shopper's would.
        settle();

        // The first recommendation is read before the tap, because adding a good may reload the
        // list.
        GoodBean first = cart.recommendAdapter.getItem(0);
        tap(addButton(cart, 0));
        // The server is waited on first, then the screen, which reloads after the add.
        waitFor(() -> serverCart(token).size() == 1);
        waitFor(() -> !cart.isCartEmpty);

        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals(Map.of(first.getSkuCode(), 1), serverCart(token));
        cart.recommendGoodsList.scrollToPosition(0);
        idle(200);
        // The recommendations come in a random order: a good under a coupon the member holds stands in a group with an empty title.
        List<String> shown = texts(cart.headerList, R.id.tv_title);
        // remove(Object) drops only the first empty title, so the test expects a single coupon
        // group with no name.
        shown.remove("");
        assertEquals(List.of(first.getSkuName()), shown);
    }

    @Test
    public void changeQuantityUpToTheStockAndDownToDelete() {
        // The speaker starts at 8 of the 9 the store holds, so two plus taps reach and then pass
        // the stock.
        String token = cartOf(DEMO_PHONE, DEMO_PASSWORD, "400001", 1, "500002", 8);
        CartFragment cart = openCart();

        tap(find(row(cart, "A5 Dotted Notebook"), R.id.plusBtn, null));
        // get returns an Integer that is unboxed for ==. A missing sku would throw inside the
        // wait, which is why the delete check below uses containsKey.
        waitFor(() -> serverCart(token).get("400001") == 2);
        tap(find(row(cart, "Bluetooth Mini Speaker"), R.id.plusBtn, null));
        waitFor(() -> serverCart(token).get("500002") == 9);
        // The store has nine speakers: one more is refused and the line keeps nine.
        tap(find(row(cart, "Bluetooth Mini Speaker"), R.id.plusBtn, null));
        waitFor(() -> "Out of stock".equals(ShadowToast.getTextOfLatestToast()));
        // The refused step leaves the shown value at 9, the stock limit.
        assertEquals("9", ((TextView) find(row(cart, "Bluetooth Mini Speaker"), R.id.valueTv, null)).getText().toString());

        // Down to zero asks before deleting the line.
        tap(find(row(cart, "A5 Dotted Notebook"), R.id.minusBtn, null));
        waitFor(() -> serverCart(token).get("400001") == 1);
        tap(find(row(cart, "A5 Dotted Notebook"), R.id.minusBtn, null));
        // The confirm dialog is a popup on the window's decor view, not part of the fragment's
        // tree.
        tap(popupView(cart.getActivity(), R.id.btn_confirm));
        waitFor(() -> !serverCart(token).containsKey("400001"));
        assertEquals(List.of("Bluetooth Mini Speaker"), texts(cart.headerList, R.id.tv_title));
        assertEquals(Map.of("500002", 9), serverCart(token));
    }

    @Test
    public void deletingTheLastLineLeavesNoCheckout() {
        String token = cartOf(DEMO_PHONE, DEMO_PASSWORD, "400001", 1);
        CartFragment cart = openCart();
        assertTrue(cart.settleView.isShown());

        tap(find(row(cart, "A5 Dotted Notebook"), R.id.minusBtn, null));
        tap(popupView(cart.getActivity(), R.id.btn_confirm));
        waitFor(() -> serverCart(token).isEmpty() && cart.isCartEmpty);
        // The settle bar goes with the last line: no total and no checkout to tap.
        assertFalse(cart.finalPriceView.isShown());
        assertFalse(cart.settleView.isShown());
    }

    @Test
    public void untickOneThenSelectAllRecomputesTheTotal() {
        String token = cartOf(DEMO_PHONE, DEMO_PASSWORD, "400001", 2, "400002", 1);
        CartFragment cart = openCart();
        // After the login every line comes ticked: 2 x 29.000 + 35.000.
        assertTrue(cart.selectAllIcon.isSelected());
        assertEquals("93.000", total(cart));

        tap(find(row(cart, "A5 Dotted Notebook"), R.id.iv_item_select, null));
        // The unticked notebook leaves only the 35.000 line in the total.
        waitFor(() -> !serverSelection(token).get("400001"));
        assertEquals("35.000", total(cart));
        assertFalse(cart.selectAllIcon.isSelected());
        // A step on the unticked line shows its new quantity and leaves the total.
        tap(find(row(cart, "A5 Dotted Notebook"), R.id.plusBtn, null));
        // The notebook goes from 2 to 3 while it is unticked.
        waitFor(() -> serverCart(token).get("400001") == 3);
        assertEquals("3", ((TextView) find(row(cart, "A5 Dotted Notebook"), R.id.valueTv, null)).getText().toString());
        assertEquals("35.000", total(cart));

        tap(cart.selectView);
        waitFor(() -> serverSelection(token).get("400001"));
        // Selecting all again adds the unticked line: 3 × 29.000 + 35.000 = 122.000.
        assertEquals("122.000", total(cart));
        assertEquals(Map.of("400001", true, "400002", true), serverSelection(token));
    }

    @Test
    public void deleteTheMarkedLinesInEditMode() {
        String token = cartOf(DEMO_PHONE, DEMO_PASSWORD, "400001", 1, "400002", 1, "400003", 1);
        CartFragment cart = openCart();
        // In edit mode the row ticks mark lines for deleting rather than for checkout.
        tap(cart.editView);

        // Nothing marked yet: only a hint.
        tap(cart.deleteView);
        assertEquals("Please select the goods to delete", ShadowToast.getTextOfLatestToast());

        tap(find(row(cart, "A5 Dotted Notebook"), R.id.iv_item_select, null));
        tap(find(row(cart, "Sticky Notes Pack"), R.id.iv_item_select, null));
        tap(cart.deleteView);
        // The confirm button of the delete dialog reads "Delete".
        assertEquals("Delete", ((TextView) popupView(cart.getActivity(), R.id.btn_confirm)).getText().toString());
        tap(popupView(cart.getActivity(), R.id.btn_confirm));
        waitFor(() -> serverCart(token).size() == 1);

        // Of the three lines, only 400002, the gel pen set, is left.
        assertEquals(Map.of("400002", 1), serverCart(token));
        assertEquals(List.of("Gel Pen Set 6 Colours"), texts(cart.headerList, R.id.tv_title));
    }

    @Test
    public void chooseTheGiftUpToTheMaxQuantity() {
        // Rp 178.000 of the promotion's goods reach its Rp 150.000 threshold: one tote bag may be chosen.
        String token = cartOf(DEMO_PHONE, DEMO_PASSWORD, "200004", 1, "200003", 1);
        CartFragment cart = openCart();
        tap(find(cart.headerList, R.id.tv_choose, cart.getString(R.string.label_gifts_choose)));
        ChooseGiftsActivity choose = nextActivity(ChooseGiftsActivity.class);
        // "0/1" means no gift chosen yet out of a maximum of one.
        assertEquals("0/1", choose.quantityView.getText().toString());
        assertNotNull(find(choose.viewPager, R.id.tv_name, "Free tote bag from Rp 150.000，you can choose up to 1 gift(s)"));

        View plus = find(choose.viewPager, R.id.view_plus, null);
        tap(plus);
        assertEquals("1/1", choose.quantityView.getText().toString());
        // A second plus at the maximum is refused with a toast, and the count stays at 1/1.
        tap(plus);
        assertEquals(choose.getString(R.string.label_gifts_limit), ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", choose.quantityView.getText().toString());

        tap(choose.findViewById(R.id.btv_confirm));
        waitFor(choose::isFinishing);
        // The chosen gift is stored in the first gift branch's selectedGifts on the server.
        JsonObject branch = api("minisoAppService/v3/omsCartItem/list", "{\"channel\":1,\"sapCode\":\"S001\"}", token)
                .getAsJsonObject("data").getAsJsonArray("giftBranches").get(0).getAsJsonObject();
        assertEquals("900001", branch.getAsJsonArray("selectedGifts").get(0).getAsJsonObject().get("skuCode").getAsString());
        // Pausing and resuming the main screen reloads the cart after the gift screen closes.
        mainController.pause().resume();
        waitFor(() -> find(cart.headerList, R.id.tv_good_name, "Gift: Mini Tote Bag") != null);
        assertEquals("x1", ((TextView) find(cart.headerList, R.id.tv_qty, null)).getText().toString());
    }

    @Test
    public void cartCouponCountsTheGoodsItCovers() {
        // The toys 100002 (29.000) and 100004 (75.000) sum to 104.000, which reaches the 80.000
        // threshold. The notebook 400001 is outside the coupon.
        String token = cartOf(DEMO_PHONE, DEMO_PASSWORD, "100002", 1, "100004", 1, "400001", 1);
        CartFragment cart = openCart();
        tap(cart.couponView);
        CouponPopup popup = find(cart.getActivity().getWindow().getDecorView(), CouponPopup.class);
        // The toy coupon (Rp 15.000 off toys from Rp 80.000, the last) lists the two toys of the cart, both ticked.
        popup.recyclerView.scrollToPosition(2);
        idle(200);
        // The item view is looked up again on each call, because the list may rebind and replace
        // it after a tap.
        java.util.function.Supplier<View> toy = () -> popup.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        tap(find(toy.get(), R.id.tv_rule, null));
        // Tapping the rule expands the coupon to show the goods it covers.
        waitFor(() -> find(toy.get(), R.id.iv_goods, null) != null);
        assertEquals(cart.getString(R.string.label_coupon_goods_tips, 2, "104.000")
                + cart.getString(R.string.label_coupon_meet_condition), texts(toy.get(), R.id.tv_coupon_detail).get(0));

        // Unticking the keychain leaves one toy, Rp 5.000 short of the coupon, in the cart too.
        tap((View) find(toy.get(), R.id.iv_goods, null).getParent());
        waitFor(() -> !serverSelection(token).get("100002"));
        // After the keychain is unticked, 75.000 is left, which is 80.000 − 75.000 = 5.000 short
        // of the coupon.
        assertEquals(cart.getString(R.string.label_coupon_goods_tips, 1, "75.000")
                + cart.getString(R.string.label_coupon_still_need, "5.000"), texts(toy.get(), R.id.tv_coupon_detail).get(0));
        // The cart total stays the same: toy 75.000 + notebook 29.000 = 104.000, the same figure
        // as the two toys before.
        assertEquals("104.000", total(cart));
    }

    @Test
    public void scannedGoodsComeSelectedAlone() {
        String token = cartOf(DEMO_PHONE, DEMO_PASSWORD, "400001", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CartFragment cart = openCart();
        tap(cart.barcodeView);
        ScanBarcodeActivity scan = nextActivity(ScanBarcodeActivity.class);
        // The camera decodes the bear's barcode, handed to the scanner library's result callback.
        try {
            // The result callback is a private field of the library's BarcodeView, so it is
            // reached by reflection and handed a decode success.
            Field f = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("resultCallback");
            f.setAccessible(true);
            ((Handler.Callback) f.get(scan.barcodeView.getBarcodeView())).handleMessage(Message.obtain(null,
                    com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                    new BarcodeResult(new Result("899010000101", null, null, BarcodeFormat.EAN_13), null)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        waitFor(scan::isFinishing);
        // Returning to the main screen brings up the popup that offers the scanned goods.
        mainController.pause().resume();
        idle(300);
        tap(find(cart.getActivity().getWindow().getDecorView(), BarcodeCartPopup.class).findViewById(R.id.tv_confirm));

        // The scanned good comes ticked alone and the line already in the cart is unticked, so the
        // total is the bear's line only.
        waitFor(() -> Map.of("100001", true, "400001", false).equals(serverSelection(token)));
        assertEquals("89.000", total(cart));
        assertFalse(cart.selectAllIcon.isSelected());
    }

    @Test
    public void claimACouponFromTheCart() {
        // A new member holds no coupons, so the entry offers the coupon centre instead of a count.
        String phone = newMember();
        String token = cartOf(phone, "Pass1234", "400001", 1);
        CartFragment cart = openCart(phone, "Pass1234");
        waitFor(() -> cart.couponGroup.getVisibility() == View.VISIBLE);
        // No coupon yet: the entry offers the coupon centre, where the Rp 20.000 coupon (second) is claimed.
        assertEquals(cart.getString(R.string.label_receive_coupon), cart.couponText.getText().toString());
        tap(cart.couponView);
        CouponCenterActivity center = nextActivity(CouponCenterActivity.class);
        waitFor(() -> center.couponCenterAdapter.getData().size() > 1);
        // Adapter positions include header rows, so the second coupon is at the header count + 1.
        int second = center.couponCenterAdapter.getHeaderLayoutCount() + 1;
        center.couponList.scrollToPosition(second);
        idle(200);
        tap(center.couponList.findViewHolderForAdapterPosition(second).itemView.findViewById(R.id.btn_operate));
        // The coupon service is polled until the claimed coupon is listed for the member.
        waitFor(() -> api("minisoCouponService/coupon/list/available", "{\"score\":0,\"size\":20}", token).toString()
                .contains("B-20K"));

        center.finish();
        // Closing the centre and resuming the main screen makes the cart reload its coupon count.
        mainController.pause().resume();
        waitFor(() -> cart.getString(R.string.label_my_coupons_num, 1).equals(cart.couponNumText.getText().toString()));
        assertEquals(cart.getString(R.string.label_look_coupon), cart.couponText.getText().toString());
    }

    /** The add button of the recommended good at this index, scrolled into view. */
    static View addButton(CartFragment cart, int index) {
        // The scroll uses the adapter position, which is offset by the header rows, while getItem
        // takes the data index.
        cart.recommendGoodsList.scrollToPosition(cart.recommendAdapter.getHeaderLayoutCount() + index);
        idle(200);
        String name = cart.recommendAdapter.getItem(index).getSkuName();
        // The good's name view and its add button share one parent, which is the item row.
        return find((View) find(cart.recommendGoodsList, R.id.tv_goods_name, name).getParent(), R.id.v_add, null);
    }
}
