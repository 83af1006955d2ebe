/*
 * Holds the version-update data, including a list of TabItem switches, as plain fields with
 * getters and setters. Version strings are kept as text and never compared here.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import java.util.List;

/**
 * @ClassName:VersionBean
 * @Description: 版本更新
 */

public class VersionBean {
    //更新内容
    public String contents;
    /**
     * Null until assigned; the getter returns this same list.
     */
    public List<TabItem> enabledVoList;

    /**
     * TabItem is a non-static inner class, so code that creates one directly needs an enclosing
     * VersionBean, as in outer.new TabItem().
     */
    public class TabItem {

        //是否启用
        public int enabled;
        /**
         * type is a bare int, and nothing here checks its range.
         */
        public int type;


        public int getEnabled() {
            return enabled;
        }

        public int getType() {
            return type;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    //最小版本
    public String minimumVersion;
    //新版本
    public String newVersion;
    //是否开启shopeepay
    public Boolean shopeepay;
    //是否更新
    public int upgrade;


    public String getContents() {
        return contents;
    }

    public List<TabItem> getEnabledVoList() {
        return enabledVoList;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    /**
     * shopeepay is a boxed Boolean and can be null; unboxing it, for example in an if test, throws
     * NullPointerException when it is null.
     */
    public Boolean getShopeepay() {
        return shopeepay;
    }

    /**
     * upgrade is an int code with no range check.
     */
    public int getUpgrade() {
        return upgrade;
    }


    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setEnabledVoList(List<TabItem> enabledVoList) {
        this.enabledVoList = enabledVoList;
    }

    public void setMinimumVersion(String minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setShopeepay(Boolean shopeepay) {
        this.shopeepay = shopeepay;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }
}
