/*
 * Exercises order screens end to end. Orders are set up on the server through the app's own API
 * (placeOrder, then server.markPaid or shipOrder when needed). The tests then reach the order list
 * through openOrders, take the visible tab with shownTab, find a row with row and open its detail
 * with openDetail. Each assertion compares a button, text or started intent with what serverOrder
 * reports. openOrders must run before the other list helpers, because it is what logs the member
 * in and returns the list screen they read.
 */
package com.valvatro.minisoeshop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.cart.CartActivity;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.order.activity.LogisticsActivity;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.order.activity.OrderListActivity;
import com.valvatro.minisoeshop.order.activity.OrderPickupCodeActivity;
import com.valvatro.minisoeshop.order.adapter.OrderListAdapter;
import com.valvatro.minisoeshop.order.bean.OrderListBean;
import com.valvatro.minisoeshop.order.fragment.OrderListFragment;
import com.valvatro.minisoeshop.personal.fragment.PersonalCenterFragment;
import com.valvatro.minisoeshop.shopping.activity.PayInitiateActivity;
import com.valvatro.minisoeshop.shopping.activity.PayTransferActivity;
import com.valvatro.minisoeshop.view.PriceTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Order jobs from the Me tab: the order list by status, the detail of each status and what its
 * buttons do, checked on screen and in the server's orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderTest extends ShopAppTest {

    /** An order of the member (token) in store S001 for one sku, placed as the app does; its number. */
    static String placeOrder(String token, String sku, String deliveryType, String addressId) {
        // Two calls in the order the app makes them: first a quantity-1 cart add in store S001,
        // then the payment request naming the same sku and store. An empty addressId is sent as an
        // empty string.
        api("minisoAppService/v4/omsCartItem/add", "{\"sapCode\":\"S001\",\"skuCode\":\"" + sku
                + "\",\"quantity\":1,\"updateType\":1}", token);
        JsonObject r = api("minisoAppService/v4/payment", "{\"deliveryType\":\"" + deliveryType + "\",\"sapCode\":\"S001\","
                + "\"contactPhone\":\"8130000000\",\"memberReceiveAddressId\":\"" + addressId + "\",\"useIntegral\":0,"
                + "\"paymentSkuDetailDtos\":[{\"skuCode\":\"" + sku + "\",\"skuType\":1}]}", token);
        // The new order's number is read from data.orderSn. If the response has no data object,
        // Gson's getAsJsonObject returns null and this line throws a NullPointerException.
        return r.getAsJsonObject("data").get("orderSn").getAsString();
    }

    /** The order as the server tells it to its member. */
    static JsonObject serverOrder(String token, String orderSn) {
        // The order number goes in the path and the body is empty. Only the data object is
        // returned, so callers read status, payType, pickupCode or omsOrderItemVos from it
        // directly.
        return api("minisoAppService/order/getOrderInfo/" + orderSn, "", token).getAsJsonObject("data");
    }

    /** App start, the Me tab, one of its order entries (login first, as the gate asks), the order list screen. */
    static OrderListActivity openOrders(String phone, String password, int entryId) {
        MainActivity main = launchMain();
        // Showing the Me tab first creates its PersonalCenterFragment, which meTab looks up.
        click(main, R.id.btv_person_center);
        View me = meTab(main);
        // While logged out, this first tap leads to the login screen rather than the list.
        me.findViewById(entryId).performClick();
        loginByPhone(nextActivity(LoginActivity.class), phone, password);
        // Pausing and resuming the main activity makes the Me tab react to the new login before it
        // is tapped again. The idle gives it time, which matters because
        // ordersAreListedByStatusTabAndPaged reads the tab's counts afterwards.
        mainController.pause().resume();
        idle(300);
        // Logged in now, the same entry opens the order list.
        me.findViewById(entryId).performClick();
        idle(100);
        return nextActivity(OrderListActivity.class);
    }

    /**
     * Scans the main activity's fragments for the Me tab's fragment and returns its view; the test
     * fails if the tab was never shown.
     */
    static View meTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("Me tab not shown");
    }

    /** The list of the tab shown now, once its first page has come. */
    static OrderListFragment shownTab(OrderListActivity list) {
        // When several tabs report a visible hint, the last one in the manager's list wins. When
        // none does, tab stays null and the wait below fails with a NullPointerException.
        OrderListFragment tab = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getUserVisibleHint()) {
                tab = (OrderListFragment) f;
            }
        }
        // Copied into an effectively final local so the lambda can capture it.
        OrderListFragment shown = tab;
        // Waits for two things: the refresh layout back at RefreshState.None, and at least one row
        // loaded. A tab whose first page is empty therefore never satisfies this wait.
        waitFor(() -> refresh(shown).getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None
                && !rows(shown).getData().isEmpty());
        // Gives the loaded rows time to be bound to views before callers look them up.
        idle(200);
        return shown;
    }

    static SmartRefreshLayout refresh(OrderListFragment tab) {
        return tab.getView().findViewById(R.id.srl_refresh);
    }

    /**
     * getData holds the loaded rows in list order and grows as further pages are loaded.
     */
    static OrderListAdapter rows(OrderListFragment tab) {
        return (OrderListAdapter) ((RecyclerView) tab.getView().findViewById(R.id.rv_cart)).getAdapter();
    }

    /** The row of the order, scrolled into view. */
    static View row(OrderListFragment tab, String orderSn) {
        // A linear search of the adapter's data by orderSn; the first matching position is used.
        RecyclerView list = tab.getView().findViewById(R.id.rv_cart);
        for (int i = 0; i < rows(tab).getData().size(); i++) {
            if (orderSn.equals(rows(tab).getData().get(i).orderSn)) {
                // Scrolling and idling first is needed because a row beyond the screen has no
                // bound view holder, and findViewHolderForAdapterPosition would then return null.
                list.scrollToPosition(i);
                idle(200);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Reached only when no loaded row has this number, including rows on pages not yet loaded.
        throw new AssertionError("order " + orderSn + " not listed");
    }

    /** The detail screen of an order, opened by a tap on its row. */
    static OrderDetailActivity openDetail(OrderListFragment tab, String orderSn) {
        // Tapping the row starts the detail activity, which then loads the order through its
        // presenter; the wait below covers that load.
        row(tab, orderSn).performClick();
        OrderDetailActivity detail = nextActivity(OrderDetailActivity.class);
        waitFor(() -> detail.presenter.getCurrentOrderDetail() != null);
        idle(200);
        return detail;
    }

    /** The next intent the app started with this action. */
    static Intent started(String action) {
        // Consumes started intents one by one until one has this action or the queue is empty.
        // Example: with VIEW then CALL queued, a search for CALL discards VIEW and returns CALL.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        // An empty queue ends the loop with null, which fails the test here.
        assertNotNull(action + " not started", intent);
        return intent;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void ordersAreListedByStatusTabAndPaged() {
        // A fresh member, so the counts below cover only the orders placed in this test.
        String phone = newMember();
        String token = session(phone, "Pass1234");
        String paid = null;
        // Places 22 orders and keeps only the last order number.
        for (int i = 0; i < 22; i++) {
            paid = placeOrder(token, "400003", "2", "");
        }
        // Marking that one order paid leaves 21 unpaid, the count the unpaid entry shows, and 1
        // under the delivery entry.
        server.markPaid(paid);

        // The unpaid entry of the Me tab (its count 21) opens the unpaid tab: twenty orders, then the last on load-more.
        OrderListActivity list = openOrders(phone, "Pass1234", R.id.btv_unpaid);
        assertEquals("21", ((com.valvatro.minisoeshop.view.BottomTabView) meTab(mainController.get()).findViewById(R.id.btv_unpaid))
                .countView.getText().toString());
        assertEquals("1", ((com.valvatro.minisoeshop.view.BottomTabView) meTab(mainController.get()).findViewById(R.id.btv_delivery))
                .countView.getText().toString());
        // The unpaid entry opens the list at pager page 1.
        assertEquals(1, list.viewPager.getCurrentItem());
        OrderListFragment unpaid = shownTab(list);
        // The first page holds 20 orders, so the 21st arrives only with the next page.
        assertEquals(20, rows(unpaid).getData().size());
        // Triggers load-more directly instead of scrolling to the list's end.
        refresh(unpaid).autoLoadMore();
        waitFor(() -> rows(unpaid).getData().size() == 21);
        // Every loaded row, from both pages, reports status 0.
        for (OrderListBean o : rows(unpaid).getData()) {
            assertEquals(0, o.status);
        }
        assertTrue(refresh(unpaid).getState().isFooter || rows(unpaid).getData().size() == 21);

        // The "to receive" tab holds the paid pickup order alone, with its pickup-code button.
        list.tabLayout.getTabAt(3).select();
        // Lets the newly selected tab start its load before shownTab waits for it.
        idle(200);
        OrderListFragment toReceive = shownTab(list);
        // Only the order marked paid is listed on this tab.
        assertEquals(1, rows(toReceive).getData().size());
        assertEquals(paid, rows(toReceive).getData().get(0).orderSn);
        assertTrue(row(toReceive, paid).findViewById(R.id.btn_pickup_code).isShown());
        assertFalse(row(toReceive, paid).findViewById(R.id.btn_pay).isShown());
    }

    @Test
    public void detailShowsWhatEachStatusOffers() {
        // This entry opens the all-orders list of the demo member's existing orders. Each detail
        // below is opened from that same list, which stays underneath.
        OrderListActivity list = openOrders(DEMO_PHONE, DEMO_PASSWORD, R.id.tv_check_order);
        OrderListFragment all = shownTab(list);

        // Each order number below has a different status, and each one maps to its own pair of red
        // and white button labels.
        OrderDetailActivity unpaid = openDetail(all, "240601000001");
        assertEquals(unpaid.getString(R.string.label_to_pay), text(unpaid.redButton));
        assertEquals(unpaid.getString(R.string.label_pay_return), text(unpaid.whiteButton));
        // The order's description line is shown only after its detail has loaded, hence the wait.
        waitFor(() -> unpaid.orderDescText.isShown());

        OrderDetailActivity toShip = openDetail(all, "240601000003");
        assertEquals(toShip.getString(R.string.label_pay_refund), text(toShip.whiteButton));
        // At this status the detail offers only the white button.
        assertFalse(toShip.redButton.isShown());

        OrderDetailActivity shipped = openDetail(all, "240601000004");
        assertEquals(shipped.getString(R.string.label_delivery_info), text(shipped.whiteButton));
        assertEquals(shipped.getString(R.string.label_confirm_receipt), text(shipped.redButton));

        OrderDetailActivity received = openDetail(all, "240601000007");
        assertEquals(received.getString(R.string.label_another_list), text(received.whiteButton));
        assertEquals(received.getString(R.string.label_comment_immediately), text(received.redButton));
        // The store name shown is taken from the order's detail.
        assertEquals("Harbour Mall Store", text(received.storeNameText));
        // The goods rows show their prices, drawn with a width.
        TextView linePrice = ((PriceTextView) received.findViewById(R.id.cus_price)).priceText;
        // A width above zero shows that the price text was actually laid out, not merely given
        // text.
        assertTrue(linePrice.getText().length() > 0 && linePrice.getWidth() > 0);
        // A good with no labels shows no empty discount area.
        assertEquals(View.GONE, received.findViewById(R.id.tvw_promotion).getVisibility());
        assertEquals(View.GONE, received.findViewById(R.id.clt_discount).getVisibility());

        // Contact: the store's phone is called once the permission is given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // With CALL_PHONE granted, the call button starts an ACTION_CALL intent. started skips any
        // other intents queued before it.
        click(received, R.id.tvw_call);
        assertEquals("tel:0215550101", started(Intent.ACTION_CALL).getData().toString());
    }

    @Test
    public void payingAnUnpaidOrderLeavesItUnpaid() {
        OrderListActivity list = openOrders(DEMO_PHONE, DEMO_PASSWORD, R.id.btv_unpaid);
        OrderListFragment unpaid = shownTab(list);
        // startsWith rather than equals, so anything the button shows after the label does not
        // break the check.
        assertTrue(text(row(unpaid, "240601000001").findViewById(R.id.btn_pay)).startsWith(list.getString(R.string.label_to_pay)));
        assertEquals("3 item(s)", text(row(unpaid, "240601000001").findViewById(R.id.tv_quantity)));
        // The order time is shown as day/month/year with a two-digit day and month and a
        // four-digit year.
        assertTrue(text(row(unpaid, "240601000001").findViewById(R.id.tv_time)).matches("Order time: \\d\\d/\\d\\d/\\d{4}"));
        row(unpaid, "240601000001").findViewById(R.id.btn_pay).performClick();
        idle(100);
        // The pay-initiate screen is started before the transfer screen, and the two nextActivity
        // calls take them in that order.
        nextActivity(PayInitiateActivity.class);
        PayTransferActivity transfer = nextActivity(PayTransferActivity.class);
        RecyclerView methods = transfer.findViewById(R.id.rcv_pay_method);
        // Picks the first payment method listed; confirming without one selected is not covered
        // here.
        methods.getChildAt(0).findViewById(R.id.btn_method_select).performClick();
        click(transfer, R.id.btn_confirm);
        // Waits for the transfer screen to close before the order detail it starts is taken.
        waitFor(transfer::isFinishing);

        // The payment stand-in answers unpaid: the shopper lands on the order, still to pay.
        OrderDetailActivity detail = nextActivity(OrderDetailActivity.class);
        waitFor(() -> detail.presenter.getCurrentOrderDetail() != null);
        // The server still reports status 0, with the chosen method recorded as payType, so the
        // red button stays the pay button.
        JsonObject order = serverOrder(session(DEMO_PHONE, DEMO_PASSWORD), "240601000001");
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("GOPAY", order.get("payType").getAsString());
        assertEquals(detail.getString(R.string.label_to_pay), text(detail.redButton));
    }

    @Test
    public void unpaidOrderIsCancelledWithAReason() {
        String token = session(DEMO_PHONE, DEMO_PASSWORD);
        // A new unpaid order is placed so that this cancellation acts on an order created in the
        // test.
        String orderSn = placeOrder(token, "400001", "2", "");
        OrderListActivity list = openOrders(DEMO_PHONE, DEMO_PASSWORD, R.id.btv_unpaid);
        OrderDetailActivity detail = openDetail(shownTab(list), orderSn);

        // On an unpaid order the white button is the label_pay_return button, which opens the list
        // of reasons.
        detail.whiteButton.performClick();
        idle(100);
        RecyclerView reasons = popupView(detail, R.id.rcv_list);
        // Selects the second reason; confirming the popup sends the cancellation.
        reasons.getChildAt(1).findViewById(R.id.iv_item_select).performClick();
        ((View) popupView(detail, R.id.btn_confirm)).performClick();
        idle(100);
        // Waits for the detail to reload with the cancelled status before reading buttons or the
        // toast.
        waitFor(() -> detail.presenter.getCurrentOrderDetail().getStatusEnum()
                == com.valvatro.minisoeshop.order.bean.OrderStatusEnum.UNPAID_CANCELLATION);
        idle(200);

        // After cancellation the server reports status 4, and the white button changes to the
        // buy-again label.
        assertEquals(4, serverOrder(token, orderSn).get("status").getAsInt());
        assertEquals(detail.getString(R.string.label_another_list), text(detail.whiteButton));
        // The toast shows the cancel-success string followed by an exclamation mark.
        assertEquals(detail.getString(R.string.label_cancel_success) + "!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptOfAShippedJntOrderIsConfirmedFromTheList() {
        String token = session(DEMO_PHONE, DEMO_PASSWORD);
        // Marked paid and then shipped before the list opens, so the order is listed under the
        // delivery entry's tab.
        String orderSn = placeOrder(token, "400002", "3", "A3");
        server.markPaid(orderSn);
        server.shipOrder(orderSn);
        OrderListActivity list = openOrders(DEMO_PHONE, DEMO_PASSWORD, R.id.btv_delivery);
        OrderListFragment toReceive = shownTab(list);

        row(toReceive, orderSn).findViewById(R.id.btn_confirm_receipt).performClick();
        // The row leaves the tab once the confirmation succeeds, which is why the wait is on its
        // removal.
        waitFor(() -> rows(toReceive).getData().stream().noneMatch(o -> orderSn.equals(o.orderSn)));

        // After confirmation the server reports status 3 for the order.
        assertEquals(3, serverOrder(token, orderSn).get("status").getAsInt());
        assertEquals(list.getString(R.string.tips_success_confirm_receipt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deliveryIsTrackedWithTheCourier() {
        String token = session(DEMO_PHONE, DEMO_PASSWORD);
        // Uses a different delivery type and address from the list-confirmation test, and is
        // marked paid and shipped the same way.
        String orderSn = placeOrder(token, "400002", "0", "A1");
        server.markPaid(orderSn);
        server.shipOrder(orderSn);
        OrderListActivity list = openOrders(DEMO_PHONE, DEMO_PASSWORD, R.id.btv_delivery);
        OrderDetailActivity detail = openDetail(shownTab(list), orderSn);

        // On a shipped order the white button is the delivery-info button, which opens the
        // tracking screen.
        detail.whiteButton.performClick();
        idle(100);
        LogisticsActivity logistics = nextActivity(LogisticsActivity.class);
        // The tracking data arrives asynchronously; the entries are read only once it is set.
        waitFor(() -> logistics.logisticsBean != null);
        idle(200);
        // Newest first: in delivery, courier on the way, created.
        assertEquals(3, logistics.adapter.getData().size());
        assertEquals("IN_DELIVERY", logistics.adapter.getData().get(0).status);
        // The time uses a full-width colon after its label, followed by a date and an
        // eight-character time.
        assertTrue(text(logistics.adapter.getViewByPosition(0, R.id.tv_time)).matches("Waktu：\\d\\d/\\d\\d/\\d{4} [0-9:]{8}"));
        // The oldest entry, at position 2, shows the waybill number taken from its deliveryId.
        assertEquals("Waybill number：" + logistics.adapter.getData().get(2).deliveryId, text(logistics.adapter.getViewByPosition(2, R.id.tv_explain)));
        assertTrue(logistics.binding.contactLayout.isShown());
        // The courier's phone is read from the screen, and the call intent must carry that same
        // number.
        String phone = text(logistics.binding.phoneText);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        logistics.binding.phoneIcon.performClick();
        idle(100);
        assertEquals("tel:" + phone, started(Intent.ACTION_CALL).getData().toString());
    }

    @Test
    public void pickupCodeIsShownWithItsQrCode() {
        // The pickup code is read from the server first, so the screen can be checked against it.
        String code = serverOrder(session(DEMO_PHONE, DEMO_PASSWORD), "240601000005").get("pickupCode").getAsString();
        OrderListActivity list = openOrders(DEMO_PHONE, DEMO_PASSWORD, R.id.btv_delivery);
        row(shownTab(list), "240601000005").findViewById(R.id.btn_pickup_code).performClick();
        idle(100);
        OrderPickupCodeActivity pickup = nextActivity(OrderPickupCodeActivity.class);
        // Waits until the QR code image has been drawn into the image view.
        waitFor(() -> pickup.binding.ivwCode.getDrawable() != null);
        assertTrue(text(pickup.binding.tvwPickupCode).contains(code));
    }

    @Test
    public void buyAgainPutsTheOrderedGoodsInTheCart() {
        String token = session(DEMO_PHONE, DEMO_PASSWORD);
        OrderListActivity list = openOrders(DEMO_PHONE, DEMO_PASSWORD, R.id.btv_evaluate);
        // The evaluate entry lists this received order, whose buy-again button is tapped.
        row(shownTab(list), "240601000007").findViewById(R.id.btn_another_list).performClick();
        idle(100);
        // Waits until an activity start is queued before taking the cart screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        CartActivity shown = nextActivity(CartActivity.class);
        // The cart is opened with the ordered skus in its KEY_ONE_MORE extra, in this order.
        assertEquals(java.util.List.of("200001", "200002"), shown.getIntent().getStringArrayListExtra("KEY_ONE_MORE"));
        JsonObject serverCart = api("minisoAppService/v3/omsCartItem/list", "{\"channel\":1,\"sapCode\":\"S001\"}", token)
                .getAsJsonObject("data");
        String lines = serverCart.toString();
        // The quoted forms are matched, so a longer code that merely contains these digits does
        // not count.
        assertTrue(lines.contains("\"200001\"") && lines.contains("\"200002\""));
    }
}
