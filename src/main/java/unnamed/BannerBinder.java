package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.stx.xhb.xbanner.XBanner;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.mainPage.bean.XBannerBean;

import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.promotion.activity.IPActivity;
import com.valvatro.minisoeshop.promotion.activity.OtherActActivity;
import com.valvatro.minisoeshop.promotion.activity.PromotionActivity;
import com.valvatro.minisoeshop.web.WebInviteUserActivity;
import com.valvatro.minisoeshop.web.WebViewCommonActivity;

import java.util.List;

/**
 * Opens what a banner points to (mappingType 0, a store category, is handled by the callers).
 * mappingType 2 opens its link (or url) in a web page. Other banners open an activity page by
 * activityType, the same codes as the home entry grid: 1/2 coupon page, 3 IP page, 4 invitation
 * page, 5 promotion page, anything else a template page; "from" and tabId are passed on.
 * It also fills the banner carousels with the banner images.
 */
public class BannerBinder {

    /** Carousel page interval in ms. */
    public static final long autoTurningTime = 4000L;

    /**
     * Dots under the pages, centred.
     */
    public static void init(ConvenientBanner banner) {
        banner.setPageIndicator(new int[]{R.drawable.shape_light_gray_point, R.drawable.shape_red_point});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * One page per banner showing its image; a tap reports the page index.
     */
    @SuppressWarnings("unchecked")
    public static void bind(ConvenientBanner banner, List<BannerBean> banners, OnItemClickListener listener) {
        banner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, banners);
        banner.setPointViewVisible(banners != null && banners.size() > 1);
        banner.setOnItemClickListener(listener);
    }

    /**
     * The season carousel: one image page per item, auto-playing.
     */
    public static void bind(Context context, XBanner banner, List<XBannerBean> items) {
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner xBanner, Object model, View view, int position) {
                ImageLoader.with(context).load(((XBannerBean) model).getXBannerUrl()).into((ImageView) view);
            }
        });
        banner.setBannerData(items);
    }

    /**
     * A banner page: a full-size image.
     */
    public static class BannerImageHolder implements Holder<BannerBean> {
        public ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean data) {
            ImageLoader.with(context).load(data.imagePaths).into(imageView);
        }
    }

    public static void handleBannerClick(Context context, BannerBean banner) {
        if (banner.mappingType == 2) {
            String link = StringUtils.isEmpty(banner.link) ? banner.url : banner.link;
            if (!StringUtils.isEmpty(link)) {
                WebViewCommonActivity.openWithTitle(context, link, banner.title);
            }
            return;
        }
        switch (banner.activityType) {
            case 1:
            case 2:
                CouponCenterActivity.launch(context, banner.configId);
                break;
            case 3:
                IPActivity.launchWithTab(context, banner.configId, banner.type, banner.from, banner.tabId);
                break;
            case 4:
                WebInviteUserActivity.openInviteWeb(context, banner.configId);
                break;
            case 5:
                PromotionActivity.launchWithParams(context, banner.configId, banner.from);
                break;
            default:
                OtherActActivity.launchWithParams(context, banner.configId, banner.type, banner.from, banner.tabId);
                break;
        }
    }
}
