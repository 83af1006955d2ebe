/*
 * Receives results of coupon requests: either a page of coupons with paging and refresh flags, or
 * a single coupon.
 */
package unnamed;

import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.coupon.bean.CouponPageVo;

public interface CouponListener {
    void onCouponPageLoaded(boolean response, CouponPageVo couponPageVo, boolean hasNext, boolean refresh);

    void onCouponLoaded(boolean response, CouponBean couponBean);
}
