/*
 * Holds one first-level category: name, id, icon, home picture, a type code and two further ints,
 * and it can be Java-serialized. getAllFirstCategoryBean keeps one shared instance, created lazily
 * under double-checked locking on a volatile static field. On every call it sets that instance's
 * name from the string resource R.string.label_store_page_all_type, so all callers get the same
 * object.
 */
package com.valvatro.minisoeshop.store.bean;

import android.content.Context;

import com.valvatro.minisoeshop.R;

import java.io.Serializable;

import unnamed.LogUtils;

/**
 * 类描述：一级分类
 */
public class FirstCategoryBean implements Serializable {
    public static final int TYPE_CATEGORY = 0;//普通一级分类模块
    public static final int TYPE_SCAN = 1;//扫码模块
    public static final int TYPE_COUPON = 2;//优惠券模块
    public static final int TYPE_IP = 3;//ip模块
    public static final int TYPE_INVITATION = 4;//邀请模块
    public static final long serialVersionUID = 7338487076680152611L;
    public String categoryName;
    public String firstCategoryId;//一级目录id
    public String categoryPic;//图标
    public String homePic;//首页图片
    public int type;//类型
    public int configType;
    public int clockId;
    /**
     * Volatile, so a thread that reads this field as non-null also sees the constructed object.
     */
    public static volatile FirstCategoryBean allFirstCategoryBean = null;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryPic() {
        return categoryPic;
    }

    public void setCategoryPic(String categoryPic) {
        this.categoryPic = categoryPic;
    }

    public int getClockId() {
        return clockId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public int getConfigType() {
        return configType;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public String getFirstCategoryId() {
        return firstCategoryId;
    }

    public void setFirstCategoryId(String firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public String getHomePic() {
        return homePic;
    }

    public void setHomePic(String homePic) {
        this.homePic = homePic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Every call returns the same object, so a caller that changes its fields changes them for
     * every other holder. Only categoryName is rewritten here, and the other fields keep whatever
     * was last set. The resolved name is logged through LogUtils on each call.
     */
    public static FirstCategoryBean getAllFirstCategoryBean(Context context) {
        if(allFirstCategoryBean == null) {
            synchronized (FirstCategoryBean.class) {
                if(allFirstCategoryBean == null) {
                    allFirstCategoryBean = new FirstCategoryBean();
                }
            }
        }
        String name = context.getString(R.string.label_store_page_all_type);
        LogUtils.log("name:" + name);
        // The name is written only when it differs from the stored one, for example when the given
        // context resolves the resource to different text.
        if (!name.equals(allFirstCategoryBean.getCategoryName())) {
            allFirstCategoryBean.setCategoryName(name);
        }
        return allFirstCategoryBean;
    }
}
