/*
 * Adapts one image URL to XBanner's BaseBannerInfo: getXBannerUrl returns the stored URL, and the
 * title is always an empty string, never null.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

/**
 * @ClassName:XBannerBean
 * @Description:第三方轮播图bean
 */

public class XBannerBean implements BaseBannerInfo {
    public String imageUrl;

    public XBannerBean(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getXBannerUrl() {
        return imageUrl;
    }

    @Override
    public String getXBannerTitle() {
        return "";
    }
}
