/*
 * Holds one banner entry as parsed from JSON. Each public field carries a Gson SerializedName
 * equal to its own name, so JSON keys map one-to-one onto fields, and renaming a field keeps the
 * mapping only while the annotation stays unchanged.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName:BannerBean
 * @Description:轮播图
 */

public class BannerBean {
    @SerializedName("activityLabel")
    public String activityLabel;
    @SerializedName("activityType")
    public int activityType;
    /**
     * Begin and end times stay as raw strings; any parsing or comparison between them is left to
     * callers.
     */
    @SerializedName("beginTime")
    public String beginTime;
    @SerializedName("configId")
    public int configId;
    @SerializedName("createTime")
    public Object createTime;
    @SerializedName("createUserId")
    public Object createUserId;
    @SerializedName("createUserName")
    public Object createUserName;
    @SerializedName("delFlag")
    public String delFlag;
    @SerializedName("dropCrowd")
    public String dropCrowd;
    @SerializedName("dropScene")
    public String dropScene;
    @SerializedName("endTime")
    public String endTime;
    @SerializedName("from")
    public int from;
    @SerializedName("id")
    public String id;
    @SerializedName("imagePaths")
    public String imagePaths;
    @SerializedName("link")
    public String link;
    @SerializedName("mappingType")
    public int mappingType;
    @SerializedName("sort")
    public int sort;
    @SerializedName("fastCategoryId")
    public String fastCategoryId;
    @SerializedName("status")
    public String status;
    @SerializedName("tabId")
    public int tabId;
    @SerializedName("title")
    public String title;
    @SerializedName("type")
    public int type;
    @SerializedName("updateTime")
    public String updateTime;
    @SerializedName("updateUserId")
    public Object updateUserId;
    @SerializedName("updateUserName")
    public Object updateUserName;
    @SerializedName("url")
    public String url;

}
