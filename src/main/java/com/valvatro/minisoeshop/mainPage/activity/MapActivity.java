/*
 * Shows the activity_map layout through BaseActivity and supplies no presenter, returning null
 * from createPresenter.
 */
package com.valvatro.minisoeshop.mainPage.activity;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisolibrary.activity.BaseActivity;
import com.valvatro.minisolibrary.base.BasePresenter;

public class MapActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


}
