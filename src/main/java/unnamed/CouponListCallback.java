/*
 * Receives a loaded coupon list together with success, refresh and recommendation flags.
 */
package unnamed;

import com.valvatro.minisoeshop.coupon.bean.CouponBean;

import java.util.List;

public interface CouponListCallback {
    void onCouponsLoaded(boolean success, List<CouponBean> couponBeans, boolean isRefresh, boolean isRecommend);
}
