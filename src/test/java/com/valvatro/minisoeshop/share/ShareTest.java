package com.valvatro.minisoeshop.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.ShopAppTest;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.order.activity.OrderListActivity;
import com.valvatro.minisoeshop.order.bean.OrderListBean;
import com.valvatro.minisoeshop.order.fragment.OrderListFragment;
import com.valvatro.minisoeshop.personal.fragment.PersonalCenterFragment;
import com.valvatro.minisoeshop.share.activity.ShareTransferActivity;
import com.valvatro.minisoeshop.store.activity.GoodDetailActivity2;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.fragment.StoreMainPageFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UrlConfig;

/**
 * Sharing goods through the share sheet (the app's part ends in the intent it sends) and opening
 * shared links through ShareTransferActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ShopAppTest {

    @Before
    public void locate() {
        locateNearFirstStore();
    }

    /** The next screen the app asked for (implicit intents included), or null. */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void tapShareItem(Dialog sheet, int listId, int position) {
        RecyclerView list = sheet.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(200);
    }

    @Test
    public void goodsShareSheetSendsTheGoodsLink() {
        MainActivity main = launchMain();
        StoreMainPageFragment2 store = openStoreTab(main);
        GoodBean good = store.goodsAdapter.getData().get(0);
        RecyclerView goods = store.goodsAdapter.getRecyclerView();
        goods.scrollToPosition(0);
        idle(100);
        goods.findViewHolderForAdapterPosition(store.goodsAdapter.getHeaderLayoutCount())
                .itemView.findViewById(R.id.clt_layout).performClick();
        GoodDetailActivity2 detail = nextActivity(GoodDetailActivity2.class);
        waitFor(() -> detail.presenter.getGoodDetail() != null);

        // The share button asks the server for the good's share key, then shows the sheet.
        click(detail, R.id.ivw_share);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareWindow && ShadowDialog.getLatestDialog().isShowing());
        ShareWindow sheet = (ShareWindow) ShadowDialog.getLatestDialog();
        String key = api("minisoAppService/store/home/skuEncryption", "{\"sapCode\":\"S001\",\"skuCode\":\""
                + good.getSkuCode() + "\"}", null).get("data").getAsString();
        String link = UrlConfig.shareUrl + "shareHtml?key=" + key + "&version=1.9.7";

        // WhatsApp is not installed: the link goes to the system share sheet and the window closes.
        started();
        tapShareItem(sheet, R.id.share_list_view1, 0);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(sheet.isShowing());

        // Copy link puts the same link on the clipboard.
        click(detail, R.id.ivw_share);
        assertTrue(sheet.isShowing());
        tapShareItem(sheet, R.id.share_list_view2, 0);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Opens a shared link as the system does: the activity its VIEW intent resolves to. */
    private static ShareTransferActivity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("no activity takes " + link, target);
        assertEquals(ShareTransferActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(ShareTransferActivity.class, view).setup().get();
    }

    @Test
    public void sharedLinksOpenGoodsCouponPageOrHome() {
        MainActivity main = launchMain();
        waitFor(() -> findText(main.getWindow().getDecorView(), "Harbour Mall Store") != null);
        while (started() != null) {
            // earlier screens
        }

        // A goods link opens the home screen with the good's detail above it (the last started comes first).
        openLink("minisoeshop://app/GoodDetail?sapCode=S001&skuCode=100005");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent detail = started();
        assertEquals(GoodDetailActivity2.class.getName(), detail.getComponent().getClassName());
        Intent home = started();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("100005", ((GoodBean) detail.getSerializableExtra("KEY_GOOD_INFO")).getSkuCode());

        // A good the store does not sell: the home screen (already open) comes back on its store tab,
        // telling there is no such good.
        ShareTransferActivity transfer = openLink("minisoeshop://app/GoodDetail?sapCode=S001&skuCode=999999");
        waitFor(transfer::isFinishing);
        idle(300);
        assertEquals(1, main.getSelectedTabPosition());
        assertNotNull(popupView(main, R.id.btn_confirm));
        popupView(main, R.id.btn_confirm).performClick();
        idle(300);

        // A coupon link for a member brings home back, then opens that coupon page.
        loginAs();
        transfer = openLink("minisoeshop://app/CouponCenter?id=1");
        waitFor(transfer::isFinishing);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent coupons = started();
        assertEquals(CouponCenterActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals(1, coupons.getIntExtra(CouponCenterActivity.COUPON_PAGE_ID_KEY, 0));

        // Any other link only brings home back.
        transfer = openLink("minisoeshop://app/Somewhere?id=3");
        assertTrue(transfer.isFinishing());
        idle(1000);
        assertEquals(null, started());
    }

    /** Counts the image views under a view. */
    private static int images(View v) {
        if (v instanceof ImageView) {
            return 1;
        }
        int n = 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += images(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void orderShareShowsThePreviewAndSendsTheOrderLink() {
        // App start, Me tab, "to evaluate" orders (the login gate first), as the demo shopper.
        MainActivity main = launchMain();
        click(main, R.id.btv_person_center);
        View me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalCenterFragment) {
                me = f.getView();
            }
        }
        me.findViewById(R.id.btv_evaluate).performClick();
        loginByPhone(nextActivity(com.valvatro.minisoeshop.login.activity.LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
        mainController.pause().resume();
        idle(300);
        me.findViewById(R.id.btv_evaluate).performClick();
        idle(100);
        OrderListActivity list = nextActivity(OrderListActivity.class);
        OrderListFragment tab = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getUserVisibleHint()) {
                tab = (OrderListFragment) f;
            }
        }
        RecyclerView rows = tab.getView().findViewById(R.id.rv_cart);
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
        idle(200);
        OrderListBean order = ((com.valvatro.minisoeshop.order.adapter.OrderListAdapter) rows.getAdapter()).getData().get(0);

        // The row's share button shows the sheet with the order preview: store name and goods pictures.
        started();
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_share_order).performClick();
        idle(200);
        ShareWindow sheet = (ShareWindow) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Harbour Mall Store", order.sapName);
        assertNotNull(findText(sheet.customViewContainer, order.sapName));
        assertTrue(order.skuPics.size() > 1);
        assertEquals(order.skuPics.size(), images(sheet.customViewContainer));

        // The system share sheet gets the order's share link.
        tapShareItem(sheet, R.id.share_list_view1, 0);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = UrlConfig.shareUrl + "shareOrder?orderSn=" + order.orderSn;
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(sheet.isShowing());

        // The order's detail screen shares it too: the same preview, and copy link copies the order link.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        com.valvatro.minisoeshop.order.activity.OrderDetailActivity detail =
                nextActivity(com.valvatro.minisoeshop.order.activity.OrderDetailActivity.class);
        waitFor(() -> detail.presenter.getCurrentOrderDetail() != null);
        idle(200);
        click(detail, R.id.ivw_share);
        assertTrue(detail.shareWindow.isShowing());
        assertNotNull(findText(detail.shareWindow.customViewContainer, order.sapName));
        assertEquals(order.skuPics.size(), images(detail.shareWindow.customViewContainer));
        tapShareItem(detail.shareWindow, R.id.share_list_view2, 0);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The demo member logged in on this device, as the login screen leaves it. */
    private static void loginAs() {
        MainActivity main = mainController.get();
        click(main, R.id.iv_sign);
        loginByPhone(nextActivity(com.valvatro.minisoeshop.login.activity.LoginActivity.class), DEMO_PHONE, DEMO_PASSWORD);
        idle(500);
        while (started() != null) {
            // screens the login opened
        }
    }
}
