package com.valvatro.minisoeshop.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.cart.CartTest;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.FlashSaleActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.fragment.FlashSaleFragment;
import com.valvatro.minisoeshop.promotion.activity.IPActivity;
import com.valvatro.minisoeshop.promotion.activity.OtherActActivity;
import com.valvatro.minisoeshop.promotion.activity.PromotionActivity;
import com.valvatro.minisoeshop.promotion.fragment.PromotionFragment;
import com.valvatro.minisoeshop.promotion.bean.TabGoodsDataBean;
import com.valvatro.minisoeshop.promotion.fragment.SecondPageRecycleViewFragment;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home page's promotion pages against the shop server, near Harbour Mall Store (S001): the
 * flash sale, the promotion group page, the IP page and the other-activity page.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest extends ShopAppTest {

    @Before
    public void locate() {
        locateNearFirstStore();
    }


    /** Taps the given view of the list row at position. */
    private static void tapRow(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle(300);
    }

    @Test
    public void flashSalePageListsTheSaleAndAddsToCartAfterLogin() {
        String phone = newMember();
        MainActivity main = launchHome();
        click(main, R.id.tv_flash_sale_more);
        FlashSaleActivity sale = nextActivity(FlashSaleActivity.class);
        FlashSaleFragment page = null;
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (f instanceof FlashSaleFragment) {
                page = (FlashSaleFragment) f;
            }
        }
        FlashSaleFragment list = page;
        waitFor(() -> list.adapter != null && list.adapter.getItemCount() > 0);
        // The sale's goods, as the server lists them, with the sale still running.
        JsonObject seckill = api("minisoAppService/secondsKill/template", "{\"sapCode\":\"S001\"}", null).getAsJsonObject("data");
        assertEquals(seckill.getAsJsonArray("records").size(), list.adapter.getData().size());
        assertTrue(sale.binding.cdvCountdown.getCurrentTime() > 0);
        String sku = list.adapter.getItem(1).getSkuCode();

        // Buying needs a member: the login screen opens first, then the good goes to the server cart.
        tapRow(list.recyclerView, 1, R.id.btv_buy);
        loginByPhone(nextActivity(LoginActivity.class), phone, "Pass1234");
        idle(500);
        tapRow(list.recyclerView, 1, R.id.btv_buy);
        String token = session(phone, "Pass1234");
        waitFor(() -> CartTest.serverCart(token).containsKey(sku));
        assertEquals(Integer.valueOf(1), CartTest.serverCart(token).get(sku));
    }

    /** Taps the nearest clickable view around the shown text. */
    private static void tapText(MainActivity main, String text) {
        View v = findText(main.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(300);
    }

    /** The goods page of the given second page's tab, once its goods are shown. */
    private static SecondPageRecycleViewFragment tabPage(List<Fragment> fragments, int tab) {
        waitFor(() -> fragments.size() > tab);
        SecondPageRecycleViewFragment page = (SecondPageRecycleViewFragment) fragments.get(tab);
        waitFor(() -> page.goodsAdapter != null && !page.goodsAdapter.getData().isEmpty());
        idle(300);
        return page;
    }

    /** Draws the screen as a device does (a background that can't be drawn throws). */
    private static void draw(android.app.Activity screen) {
        screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
    }

    /** The sku codes a page shows. */
    private static List<String> skus(List<GoodBean> goods) {
        List<String> out = new ArrayList<>();
        for (GoodBean g : goods) {
            if (g.getItemType() != 1) {
                out.add(g.getSkuCode());
            }
        }
        return out;
    }

    @Test
    public void promotionGroupPageShowsItsGoods() {
        MainActivity main = launchHome();
        tapText(main, "Second item 20% off");
        PromotionActivity promotion = nextActivity(PromotionActivity.class);
        waitFor(() -> !promotion.fragments.isEmpty());
        PromotionFragment page = (PromotionFragment) promotion.fragments.get(0);
        waitFor(() -> page.promotionAdapter != null && !page.promotionAdapter.getData().isEmpty());
        idle(300);
        // One promotion on the server: one tab; its page shows the promotion's "Beauty" goods.
        assertEquals(1, promotion.tabLayout.getTabCount());
        // The tab shows its name over its indicator, nothing else; the page draws on its colours.
        assertEquals(2, ((ViewGroup) page.tabLayout.getTabAt(0).getCustomView()).getChildCount());
        draw(promotion);
        TabGoodsDataBean beauty = (TabGoodsDataBean) page.promotionAdapter.getData().get(0);
        assertEquals("Beauty", beauty.getTitle());
        waitFor(() -> beauty.getList() != null);
        assertTrue(skus(beauty.getList()).containsAll(java.util.Arrays.asList("200001", "200002", "200003", "200004")));
    }

    @Test
    public void ipAndOtherActivityPagesShowTheirTabsAndAddToCart() {
        MainActivity main = launchHome();
        // The IP entry: its page has one tab per IP tab of the server, each with its goods.
        tapText(main, "Character Friends");
        IPActivity ip = nextActivity(IPActivity.class);
        SecondPageRecycleViewFragment plush = tabPage(ip.fragments, 0);
        assertEquals(2, ip.tabLayout.getTabCount());
        assertTrue(skus(plush.goodsAdapter.getData()).contains("100001"));
        // The page draws on the first tab's own background.
        assertNotNull(ip.presenter.getTabGoods().get(0).getBgDrawable());
        assertSame(ip.presenter.getTabGoods().get(0).getBgDrawable(), ip.parentLayout.getBackground());
        draw(ip);

        // The other-activities block: its goods, added to the cart (after login).
        String phone = newMember();
        click(main, R.id.tv_other_more);
        OtherActActivity other = nextActivity(OtherActActivity.class);
        SecondPageRecycleViewFragment goods = tabPage(other.fragments, 0);
        assertTrue(skus(goods.goodsAdapter.getData()).containsAll(java.util.Arrays.asList("500001", "200003", "100005", "300003")));
        draw(other);
        int row = goods.goodsAdapter.getHeaderLayoutCount();
        String sku = goods.goodsAdapter.getData().get(0).getSkuCode();
        tapRow(goods.goodsAdapter.getRecyclerView(), row, R.id.iv_add);
        loginByPhone(nextActivity(LoginActivity.class), phone, "Pass1234");
        idle(500);
        tapRow(goods.goodsAdapter.getRecyclerView(), row, R.id.iv_add);
        String token = session(phone, "Pass1234");
        waitFor(() -> CartTest.serverCart(token).containsKey(sku));
        assertEquals(Integer.valueOf(1), CartTest.serverCart(token).get(sku));
    }
}
