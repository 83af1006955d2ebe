/*
 * Reports two flags about starting a second page, both given to the constructor, plus an optional
 * Intent target.
 */
package com.valvatro.minisoeshop.promotion.bean;

import android.content.Intent;

public class StartSecondPageResult {
    public boolean isActivityExist = false;
    public boolean isContainConfigId = false;//该参数标识是否携带了参数id

    public StartSecondPageResult(boolean isActivityExist, boolean isContainConfigId) {
        this.isActivityExist = isActivityExist;
        this.isContainConfigId = isContainConfigId;
    }

    /**
     * The constructor leaves target unset, so it is null until setTarget is called.
     */
    public Intent target;

    public Intent getTarget() {
        return target;
    }

    public boolean isActivityExist() {
        return isActivityExist;
    }

    public boolean isContainConfigId() {
        return isContainConfigId;
    }

    public void setActivityExist(boolean activityExist) {
        isActivityExist = activityExist;
    }

    public void setContainConfigId(boolean containConfigId) {
        isContainConfigId = containConfigId;
    }

    public void setTarget(Intent target) {
        this.target = target;
    }

}
