/*
 * Shows a pickup code as text and as a QR code on a page with a colored status bar. onCreate fills
 * the code text from the presenter, then adjustBottomLayout defers QR generation and a layout
 * check until the views are laid out. A loading dialog opens before QR generation, and
 * onStateChanged closes it; the activity passes itself to the presenter as its BooleanCallback2.
 * Leaving through the back icon or the back key posts an OrderDetailRefreshEvent.
 */
package com.valvatro.minisoeshop.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.databinding.ActivityOrderPickupCodeBinding;
import com.valvatro.minisoeshop.order.presenter.OrderPickupCodePresenter;

import unnamed.BooleanCallback2;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.IntentNavigator;
import unnamed.OrderDetailRefreshEvent;
import unnamed.StatusBarUtil;

public class OrderPickupCodeActivity extends SPBaseActivity<OrderPickupCodePresenter> implements BooleanCallback2 {
    /**
     * Inflated once in getContentView and reused; onCreate and the posted runnables read their
     * views through it.
     */
    public ActivityOrderPickupCodeBinding binding;

    public static void start(Context context, String pickupCode) {
        Bundle bundle = new Bundle();
        bundle.putString("pickup_code", pickupCode);
        new IntentNavigator(context).startActivityWithBundle(OrderPickupCodeActivity.class, bundle);
    }

    @Override
    public View getContentView() {
        if (binding == null) {
            binding = ActivityOrderPickupCodeBinding.inflate(LayoutInflater.from(this));
        }
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pickup_code;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //沉浸式状态栏
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.cl_e72722), false);
        // The presenter comes from createPresenter, which passes this activity as both context and
        // callback.
        binding.tvwPickupCode.setText(presenter.getPickupCodeText());
        binding.ivwBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });

        adjustBottomLayout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The event is posted before super handles the key, matching what closePage does for
            // the back icon.
            EventBus.getDefault().post(new OrderDetailRefreshEvent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public OrderPickupCodePresenter createPresenter() {
        return new OrderPickupCodePresenter(this, this);
    }

    public final void adjustBottomLayout() {
        //加载QRCode
        binding.ivwCode.post(new Runnable() {
            @Override
            public void run() {
                showDialog();
                presenter.generateQrCode(binding.ivwCode);
            }
        });
        binding.tvwContent.post(new Runnable() {
            @Override
            public void run() {
                //检查内容是否已完整显示在屏幕内
                int[] location = new int[2];
                binding.tvwContent.getLocationInWindow(location);

                int screenHeight = DensityUtils.getScreenHeight(OrderPickupCodeActivity.this);

                // Bottom edge of the content text in window coordinates. For example, top 1500,
                // height 200 and bottom padding 20 give 1720, which is less than a 1920-pixel
                // screen height, so the content fits and the bottom views are re-chained.
                int bottom = location[1] + binding.tvwContent.getHeight() + binding.tvwContent.getPaddingBottom();

                if (bottom < screenHeight) {
                    ConstraintLayout.LayoutParams layoutParamsOne = (ConstraintLayout.LayoutParams) binding.viewGrey.getLayoutParams();
                    ConstraintLayout.LayoutParams layoutParamsTwo = (ConstraintLayout.LayoutParams) binding.viewBottomMargin.getLayoutParams();

                    // Re-chains the views: the grey view now ends above the bottom margin view,
                    // and the margin view pins to the parent's bottom. When the content reaches
                    // past the screen height, the layout's own constraints stay.
                    layoutParamsOne.bottomToTop = R.id.view_bottom_margin;
                    layoutParamsTwo.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    binding.viewGrey.setLayoutParams(layoutParamsOne);
                    binding.viewBottomMargin.setLayoutParams(layoutParamsTwo);
                }
            }
        });
    }

    public void closePage() {
        EventBus.getDefault().post(new OrderDetailRefreshEvent());
        finish();
    }

    @Override
    public void onStateChanged(boolean hasFocused) {
        // Ignores hasFocused and closes any dialog, including the loading one opened before QR
        // generation.
        dismissDialogs();
    }
}
