/*
 * Holds top-area style values mapped from JSON by Gson; colours stay as strings, so callers must
 * parse them.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import com.google.gson.annotations.SerializedName;

public class MainTopStyleBean {
    @SerializedName("backImagePath")
    public String backImagePath;
    @SerializedName("fontColor")
    public String fontColor;
    @SerializedName("statusBarColor")
    public String statusBarColor;
    @SerializedName("statusBarFontColor")
    public String statusBarFontColor;
}
