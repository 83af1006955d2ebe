/*
 * A lighter title-bar base for activities built on SPBaseFragmentActivity. After the parent
 * onCreate it finds the back button and title, sets a white status bar, shows getTitleText and
 * routes back taps to goBack. It has no overlay or network handling.
 */
package com.valvatro.minisoeshop.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisolibrary.base.BasePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.MessageEvent;
import unnamed.StatusBarUtil;

public abstract class SPToolbarBaseFragmentActivity<T extends BasePresenter> extends SPBaseFragmentActivity<T> {
    public int statusBarColor;
    public ImageView backButton;
    public TextView titleView;

    /**
     * Requires the content view to contain view_back, because backButton is used without a null
     * check.
     */
    public final void initViews() {

        backButton = (ImageView) this.findViewById(R.id.view_back);
        titleView = (TextView) this.findViewById(R.id.tvw_title);
        statusBarColor = getResources().getColor(R.color.white);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Must follow initViews, which assigns statusBarColor.
        StatusBarUtil.setStatusBarColor(this, statusBarColor, true);
        if (titleView != null) {
            titleView.setText(getTitleText());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        dismissDialogs();
    }

    public abstract String getTitleText();

    public void goBack() {
        finish();
    }

    /**
     * Replaces the goBack listener set in initViews; ignored while backButton is null.
     */
    public void setView_back_onClick(View.OnClickListener onClickListener) {
        if (backButton != null) {
            backButton.setOnClickListener(onClickListener);
        }
    }
}
