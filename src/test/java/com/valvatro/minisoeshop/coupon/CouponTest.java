package com.valvatro.minisoeshop.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.coupon.activity.MyCouponActivity;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.coupon.fragment.MyCouponListFragment;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.search.activity.SearchCouponActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpStorage;
import unnamed.UserCache;

/**
 * Coupon jobs: the coupon centre (claiming, login first, the states of its coupons), my coupons by
 * status tab, and the goods a coupon can be used on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CouponTest extends ShopAppTest {

    /** Each test starts logged out, as after a fresh install. */
    @Before
    public void loggedOut() {
        if (UserCache.getInstance().isLogin()) {
            UserCache.getInstance().logout();
        }
    }

    /** The coupon rows a list shows once loaded. */
    @SuppressWarnings("unchecked")
    static List<CouponBean> rows(RecyclerView list) {
        return ((BaseQuickAdapter<CouponBean, ?>) list.getAdapter()).getData();
    }

    /** The row view of the coupon of the given batch (scrolled into view). */
    static View row(RecyclerView list, String batchCode) {
        List<CouponBean> coupons = rows(list);
        for (int i = 0; i < coupons.size(); i++) {
            if (batchCode.equals(coupons.get(i).couponBatchCode)) {
                list.scrollToPosition(i);
                idle(100);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no coupon " + batchCode);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The batch codes of the member's coupons in one state list (available, used, overdue). */
    static List<String> serverCoupons(String list, String token) {
        List<String> codes = new ArrayList<>();
        JsonArray coupons = api("minisoCouponService/coupon/list/" + list, "{\"score\":0,\"size\":20}", token)
                .getAsJsonObject("data").getAsJsonArray("coupons");
        for (JsonElement c : coupons) {
            codes.add(c.getAsJsonObject().get("couponBatchCode").getAsString());
        }
        return codes;
    }

    /** The coupon centre opened from the home page's coupon entry. */
    static CouponCenterActivity openCouponCentre() {
        locateNearFirstStore();
        MainActivity main = launchMain();
        waitFor(() -> findText(main.getWindow().getDecorView(), "Coupon centre") != null);
        View entry = findText(main.getWindow().getDecorView(), "Coupon centre");
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        idle(100);
        CouponCenterActivity centre = nextActivity(CouponCenterActivity.class);
        waitFor(() -> !rows(centre.couponList).isEmpty());
        return centre;
    }

    @Test
    public void couponCentreClaimsAfterLoginAndShowsEachCouponsState() {
        String phone = newMember();
        CouponCenterActivity centre = openCouponCentre();
        RecyclerView list = centre.couponList;
        assertEquals(5, rows(list).size());
        // A sold-out batch is dimmed and offers nothing; the others can be claimed.
        View soldOut = row(list, "B-GONE");
        assertFalse(soldOut.findViewById(R.id.btn_operate).isShown());
        assertEquals(0.6f, soldOut.getAlpha(), 0.01f);
        View claim = row(list, "B-20K");
        assertEquals(centre.getString(R.string.label_coupon_dapatkan), text(claim, R.id.btn_operate));
        assertTrue(text(claim, R.id.tv_validity).matches("Valid: \\d\\d/\\d\\d/\\d{4}-\\d\\d/\\d\\d/\\d{4}"));
        // Logged out, claiming asks for login first; the claim goes through once logged in.
        claim.findViewById(R.id.btn_operate).performClick();
        loginByPhone(nextActivity(LoginActivity.class), phone, "Pass1234");
        waitFor(() -> centre.getString(R.string.label_coupon_center_get_success_tips).equals(ShadowToast.getTextOfLatestToast()));
        String token = SpStorage.getString("SP_MINISO", "token");
        assertEquals(java.util.Collections.singletonList("B-20K"), serverCoupons("available", token));
        assertEquals(centre.getString(R.string.label_immediate_use), text(row(list, "B-20K"), R.id.btn_operate));
        // A coupon claimed meanwhile on another device is refused with the server's message, and stays to claim.
        api("minisoCouponService/coupon/get", "{\"couponPageId\":\"1\",\"couponBatchCode\":\"B-10PCT\"}", token);
        row(list, "B-10PCT").findViewById(R.id.btn_operate).performClick();
        waitFor(() -> "Kupon sudah diambil".equals(ShadowToast.getTextOfLatestToast())
                || "已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(centre.getString(R.string.label_coupon_dapatkan), text(row(list, "B-10PCT"), R.id.btn_operate));
    }

    /** My coupons, opened from the Me tab by the demo shopper (logged in there first). */
    static MyCouponActivity openMyCoupons() {
        locateNearFirstStore();
        MainActivity main = launchMain();
        click(main, R.id.btv_person_center);
        click(main, R.id.clt_my_coupon);
        loginByPhone(nextActivity(LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
        click(main, R.id.clt_my_coupon);
        return nextActivity(MyCouponActivity.class);
    }

    /** The list of one status tab of my coupons, once loaded. */
    static RecyclerView tabList(MyCouponActivity mine, int tab) {
        mine.tabLayout.getTabAt(tab).select();
        idle(200);
        MyCouponListFragment page = (MyCouponListFragment) mine.fragments.get(tab);
        waitFor(() -> page.recyclerView != null && !rows(page.recyclerView).isEmpty());
        return page.recyclerView;
    }

    static List<String> batches(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (CouponBean c : rows(list)) {
            codes.add(c.couponBatchCode);
        }
        return codes;
    }

    @Test
    public void myCouponsAreListedByStatusTab() {
        MyCouponActivity mine = openMyCoupons();
        String token = SpStorage.getString("SP_MINISO", "token");
        // Usable, used and expired: each tab lists the shopper's coupons in that state, as the server has them.
        RecyclerView usable = tabList(mine, 0);
        assertEquals(serverCoupons("available", token), batches(usable));
        assertEquals(4, batches(usable).size());
        assertTrue(row(usable, "B-20K").findViewById(R.id.tv_use).isShown());
        RecyclerView used = tabList(mine, 1);
        assertEquals(java.util.Collections.singletonList("B-SHIP5K"), batches(used));
        assertFalse(row(used, "B-SHIP5K").findViewById(R.id.tv_use).isShown());
        assertTrue(row(used, "B-SHIP5K").findViewById(R.id.iv_logo).isShown());
        assertEquals(java.util.Collections.singletonList("B-WELCOME"), batches(tabList(mine, 2)));
        // "Get more" opens the coupon centre page.
        waitFor(() -> mine.getCouponView.isShown());
        mine.getCouponView.performClick();
        assertEquals(1, nextActivity(CouponCenterActivity.class).pageId);
        // "Use" on a store-wide coupon goes back to the main screen's store tab to shop.
        row(tabList(mine, 0), "B-20K").findViewById(R.id.tv_use).performClick();
        idle(300);
        assertTrue(mine.isFinishing());
        assertFalse(mainController.get().isFinishing());
        assertTrue(mainController.get().findViewById(R.id.btv_store).isSelected());
    }

    @Test
    public void chooseAndBuyListsTheGoodsTheCouponIsFor() {
        MyCouponActivity mine = openMyCoupons();
        RecyclerView usable = tabList(mine, 0);
        row(usable, "B-TOYS15K").findViewById(R.id.tv_choose_buy).performClick();
        idle(100);
        SearchCouponActivity goods = nextActivity(SearchCouponActivity.class);
        waitFor(() -> goods.recommendAdapter.getData().size() > 0);
        // The coupon heads the list; the goods are the coupon's goods on sale in the store.
        assertTrue(goods.headerText.getText().toString().contains("Rp 15.000 off toys"));
        List<String> skus = new ArrayList<>();
        for (com.valvatro.minisoeshop.store.bean.GoodBean g : goods.recommendAdapter.getData()) {
            skus.add(g.getSkuCode());
        }
        JsonArray served = api("minisoAppService/coupon/sku", "{\"couponBatchCode\":\"B-TOYS15K\",\"sapCode\":\"S001\",\"pageNo\":1,\"pageSize\":20,\"sortType\":0}", null)
                .getAsJsonObject("data").getAsJsonArray("records");
        assertEquals(served.size(), skus.size());
        assertTrue(skus.size() > 1);
        assertTrue(java.util.Arrays.asList("100001", "100002", "100003", "100004", "100006").containsAll(skus));
    }
}
