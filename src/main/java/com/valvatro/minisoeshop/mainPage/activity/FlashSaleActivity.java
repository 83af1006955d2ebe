/*
 * Shows a flash sale page: a collapsing header with a countdown, a single FlashSaleFragment tab,
 * and a cart icon with a count badge. start packs the starting tab and remaining time into the
 * intent; onCreate reads them, lays out the header, wires listeners, then loads the cart count.
 * The badge is rebound after login, logout, some cart events and successful adds, and addToCart
 * refuses to run once the countdown has reached zero, closing the page two seconds later.
 */
package com.valvatro.minisoeshop.mainPage.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.databinding.ActivityFlashSaleBinding;
import com.valvatro.minisoeshop.handle.ComTabLayoutHandle;
import com.valvatro.minisoeshop.mainPage.fragment.FlashSaleFragment;
import com.valvatro.minisoeshop.store.activity.AppBarStateChangeListener;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisolibrary.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CartFlyAnimator;
import unnamed.CartController;
import unnamed.CartManager;
import unnamed.CartMessageEvent;
import unnamed.DensityUtils;
import unnamed.IntentNavigator;
import unnamed.LoginEvent;
import unnamed.StatusBarUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import unnamed.UserCache;

public class FlashSaleActivity extends SPBaseActivity {
    /**
     * Starting tab from key_index; stays 0 when the intent has no extras.
     */
    public int index;
    /**
     * Remaining sale time from key_time, handed to the countdown view; stays 0 without extras.
     */
    public long endTime;
    /**
     * Held so onDestroy can remove the delayed finish posted by checkActivityEnded.
     */
    public Runnable finishRunnable;
    /**
     * Sends cart list and add-to-cart requests and reports back through (command, obj, msg)
     * callbacks.
     */
    public CartController presenter2;
    public ActivityFlashSaleBinding binding;
    public CartFlyAnimator cartFlyAnimator;

    /**
     * index picks the starting tab. remainingTime is passed to the countdown as its start under
     * "key_time".
     */
    public static void start(Context context, int index, long remainingTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_index", index);
        bundle.putLong("key_time", remainingTime);
        new IntentNavigator(context).startActivityWithBundle(FlashSaleActivity.class, bundle);
    }

    @Override
    public View getContentView() {
        // Inflated on the first call and reused, so every call returns the same root view.
        if (binding == null) {
            binding = ActivityFlashSaleBinding.inflate(LayoutInflater.from(this));
        }
        return binding.getRoot();
    }

