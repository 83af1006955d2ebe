package unnamed;

import com.valvatro.minisoeshop.cart.bean.CouponCountBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * View contract for the cart screen (CartPresenter -> CartFragment).
 */
public interface CartView {
    void showCouponCount(boolean success, CouponCountBean bean);

    /**
     * noMore is the page's isLastPage flag.
     */
    void showRecommendGoods(boolean success, List<GoodBean> data, boolean noMore, String errorMsg);
}
