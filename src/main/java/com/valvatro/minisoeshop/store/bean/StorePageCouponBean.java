/*
 * Serializable model of a store-page coupon campaign: the campaign's status, time window, day
 * count, image, title and the list of coupons it offers. Most fields are bound to JSON keys of the
 * same name through Gson's SerializedName. Numeric fields are mostly boxed Integers, so a missing
 * or null JSON value stays null instead of becoming 0. CouponsDTO holds one coupon's batch code,
 * validity strings, name, and deduction and threshold amounts.
 */
package com.valvatro.minisoeshop.store.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StorePageCouponBean implements Serializable {
    /**
     * Explicit serialization id, so serialized campaigns stay compatible across builds of this
     * class.
     */
    public static final long serialVersionUID = -7814679641241714338L;

    /**
     * Named value 1 for activityStatus.
     */
    public static final int STATUS_GOING = 1;

    /**
     * Integer rather than int, so an absent status is null; callers that compare it with
     * STATUS_GOING or unbox it must handle null.
     */
    @SerializedName("activityStatus")
    public Integer activityStatus;
    @SerializedName("beginTime")
    public String beginTime;
    /**
     * Has no SerializedName, so Gson matches the field name itself; as a primitive it reads 0 when
     * the key is absent.
     */
    public int couponPageId;
    /**
     * May be null when the response has no "coupons" key; no empty-list default is applied.
     */
    @SerializedName("coupons")
    public List<CouponsDTO> coupons;

    /**
     * Boxed like activityStatus, so null means no value was sent.
     */
    @SerializedName("days")
    public Integer days;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("imagePath")
    public String imagePath;
    @SerializedName("title")
    public String title;

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getCouponPageId() {
        return couponPageId;
    }

    public List<CouponsDTO> getCoupons() {
        return coupons;
    }

    public Integer getDays() {
        return days;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityStatus(Integer activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCouponPageId(int couponPageId) {
        this.couponPageId = couponPageId;
    }

    public void setCoupons(List<CouponsDTO> coupons) {
        this.coupons = coupons;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One coupon inside the campaign. Its time strings may be empty, as the sample shows, and its
     * numeric fields may be null.
     */
    public static class CouponsDTO implements Serializable {
        /**
         * couponBatchCode : CB202203181858514kRC6
         * couponEndTime :
         * couponExplain :
         * couponName : 学生123
         * couponStartTime :
         * deductionAmount : 8
         * deductionType : 0
         * status : null
         * thresholdAmount : 20
         */

        @SerializedName("couponBatchCode")
        public String couponBatchCode;
        @SerializedName("couponEndTime")
        public String couponEndTime;
        @SerializedName("couponExplain")
        public String couponExplain;
        @SerializedName("couponName")
        public String couponName;
        @SerializedName("couponStartTime")
        public String couponStartTime;
        /**
         * Boxed amount, kept together with deductionType and thresholdAmount; no arithmetic or
         * unit conversion happens in this class.
         */
        @SerializedName("deductionAmount")
        public Integer deductionAmount;
        @SerializedName("deductionType")
        public Integer deductionType;
        /**
         * Boxed so that a JSON null, as in the sample above, stays null and stays distinct from 0.
         */
        @SerializedName("status")
        public Integer status;
        @SerializedName("thresholdAmount")
        public Integer thresholdAmount;

        public String getCouponBatchCode() {
            return couponBatchCode;
        }

        public String getCouponEndTime() {
            return couponEndTime;
        }

        public String getCouponExplain() {
            return couponExplain;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponStartTime() {
            return couponStartTime;
        }

        /**
         * Returns the boxed value as stored; unboxing it into an int throws a NullPointerException
         * when the field is null.
         */
        public Integer getDeductionAmount() {
            return deductionAmount;
        }

        public Integer getDeductionType() {
            return deductionType;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getThresholdAmount() {
            return thresholdAmount;
        }

        public void setCouponBatchCode(String couponBatchCode) {
            this.couponBatchCode = couponBatchCode;
        }

        public void setCouponEndTime(String couponEndTime) {
            this.couponEndTime = couponEndTime;
        }

        public void setCouponExplain(String couponExplain) {
            this.couponExplain = couponExplain;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public void setCouponStartTime(String couponStartTime) {
            this.couponStartTime = couponStartTime;
        }

        public void setDeductionAmount(Integer deductionAmount) {
            this.deductionAmount = deductionAmount;
        }

        public void setDeductionType(Integer deductionType) {
            this.deductionType = deductionType;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setThresholdAmount(Integer thresholdAmount) {
            this.thresholdAmount = thresholdAmount;
        }
    }
}
