/*
 * Carries one product line: codes, name, picture, price, promotion, stock, purchase limit,
 * selection, refund state and banner images. It supports Gson field naming, Java serialization and
 * Android Parcelable. As a MultiItemEntity it reports itemType, which lets a multi-layout list
 * adapter tell real goods (GOOD_TYPE, the default) from the shared placeholder returned by
 * getEmptyBean (EMPTY_TYPE). writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, and CREATOR uses that constructor to rebuild beans.
 */
package com.valvatro.minisoeshop.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valvatro.minisoeshop.order.bean.GoodReturnEnum;

import java.io.Serializable;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GoodBean implements Serializable, MultiItemEntity, Parcelable {
    public static final long serialVersionUID = 2206693228288768801L;
    /**
     * These are the values getItemType returns. A new bean is GOOD_TYPE until setItemType changes
     * it.
     */
    public static final int GOOD_TYPE = 0;
    public static final int EMPTY_TYPE = 1;

    /**
     * combineName : string
     * pic : string
     * price : 0
     * quantity : 0
     * skuCode : string
     * skuName : string
     */
    public long id;
    public String sapCode;
    public String skuCode;
    public String skuName;
    /**
     * Gson fills pic from either the key pic or skuCover, and price below from price or skuPrice,
     * so both response shapes land in the same field. When serializing, Gson writes the first
     * name.
     */
    @SerializedName(value = "pic" ,alternate = {"skuCover"})
    public String pic;
    @SerializedName(value = "price",alternate = {"skuPrice"})
    public double price;
    public String combineName;
    public String promotionId;
    public String promotionName;
    public double unitPrice;
    public int quantity;
    public int itemType = GOOD_TYPE;

    /**
     * 是否有库存
     */
    public boolean hasFulStock;
    public boolean isOnSell;

    public boolean buyLimited;
    /**
     * The nested limit object may be null; it is parcelled through writeParcelable, which handles
     * null.
     */
    public GoodLimitInfo limitInfo;

    public boolean isSelected;

    public int source;

    public int skuType;
    public String registerId;
    public boolean isCurrentStore;

    /**
     * 退换货相关
     */
    public boolean refunding;
    /**
     * There is no setter for the raw code; getRefundStatusEnum converts it to a GoodReturnEnum.
     */
    public int refundStatus;
    public String refundStatusName;

    //商品剩余几件
    public int remainStock;

    //商品限购几件
    public int limitStock;

    public int getLimitStock() {
        return limitStock;
    }

    public void setLimitStock(int limitStock) {
        this.limitStock = limitStock;
    }


    //商品轮播图
    public List<String> banner;


    /**
     * Lazily created shared placeholder. Volatile so the double-checked lock in getEmptyBean
     * publishes it to other threads.
     */
    public static volatile GoodBean emptyBean;

    public GoodBean() {
    }

    /**
     * Returns the same EMPTY_TYPE instance on every call, so it can be placed in many lists, but
     * changing its fields changes every place that holds it. It is created inside the synchronized
     * block, so two threads calling at once still make only one instance.
     */
    public static GoodBean getEmptyBean() {
        if (emptyBean == null) {
            synchronized (GoodBean.class) {
                if (emptyBean == null) {
                    emptyBean = new GoodBean();
                    emptyBean.setItemType(EMPTY_TYPE);
                }
            }
        }
        return emptyBean;
    }


    public String getCombineName() {
        return combineName;
    }

    public long getId() {
        return id;
    }


    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSapCode() {
        return sapCode;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getSkuName() {
        return skuName;
    }



    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }


    @Override
    public int getItemType() {
        return itemType;
    }


    public double getUnitPrice() {
        return unitPrice;
    }


    public boolean isOnSell() {
        return isOnSell;
    }

    public int getSource() {
        return source;
    }

    public boolean isHasFulStock() {
        return hasFulStock;
    }


    public boolean isBuyLimited() {
        return buyLimited;
    }

    public GoodLimitInfo getLimitInfo() {
        return limitInfo;
    }


    public boolean isSelected() {
        return isSelected;
    }


    public int getSkuType() {
        return skuType;
    }

    public String getRegisterId() {
        return registerId;
    }

    public boolean isCurrentStore() {
        return isCurrentStore;
    }


    public boolean isRefunding() {
        return refunding;
    }

    /**
     * Converts refundStatus through GoodReturnEnum.getEnumByType on each call; nothing is cached.
     */
    public GoodReturnEnum getRefundStatusEnum() {
        return GoodReturnEnum.getEnumByType(refundStatus);
    }

    public String getRefundStatusName() {
        return refundStatusName;
    }

    public int getRemainStock() {
        return remainStock;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setCombineName(String combineName) {
        this.combineName = combineName;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSapCode(String sapCode) {
        this.sapCode = sapCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }


    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }


    public void setOnSell(boolean onSell) {
        isOnSell = onSell;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setHasFulStock(boolean hasFulStock) {
        this.hasFulStock = hasFulStock;
    }


    public void setBuyLimited(boolean buyLimited) {
        this.buyLimited = buyLimited;
    }

    public void setLimitInfo(GoodLimitInfo limitInfo) {
        this.limitInfo = limitInfo;
    }


    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setCurrentStore(boolean currentStore) {
        isCurrentStore = currentStore;
    }


    public void setRefunding(boolean refunding) {
        this.refunding = refunding;
    }


    public void setRefundStatusName(String refundStatusName) {
        this.refundStatusName = refundStatusName;
    }


    public void setRemainStock(int remainStock) {
        this.remainStock = remainStock;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in a fixed order that the Parcel constructor reads back one for one. Adding,
     * removing or reordering a field here without the same change there shifts every later read.
     * Booleans are written as one byte: 1 for true, 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeLong(this.id);
        dest.writeString(this.sapCode);
        dest.writeString(this.skuCode);
        dest.writeString(this.skuName);
        dest.writeString(this.pic);
        dest.writeDouble(this.price);
        dest.writeString(this.combineName);
        dest.writeString(this.promotionId);
        dest.writeString(this.promotionName);
        dest.writeDouble(this.unitPrice);
        dest.writeInt(this.quantity);
        dest.writeByte(this.hasFulStock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOnSell ? (byte) 1 : (byte) 0);
        dest.writeByte(this.buyLimited ? (byte) 1 : (byte) 0);
        // A null limitInfo is written as a null marker and read back as null.
        dest.writeParcelable(this.limitInfo, flags);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.refunding ? (byte) 1 : (byte) 0);
        dest.writeInt(this.refundStatus);
        dest.writeString(this.refundStatusName);
        dest.writeInt(this.skuType);
        dest.writeString(this.registerId);
        dest.writeByte(this.isCurrentStore ? (byte) 1 : (byte) 0);
        dest.writeInt(this.source);
        dest.writeInt(this.remainStock);
        dest.writeInt(this.limitStock);
        // A null banner comes back as null from createStringArrayList, and an empty list comes
        // back empty.
        dest.writeStringList(this.banner);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. For example, hasFulStock true was written as
     * byte 1, and readByte() != 0 turns it back into true.
     */
    public GoodBean(Parcel in) {
        // itemType travels in the parcel, so an unparcelled copy of the empty placeholder keeps
        // EMPTY_TYPE. It is still a new object, not the instance getEmptyBean returns.
        this.itemType = in.readInt();
        this.id = in.readLong();
        this.sapCode = in.readString();
        this.skuCode = in.readString();
        this.skuName = in.readString();
        this.pic = in.readString();
        this.price = in.readDouble();
        this.combineName = in.readString();
        this.promotionId = in.readString();
        this.promotionName = in.readString();
        this.unitPrice = in.readDouble();
        this.quantity = in.readInt();
        this.hasFulStock = in.readByte() != 0;
        this.isOnSell = in.readByte() != 0;
        this.buyLimited = in.readByte() != 0;
        // GoodLimitInfo's class loader is passed so its CREATOR can be found while unparcelling.
        this.limitInfo = in.readParcelable(GoodLimitInfo.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
        this.refunding = in.readByte() != 0;
        this.refundStatus = in.readInt();
        this.refundStatusName = in.readString();
        this.skuType = in.readInt();
        this.registerId = in.readString();
        this.isCurrentStore = in.readByte() != 0;
        this.source = in.readInt();
        this.remainStock = in.readInt();
        this.limitStock = in.readInt();
        this.banner = in.createStringArrayList();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Creator<GoodBean> CREATOR = new Creator<GoodBean>() {
        @Override
        public GoodBean createFromParcel(Parcel source) {
            return new GoodBean(source);
        }

        @Override
        public GoodBean[] newArray(int size) {
            return new GoodBean[size];
        }
    };
}
