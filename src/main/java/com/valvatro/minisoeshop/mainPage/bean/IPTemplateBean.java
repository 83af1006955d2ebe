package com.valvatro.minisoeshop.mainPage.bean;

import java.io.Serializable;

/**
 * The IP activity entry of the home page, shown as an extra first-level category.
 */
public class IPTemplateBean implements Serializable {

    public int type;
    public String configId;
    public String title;
    public String imagePath;

    public int getType() {
        return type;
    }

    public String getConfigId() {
        return configId;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }
}
