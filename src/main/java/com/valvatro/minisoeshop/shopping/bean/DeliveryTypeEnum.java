/*
 * Maps delivery type codes and display labels to enum constants. Both lookups fall back to INSTANT
 * when nothing matches.
 */
package com.valvatro.minisoeshop.shopping.bean;

import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.R;

import unnamed.ResourceUtils;
import unnamed.StringUtils;

public enum DeliveryTypeEnum {

    FAILURE("-1", "配送失败"),
    INSTANT("0", "Instant"),
    SAMEDAY("1", "Sameday"),
    /**
     * This label is read from resources once, when the enum class is initialised, so it keeps the
     * language in effect at that moment.
     */
    PICKUPDATE("2", ResourceUtils.getString(CustomApplication.d, R.string.label_store_pickup)),
    JANDT("3", "J&T Express");

    public String type;
    public String name;

    DeliveryTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Matching ignores case using the default locale. FAILURE is never checked, so its label, like
     * any empty or unknown name, gives INSTANT.
     */
    public static DeliveryTypeEnum getEnumByName(String name) {
        if (!StringUtils.isEmpty(name)) {
            if (INSTANT.name.toLowerCase().equals(name.toLowerCase())) {
                return DeliveryTypeEnum.INSTANT;
            }
            if (SAMEDAY.name.toLowerCase().equals(name.toLowerCase())) {
                return DeliveryTypeEnum.SAMEDAY;
            }
            if (PICKUPDATE.name.toLowerCase().equals(name.toLowerCase())) {
                return DeliveryTypeEnum.PICKUPDATE;
            }
            if (JANDT.name.toLowerCase().equals(name.toLowerCase())) {
                return DeliveryTypeEnum.JANDT;
            }
        }

        return INSTANT;
    }

    /**
     * This is an exact, case-sensitive match on the code strings, and the only lookup that can
     * return FAILURE.
     */
    public static DeliveryTypeEnum getEnumByType(String type) {
        if (!StringUtils.isEmpty(type)) {
            if (INSTANT.type.equals(type)) {
                return DeliveryTypeEnum.INSTANT;
            }
            if (SAMEDAY.type.equals(type)) {
                return DeliveryTypeEnum.SAMEDAY;
            }
            if (PICKUPDATE.type.equals(type)) {
                return DeliveryTypeEnum.PICKUPDATE;
            }
            if (JANDT.type.equals(type)) {
                return DeliveryTypeEnum.JANDT;
            }
            if (FAILURE.type.equals(type)) {
                return DeliveryTypeEnum.FAILURE;
            }
        }

        return INSTANT;
    }

}
