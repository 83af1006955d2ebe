/*
 * Reads the optional "KEY_REMARK" extra from the launching intent; getRemark returns an empty
 * string instead of null or empty values, so callers need no null check.
 */
package com.valvatro.minisoeshop.shopping.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.base.SPBasePresenter;

import unnamed.StringUtils;

public class OrderRemarkPresenter extends SPBasePresenter {
    public String remark;

    public OrderRemarkPresenter(Activity activity) {
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            remark = bundle.getString("KEY_REMARK", "");
        }
    }

    public String getRemark() {
        return StringUtils.isEmpty(remark) ? "" : remark;
    }
}
