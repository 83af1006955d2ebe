/*
 * Receives a shared link, lets the presenter work out which event it carries, and sends the user
 * on to the main page, the good detail page or the coupon step. onCreate takes the event
 * description from transferParser, then has the presenter read the intent and start the event. The
 * presenter answers through onGoodChecked or onCouponChecked, and each of these callbacks starts
 * the next screen and then finishes this activity.
 */
package com.valvatro.minisoeshop.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.share.presenter.ShareTransferPresenter;
import com.valvatro.minisoeshop.store.activity.GoodDetailActivity2;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.IntentNavigator;
import unnamed.NoGoodDialogHelper;
import unnamed.NoGoodEvent;
import unnamed.ShareTransferView;

/**
 * 透传跳转中间页
 */
public class ShareTransferActivity extends SPBaseActivity<ShareTransferPresenter> implements ShareTransferView {

    public NoGoodDialogHelper transferParser;

    @Override
    public int getLayoutId() {
        return 0;
    }


    /**
     * True from onCreate until 6.5 seconds later. The delayed coupon step runs only while it is
     * true: if the coupon check answers at 6.2 s, its step fires at 6.7 s and is skipped.
     */
    public boolean ready;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ready = true;

        transferParser = new NoGoodDialogHelper(this);
        // setEventFromDes has to run first, because handleEventIntent and openEvent both switch on
        // the event it sets. With DEFAULT left in place, openEvent only opens the main page.
        presenter.setEventFromDes(transferParser.getEventDes(getIntent()))
                .handleEventIntent(getIntent())
                .openEvent();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ready = false;
            }
        }, 6500L);

    }


    @Override
    public ShareTransferPresenter createPresenter() {
        return new ShareTransferPresenter(this, this);
    }

    @Override
    public void onGoodChecked(final boolean hasGood) {
        dismissDialogs();

        // 最终跳转
        Intent mainPage = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task before the main page starts.
        mainPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("default_position", 1);
        // The flag is true only when the good was not found.
        dataBundle.putBoolean("key_need_show_no_good", !hasGood);
        mainPage.putExtras(dataBundle);

        if (hasGood) {
            Intent detailPageIntent = new Intent(this, GoodDetailActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_GOOD_INFO", presenter.getGoodBean());
            detailPageIntent.putExtras(bundle);

            new IntentNavigator(this).startActivitiesArray(this, new Intent[]{mainPage, detailPageIntent});
        } else {
            new IntentNavigator(this).startIntentSafely(this, mainPage);
            EventBus.getDefault().post(new NoGoodEvent());
        }


        finish();
    }

    @Override
    public void onCouponChecked(final String source) {
        dismissDialogs();

        // Runs 500 ms later, after the main page start below has been requested. The coupon step
        // happens only if ready is still true and ActivityStack holds a MainActivity; source is
        // "couponCenter", "login" or "" as sent by the presenter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    final Activity parent = ActivityStack.getInstance().getActivity(MainActivity.class);
                    if (parent != null) {
                        transferParser
                                .handleCouponEvent(parent, presenter.getCouponPageId(), source);
                    }
                }
            }
        }, 500L);

        //跳转首页至领券页
        new IntentNavigator(this)
                .startActivityClass(MainActivity.class);

        finish();
    }
}
