/*
 * Holds one promotion entry for the home page and implements Parcelable so it can travel inside an
 * Intent or Bundle. writeToParcel writes the nine fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two must stay in
 * step, because a Parcel stores no field names and a mismatch shifts every later value.
 */
package com.valvatro.minisoeshop.mainPage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName:IndexPromotionBean
 * @Description:首页促销信息
 */

public class IndexPromotionBean implements Parcelable {
    public String activityIntroduce;
    public int activityType;
    public int configId;
    public int firstDiscount;
    public int secondDiscount;
    public String skuImagePath;
    public String title;
    public String updateTime;
    public int type;

    /**
     * Kept alongside the Parcel constructor so code can build an empty instance and fill it
     * through the setters.
     */
    public IndexPromotionBean() {

    }

    /**
     * Reads strings and ints in exactly the order writeToParcel wrote them; a new field must go in
     * at the same position in both methods.
     */
    public IndexPromotionBean(Parcel in) {
        activityIntroduce = in.readString();
        activityType = in.readInt();
        configId = in.readInt();
        firstDiscount = in.readInt();
        secondDiscount = in.readInt();
        skuImagePath = in.readString();
        title = in.readString();
        updateTime = in.readString();
        type = in.readInt();
    }


    public String getActivityIntroduce() {
        return activityIntroduce;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getConfigId() {
        return configId;
    }

    public int getFirstDiscount() {
        return firstDiscount;
    }

    public int getSecondDiscount() {
        return secondDiscount;
    }

    public String getSkuImagePath() {
        return skuImagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getType() {
        return type;
    }


    public void setActivityIntroduce(String activityIntroduce) {
        this.activityIntroduce = activityIntroduce;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setFirstDiscount(int firstDiscount) {
        this.firstDiscount = firstDiscount;
    }

    public void setSecondDiscount(int secondDiscount) {
        this.secondDiscount = secondDiscount;
    }

    public void setSkuImagePath(String skuImagePath) {
        this.skuImagePath = skuImagePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityIntroduce);
        dest.writeInt(activityType);
        dest.writeInt(configId);
        dest.writeInt(firstDiscount);
        dest.writeInt(secondDiscount);
        dest.writeString(skuImagePath);
        dest.writeString(title);
        dest.writeString(updateTime);
        dest.writeInt(type);
    }


    /**
     * Android looks up this CREATOR field by name when unparcelling, so it must keep that name and
     * stay public static final.
     */
    public static final Creator<IndexPromotionBean> CREATOR = new Creator<IndexPromotionBean>() {
        @Override
        public IndexPromotionBean createFromParcel(Parcel in) {
            return new IndexPromotionBean(in);
        }

        @Override
        public IndexPromotionBean[] newArray(int size) {
            return new IndexPromotionBean[size];
        }
    };
}
