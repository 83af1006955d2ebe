package com.valvatro.minisoeshop.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.cart.CartActivity;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.store.activity.GoodDetailActivity2;
import com.valvatro.minisoeshop.store.activity.StoreInfoActivity;
import com.valvatro.minisoeshop.store.fragment.GoodsDetailEvaluateFragment;
import com.valvatro.minisoeshop.store.fragment.StoreMainPageFragment2;
import com.valvatro.minisoeshop.store.view.CustomImageViewerPopup;
import com.valvatro.minisoeshop.view.PriceTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.SpStorage;

/**
 * The goods detail page opened from a store card: specs, add to cart, buy now and the store.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends ShopAppTest {

    /** Opens the detail page of the sku by tapping its card in the store tab. */
    static GoodDetailActivity2 openDetail(StoreMainPageFragment2 store, String skuCode) {
        StoreTabTest.card(store, skuCode).findViewById(R.id.clt_layout).performClick();
        GoodDetailActivity2 detail = nextActivity(GoodDetailActivity2.class);
        waitFor(() -> detail.presenter.getGoodDetail() != null && detail.detailAdapter != null);
        idle(300);
        return detail;
    }

    /** The text of the view in the detail list's row (rows: price and store, reviews, specs). */
    static String rowText(GoodDetailActivity2 detail, int row, int id) {
        return ((TextView) StoreTabTest.row(detail.recyclerView, row).itemView.findViewById(id)).getText().toString();
    }

    /** The markers the map holds (the map stand-in keeps them in its field "markers"). */
    @SuppressWarnings("unchecked")
    static List<Marker> markers(GoogleMap map) {
        try {
            Field f = GoogleMap.class.getDeclaredField("markers");
            f.setAccessible(true);
            return (List<Marker>) f.get(map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void detailSpecsAddToCartBuyNowAndStore() {
        locateAt(-6.2244, 106.8427);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        String phone = newMember();
        MainActivity main = launchMain();
        StoreMainPageFragment2 store = openStoreTab(main);
        GoodDetailActivity2 detail = openDetail(store, "100004");

        // Name, store and specs of the goods in the nearest store.
        assertNotNull(findText(detail.recyclerView, "Dinosaur Figure Set"));
        assertEquals("Riverside Plaza Store", rowText(detail, 0, R.id.tvw_store_name));
        assertEquals("Shop Home Brand", rowText(detail, 2, R.id.tvw_brand));
        assertEquals("Mixed", rowText(detail, 2, R.id.tvw_material));
        TextView price = ((PriceTextView) StoreTabTest.row(detail.recyclerView, 0).itemView.findViewById(R.id.cus_price)).priceText;
        assertEquals("75.000", price.getText().toString());
        assertTrue(price.getWidth() > 0);

        // Logged out, add to cart asks for login first; then each tap adds one.
        click(detail, R.id.tv_add_to_cart);
        loginByPhone(nextActivity(LoginActivity.class), phone, "Pass1234");
        click(detail, R.id.tv_add_to_cart);
        String token = SpStorage.getString("SP_MINISO", "token");
        waitFor(() -> quantity(token, "100004") == 1);
        settle();
        click(detail, R.id.tv_add_to_cart);
        waitFor(() -> quantity(token, "100004") == 2);

        // Share asks the shop for the goods' share key and offers the share sheet.
        click(detail, R.id.ivw_share);
        waitFor(() -> detail.shareWindow != null && detail.shareWindow.isShowing());
        assertEquals(api("minisoAppService/store/home/skuEncryption", "{\"sapCode\":\"S002\",\"skuCode\":\"100004\"}", null)
                .get("data").getAsString(), detail.shareKey);
        detail.shareWindow.dismiss();

        // The cart icon opens the cart.
        click(detail, R.id.iv_cart);
        nextActivity(CartActivity.class);

        // Buy now checks out just this goods.
        click(detail, R.id.tv_buy_now);
        ConfirmOrderActivity confirm = nextActivity(ConfirmOrderActivity.class);
        waitFor(() -> confirm.presenter.getOrderConfirmInfo() != null && confirm.deliveryGoodsView.getDataList().size() > 0);
        assertEquals(1, confirm.deliveryGoodsView.getDataList().size());
        assertEquals("100004", confirm.deliveryGoodsView.getDataList().get(0).getSkuCode());

        // The store row opens the store page, whose map marks the store and whose call button dials it.
        StoreTabTest.row(detail.recyclerView, 0).itemView.findViewById(R.id.ll_store).performClick();
        StoreInfoActivity info = nextActivity(StoreInfoActivity.class);
        assertEquals("Riverside Plaza Store", ((TextView) info.findViewById(R.id.tvw_store_name)).getText().toString());
        waitFor(() -> info.googleMap != null && markers(info.googleMap).size() == 1);
        assertEquals(-6.22438, markers(info.googleMap).get(0).getPosition().latitude, 1e-6);
        assertEquals(106.84271, markers(info.googleMap).get(0).getPosition().longitude, 1e-6);
        click(info, R.id.btn_call);
        idle(300);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0215550202", call.getDataString());
    }

    @Test
    public void reviewsOnTheDetailPage() {
        locateAt(-6.2244, 106.8427);
        MainActivity main = launchMain();
        StoreMainPageFragment2 store = openStoreTab(main);
        int all = StoreTabTest.serverCount("S002", null);
        store.loadMoreLayout.autoLoadMore();
        waitFor(() -> store.goodsAdapter.getData().size() == all);
        GoodDetailActivity2 detail = openDetail(store, "100001");
        waitFor(() -> detail.evaluateCount == 2);
        idle(300);
        assertEquals(detail.getString(R.string.label_good_evaluate) + "(2)", rowText(detail, 1, R.id.tv_review));
        assertEquals("So soft, my daughter loves it.", rowText(detail, 1, R.id.tvw_evaluate_content));

        // The review row opens all reviews with the labels they carry; a label shows its reviews.
        StoreTabTest.row(detail.recyclerView, 1).itemView.performClick();
        idle(300);
        GoodsDetailEvaluateFragment reviews = detail.detailHelper.fragment;
        waitFor(() -> reviews.evaluateAdapter.getData().size() == 2 && reviews.labelAdapter.getData().size() == 3);
        assertTrue(detail.detailHelper.isShowing());
        assertEquals("Cute design", reviews.labelAdapter.getData().get(2).getLabelName());
        StoreTabTest.row(reviews.labelList, 2).itemView.findViewById(R.id.cb_goods_detail_label).performClick();
        waitFor(() -> reviews.evaluateAdapter.getData().size() == 1);
        assertEquals("So soft, my daughter loves it.", reviews.evaluateAdapter.getData().get(0).getComment());
    }

    @Test
    public void descriptionPicturesPointsRuleAndGoodsTakenOffTheShelf() {
        locateAt(-6.2244, 106.8427);
        MainActivity main = launchMain();
        StoreMainPageFragment2 store = openStoreTab(main);
        GoodDetailActivity2 detail = openDetail(store, "100004");

        // The member price label opens the points rule, which its button closes.
        findText(StoreTabTest.row(detail.recyclerView, 0).itemView, detail.getString(R.string.label_vip_tip)).performClick();
        idle(300);
        assertTrue(detail.integralPopup.isShow());
        popupView(detail, R.id.btn_confirm).performClick();
        idle(300);
        assertFalse(detail.integralPopup.isShow());

        // A description picture opens the picture viewer over the description's pictures, without saving.
        StoreTabTest.row(detail.recyclerView, 2).itemView.findViewById(R.id.iv_intro).performClick();
        idle(300);
        ViewGroup decor = (ViewGroup) detail.getWindow().getDecorView();
        View viewer = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(viewer instanceof CustomImageViewerPopup);
        assertEquals(1, find(viewer, ViewPager.class).getAdapter().getCount());
        assertNull(findText(viewer, "Save"));

        // The shop takes a listed good off the shelf: its page tells so and closes itself.
        // (One the other tests here do not open.)
        String sku = null;
        for (int i = 0; sku == null; i++) {
            String listed = store.goodsAdapter.getData().get(i).getSkuCode();
            sku = listed.equals("100001") || listed.equals("100004") ? null : listed;
        }
        server.takeOffShelf(sku);
        StoreTabTest.card(store, sku).findViewById(R.id.clt_layout).performClick();
        GoodDetailActivity2 gone = nextActivity(GoodDetailActivity2.class);
        waitFor(() -> detail.getString(R.string.tips_confirm_order_no_goods).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gone.isFinishing());
        idle(2500);
        assertTrue(gone.isFinishing());
    }

    static int quantity(String token, String skuCode) {
        JsonObject cart = api("minisoAppService/v3/omsCartItem/list", "{\"sapCode\":\"S002\"}", token).getAsJsonObject("data");
        return StoreTabTest.quantity(cart, skuCode);
    }
}
