package unnamed;

import android.content.Context;

import com.valvatro.minisoeshop.store.bean.GoodBean;

/**
 * Marketing events (login, add to cart, checkout, purchase). No analytics SDK is bundled, so the
 * events are written to the debug log.
 */
public class CartNotifier {
    public static final String TAG = "Analytics";
    public Context context;

    public CartNotifier(Context context) {
        this.context = context;
    }

    /**
     * A login or sign-up with the given method ("MobilePhone", "Email").
     */
    public void notifyLogin(String method) {
        LogUtils.log(TAG, "login method=" + method);
    }

    /**
     * A completed purchase of the given amount.
     */
    public void trackAmount(String amount) {
        LogUtils.log(TAG, "purchase amount=" + amount);
    }

    /**
     * The checkout (payment) flow was started.
     */
    public void notifyChanged() {
        LogUtils.log(TAG, "checkout");
    }

    public void onGoodAdded(int quantity, double price, GoodBean good) {
        LogUtils.log(TAG, "add_to_cart sku=" + good.getSkuCode() + " quantity=" + quantity + " price=" + price);
    }
}
