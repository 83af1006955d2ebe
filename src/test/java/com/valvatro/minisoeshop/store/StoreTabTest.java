package com.valvatro.minisoeshop.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.fragment.StoreMainPageFragment2;
import com.valvatro.minisoeshop.store.view.SetSortWindow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CartManager;
import unnamed.SpStorage;

/**
 * The store tab: the store nearest to the device, its categories, sorting and paging.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest extends ShopAppTest {

    /** Goods the server lists for a store and category, all pages. */
    static int serverCount(String sapCode, String firstCategoryId) {
        String category = firstCategoryId == null ? "" : ",\"firstCategoryId\":\"" + firstCategoryId + "\"";
        return api("minisoAppService/v2/store/home/search/product/list", "{\"sapCode\":\"" + sapCode
                + "\",\"pageNo\":1,\"pageSize\":100" + category + "}", null)
                .getAsJsonObject("data").getAsJsonArray("records").size();
    }

    /** The price a card shows: the promotion price when there is one. */
    static double shownPrice(GoodBean good) {
        return good.getUnitPrice() > 0 ? good.getUnitPrice() : good.getPrice();
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void browseNearestStoreByCategorySortAndPages() {
        locateAt(-6.2244, 106.8427);
        MainActivity main = launchMain();
        StoreMainPageFragment2 store = openStoreTab(main);
        assertEquals("S002", store.presenter.getStore().getSapCode());

        // All goods: 20 on the first page, the rest after loading more.
        int all = serverCount("S002", null);
        assertEquals(20, store.goodsAdapter.getData().size());
        store.loadMoreLayout.autoLoadMore();
        waitFor(() -> store.goodsAdapter.getData().size() == all);

        // The category picker opened with the first goods; choosing Toys lists only toys.
        RecyclerView picker = store.categorySelectWindow.findViewById(R.id.rv);
        row(picker, 1).itemView.performClick();
        waitFor(() -> store.goodsAdapter.getData().size() == serverCount("S002", "10"));
        for (GoodBean good : store.goodsAdapter.getData()) {
            assertTrue(good.getSkuCode(), good.getSkuCode().startsWith("1000"));
        }
        assertEquals(1, store.firstCategoryAdapter.getSelectedPosition());

        // Sorting by price from low to high.
        main.findViewById(R.id.ll_sort).performClick();
        idle(300);
        SetSortWindow sort = find(main.getWindow().getDecorView(), SetSortWindow.class);
        row(sort.findViewById(R.id.rv), 1).itemView.performClick();
        waitFor(() -> store.presenter.getOrderType() == 3 && !store.goodsAdapter.getData().isEmpty());
        idle(500);
        List<GoodBean> goods = store.goodsAdapter.getData();
        for (int i = 1; i < goods.size(); i++) {
            assertTrue(shownPrice(goods.get(i - 1)) <= shownPrice(goods.get(i)));
        }
        assertEquals(main.getString(R.string.label_store_page_sort_price_low_to_top),
                ((TextView) main.findViewById(R.id.tv_sort)).getText().toString());

        // The coupon icon of the store's template opens its coupon centre page.
        assertTrue(store.couponIconView.isShown());
        store.couponIconView.performClick();
        assertEquals(store.presenter.getTemplate().getCouponPageId(),
                nextActivity(CouponCenterActivity.class).getIntent().getIntExtra("couponPageId", 0));
    }

    @Test
    public void addToCartFromCardsAfterLoginWithStockAndLimitAnswers() {
        locateAt(-6.2244, 106.8427);
        MainActivity main = launchMain();
        StoreMainPageFragment2 store = openStoreTab(main);

        // Logged out, "+" opens the login screen and adds nothing.
        tapAdd(store, "100004");
        loginByPhone(nextActivity(LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
        idle(300);

        tapAdd(store, "100004");
        tapAdd(store, "100004");
        tapAdd(store, "400003");
        String token = SpStorage.getString("SP_MINISO", "token");
        JsonObject cart = api("minisoAppService/v3/omsCartItem/list", "{\"sapCode\":\"S002\"}", token).getAsJsonObject("data");
        assertEquals(2, quantity(cart, "100004"));
        assertEquals(1, quantity(cart, "400003"));
        assertEquals(3, CartManager.getInstance().getCart().totalQuantity);
        assertEquals("3", ((TextView) main.findViewById(R.id.btv_shopping_cart).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("2", ((TextView) card(store, "100004").findViewById(R.id.tv_add_num)).getText().toString());

        // Out of stock in this store: refused as such.
        tapAdd(store, "500005");
        assertEquals(main.getString(R.string.label_goods_no_stock), ShadowToast.getTextOfLatestToast());
        // The flash-sale mug allows three per member: the fourth is refused with the shop's limit.
        for (int i = 0; i < 4; i++) {
            tapAdd(store, "300001");
        }
        assertEquals("Maksimal 3 per anggota", ShadowToast.getTextOfLatestToast());
        cart = api("minisoAppService/v3/omsCartItem/list", "{\"sapCode\":\"S002\"}", token).getAsJsonObject("data");
        assertEquals(3, quantity(cart, "300001"));
        assertEquals(0, quantity(cart, "500005"));
    }

    /** The goods card of the sku in the grid. */
    static View card(StoreMainPageFragment2 store, String skuCode) {
        List<GoodBean> goods = store.goodsAdapter.getData();
        for (int i = 0; i < goods.size(); i++) {
            if (skuCode.equals(goods.get(i).getSkuCode())) {
                return row(store.goodsRecycler, i).itemView;
            }
        }
        throw new AssertionError(skuCode + " not listed");
    }

    /** Taps "+" on the card of the sku and lets the request finish. */
    static void tapAdd(StoreMainPageFragment2 store, String skuCode) {
        card(store, skuCode).findViewById(R.id.iv_add).performClick();
        idle(600);
    }

    /** The quantity of the sku in the server's cart (items are grouped by coupon, plain and sold out). */
    static int quantity(JsonObject cart, String skuCode) {
        for (JsonElement group : cart.getAsJsonArray("cartItemInfoWithCoupons")) {
            for (JsonElement e : group.getAsJsonObject().getAsJsonArray("cartItemInfoList")) {
                if (skuCode.equals(e.getAsJsonObject().get("skuCode").getAsString())) {
                    return e.getAsJsonObject().get("quantity").getAsInt();
                }
            }
        }
        return 0;
    }
}
