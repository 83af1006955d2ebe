/*
 * Describes one entry in a list of personal tools, made of an icon resource, a label, a tool type
 * and the value currently selected.
 */
package com.valvatro.minisoeshop.personal.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PersonalCommonToolsBean {
    /**
     * A drawable resource id.
     */
    public int imgRes;
    public String name;

    /**
     * 1:邀请用户 2：收货地址 3：语言选择 4：意见反馈
     */
    @ToolType
    public int type;


    /** 当前选择的值 */
    public Object data;

    /**
     * The ToolType check on type is enforced by lint only; at runtime any int is accepted.
     */
    public PersonalCommonToolsBean(int imgRes, String name, int type) {
        this.imgRes = imgRes;
        this.name = name;
        this.type = type;
    }

    //1:邀请用户 2：收货地址 3：语言选择 4：意见反馈
    public static final int TYPE_INVITE_USER = 1;
    public static final int TYPE_ADDRESS = 2;
    public static final int TYPE_LANGUAGE = 3;
    public static final int TYPE_FEEDBACK = 4;

    /**
     * SOURCE retention means the annotation exists only for compile-time checks and is not kept in
     * the class file.
     */
    @IntDef({TYPE_INVITE_USER, TYPE_ADDRESS, TYPE_LANGUAGE, TYPE_FEEDBACK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToolType {}
}
