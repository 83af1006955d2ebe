package unnamed;

import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * View contract for the goods search of one coupon.
 */
public interface SearchCouponView {
    /**
     * One page of results; the list is null on failure.
     */
    void onGoodsLoaded(boolean success, List<GoodBean> data);
}
