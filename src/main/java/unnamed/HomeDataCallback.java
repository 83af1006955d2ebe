/*
 * Callbacks for home-page loads of banners, coupons and goods pages, plus a general request
 * failure. Each one carries a success flag, and goods also report whether the page is the first.
 */
package unnamed;

import com.valvatro.minisoeshop.coupon.bean.CouponsBean;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

public interface HomeDataCallback {

    void onBannersLoaded(boolean success, List<BannerBean> banners, String errCode, String errMsg);
    
    void onCouponsLoaded(boolean success, CouponsBean couponsData);
    
    void onGoodsLoaded(boolean success, List<GoodBean> goods, boolean isFirstPage, String message);
    
    void onRequestFailed(boolean success, String errMsg);

}
