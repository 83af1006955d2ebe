/*
 * Runs a shake-to-win screen. When shaking stops, the detector triggers a vibration, closes any
 * open popup, shows a loading popup and asks the presenter for a result. The presenter answers
 * through onShakeResult or onShakeEnd, which close popups again and open one for a good, an
 * invitation, points or an error. A countdown to the next shake starts from the intent, is
 * replaced by each good or points result, is kept current by the countdown view's ticks, and is
 * handed back to the caller as the activity result. The detector listens only between onResume and
 * onPause.
 */
package com.valvatro.minisoeshop.sign.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;
import com.valvatro.minisoeshop.sign.presenter.ShakePresenter;
import com.valvatro.minisoeshop.sign.view.ErrorDialogHelper;
import com.valvatro.minisoeshop.sign.view.GoodDialogHelper;
import com.valvatro.minisoeshop.sign.view.InviteWindow;
import com.valvatro.minisoeshop.sign.view.ShakeIntegralDialogHelper;
import com.valvatro.minisoeshop.sign.view.ShakeLoading;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.web.WebInviteUserActivity;
import com.valvatro.minisolibrary.view.CountdownView;
import com.opensource.svgaplayer.SVGAImageView;

import unnamed.LogUtils;
import unnamed.ShakeCallback;
import unnamed.ShakeDetector;
import unnamed.StatusBarUtil;

public class ShakeActivity extends SPBaseActivity<ShakePresenter> implements ShakeCallback {
    public Vibrator vibrator;
    public ShakeDetector shakeDetector;
    public CountdownView countdownView;
    public TextView hintView;
    /**
     * Remaining time until the next shake. It is read from the intent, updated on each tick and
     * returned on exit; zero means no countdown is shown.
     */
    public long countDownTime = 0;

    /**
     * Each popup field holds the latest instance, so dismissPopups and the show methods can close
     * it before another opens.
     */
    public GoodDialogHelper goodDialog;
    public ShakeIntegralDialogHelper integralDialog;
    public ErrorDialogHelper errorDialog;
    public ShakeLoading loadingDialog;
    public InviteWindow inviteWindow;
    /**
     * Set from an invitation result and passed to the invite page. It stays -1 until such a result
     * arrives.
     */
    public int clockId = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because the countdown listener below needs countdownView to be
        // set.
        this.initViews();

        presenter.needBackHomeFinish = true;

