/*
 * Holds one seasonal tile and turns its comma-separated skuImagePath into banner items for XBanner
 * through getXBanners.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeasonBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
     */
    public static final long serialVersionUID = 7981048828699876824L;
    public String buttonImage;
    public int configId;
    public String imagePath;
    public String skuImagePath;
    public String title;
    public int type;


    public String getButtonImage() {
        return buttonImage;
    }

    public int getConfigId() {
        return configId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSkuImagePath() {
        return skuImagePath;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setButtonImage(String buttonImage) {
        this.buttonImage = buttonImage;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSkuImagePath(String skuImagePath) {
        this.skuImagePath = skuImagePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    // skuImagePath 为逗号分隔的图片地址
    public List<XBannerBean> getXBanners() {
        // Each call builds a fresh list, so changes to it leave skuImagePath untouched. For
        // example, "a.jpg,b.jpg" gives two XBannerBean items in that order, and a null path gives
        // an empty list. String.split drops trailing empty pieces, so "a.jpg,b.jpg," still gives
        // two items. Spaces around commas stay in the paths.
        List<XBannerBean> banners = new ArrayList<>();
        if (skuImagePath != null) {
            for (String path : skuImagePath.split(",")) {
                banners.add(new XBannerBean(path));
            }
        }
        return banners;
    }
}
