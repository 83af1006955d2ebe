/*
 * Holds one comment label for the product detail page: its id, name and comment count, bound to
 * JSON keys by @SerializedName, plus an isChecked flag that starts false and is changed through
 * setChecked.
 */
package com.valvatro.minisoeshop.store.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 产品详情留言标签
 */
public class GoodDetailLabelBean {

    /**
     * labelCommentCount : 0
     * labelId : 0
     * labelName : string
     */

    @SerializedName("labelCommentCount")
    public int labelCommentCount;
    @SerializedName("labelId")
    public int labelId;
    @SerializedName("labelName")
    public String labelName;
    public boolean isChecked = false;

    public int getLabelCommentCount() {
        return labelCommentCount;
    }

    public void setLabelCommentCount(int labelCommentCount) {
        this.labelCommentCount = labelCommentCount;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
