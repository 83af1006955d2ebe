package unnamed;

import com.valvatro.minisoeshop.order.bean.ExpressInfoBean;
import com.valvatro.minisoeshop.personal.bean.OrderCountBean;
import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;

import java.util.List;

/**
 * View of the Me tab (PersonalCenterFragment), fed by PersonalCenterPresenter.
 */
public interface PersonalCenterView {

    /** The member info was reloaded into UserCache (also called on failure). */
    void onUserInfoRefreshed();

    /** Banners of the current store; data is the banner list, or null when there is none. */
    void showBanners(boolean finish, Object data, String msg);

    void showCouponCount(double couponCount);

    void showCouponBubble(boolean show);

    void showIntegralBubble(boolean show);

    void showOrderCounts(List<OrderCountBean> orderCounts);

    void showOrderCountError(String msg);

    /** Latest deliveries; null on failure. */
    void showExpressInfo(List<ExpressInfoBean> infos);

    /** Invitation task; null when it failed or there is none. */
    void showShakeResult(ShakeResultBean data);
}
