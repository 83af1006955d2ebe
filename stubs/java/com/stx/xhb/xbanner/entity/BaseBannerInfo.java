// Stand-in for XBanner's com.stx.xhb.xbanner.entity.BaseBannerInfo (XBanner is not served by Maven Central).
package com.stx.xhb.xbanner.entity;

/** An item of an XBanner. */
public interface BaseBannerInfo {
    /** The image (URL, resource id...) handed to the XBannerAdapter. */
    Object getXBannerUrl();

    String getXBannerTitle();
}
