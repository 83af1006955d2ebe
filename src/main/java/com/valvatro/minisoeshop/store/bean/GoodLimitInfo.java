/*
 * Describes a purchase limit: allowed quantity, used and remaining quantity, a mode code and a
 * promotion id. It is Serializable and Parcelable so it can travel inside GoodBean's parcel. The
 * Parcel constructor and readFromParcel both mirror the write order of writeToParcel.
 */
package com.valvatro.minisoeshop.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GoodLimitInfo implements Serializable, Parcelable {
    public static final long serialVersionUID = -3872337130375120841L;
    /**
     * 商品限购信息
     * <p>
     * 会员限购： limitMode =3
     */
    public int limitQty;
    public int limitUsedQty;
    public int limitRemainQty;
    public int limitMode;
    public String promotionId;



    public int getLimitMode() {
        return limitMode;
    }

    public int getLimitQty() {
        return limitQty;
    }


    /**
     * 是否是会员限购
     */
    public boolean isMemberLimit() {
        // Any other mode gives false, including the default 0 of an object built with the
        // no-argument constructor.
        return limitMode == 3;
    }

    public GoodLimitInfo() {
    }


    public void setLimitMode(int limitMode) {
        this.limitMode = limitMode;
    }


    public void setLimitQty(int limitQty) {
        this.limitQty = limitQty;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the same five fields in the same order as writeToParcel and the Parcel constructor.
     * Keep all three in step when a field changes, or later values land in the wrong fields.
     */
    public void readFromParcel(Parcel parcel) {
        this.limitQty = parcel.readInt();
        this.limitUsedQty = parcel.readInt();
        this.limitRemainQty = parcel.readInt();
        this.limitMode = parcel.readInt();
        this.promotionId = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.limitQty);
        parcel.writeInt(this.limitUsedQty);
        parcel.writeInt(this.limitRemainQty);
        parcel.writeInt(this.limitMode);
        parcel.writeString(this.promotionId);
    }

    public GoodLimitInfo(Parcel in) {
        this.limitQty = in.readInt();
        this.limitUsedQty = in.readInt();
        this.limitRemainQty = in.readInt();
        this.limitMode = in.readInt();
        this.promotionId = in.readString();
    }

    public static final Creator<GoodLimitInfo> CREATOR = new Creator<GoodLimitInfo>() {
        @Override
        public GoodLimitInfo createFromParcel(Parcel source) {
            return new GoodLimitInfo(source);
        }

        @Override
        public GoodLimitInfo[] newArray(int size) {
            return new GoodLimitInfo[size];
        }
    };
}
