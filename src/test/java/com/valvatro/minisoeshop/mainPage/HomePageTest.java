package com.valvatro.minisoeshop.mainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.mainPage.fragment.MainPageFragment;
import com.valvatro.minisoeshop.mainPage.fragment.RecommendGoodsFragment;
import com.valvatro.minisoeshop.promotion.activity.IPActivity;
import com.valvatro.minisoeshop.promotion.activity.PromotionActivity;
import com.valvatro.minisoeshop.search.activity.SearchActivity;
import com.valvatro.minisoeshop.view.PriceTextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginEvent;
import unnamed.SpStorage;
import unnamed.UserCache;

/**
 * Home tab jobs from the app's start against the shop server: the device is located near the
 * first store (Harbour Mall Store), so the home page loads that store's sections.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends ShopAppTest {

    @Before
    public void locate() {
        locateNearFirstStore();
    }


    @Test
    public void homeShowsTheStoresSections() {
        MainActivity main = launchHome();
        View decor = main.getWindow().getDecorView();
        // Both banner carousels (drop scenes 7 and 8) have banners on the server.
        assertTrue(main.findViewById(R.id.cb_banner1).isShown());
        assertTrue(main.findViewById(R.id.cb_banner2).isShown());
        // Entry grid: the fixed entries, then the store's first categories.
        assertNotNull(findText(decor, main.getString(R.string.label_barcode_scan)));
        JsonObject categories = api("minisoAppService/store/home/getStoreCategoryInfo",
                "{\"sapCode\":\"S001\",\"categoryType\":\"2\"}", null);
        String firstCategory = categories.getAsJsonObject("data").getAsJsonArray("firstCategoryList")
                .get(0).getAsJsonObject().get("categoryName").getAsString();
        assertNotNull(findText(decor, firstCategory));
        // Flash sale: every good of the store's sale in the row.
        JsonObject seckill = api("minisoAppService/secondsKill/template", "{\"sapCode\":\"S001\"}", null);
        RecyclerView flashSale = main.findViewById(R.id.rv_flash_sale);
        assertTrue(flashSale.isShown());
        assertEquals(seckill.getAsJsonObject("data").getAsJsonArray("records").size(),
                flashSale.getAdapter().getItemCount());
        // Each card's price is drawn with a width.
        TextView salePrice = ((PriceTextView) flashSale.getChildAt(0).findViewById(R.id.cus_price)).priceText;
        assertTrue(salePrice.getText().length() > 0 && salePrice.getWidth() > 0);
        // Recommended goods: one tab per recommend list, each with its own goods.
        assertNotNull(findText(decor, "For you"));
        assertNotNull(findText(decor, "Best sellers"));
        assertNotNull(findText(decor, firstRecommended(1)));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertTabsShowTheirNamesAndOneIndicator(tabs);
        tabs.getTabAt(1).select();
        settle();
        assertTabsShowTheirNamesAndOneIndicator(tabs);
        assertNotNull(findText(decor, firstRecommended(2)));
        // "All" lists the store's goods.
        tabs.getTabAt(2).select();
        settle();
        View all = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainPageFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof RecommendGoodsFragment && ((RecommendGoodsFragment) child).presenter.recommendId == -1) {
                        all = child.getView();
                    }
                }
            }
        }
        assertNotNull(findText(all, firstRecommended(-1)));
    }

    /** Each name stands on one line; only the selected tab shows its indicator, a small mark under the name; unselected names share one size. */
    private static void assertTabsShowTheirNamesAndOneIndicator(TabLayout tabs) {
        Float normalSize = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_name);
            View indicator = tabs.getTabAt(i).getCustomView().findViewById(R.id.iv_indicator);
            assertEquals(1, name.getLineCount());
            assertEquals(i == tabs.getSelectedTabPosition(), indicator.getVisibility() == View.VISIBLE);
            if (i == tabs.getSelectedTabPosition()) {
                // A small mark under the name, shorter than its letters.
                assertTrue(indicator.getTop() >= name.getBottom() && indicator.getHeight() < name.getTextSize());
            } else if (normalSize == null) {
                normalSize = name.getTextSize();
            } else {
                assertEquals(normalSize, name.getTextSize(), 0f);
            }
        }
    }

    /** The name of the first good the server recommends in the given list at Harbour Mall Store. */
    private static String firstRecommended(int recommendId) {
        return api("minisoAppService/v2/indexRecommend/recommendList", "{\"recommendId\":" + recommendId
                + ",\"pageNo\":1,\"pageSize\":20,\"sapCode\":\"S001\"}", null).getAsJsonObject("data")
                .getAsJsonObject("homeSkuInfoVoIPage").getAsJsonArray("records").get(0).getAsJsonObject()
                .get("skuName").getAsString();
    }

    /** The member's unused coupons on the server. */
    private static int unusedCoupons() {
        return api("minisoCouponService/coupon/count", "{}", SpStorage.getString("SP_MINISO", "token"))
                .getAsJsonObject("data").get("count").getAsInt();
    }

    @Test
    public void startupPopupsComeInTurnAndTheCouponGiftIsClaimedOnce() {
        String phone = newMember();
        MainActivity main = launchHome();
        main.findViewById(R.id.view_login_tab).findViewById(R.id.btn_login).performClick();
        loginByPhone(nextActivity(LoginActivity.class), phone, "Pass1234");
        waitFor(() -> popupView(main, R.id.v_get_coupon) != null);
        // The once-coupon gift comes first; "get" puts its coupons in the member's account.
        int before = unusedCoupons();
        popupView(main, R.id.v_get_coupon).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        int received = unusedCoupons() - before;
        assertTrue(received > 0);
        assertEquals(main.getString(R.string.label_get_coupon_once, received + ""), ShadowToast.getTextOfLatestToast());
        // Then the coupon tip (the popup page's coupons are still to claim): it opens the coupon centre.
        waitFor(() -> popupView(main, R.id.iv_coupon) != null && popupView(main, R.id.v_get_coupon) == null);
        popupView(main, R.id.iv_coupon).performClick();
        assertTrue(nextActivity(CouponCenterActivity.class).getIntent().getIntExtra(CouponCenterActivity.COUPON_PAGE_ID_KEY, 0) > 0);
        // Last the first-run guide; once seen it does not come again.
        waitFor(() -> popupView(main, R.id.tv_content) != null);
        popupView(main, R.id.tv_content).performClick();
        idle(500);
        assertTrue(UserCache.getInstance().isShowGuideHomePage());
        // A second start of the home page has no gift left to hand out and no guide.
        EventBus.getDefault().post(new LoginEvent("LOGIN_IN"));
        settle();
        assertNull(popupView(main, R.id.v_get_coupon));
        assertNull(popupView(main, R.id.tv_content));
    }

    /** The intent of the next screen the app started, which must be of the given class. */
    private static Intent started(Class<?> cls) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !cls.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(cls.getSimpleName() + " was not started", intent);
        return intent;
    }

    /** Taps the list row (or page) that shows the given text. */
    private static void tapRow(MainActivity main, String text) {
        View v = findText(main.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(300);
    }

    /** Taps the page a banner carousel shows. */
    public static void tapBanner(View banner) {
        ViewPager pager = find(banner, ViewPager.class);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        idle(300);
    }

    @Test
    public void entriesBannersAndSearchBarOpenTheirTargets() {
        MainActivity main = launchHome();
        // A category entry and a category banner open that category on the store tab.
        tapRow(main, "Toys");
        assertTrue(main.findViewById(R.id.btv_store).isSelected());
        click(main, R.id.btv_mainPage);
        tapBanner(main.findViewById(R.id.cb_banner1));
        assertTrue(main.findViewById(R.id.btv_store).isSelected());
        click(main, R.id.btv_mainPage);
        // The coupon entry opens the coupon centre page of the home template, the IP entry its page.
        int couponPageId = api("minisoCouponService/v2/indexCoupon/coupon2", "{}", null)
                .getAsJsonObject("data").get("couponPageId").getAsInt();
        tapRow(main, "Coupon centre");
        assertEquals(couponPageId, started(CouponCenterActivity.class).getIntExtra(CouponCenterActivity.COUPON_PAGE_ID_KEY, 0));
        tapRow(main, "Character Friends");
        started(IPActivity.class);
        // Scanning needs a member: logged out, the entry opens the login screen.
        tapRow(main, main.getString(R.string.label_barcode_scan));
        started(LoginActivity.class);
        // The second home banner is an activity page (type 5: a promotion page).
        tapBanner(main.findViewById(R.id.cb_banner2));
        assertEquals(501, started(PromotionActivity.class).getIntExtra("config_id_key", 0));
        // The search bar opens the search page with the word it shows.
        TextView word = (TextView) ((ViewGroup) main.findViewById(R.id.marqueeView)).getChildAt(0);
        word.performClick();
        SearchWordsBean sent = (SearchWordsBean) started(SearchActivity.class).getSerializableExtra(SearchActivity.BEAN_EXTRA_KEY);
        assertEquals(word.getText().toString(), sent.getCategoryName());
    }

    @Test
    public void tabsSwitchAndCartAsksForLoginFirst() {
        MainActivity main = launchHome();
        assertTrue(main.findViewById(R.id.btv_mainPage).isSelected());
        assertTrue(main.findViewById(R.id.view_login_tab).isShown());

        click(main, R.id.btv_store);
        assertTrue(main.findViewById(R.id.btv_store).isSelected());

        // Cart needs a member: login opens, the tab stays, and after login the cart is shown.
        click(main, R.id.btv_shopping_cart);
        assertFalse(main.findViewById(R.id.btv_shopping_cart).isSelected());
        loginByPhone(nextActivity(LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
        idle(500);
        assertTrue(main.findViewById(R.id.btv_shopping_cart).isSelected());

        click(main, R.id.iv_sign);
        assertTrue(main.findViewById(R.id.btv_sign).isSelected());
        click(main, R.id.btv_person_center);
        assertTrue(main.findViewById(R.id.btv_person_center).isSelected());
        click(main, R.id.btv_mainPage);
        assertFalse(main.findViewById(R.id.view_login_tab).isShown());

        // Back: the first press only warns, a second one at once leaves.
        main.onBackPressed();
        assertEquals(main.getString(R.string.label_press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The member's quantity of the sku in the S001 cart on the server (0 when not there). */
    private static int inCart(String skuCode) {
        JsonObject cart = api("minisoAppService/v3/omsCartItem/list", "{\"channel\":1,\"sapCode\":\"S001\"}",
                SpStorage.getString("SP_MINISO", "token")).getAsJsonObject("data");
        for (com.google.gson.JsonElement g : cart.getAsJsonArray("cartItemInfoWithCoupons")) {
            for (com.google.gson.JsonElement it : g.getAsJsonObject().getAsJsonArray("cartItemInfoList")) {
                if (skuCode.equals(it.getAsJsonObject().get("skuCode").getAsString())) {
                    return it.getAsJsonObject().get("quantity").getAsInt();
                }
            }
        }
        return 0;
    }

    @Test
    public void homeGoodsAndFlashSaleGoodsGoIntoTheCart() {
        MainActivity main = launchHome();
        main.findViewById(R.id.view_login_tab).findViewById(R.id.btn_login).performClick();
        loginByPhone(nextActivity(LoginActivity.class), newMember(), "Pass1234");
        settle();
        // "+" on a recommended good.
        JsonObject good = api("minisoAppService/v2/indexRecommend/recommendList", "{\"recommendId\":1,\"pageNo\":1,"
                + "\"pageSize\":20,\"sapCode\":\"S001\"}", null).getAsJsonObject("data")
                .getAsJsonObject("homeSkuInfoVoIPage").getAsJsonArray("records").get(0).getAsJsonObject();
        View card = findText(main.getWindow().getDecorView(), good.get("skuName").getAsString());
        while (card.getId() != R.id.clt_layout) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.v_add).performClick();
        waitFor(() -> inCart(good.get("skuCode").getAsString()) == 1);
        // "+" on the first good of the flash sale row: in the cart, and counted on its card.
        String saleSku = api("minisoAppService/secondsKill/template", "{\"sapCode\":\"S001\"}", null)
                .getAsJsonObject("data").getAsJsonArray("records").get(0).getAsJsonObject().get("skuCode").getAsString();
        RecyclerView flashSale = main.findViewById(R.id.rv_flash_sale);
        flashSale.getChildAt(0).findViewById(R.id.iv_add).performClick();
        waitFor(() -> inCart(saleSku) == 1);
        idle(500);
        assertEquals("1", ((TextView) flashSale.getChildAt(0).findViewById(R.id.tv_add_num)).getText().toString());
    }

    @Test
    public void pullToRefreshReloadsTheStoresPage() {
        MainActivity main = launchHome();
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = main.findViewById(R.id.srl_refresh);
        RecyclerView flashSale = main.findViewById(R.id.rv_flash_sale);
        int saleGoods = flashSale.getAdapter().getItemCount();
        ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) flashSale.getAdapter()).setList(null);
        refresh.autoRefresh();
        idle(300);
        waitFor(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        waitFor(() -> flashSale.getAdapter().getItemCount() == saleGoods);
        assertTrue(main.findViewById(R.id.cb_banner1).isShown());
    }

    @Test
    public void afterSigningInTheTimeLimitedOrderBannerCountsDownAndLeadsToTheCart() {
        String phone = newMember();
        MainActivity main = launchHome();
        com.valvatro.minisoeshop.sign.SignTest.signTabAfterLogin(main, phone);
        click(main, R.id.btn_to_sign);
        waitFor(() -> unnamed.SignSuccessBanner.getCountdownMillis() > 0);
        // Not on the sign tab: back home, the banner shows the time left to order with the sign-in points.
        assertFalse(main.getHomeController().isVisible());
        click(main, R.id.btv_mainPage);
        assertTrue(main.getHomeController().isVisible());
        long left = unnamed.SignSuccessBanner.getCountdownMillis();
        assertTrue(left > 7000 * 1000L && left <= 7200 * 1000L);
        idle(1500);
        assertTrue(unnamed.SignSuccessBanner.getCountdownMillis() < left);
        // A tap on it opens the cart.
        View banner = main.getHomeController().view;
        long t = android.os.SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        idle(300);
        assertTrue(main.findViewById(R.id.btv_shopping_cart).isSelected());
    }
}
