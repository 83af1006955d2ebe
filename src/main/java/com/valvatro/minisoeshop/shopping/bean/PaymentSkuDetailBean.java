package com.valvatro.minisoeshop.shopping.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields must be read back in the order they are written: skuCode, then skuType.
 */
public class PaymentSkuDetailBean implements Parcelable {


    public String skuCode;
    public int skuType;


    public PaymentSkuDetailBean(String skuCode, int skuType) {
        this.skuCode = skuCode;
        this.skuType = skuType;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's
     * marshaled representation. For example, if the object will include file
     * descriptors in the output of {@link #writeToParcel(Parcel, int)}, the return
     * value of this method must include the {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshalled by the
     * Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor below, or skuType would be read from
        // skuCode's slot.
        dest.writeString(skuCode);
        dest.writeInt(skuType);
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild this class from a Parcel.
     */
    public static final Creator<PaymentSkuDetailBean> CREATOR = new Creator<PaymentSkuDetailBean>() {
        @Override
        public PaymentSkuDetailBean createFromParcel(Parcel in) {
            return new PaymentSkuDetailBean(in);
        }

        @Override
        public PaymentSkuDetailBean[] newArray(int size) {
            return new PaymentSkuDetailBean[size];
        }
    };

    protected PaymentSkuDetailBean(Parcel in) {
        skuCode = in.readString();
        skuType = in.readInt();
    }

}
