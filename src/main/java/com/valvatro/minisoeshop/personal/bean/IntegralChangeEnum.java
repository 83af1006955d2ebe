/*
 * Lists the kinds of points change, each with a wire code and a display label, and maps a code
 * string back to its constant.
 */
package com.valvatro.minisoeshop.personal.bean;

import unnamed.StringUtils;

/**
 *
 *  		OBTAIN:获取积分（正向）,
 *  		ADJUST_SUB:减少积分（负向）,
 *  		USING:积分抵扣（负向）,
 *  		RETURN:返还积分（正向）
 */
public enum IntegralChangeEnum {
    OBTAIN("OBTAIN", "积分累计"),
    ADJUST_SUB("ADJUST_SUB", "调整减少积分"),
    USING("USING", "积分抵扣"),
    RETURN("RETURN", "返还积分");
    /**
     * Matches the text the server sends in IntegralDetailBean.category, and equals the constant's
     * own name.
     */
    public String code;
    public String name;

    IntegralChangeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Compares type with each code exactly and case-sensitively. A null, empty or unmatched value
     * such as "obtain" or "FOO" falls back to OBTAIN, so the result is never null.
     */
    public static IntegralChangeEnum getEnumByType(String type) {
        IntegralChangeEnum inEnum = null;
        if (!StringUtils.isEmpty(type)) {
            if (OBTAIN.code.equals(type)) {
                inEnum = OBTAIN;
            } else if (ADJUST_SUB.code.equals(type)) {
                inEnum = ADJUST_SUB;
            } else if (IntegralChangeEnum.RETURN.code.equals(type)) {
                inEnum = RETURN;
            } else if (USING.code.equals(type)) {
                inEnum = USING;
            }
        }

        return inEnum != null ? inEnum : OBTAIN;


    }
}