    public AppBarStateChangeListener appBarListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
            if (state == State.COLLAPSED) {
                binding.clTitle.setBackground(getResources().getDrawable(R.drawable.shape_bg_gradient_eb3434_ff693f));
                binding.btvTitle.setVisibility(View.VISIBLE);
            } else {
                binding.btvTitle.setVisibility(View.GONE);
                binding.clTitle.setBackground(null);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            index = extras.getInt("key_index");
            endTime = extras.getLong("key_time");
        }
        StatusBarUtil.setTranslucentStatus(this);
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        int dp10 = DensityUtils.dp2px(10.0F);
        int dp16 = DensityUtils.dp2px(16.0F);
        // Top padding adds the status bar height, since the translucent status bar lets content
        // draw beneath it.
        binding.ivBack.setPadding(dp16, statusBarHeight + dp16, dp16, dp10);
        binding.appBar.addOnOffsetChangedListener(appBarListener);
        binding.cdvCountdown.setTimeStart(endTime);
        presenter2 = new CartController(this, buriedPointBuilder);
        cartFlyAnimator = new CartFlyAnimator(this);
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // A single untitled tab; the tab strip is hidden below because there is nothing to switch
        // between.
        titles.add("");
        fragments.add(FlashSaleFragment.newInstance(0));
        ComTabLayoutHandle comTabLayoutHandle = new ComTabLayoutHandle();
        comTabLayoutHandle.setTabLayout(binding.tabLayout);
        comTabLayoutHandle.setViewPager(binding.viewPager);
        comTabLayoutHandle.setFragmentManager(getSupportFragmentManager());
        comTabLayoutHandle.setTitles(titles);
        comTabLayoutHandle.setFragments(fragments);
        comTabLayoutHandle.setupFragmentTabs(index);
        binding.tabLayout.setVisibility(View.GONE);
        // The listener does nothing; the time left is read on demand by checkActivityEnded.
        binding.cdvCountdown.setOnCountdownListener(millisUntilFinished -> {
        });
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        binding.ivCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshData();
            }
        });
        loadCartData();
    }

    /**
     * Hands off to CartController.openCartOrLogin; nothing is reloaded here.
     */
    public void refreshData() {
        CartController.openCartOrLogin(this);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and drops a pending finishRunnable so finish is not called after the
        // activity is destroyed.
        binding.cdvCountdown.stopTimer();
        binding.cdvCountdown.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // LOGIN_IN goes through loadCartData, which may fetch the cart first; LOGIN_OUT only
        // rebinds the badge.
        if ("LOGIN_IN".equals(loginEvent.type)) {
            loadCartData();
        }
        if ("LOGIN_OUT".equals(loginEvent.type)) {
            CartController.bindCartCount(binding.tvCartNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent cartMessageEvent) {
        // While resumed nothing is done here; adds made on this page rebind the badge in
        // addToCart.
        if (!isResumed) {
            CartController.bindCartCount(binding.tvCartNum);
        }
    }

    public final void loadCartData() {
        // Nothing happens when logged out. With no cached cart the list is fetched and the badge
        // bound only on success; a cached cart is bound at once.
        if (UserCache.getInstance().isLogin()) {
            if (CartManager.getInstance().getCart() == null) {
                presenter2.getCartList((command, obj, msg) -> {
                    if (command == true) {
                        CartController.bindCartCount(binding.tvCartNum);
                    }
                });
            } else {
                CartController.bindCartCount(binding.tvCartNum);
            }
        }
    }

    public void closePage() {
        finish();
    }

    public interface CartResultListener {
        void onResult(boolean success, CartBean cartBean);
    }

    public void addToCart(View view, GoodBean goodBean, int qty, int action, CartResultListener cartResultListener) {
        // Stops before any request once the sale has ended; checkActivityEnded also schedules the
        // close.
        if (checkActivityEnded()) return;
        showDialog();
        // The request always sends a quantity of 1; qty and action only choose how the badge is
        // refreshed.
        presenter2.addToCart(goodBean, 1, action, (command, obj, msg) -> {
            // Dismissed before either outcome is handled, so a failed add also clears the dialog.
            dismissDialogs();
            if (command == true) {
                // The fly animation plays only when action is 1 and qty is not -1, and the badge
                // updates when it ends. Otherwise the badge updates immediately.
                if (action != 1 || qty == -1) {
                    CartController.bindCartCount(binding.tvCartNum);
                } else {
                    // view must be an ImageView here, since it is cast for the animation's
                    // starting point.
                    cartFlyAnimator.flyToCart((ImageView) view, binding.ivCart, () -> CartController.bindCartCount(binding.tvCartNum));
                }
            }
            // Called on both success and failure with the returned object; a null listener is
            // allowed.
            if (cartResultListener != null) {
                cartResultListener.onResult(command, obj);
            }
        });
    }

    // When the sale has run out, tell the user and close the page after a short delay
    public boolean checkActivityEnded() {
        final boolean ended = binding.cdvCountdown.getCurrentTime() <= 0L;
        if (ended) {
            ToastUtils.show(getString(R.string.label_activity_ended));
            finishRunnable = new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            };
            // Example: an add tapped at 0 shows the toast, returns true and closes the page 2000
            // ms later unless onDestroy removes the runnable first.
            binding.cdvCountdown.postDelayed(finishRunnable, 2000L);
        }
        return ended;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flash_sale;
    }

    @Override
    public BasePresenter createPresenter() {
        // No base presenter; cart requests use presenter2.
        return null;
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }
}
