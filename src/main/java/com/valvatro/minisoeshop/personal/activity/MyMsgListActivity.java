/*
 * Message list screen that binds its list view from the layout and fills it once in onCreate,
 * without making any presenter call.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.personal.presenter.MyMsgPresenter;
import com.valvatro.minisoeshop.personal.view.MyMsgRecycleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MyMsgView;
import unnamed.ResourceUtils;

public class MyMsgListActivity extends SPToolbarBaseActivity<MyMsgPresenter> implements MyMsgView {
    public MyMsgRecycleView msgList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_msg_list;
    }

    @Override
    public String getTitleText() {
        return ResourceUtils.getString(this, R.string.label_msg);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgList = findViewById(R.id.rcv_list);
        // The list gets eight empty strings through addData, and this is the only data the screen
        // supplies to it.
        List<String> testData = new ArrayList<String>() {{
            this.add("");
            this.add("");
            this.add("");
            this.add("");
            this.add("");
            this.add("");
            this.add("");
            this.add("");
        }};
        msgList.addData(testData);
    }

    @Override
    public MyMsgPresenter createPresenter() {
        return new MyMsgPresenter(this);
    }
}
