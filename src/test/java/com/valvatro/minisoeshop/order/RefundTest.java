/*
 * Tests refunds and returns on the demo member's existing orders. detail opens an order through
 * OrderTest's list helpers. itemButton and refundOfItem act on one goods row of that detail, and
 * fillBank fills the bank form. register then reads the server's record to compare with the
 * screen. Most tests follow the same sequence: tap a button on the detail, confirm its popup,
 * optionally fill the bank form, and then wait for the detail's presenter to show the new status.
 */
package com.valvatro.minisoeshop.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.shopping.CheckoutTest;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.web.WebViewCommonActivity;
import com.valvatro.minisoeshop.order.activity.InputRefundInfoApplyActivity;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.order.activity.OrderListActivity;
import com.valvatro.minisoeshop.order.activity.RefundApplyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PriceFormatter;
import unnamed.UrlConfig;

/**
 * Refund and after-sale jobs from the demo shopper's order detail: a whole-order refund (to a bank
 * account or automatic), the return of one item, and the refund application with its retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RefundTest extends ShopAppTest {

    /** The detail of a demo order, opened from the all-orders list of the Me tab. */
    static OrderDetailActivity detail(String orderSn) {
        // Every call logs in afresh through the Me tab's all-orders entry.
        OrderListActivity list = OrderTest.openOrders(DEMO_PHONE, DEMO_PASSWORD, R.id.tv_check_order);
        return OrderTest.openDetail(OrderTest.shownTab(list), orderSn);
    }

    /** The refund button of the detail's item at this row. */
    static View itemButton(OrderDetailActivity detail, int row) {
        // getChildAt counts laid-out children, so row is a position among the rows currently on
        // screen, not an adapter position.
        return detail.deliveryGoodRecycleView.getChildAt(row).findViewById(R.id.btn_white);
    }

    /** The refund record opened from the refund button of the detail's item at this row. */
    static RefundApplyDetailActivity refundOfItem(OrderDetailActivity detail, int row) {
        // The refund button of an item that already has a refund opens its record; the presenter
        // then loads that record.
        itemButton(detail, row).performClick();
        idle(100);
        RefundApplyDetailActivity apply = nextActivity(RefundApplyDetailActivity.class);
        waitFor(() -> apply.presenter.getRefundApplyInfo() != null);
        idle(200);
        return apply;
    }

    /** Fills the bank form; the submit button stays off until every field is filled. */
    static void fillBank(InputRefundInfoApplyActivity input, String name, String bank, String account) {
        // A name is letters and spaces only: digits are not taken.
        type(input, R.id.edt_user_name, "12345");
        // The field accepts letters and spaces only, so the digits leave it empty.
        assertEquals("", OrderTest.text(input.binding.userNameEdit));
        type(input, R.id.edt_user_name, name);
        type(input, R.id.edt_bank, bank);
        // With name and bank filled but no account, the button is still disabled.
        assertFalse(input.binding.confirmButton.isEnabled());
        type(input, R.id.edt_account_num, account);
        assertTrue(input.binding.confirmButton.isEnabled());
        // Confirming the form opens its confirmPopup, which callers read and confirm.
        click(input, R.id.btn_confirm);
    }

    /** The register (refund application) the server holds for the order or its item. */
    static JsonObject register(String orderSn, String registerId) {
        // registerId is concatenated into the JSON, so a null id is sent as the text null inside
        // quotes. Each call also opens a new session.
        return api("minisoAppService/order/selectReturnRegister", "{\"orderSn\":\"" + orderSn + "\",\"registerId\":\""
                + registerId + "\"}", session(DEMO_PHONE, DEMO_PASSWORD)).getAsJsonObject("data");
    }

    @Test
    public void paidBankTransferOrderIsRefundedToTheBankAccount() {
        OrderDetailActivity detail = detail("240601000003");
        // On this order the white button is the refund button; its popup must be confirmed before
        // the bank form opens.
        detail.whiteButton.performClick();
        idle(100);
        ((View) popupView(detail, R.id.btn_confirm)).performClick();
        idle(100);
        InputRefundInfoApplyActivity input = nextActivity(InputRefundInfoApplyActivity.class);
        fillBank(input, "Rani Santika", "BCA", "1234567890");

        // The confirm popup repeats the account, then the refund is sent.
        assertEquals("1234567890", OrderTest.text(input.confirmPopup.binding.tvwAccountNum));
        input.confirmPopup.binding.btnConfirm.performClick();
        waitFor(input::isFinishing);

        // The whole-order register is read with a null id, and it records the bank details entered
        // in the form.
        JsonObject reg = register("240601000003", null);
        assertEquals(6, reg.get("status").getAsInt());
        assertEquals("BCA", reg.get("bankInfo").getAsString());
        assertEquals("Rani Santika", reg.get("realName").getAsString());
        // The detail reloads on its own after the form closes; the wait checks that it shows the
        // same status as the server.
        waitFor(() -> detail.presenter.getCurrentOrderDetail().getStatus() == 6);
    }

    @Test
    public void goPayOrderIsRefundedAutomatically() {
        OrderDetailActivity detail = detail("240601000002");
        detail.whiteButton.performClick();
        idle(100);
        ((View) popupView(detail, R.id.btn_confirm)).performClick();
        // This order goes straight to status 6 after the popup is confirmed, with no bank form in
        // between.
        waitFor(() -> detail.presenter.getCurrentOrderDetail().getStatus() == 6);
        assertEquals(6, OrderTest.serverOrder(session(DEMO_PHONE, DEMO_PASSWORD), "240601000002").get("status").getAsInt());
    }

    @Test
    public void receivedItemIsReturnedDirectly() {
        OrderDetailActivity detail = detail("240601000006");
        JsonObject before = OrderTest.serverOrder(session(DEMO_PHONE, DEMO_PASSWORD), "240601000006");
        // Before the return, the item's button shows the server's refundStatusName for that item.
        assertEquals(before.getAsJsonArray("omsOrderItemVos").get(0).getAsJsonObject().get("refundStatusName").getAsString(),
                OrderTest.text(itemButton(detail, 0)));
        itemButton(detail, 0).performClick();
        ((View) popupView(detail, R.id.btn_confirm)).performClick();
        // The wait is on the first goods row reaching RETURNING in the presenter's list.
        waitFor(() -> detail.presenter.getGoodList().get(0).getRefundStatusEnum() == com.valvatro.minisoeshop.order.bean.GoodReturnEnum.RETURNING);
        idle(200);

        JsonObject order = OrderTest.serverOrder(session(DEMO_PHONE, DEMO_PASSWORD), "240601000006");
        // Only the first item's refundStatus changes; the second stays at -1.
        assertEquals(0, order.getAsJsonArray("omsOrderItemVos").get(0).getAsJsonObject().get("refundStatus").getAsInt());
        assertEquals(-1, order.getAsJsonArray("omsOrderItemVos").get(1).getAsJsonObject().get("refundStatus").getAsInt());
        assertEquals(order.getAsJsonArray("omsOrderItemVos").get(0).getAsJsonObject().get("refundStatusName").getAsString(),
                OrderTest.text(itemButton(detail, 0)));
    }

    @Test
    public void itemReturnToTheBankIsRecordedAtTheAmountTheFormShows() {
        OrderDetailActivity detail = detail("240601000007");
        JsonObject line = OrderTest.serverOrder(session(DEMO_PHONE, DEMO_PASSWORD), "240601000007")
                .getAsJsonArray("omsOrderItemVos").get(0).getAsJsonObject();
        // The line holds 2 units, yet the expected amount is a single unitPrice, formatted as the
        // app does with an RP prefix.
        assertEquals(2, line.get("quantity").getAsInt());
        String amount = "RP" + PriceFormatter.format(line.get("unitPrice").getAsDouble());
        itemButton(detail, 0).performClick();
        ((View) popupView(detail, R.id.btn_confirm)).performClick();
        idle(100);
        InputRefundInfoApplyActivity input = nextActivity(InputRefundInfoApplyActivity.class);
        fillBank(input, "Rani Santika", "BCA", "1234567890");
        assertEquals(amount, OrderTest.text(input.confirmPopup.binding.tvwAmount));
        // The deadline is shown as day/month/year.
        assertTrue(OrderTest.text(input.confirmPopup.binding.tvwRefundEndDate).matches("Return deadline: \\d\\d/\\d\\d/\\d{4}"));
        input.confirmPopup.binding.btnConfirm.performClick();
        waitFor(input::isFinishing);

        // The return is recorded at that amount, and its record shows it.
        waitFor(() -> !detail.presenter.getGoodList().get(0).getRegisterId().isEmpty());
        // The wait above ensures the item has a register id, so its button now opens the refund
        // record.
        idle(200);
        RefundApplyDetailActivity apply = refundOfItem(detail, 0);
        assertEquals(amount, OrderTest.text(apply.binding.tvwAmount));
        // The record's cancelId serves as the register id, and the server's returnAmount must
        // equal the unit price as a whole number.
        assertEquals(line.get("unitPrice").getAsLong(), register("240601000007", apply.presenter.getRefundApplyInfo().cancelId)
                .get("returnAmount").getAsLong());
    }

    @Test
    public void failedItemRefundIsShownAndAppliedAgain() {
        OrderDetailActivity detail = detail("240601000009");
        RefundApplyDetailActivity apply = refundOfItem(detail, 0);
        // The item's record shows the failed state, the bank from the earlier application, and a
        // submit button for applying again.
        assertEquals(apply.getString(R.string.label_refund_fail), OrderTest.text(apply.binding.tvwStatusName));
        assertEquals("BCA", OrderTest.text(apply.binding.tvwBank));
        assertTrue(apply.binding.btnSubmit.isShown());

        // Submitting reopens the bank form; the new bank and account replace the old ones.
        click(apply, R.id.btn_submit);
        InputRefundInfoApplyActivity input = nextActivity(InputRefundInfoApplyActivity.class);
        fillBank(input, "Rani Santika", "Mandiri", "5550001111");
        input.confirmPopup.binding.btnConfirm.performClick();
        waitFor(input::isFinishing);

        // The id is read from the record screen that is still open, not from the form.
        String registerId = apply.presenter.getRefundApplyInfo().cancelId;
        JsonObject reg = register("240601000009", registerId);
        // After the new application, the register reports returnStatus 3 with the new bank and
        // account.
        assertEquals(3, reg.get("returnStatus").getAsInt());
        assertEquals("Mandiri", reg.get("bankInfo").getAsString());
        assertEquals("5550001111", reg.get("accountNumber").getAsString());
    }

    @Test
    public void afterSaleAgreementOpensFromCheckout() {
        String phone = newMember();
        CheckoutTest.addToCart(session(phone, CheckoutTest.PASSWORD), "400002");
        // Checkout runs with a fresh member and a single item in the cart, so the agreement line
        // is shown on the confirm screen.
        ConfirmOrderActivity confirm = CheckoutTest.checkout(phone);
        idle(200);

        // The after-sale link in the agreement line opens the after-sale page of the shop.
        TextView line = confirm.agreementView.agreementText;
        assertEquals("I have read and agree to the After-sales agreement、Gift rules", line.getText().toString());
        Spanned text = (Spanned) line.getText();
        // Calls the first clickable span of the line directly, which stands for a tap on the
        // after-sale part of the text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(line);
        idle(100);
        WebViewCommonActivity page = nextActivity(WebViewCommonActivity.class);
        // The page is opened with the agreement base URL plus afterSale, and titled with the
        // after-sale string.
        assertEquals(UrlConfig.agreementUrl + "afterSale", page.getIntent().getStringExtra("key_url"));
        assertEquals(confirm.getString(R.string.label_agreement_after_sales_miniso), page.getIntent().getStringExtra("key_title"));
    }

    @Test
    public void settledItemReturnShowsTheTransferVoucher() {
        // The server settles this order's refunds before the detail opens, so the item at row 1
        // shows its settled record.
        server.settleRefunds("240601000009", true);
        OrderDetailActivity detail = detail("240601000009");
        RefundApplyDetailActivity apply = refundOfItem(detail, 1);
        assertEquals(apply.getString(R.string.label_refund_success), OrderTest.text(apply.binding.tvwStatusName));
        // A settled refund shows the transfer voucher and hides the submit button.
        assertTrue(apply.binding.ivwTransVoucher.isShown());
        assertFalse(apply.binding.btnSubmit.isShown());

        // The voucher opens in the image viewer.
        apply.binding.ivwTransVoucher.performClick();
        idle(200);
        // Tapping the voucher opens the image viewer popup inside the record screen's window.
        assertTrue(find(apply.getWindow().getDecorView(), com.valvatro.minisoeshop.store.view.CustomImageViewerPopup.class) != null);
    }
}
