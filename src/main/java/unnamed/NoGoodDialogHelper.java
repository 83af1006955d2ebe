package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lxj.xpopup.XPopup;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.store.view.StoreNoGoodTipsPopwin;

/**
 * Entry points after a shared link opened the app: the "not sold in this store" tip, the event
 * named by the link, and the coupon page it points to.
 */
public class NoGoodDialogHelper {
    public static final String SOURCE_COUPON_CENTER = "couponCenter";
    public Activity activity;

    public NoGoodDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Tells the user the shared good is not sold in the current store.
     */
    public static void show(Activity activity) {
        new XPopup.Builder(activity).asCustom(new StoreNoGoodTipsPopwin(activity)).show();
    }

    /**
     * The event a shared link names: the last path segment of its URI, e.g. ".../GoodDetail?id=1"
     * gives "GoodDetail"; "" without a link.
     */
    public String getEventDes(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.getLastPathSegment() == null) {
            return "";
        }
        return uri.getLastPathSegment();
    }

    /**
     * Opens the coupon page of a shared coupon link when the page is open for claiming.
     */
    public void handleCouponEvent(Activity parent, int couponPageId, String source) {
        if (SOURCE_COUPON_CENTER.equals(source)) {
            CouponCenterActivity.launch(parent, couponPageId);
        }
    }
}