        StatusBarUtil.setStatusBarDarkText(this, true);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // A missing key or missing extras leave the default of 0.
            countDownTime = bundle.getLong("countDownTime", 0);
        }

        // 摇一摇监听 主入口
        shakeDetector = new ShakeDetector(this);
        // Only onStopShake acts, so the draw starts when shaking stops rather than when it begins.
        shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onStopShake() {
                // 松手，开始抽奖
                LogUtils.log("onStopShake", "onStopShake");
                onShakeDetected();
            }

            @Override
            public void onShaking() {
                // 摇晃过程中回调
            }

            @Override
            public void onStartShake() {
                // 开始摇晃
                LogUtils.log("onStopShake", "onStartShake");
            }
        });
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        countdownView.setOnTimeChangeListener(new CountdownView.OnTimeChangeListener() {
            @Override
            public void onTimeChange(long time) {
                // Stored on every tick so goBack returns the time still left. Reaching zero or
                // less hides the countdown.
                countDownTime = time;
                if (countDownTime <= 0) {
                    // 结束倒计时
                    setCountdownVisible(false);
                }
            }
        });

        // The countdown is shown only for a positive starting value.
        if (countDownTime > 0) {
            // 倒计时未结束, 显示摇动倒计时
            setCountdownVisible(true);
        }

        if (null != emptyErrorView) {
            emptyErrorView.unregisterEventBus();
            emptyErrorView = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    public ShakePresenter createPresenter() {
        return new ShakePresenter(this);
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        SVGAImageView svgaImageView = findViewById(R.id.svga_shake);

        countdownView = findViewById(R.id.count_down_view_shake);
        hintView = findViewById(R.id.tv_shake_hint);

        // 返回键
        findViewById(R.id.iv_close_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // The back key is routed through goBack and consumed, so the countdown result is set
        // before finishing.
        case KeyEvent.KEYCODE_BACK:
            goBack();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 摇一摇
     */
    public void onShakeDetected() {
        // Vibrates for 300 ms to confirm the shake before the request goes out.
        long time = 300;
        vibrator.vibrate(time);

        // 隐藏所有弹窗
        dismissPopups();
        // 显示摇一摇进度加载框
        showLoadingDialog();

        // 请求摇一摇接口
        presenter.requestShake();
    }

    /**
     * 关闭所有弹窗
     */
    public final void dismissPopups() {
        // Each popup is closed only if it exists and isDismiss() reports it open. When nothing is
        // open, this does nothing.
        if (null != goodDialog && !goodDialog.isDismiss()) {
            goodDialog.dismiss();
        }
        if (null != integralDialog && !integralDialog.isDismiss()) {
            integralDialog.dismiss();
        }
        if (null != errorDialog && !errorDialog.isDismiss()) {
            errorDialog.dismiss();
        }
        if (null != loadingDialog && !loadingDialog.isDismiss()) {
            loadingDialog.dismiss();
        }
        if (null != inviteWindow && !inviteWindow.isDismiss()) {
            inviteWindow.dismiss();
        }
    }

    public void goBack() {
        buriedPointBuilder.reportPageExposure(PageExportEnum.GO_BACK); // 埋点

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Passes the current remaining time back so the caller can continue its own countdown.
        bundle.putLong("countDownTime", countDownTime);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPause() {
        // Stops shake listening before the base pause, so no shake is handled while the screen is
        // not in front.
        shakeDetector.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts listening only after the base resume has run. This pairs with the stop in
        // onPause.
        shakeDetector.start();
    }

    /**
     * 显示或隐藏距离下一次摇一摇的倒计时
     */
    public void setCountdownVisible(boolean visible) {
        if (visible) {
            // 显示倒计时
            countdownView.setTimeStart(countDownTime);
            countdownView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
        } else {
            // 隐藏倒计时
            countdownView.stopTimer();
            countdownView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * 摇一摇接口 请求完成回调
     */
    @Override
    public void onShakeResult(ShakeResultBean shakeBean) {
        dismissPopups();
        // Result kinds are checked in order: a good wins, then an invitation type of zero or more,
        // then points as the fallback.
        if (null != shakeBean.getHomeSkuInfoVo()) {
            // 摇出商品 显示商品展示弹窗
            showGoodDialog(shakeBean.getHomeSkuInfoVo());

            // 更新下一次摇一摇的倒计时
            countDownTime = shakeBean.getShakeHour();
            // This restarts the timer and shows it, as the integral branch does.
            countdownView.setTimeStart(countDownTime);
            setCountdownVisible(true);
        } else if (shakeBean.getInvitationType() >= 0) {
            // 摇出邀请有礼的结果
            clockId = shakeBean.getClockId();
            // Invitation type 1 is passed as true and any other non-negative type as false. This
            // branch leaves the countdown unchanged.
            inviteWindow = new InviteWindow(this, shakeBean.getInviteIntegral(),
                    shakeBean.getInvitationType() == 1, inviteClickListener);
            inviteWindow.show();
        } else {
            // 摇出积分
            showIntegralDialog(shakeBean.getIntegral());

            // 更新下一次摇一摇的倒计时
            countDownTime = shakeBean.getShakeHour();
            // Same reset as the good branch: the countdown restarts from the returned shake hour
            // value.
            countdownView.setTimeStart(countDownTime);
            setCountdownVisible(true);
        }
    }

    /**
     * 摇一摇结束回调，显示错误弹窗
     */
    @Override
    public void onShakeEnd() {
        // 关闭所有弹窗
        dismissPopups();

        // 显示错误弹窗
        showErrorDialog();
    }

    /**
     * 显示摇一摇错误弹窗
     */
    public void showErrorDialog() {
        // Closes any earlier error popup before replacing the reference, so two never stack.
        if (null != errorDialog) {
            errorDialog.dismiss();
        }
        errorDialog = new ErrorDialogHelper(this);
        errorDialog.setErrorDialogClickListener(new ErrorDialogHelper.ErrorDialogListener() {
            @Override
            public void close() {
            }
        });
        errorDialog.show();
    }

    /**
     * 摇出积分 弹窗
     */
    public void showIntegralDialog(int integral) {
        if (null != integralDialog) {
            integralDialog.dismiss();
        }
        integralDialog = new ShakeIntegralDialogHelper(this, integral);
        integralDialog.setIntegralDialogClickListener(new ShakeIntegralDialogHelper.IntegralClickListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onUseIntegral() {
                // 立即使用积分
                buriedPointBuilder.reportPageExposure(PageExportEnum.GO_BACK); // 埋点
                // Closes the popup, then returns the remaining time with useIntegral set to true.
                // This lets the caller tell this exit apart from a plain back.
                integralDialog.dismiss();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("countDownTime", countDownTime);
                bundle.putBoolean("useIntegral", true);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        integralDialog.show();
    }

    /**
     * 摇出商品 弹出展示
     */
    public void showGoodDialog(GoodBean homeSkuInfoVo) {
        if (null != goodDialog) {
            goodDialog.dismiss();
        }

        // Receives the same buriedPointBuilder this activity reports with.
        goodDialog = new GoodDialogHelper(this, homeSkuInfoVo, buriedPointBuilder);
        goodDialog.setClickListener(new GoodDialogHelper.GoodDialogListener() {
            @Override
            public void onClose() {
            }
        });
        goodDialog.show();
    }

    /**
     * 显示 摇一摇进度加载框
     */
    public void showLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // A fresh loading popup is created on every shake. dismissPopups closes it again when the
        // result or error arrives.
        loadingDialog = new ShakeLoading(this);
        loadingDialog.setErrorDialogClickListener(new ShakeLoading.CloseListener() {
            @Override
            public void close() {
            }
        });
        loadingDialog.show();
    }

    /**
     * Shared by every InviteWindow created in onShakeResult.
     */
    public final View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (null != inviteWindow) {
                inviteWindow.dismiss();
                // Cleared so dismissPopups later skips the closed window.
                inviteWindow = null;
            }
            buriedPointBuilder.reportPageExposure(PageExportEnum.INVITE_H5_PAGE); // 埋点
            // Opens the invite page for the clockId saved from the last invitation result.
            WebInviteUserActivity.openInviteWeb(ShakeActivity.this, clockId);   // 跳转H5邀请页
        }
    };
}
