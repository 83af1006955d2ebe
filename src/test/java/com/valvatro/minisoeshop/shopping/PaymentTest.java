/*
 * Drives one paid checkout from start to end. A new member adds two skus, picks store pickup and
 * submits payment with MidtransSDK set to report success. The flow then passes the initiate and
 * transfer screens and reaches the pay result. The result page is checked against the transfer
 * presenter's order number, its recommendations and its coupon popup. The coupon claim is
 * confirmed by a toast and by the server's available-coupon list. The paid flag on MidtransSDK is
 * static, so unpaidAgain resets it after each test.
 */
package com.valvatro.minisoeshop.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midtrans.sdk.corekit.core.MidtransSDK;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.shopping.activity.PayInitiateActivity;
import com.valvatro.minisoeshop.shopping.activity.PayResultActivity;
import com.valvatro.minisoeshop.shopping.activity.PayTransferActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * Payment that the payment provider reports paid (the Midtrans stand-in told so by the test): the
 * pay result page with its recommendations and the thank-you coupon gift.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PaymentTest extends ShopAppTest {

    @After
    public void unpaidAgain() {
        // JUnit runs this after every test, even a failed one, so the next test does not inherit
        // the paid state.
        MidtransSDK.setStandInPaid(false);
    }

    @Test
    public void paidOrderShowsThePayResultAndItsCouponGift() {
        String phone = newMember();
        String token = session(phone, CheckoutTest.PASSWORD);
        CheckoutTest.addToCart(token, "200001", "300001");
        ConfirmOrderActivity confirm = CheckoutTest.checkout(phone);
        click(confirm, R.id.llt_tab_pickup);
        CheckoutTest.chooseDelivery(confirm, R.id.view_date_click, R.id.rcv_store_pickup, 0);

        // Set after the order is confirmed and just before submitting, so the transfer
        // confirmation below leads to the paid result page.
        MidtransSDK.setStandInPaid(true);
        click(confirm, R.id.btn_submit_pay);
        nextActivity(PayInitiateActivity.class);
        PayTransferActivity transfer = nextActivity(PayTransferActivity.class);
        click(transfer, R.id.btn_confirm);
        // The result page is looked up only after the transfer screen has closed.
        waitFor(transfer::isFinishing);
        PayResultActivity result = nextActivity(PayResultActivity.class);
        // Recommendations and the coupon popup load asynchronously, so both must be present before
        // the checks below read them.
        waitFor(() -> result.recommendAdapter.getData().size() > 0 && popupView(result, R.id.v_get_coupon) != null);
        // The result page must carry the same order number that the transfer screen paid.
        assertEquals(transfer.presenter.getPaymentInfo().getOrderSn(), result.presenter.getOrderSn());
        RecyclerView gifts = popupView(result, R.id.rv_coupon);
        assertEquals(1, gifts.getAdapter().getItemCount());

        ((View) popupView(result, R.id.v_get_coupon)).performClick();
        // A successful claim dismisses the popup, so the test waits for the popup's view to
        // disappear.
        waitFor(() -> popupView(result, R.id.v_get_coupon) == null);
        // The toast puts the claimed count, here "1", into label_get_coupon_once.
        assertEquals(result.getString(R.string.label_get_coupon_once, "1"), ShadowToast.getTextOfLatestToast());
        // The server's list of available coupons must now hold B-THANKS, so the claim was stored
        // and not only shown.
        assertTrue(api("minisoCouponService/coupon/list/available", "{\"score\":0,\"size\":20}", token).toString()
                .contains("B-THANKS"));
    }
}
