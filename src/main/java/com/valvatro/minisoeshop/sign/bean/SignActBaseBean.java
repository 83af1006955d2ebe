/*
 * Base of every sign-in activity card bean. getItemType picks the adapter layout, and isShowDetail
 * keeps a card's rule panel open or closed across rebinds.
 */
package com.valvatro.minisoeshop.sign.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class SignActBaseBean implements MultiItemEntity {

    public static final int TYPE_LIMIT_ORDER = 1;
    /**
     * Same value as TYPE_LIMIT_ORDER, so shake cards share its layout.
     */
    public static final int TYPE_SHAKE = 1;
    public static final int TYPE_NEW_USER_TASK = 3;
    public static final int TYPE_INVITE_USER = 4;

    public boolean isShowDetail = false;

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    @Override
    abstract public int getItemType();
}
