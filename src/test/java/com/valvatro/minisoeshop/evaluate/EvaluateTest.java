/*
 * Drives the shop app under Robolectric through reviewing the demo shopper's orders, checking each
 * step both on screen and against the server. Each test starts from the main screen, and
 * openToReview reaches the to-review list whether or not the shopper is already logged in. Rows,
 * goods and stars are then tapped through tapReview and tapStar. Checks against the server go
 * through the api helper with the token saved in SpStorage, so they only work after login has
 * stored it.
 */
package com.valvatro.minisoeshop.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.order.activity.GoodEvaluateActivity;
import com.valvatro.minisoeshop.order.activity.GoodEvaluateResultActivity;
import com.valvatro.minisoeshop.order.activity.OrderListActivity;
import com.valvatro.minisoeshop.order.bean.OrderListBean;
import com.valvatro.minisoeshop.order.fragment.OrderListFragment;
import com.valvatro.minisoeshop.share.ShareWindow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SpStorage;
import unnamed.UserCache;

/**
 * Evaluating the demo shopper's orders from the Me tab's "to review" entry: goods stars, labels
 * and text, the result page with the next order to review, and the whole-order comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EvaluateTest extends ShopAppTest {

    /** The "to review" order list opened from the Me tab, logging the demo shopper in first if needed. */
    static OrderListActivity openToReview(MainActivity main) {
        click(main, R.id.btv_person_center);
        click(main, R.id.btv_evaluate);
        // When logged out, the first tap leads to the login screen instead of the list, so after
        // logging in the entry is tapped a second time.
        if (!UserCache.getInstance().isLogin()) {
            loginByPhone(nextActivity(LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
            click(main, R.id.btv_evaluate);
        }
        OrderListActivity list = nextActivity(OrderListActivity.class);
        // reviewList returns null until the review fragment is resumed, which is why the null
        // check comes before counting its drawn rows.
        waitFor(() -> reviewList(list) != null && reviewList(list).getChildCount() > 0);
        return list;
    }

    static RecyclerView reviewList(OrderListActivity list) {
        // Only a resumed OrderListFragment whose "status" argument is "3" counts, so list
        // fragments for other statuses are passed over. Returns null when none matches yet.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.isResumed() && "3".equals(f.getArguments().getString("status"))) {
                return f.getView().findViewById(R.id.rv_cart);
            }
        }
        return null;
    }

    /** Taps the review button of the list row of the given order. */
    @SuppressWarnings("unchecked")
    static void tapReview(RecyclerView rows, String orderSn) {
        // Finds the row by orderSn in the adapter data rather than by child index, because rows
        // off screen have no view holder. Scrolling to the row and idling lets its holder be bound
        // before it is looked up.
        List<OrderListBean> orders = ((BaseQuickAdapter<OrderListBean, ?>) rows.getAdapter()).getData();
        for (int i = 0; i < orders.size(); i++) {
            if (orderSn.equals(orders.get(i).orderSn)) {
                rows.scrollToPosition(i);
                idle(100);
                rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.btn_evaluate).performClick();
                idle(100);
                return;
            }
        }
        throw new AssertionError("no row of order " + orderSn);
    }

    /** A tap on the n-th star (1-based) of a rating bar. */
    static void tapStar(View bar, int n) {
        // The star is the bar's child at n - 1, so n = 3 reads child 2. x is the star's centre in
        // the bar's coordinates: a star at left 80 and width 40 gives x = 100, while y stays at 5.
        // A down and an up at the same point, 50 ms apart, make one tap.
        View star = ((android.view.ViewGroup) bar).getChildAt(n - 1);
        float x = star.getLeft() + star.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** The demo shopper's own review of a good, as its detail page lists it. */
    static JsonObject myReview(String skuCode) {
        // Takes the first entry of userCommentList, so it relies on the shopper's own review being
        // listed first for that sku.
        return api("minisoAppService/itemComment/findGoodDetailComment", "{\"skuCode\":\"" + skuCode
                + "\",\"pageNo\":1,\"pageSize\":10}", SpStorage.getString("SP_MINISO", "token"))
                .getAsJsonObject("data").getAsJsonArray("userCommentList").get(0).getAsJsonObject();
    }

    /** The orders the server still has the shopper review. */
    static int ordersToReview() {
        // Counts the entries of the data array for status 3.
        return api("minisoAppService/order/orderStayCommentList", "{\"status\":3}", SpStorage.getString("SP_MINISO", "token"))
                .getAsJsonArray("data").size();
    }

    @Test
    public void rateAnOrdersGoodsThenTheResultOffersTheNextOrder() {
        MainActivity main = launchMain();
        OrderListActivity list = openToReview(main);
        RecyclerView rows = reviewList(list);
        // Two orders start out to review. Rating 240601000006 leaves 240601000007, which the
        // result page is then expected to offer.
        assertEquals(2, rows.getAdapter().getItemCount());
        tapReview(rows, "240601000006");
        GoodEvaluateActivity evaluate = nextActivity(GoodEvaluateActivity.class);
        // Both goods rows must be drawn before their children can be read by index.
        waitFor(() -> evaluate.binding.evaluateList.getChildCount() == 2);
        RecyclerView goods = evaluate.binding.evaluateList;
        // First good: 3 stars, a label and a text; second good: 4 stars and a text.
        View first = goods.getChildAt(0);
        tapStar(first.findViewById(R.id.cus_bar_comment), 3);
        first.findViewById(R.id.tvw_tab_name).performClick();
        ((EditText) first.findViewById(R.id.edt_con)).setText("Soft and cute");
        View second = goods.getChildAt(1);
        tapStar(second.findViewById(R.id.cus_bar_comment), 4);
        ((EditText) second.findViewById(R.id.edt_con)).setText("Arrived fine");
        // "Arrived fine" has 12 characters, so the counter reads 12 against a limit of 300.
        assertEquals("12/300", ((android.widget.TextView) second.findViewById(R.id.tvw_num_count)).getText().toString());
        tapStar(evaluate.binding.ratingBarService, 4);
        tapStar(evaluate.binding.ratingBarExprexx, 2);
        // iv_select is tapped before confirming; the stored review is then checked for anonymous =
        // 1 further down.
        click(evaluate, R.id.iv_select);
        click(evaluate, R.id.btn_confirm);
        GoodEvaluateResultActivity result = nextActivity(GoodEvaluateResultActivity.class);
        waitFor(() -> result.binding.evaluateResultList.getChildCount() > 0);
        // The other order to review is offered, and it opens its own evaluation.
        assertEquals(1, result.binding.evaluateResultList.getAdapter().getItemCount());
        assertNotNull(findText(result.binding.evaluateResultList, "Harbour Mall Store"));
        assertNotNull(findText(result.binding.evaluateResultList, "Hydrating Face Mask 10pcs, 4 item(s) in all"));
        assertEquals(1, ordersToReview());
        // The first good (sku 100004) keeps the 3 stars, the tapped label and the text. The second
        // good (sku 300003) is checked by its text only.
        JsonObject review = myReview("100004");
        assertEquals("Soft and cute", review.get("comment").getAsString());
        assertEquals(3, review.get("skuQuality").getAsInt());
        assertEquals("Good quality", review.get("labelName").getAsString());
        assertEquals(1, review.get("anonymous").getAsInt());
        assertEquals("Arrived fine", myReview("300003").get("comment").getAsString());
        // Sharing the review opens the share sheet.
        click(result, R.id.tvw_share);
        // The share sheet counts as open only if the latest dialog is a ShareWindow and is still
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareWindow && ShadowDialog.getLatestDialog().isShowing());
        // Tapping the offered order opens a new evaluation whose KEY_ORDERARGS carries that
        // order's number.
        result.binding.evaluateResultList.getChildAt(0).findViewById(R.id.tvw_evaluate).performClick();
        assertEquals("240601000007", ((com.valvatro.minisoeshop.order.bean.OrderArgsBean) nextActivity(GoodEvaluateActivity.class)
                .getIntent().getSerializableExtra("KEY_ORDERARGS")).orderSn);
    }

    @Test
    public void leavingWithAnUnsavedReviewKeepsItAsADraft() {
        MainActivity main = launchMain();
        // Opens the order left unreviewed by the other test and changes only the first good's
        // text, so leaving has a change to ask about.
        tapReview(reviewList(openToReview(main)), "240601000007");
        GoodEvaluateActivity evaluate = nextActivity(GoodEvaluateActivity.class);
        waitFor(() -> evaluate.binding.evaluateList.getChildCount() == 2);
        ((EditText) evaluate.binding.evaluateList.getChildAt(0).findViewById(R.id.edt_con)).setText("Half written");
        // Back with a change asks first; "save draft" keeps the review on the server and leaves.
        evaluate.onBackPressed();
        // The idle gives the confirm popup time to show before its button is looked up.
        idle(300);
        // The popup's btn_cancel carries the save-draft label, so tapping it saves rather than
        // discards.
        TextView saveDraft = popupView(evaluate, R.id.btn_cancel);
        assertEquals(evaluate.getString(R.string.label_save_draft), saveDraft.getText().toString());
        saveDraft.performClick();
        // Waiting until the screen is finishing comes before the server is asked for the draft.
        waitFor(evaluate::isFinishing);
        JsonObject draft = api("minisoAppService/itemComment/clickComment", "{\"orderSn\":\"240601000007\"}",
                SpStorage.getString("SP_MINISO", "token")).getAsJsonObject("data");
        // The draft answer has type 1 and keeps the half-written text as the first good's comment.
        assertEquals(1, draft.get("type").getAsInt());
        assertEquals("Half written", draft.getAsJsonArray("orderItemCommentInfos").get(0).getAsJsonObject().get("comment").getAsString());
        // A draft is no review: the order is still to review.
        assertTrue(api("minisoAppService/order/orderStayCommentList", "{}", SpStorage.getString("SP_MINISO", "token"))
                .getAsJsonArray("data").toString().contains("240601000007"));
    }
}
