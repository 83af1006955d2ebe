package com.valvatro.minisoeshop.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonElement;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.HomePageTest;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.mainPage.fragment.MainPageFragment;
import com.valvatro.minisoeshop.mainPage.fragment.RecommendGoodsFragment;
import com.valvatro.minisoeshop.search.activity.SearchActivity;
import com.valvatro.minisoeshop.search.activity.SearchCouponActivity;
import com.valvatro.minisoeshop.search.activity.SearchRecommendActivity;
import com.valvatro.minisoeshop.search.adapter.StoreAdapter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.SwitchStoreTest;
import com.valvatro.minisoeshop.store.activity.GoodDetailActivity2;
import com.valvatro.minisoeshop.store.activity.SwitchStoreActivity;
import com.valvatro.minisoeshop.store.fragment.StoreMainPageFragment2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SpStorage;
import unnamed.UserCache;

/**
 * Search from the store tab: the landing with hot words, suggestions, keyword and category search
 * with sorting, the nothing-found page, and the goods a coupon can be used on.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ShopAppTest {

    /** One test here chooses another store: each test locates its store again, as a fresh install does. */
    @Before
    public void locateTheStoreAgain() {
        unnamed.StoreManager.instance = null;
    }

    /** Opens the search page from the store tab's search words. */
    static SearchActivity openSearch(StoreMainPageFragment2 store) {
        ViewFlipper marquee = store.getView().findViewById(R.id.marqueeView);
        marquee.getCurrentView().performClick();
        SearchActivity search = nextActivity(SearchActivity.class);
        idle(300);
        return search;
    }

    /** The search page from the store tab of the store nearest to the device. */
    static SearchActivity searchTheNearestStore() {
        locateAt(-6.2244, 106.8427);
        return openSearch(openStoreTab(launchMain()));
    }

    /** Types the words and submits them with the keyboard's search key. */
    static void submit(SearchActivity search, String words) {
        search.searchEdit.setText(words);
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(300);
    }

    static List<String> skus(List<GoodBean> goods) {
        List<String> out = new ArrayList<>();
        for (GoodBean good : goods) {
            out.add(good.getSkuCode());
        }
        return out;
    }

    /** The skus the server lists for a category search in the store. */
    static List<String> serverSkus(SearchWordsBean words) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : api("minisoAppService/store/home/search/product/list", "{\"sapCode\":\"S002\",\"categoryType\":"
                + words.getType() + ",\"categoryId\":\"" + words.getCategoryId() + "\",\"pageNo\":1,\"pageSize\":20}", null)
                .getAsJsonObject("data").getAsJsonArray("records")) {
            out.add(e.getAsJsonObject().get("skuCode").getAsString());
        }
        return out;
    }

    @Test
    public void hotWordSuggestionSortAndNothingFound() {
        SearchActivity search = searchTheNearestStore();

        // The landing shows the hot words; one tap searches it.
        ViewGroup hot = search.homeFragment.getView().findViewById(R.id.flow_hot);
        waitFor(() -> hot.getChildCount() == 4);
        assertEquals("earbuds", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_condition)).getText().toString());
        hot.getChildAt(0).findViewById(R.id.tv_condition).performClick();
        waitFor(() -> !search.goodsAdapter.getData().isEmpty());
        assertEquals(Arrays.asList("500001"), skus(search.goodsAdapter.getData()));

        // A touch on the search box goes back to the landing; typing there asks for suggestions.
        // The plush category is offered first and searched on a tap.
        touch(search);
        idle(300);
        click(search, R.id.iv_clear);
        search.searchEdit.setText("plush");
        waitFor(() -> search.thinkRecycler.isShown() && search.thinkAdapter.getData().size() > 0
                && "Plush".equals(search.thinkAdapter.getData().get(0).getCategoryName()));
        SearchWordsBean plush = search.thinkAdapter.getData().get(0);
        assertEquals("Plush", plush.getCategoryName());
        search.thinkRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> skus(search.goodsAdapter.getData()).equals(serverSkus(plush)));
        assertTrue(search.goodsAdapter.getData().size() > 1);
        // The search key pressed again over the results keeps their words.
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(300);

        // Price from low to high.
        click(search, R.id.cus_sort_price);
        settle();
        List<GoodBean> goods = search.goodsAdapter.getData();
        assertEquals(serverSkus(plush).size(), goods.size());
        for (int i = 1; i < goods.size(); i++) {
            assertTrue(price(goods.get(i - 1)) <= price(goods.get(i)));
        }

        // Words that match nothing: the nothing-found page lists the nearby stores, this one first.
        submit(search, "zzqx");
        waitFor(() -> search.emptyFragment != null && search.emptyFragment.isVisible());
        RecyclerView stores = search.emptyFragment.getView().findViewById(R.id.rv_store);
        waitFor(() -> !((StoreAdapter) stores.getAdapter()).getData().isEmpty());
        StoreBean first = ((StoreAdapter) stores.getAdapter()).getData().get(0);
        assertEquals("S002", first.getSapCode());
        // Below them, the store's recommendations.
        RecyclerView recommended = ((StoreAdapter) stores.getAdapter()).getFooterLayout().findViewById(R.id.rv_recommend_goods);
        waitFor(() -> recommended.getAdapter().getItemCount() > 0);

        // The searches are kept in the history, the last first.
        List<SearchWordsBean> history = UserCache.getInstance().getSearchHistory();
        assertEquals("zzqx", history.get(0).getCategoryName());
        assertFalse(history.get(0).isHasResult());
        assertEquals("Plush", history.get(1).getCategoryName());
        assertEquals("earbuds", history.get(2).getCategoryName());

        // Back on the landing, a word's cross takes it out of the kept history.
        touch(search);
        ViewGroup kept = search.homeFragment.getView().findViewById(R.id.flow_history);
        waitFor(() -> kept.getChildCount() == 3);
        kept.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        idle(300);
        assertEquals(Arrays.asList("zzqx", "earbuds"), words(UserCache.getInstance().getSearchHistory()));
        assertEquals(2, kept.getChildCount());
    }

    static List<String> words(List<SearchWordsBean> history) {
        List<String> out = new ArrayList<>();
        for (SearchWordsBean word : history) {
            out.add(word.getCategoryName());
        }
        return out;
    }

    /** A finger on the search box (in the results it goes back to the landing). */
    static void touch(SearchActivity search) {
        long now = SystemClock.uptimeMillis();
        search.searchEdit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        search.searchEdit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(100);
    }

    static double price(GoodBean good) {
        return good.getUnitPrice() > 0 ? good.getUnitPrice() : good.getPrice();
    }

    @Test
    public void goodsACouponCanBeUsedOn() {
        locateAt(-6.2244, 106.8427);
        MainActivity main = launchMain();
        StoreMainPageFragment2 store = openStoreTab(main);

        // The store's coupon entry opens the coupon centre; the toys coupon lists its goods.
        store.couponIconView.performClick();
        CouponCenterActivity centre = nextActivity(CouponCenterActivity.class);
        waitFor(() -> !centre.couponCenterAdapter.getData().isEmpty());
        List<CouponBean> coupons = centre.couponCenterAdapter.getData();
        int row = -1;
        for (int i = 0; i < coupons.size(); i++) {
            if ("B-TOYS15K".equals(coupons.get(i).couponBatchCode)) {
                row = i + centre.couponCenterAdapter.getHeaderLayoutCount();
            }
        }
        centre.couponList.scrollToPosition(row);
        idle(200);
        View card = centre.couponList.findViewHolderForAdapterPosition(row).itemView;
        card.findViewById(R.id.tv_choose_buy).performClick();
        SearchCouponActivity search = nextActivity(SearchCouponActivity.class);
        waitFor(() -> !search.recommendAdapter.getData().isEmpty());
        List<String> toys = Arrays.asList("100001", "100002", "100003", "100004", "100006");
        for (GoodBean good : search.recommendAdapter.getData()) {
            assertTrue(good.getSkuCode(), toys.contains(good.getSkuCode()));
        }
        assertTrue(skus(search.recommendAdapter.getData()).contains("100001"));
    }

    @Test
    public void similarGoodsFromTheHomeGuessRow() {
        locateAt(-6.2244, 106.8427);
        MainActivity main = launchMain();
        main.findViewById(R.id.view_login_tab).findViewById(R.id.btn_login).performClick();
        loginByPhone(nextActivity(LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
        settle();

        // After login the home feed of all goods starts with the "guess you like" row from the goods
        // last viewed.
        waitFor(() -> ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount() == 3);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecommendGoodsFragment[] feed = new RecommendGoodsFragment[1];
        waitFor(() -> {
            feed[0] = homeFeed(main);
            return feed[0] != null;
        });
        idle(300);
        int row = feed[0].adapter.getHeaderLayoutCount();
        feed[0].recyclerView.scrollToPosition(row);
        idle(200);
        feed[0].recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.clt_layout).performClick();
        SearchRecommendActivity similar = nextActivity(SearchRecommendActivity.class);
        waitFor(() -> !similar.goodsAdapter.getData().isEmpty());
        String token = SpStorage.getString("SP_MINISO", "token");
        List<String> expected = new ArrayList<>();
        for (JsonElement e : api("minisoAppService/indexRecommend/memberRecommendList", "{\"sapCode\":\"S002\",\"pageNo\":1,\"pageSize\":20}", token)
                .getAsJsonObject("data").getAsJsonObject("homeSkuInfoVoIPage").getAsJsonArray("records")) {
            expected.add(e.getAsJsonObject().get("skuCode").getAsString());
        }
        assertEquals(expected, skus(similar.goodsAdapter.getData()));
    }

    /** The home tab's recommended-goods list that starts with the "guess you like" row, or null. */
    static RecommendGoodsFragment homeFeed(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainPageFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    RecommendGoodsFragment feed = child instanceof RecommendGoodsFragment ? (RecommendGoodsFragment) child : null;
                    if (feed != null && feed.adapter != null && !feed.adapter.getData().isEmpty()
                            && feed.adapter.getData().get(0).getGuessBean() != null) {
                        return feed;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void scanFromSearchAsksForLoginFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String phone = newMember();
        SearchActivity search = searchTheNearestStore();
        click(search, R.id.iv_barcode);
        loginByPhone(nextActivity(LoginActivity.class), phone, "Pass1234");
        nextActivity(ScanBarcodeActivity.class);
    }
    @Test
    public void scrollingLoadsTheNextPage() {
        SearchActivity search = searchTheNearestStore();

        // "0" is in every sku code: the store's 23 goods, 20 on page 1 and 3 more on page 2.
        submit(search, "0");
        waitFor(() -> search.goodsAdapter.getData().size() == 20);
        assertFalse(search.presenter.isLastPage());
        search.refreshListener.onLoadMore(search.refreshLayout);
        waitFor(() -> search.goodsAdapter.getData().size() == 23);
        List<String> expected = new ArrayList<>();
        for (int page = 1; page <= 2; page++) {
            for (JsonElement e : api("minisoSearchService/search/product", "{\"sapCode\":\"S002\",\"content\":\"0\",\"orderType\":0,"
                    + "\"pageNo\":" + page + ",\"pageSize\":20}", null).getAsJsonObject("data").getAsJsonArray("records")) {
                expected.add(e.getAsJsonObject().get("skuCode").getAsString());
            }
        }
        assertEquals(expected, skus(search.goodsAdapter.getData()));
        assertTrue(search.presenter.isLastPage());
    }

    @Test
    public void addToCartFromResultsAsksForLoginFirst() {
        String phone = newMember();
        SearchActivity search = searchTheNearestStore();
        submit(search, "earbuds");
        waitFor(() -> !search.goodsAdapter.getData().isEmpty());
        View add = search.goodsRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_add);
        add.performClick();
        loginByPhone(nextActivity(LoginActivity.class), phone, "Pass1234");
        idle(300);
        add.performClick();
        String token = session(phone, "Pass1234");
        waitFor(() -> api("minisoAppService/v3/omsCartItem/list", "{\"channel\":1,\"sapCode\":\"S002\"}", token)
                .toString().contains("\"skuCode\":\"500001\""));
        assertTrue(api("minisoAppService/v3/omsCartItem/list", "{\"channel\":1,\"sapCode\":\"S002\"}", token)
                .toString().contains("\"quantity\":1"));
    }

    @Test
    public void anotherStoreFromTheNothingFoundPage() {
        SearchActivity search = searchTheNearestStore();
        // The nearest store does not sell the cat pillow.
        submit(search, "pillow");
        waitFor(() -> search.emptyFragment != null && search.emptyFragment.isVisible());

        // The page lists the stores near the device.
        RecyclerView nearby = search.emptyFragment.getView().findViewById(R.id.rv_store);
        waitFor(() -> nearby.getHeight() > 0 && nearby.getChildCount() > 0);
        // Other stores are for members: the first tap asks for a login, the next lists the stores near the device.
        View otherStores = findText(search.emptyFragment.getView(), search.getString(R.string.label_store_no_store_btn));
        otherStores.performClick();
        loginByPhone(nextActivity(LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
        otherStores.performClick();
        SwitchStoreActivity page = nextActivity(SwitchStoreActivity.class);
        assertEquals("TYPE_LOCATION", page.getIntent().getStringExtra("KEY_ADD_TAB"));
        waitFor(() -> page.findViewById(R.id.rcv_recommend).isShown());
        idle(300);
        SwitchStoreTest.storeRow(page, "Harbour Mall Store").findViewById(R.id.btn_switch_store).performClick();
        // The same words are searched again in the chosen store.
        waitFor(() -> skus(search.goodsAdapter.getData()).equals(List.of("100003")));
        assertEquals("Harbour Mall Store", ((TextView) search.findViewById(R.id.tv_outlet)).getText().toString());

        // Without the location permission the switch asks for it; declining chooses a store near an address.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        findText(search.getWindow().getDecorView(), search.getString(R.string.label_store_no_good_btn)).performClick();
        idle(100);
        waitFor(() -> popupView(search, R.id.btn_cancel) != null);
        popupView(search, R.id.btn_cancel).performClick();
        idle(300);
        assertEquals("TYPE_ADDRESS", nextActivity(SwitchStoreActivity.class).getIntent().getStringExtra("KEY_ADD_TAB"));
    }

    @Test
    public void landingShowsRecentlyViewedAndTheSearchBanner() {
        locateAt(-6.2244, 106.8427);
        MainActivity main = launchMain();
        main.findViewById(R.id.view_login_tab).findViewById(R.id.btn_login).performClick();
        loginByPhone(nextActivity(LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
        settle();
        SearchActivity search = openSearch(openStoreTab(main));

        // The member's footprints; the cat pillow is not sold here, so a tap searches its name instead of opening it.
        RecyclerView recent = search.homeFragment.getView().findViewById(R.id.rv_recently_see);
        waitFor(() -> recent.isShown() && recent.getAdapter().getItemCount() == 2);
        idle(200);
        recent.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("500001", ((GoodBean) nextActivity(GoodDetailActivity2.class).getIntent().getSerializableExtra("KEY_GOOD_INFO")).getSkuCode());
        recent.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> search.emptyFragment != null && search.emptyFragment.isVisible());
        assertEquals("Cat Plush Pillow", search.searchText.getText().toString());

        // The search banner is a category of the store tab: the search page closes on it.
        touch(search);
        HomePageTest.tapBanner(search.homeFragment.getView().findViewById(R.id.cb_banner));
        assertTrue(search.isFinishing());
        assertTrue(main.findViewById(R.id.btv_store).isSelected());
    }
}
