package unnamed;

import com.valvatro.minisoeshop.bean.response.StoreGategoryRotationRes;
import com.valvatro.minisoeshop.coupon.bean.CouponsBean;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;
import com.valvatro.minisoeshop.mainPage.bean.RecommendTabBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.mainPage.bean.SeasonBean;
import com.valvatro.minisoeshop.mainPage.bean.SeckillTemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.TemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.VersionBean;

import java.util.List;

/**
 * View of the home tab (MainPageFragment, MainPageFragment2), fed by MainPagePresenter.
 */
public interface MainPageView {

    /** Version, once-coupon gift and coupon tip for the startup popups, and whether to ask for the policy. */
    void onStartupDataLoaded(boolean success, VersionBean versionBean, CouponsBean couponsBean,
                             TemplateBean tipTemplate, boolean showPolicy);

    void onBannersLoaded(boolean success, List<BannerBean> banners, String message, String dropScene);

    /** False once every home section came back empty. */
    void onPendingLoadsChanged(boolean hasPendingLoads);

    void onSeckillTemplateLoaded(boolean success, SeckillTemplateBean seckillBean);

    void onSeasonsLoaded(boolean success, List<SeasonBean> seasons);

    /** True when both flash sale and seasons came back empty. */
    void updateOtherActivitiesFooter(boolean success);

    void onTemplateLoaded(boolean success, TemplateBean templateBean);

    void onPromotionsLoaded(boolean success, List<IndexPromotionBean> promotions);

    void onRecommendTabsLoaded(boolean success, List<RecommendTabBean> tabs);

    /** The entry grid, five entries a page. */
    void onCategoriesLoaded(boolean success, List<StoreGategoryRotationRes> pages, String message);

    void onSearchWordsLoaded(List<SearchWordsBean> words);

    /** The once-coupon gift was claimed; couponName is the received amount. */
    void onCouponReceived(boolean success, String couponName);
}
