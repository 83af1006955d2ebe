package unnamed;

import android.content.Context;

import com.valvatro.minisoeshop.search.activity.SearchActivity;

/**
 * End of the search page's fly-to-cart animation: the cart badge shows the new count.
 */
public class FlyAnimationEndCallback implements CartFlyAnimator.FlyEndListener {

    public Context context;

    public FlyAnimationEndCallback(Context context) {
        this.context = context;
    }

    @Override
    public void finish() {
        if (context instanceof SearchActivity) {
            CartController.bindCartCount(((SearchActivity) context).cartNumText);
        }
    }
}
