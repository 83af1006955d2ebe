/*
 * Shows one full-area empty or error state (no location, no store, store without goods, no
 * network, empty cart, search, orders, integral detail or coupons) with an icon, a message and an
 * optional action button. Each show method either hides the view when its data is present, setting
 * view_visible_type to -1, or records its type code and passes icon, text and click action to
 * applyState, which also tells the listener. checkEmptyState chains the network, store and goods
 * checks in that order and stops at the first one shown. After registerEventBus, connectivity
 * events arrive on the main thread; the first may show the no-network state, while later ones only
 * toast, gated by the paused and top flags that the host keeps current.
 */
package com.valvatro.minisoeshop.handle;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.store.activity.SwitchStoreActivity;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.view.LocationAuthorPopwin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.CancelableCallback;
import unnamed.IntentNavigator;
import unnamed.LocationHelper;
import unnamed.NetworkConnectedEvent;
import unnamed.ActivityUtil;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;
import unnamed.UserCache;

public class EmptyErrorView extends FrameLayout implements LifecycleObserver {

    /**
     * Bound in bindViews from include_empty_error_view; the null checks in applyState tolerate a
     * layout that lacks one of them.
     */
    public ImageView imageView;
    public TextView contentView;
    public TextView buttonView;

    /**
     * Loaded once in bindViews, so each show call reuses the same Drawable instance.
     */
    public Drawable noLocationIcon;
    public Drawable noStoreIcon;
    public Drawable storeNoGoodIcon;
    public Drawable noNetworkIcon;
    public Drawable cartNoGoodIcon;
    public Drawable searchNoGoodIcon;
    public Drawable orderNoDataIcon;
    public Drawable integralNoDataIcon;
    public Drawable couponNoDataIcon;

    /**
     * Button text colour for every state except the cart; lightTextColor is used only with the
     * cart button background.
     */
    public int errorColor;
    public int lightTextColor;
    public EmptyErrorViewListener listener;
    /**
     * True until the first NetworkConnectedEvent arrives; that first event may show the full
     * no-network state, later ones only toast.
     */
    public boolean firstNetworkCheck = true;
    /**
     * Holds the latest popup so a new showLocationPopup call dismisses the previous one first.
     */
    public LocationAuthorPopwin locationPopup;

    /**
     * Must be true, along with paused being false, for offline events after the first to show a
     * toast.
     */
    public boolean top = false;


    public EmptyErrorView(@NonNull Context context) {
        super(context);
        initView();
    }

    public EmptyErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getView_visible_type() {
        return view_visible_type;
    }

    public void setView_visible_type(int view_visible_type) {
        this.view_visible_type = view_visible_type;
    }

    // -1 表示隐藏，其余为当前显示的空状态类型
    public int view_visible_type;

    /**
     * Runs from every constructor. setClickable(true) makes the view consume touches, so while
     * shown it blocks taps on the content beneath it.
     */
    public final void initView() {
        inflate(getContext(), R.layout.include_empty_error_view, this);
        bindViews();
        view_visible_type = -1;
        firstNetworkCheck = true;
        setClickable(true);
    }

    public final void bindViews() {
        imageView = findViewById(R.id.ivw_empty_img);
        contentView = findViewById(R.id.tvw_content);
        buttonView = findViewById(R.id.btn_empty_handle);

        noLocationIcon = getResources().getDrawable(R.drawable.ic_empty_no_loaction);
        noStoreIcon = getResources().getDrawable(R.drawable.ic_empty_no_store);
        storeNoGoodIcon = getResources().getDrawable(R.drawable.ic_empty_store_no_good);
        noNetworkIcon = getResources().getDrawable(R.drawable.ic_empty_no_network);
        cartNoGoodIcon = getResources().getDrawable(R.drawable.ic_empty_cart_no_good);
        searchNoGoodIcon = getResources().getDrawable(R.drawable.ic_empty_search_no_good);
        orderNoDataIcon = getResources().getDrawable(R.drawable.ic_empty_order_no_data);
        integralNoDataIcon = getResources().getDrawable(R.drawable.ic_empty_integral_detail_no_data);
        couponNoDataIcon = getResources().getDrawable(R.drawable.ic_empty_no_coupon);

        errorColor = getResources().getColor(R.color.cl_e72722);
        lightTextColor = getResources().getColor(R.color.white);
    }

    public void setEmptyErrorViewListener(EmptyErrorViewListener listener) {
        this.listener = listener;
    }

    /**
     * Must be paired with unregisterEventBus; EventBus throws if the same instance is registered
     * twice.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updated only through onHostPause and onHostResume, which the host must call; while true,
     * offline events after the first are not toasted.
     */
    public boolean paused;

    public void onHostPause() {
        paused = true;
    }

    public void onHostResume() {
        paused = false;
    }

    /**
     * Done opens settings through IntentNavigator and Cancel opens store switching in address
     * mode; both dismiss the popup first.
     */
    public final void showLocationPopup() {
        if (locationPopup != null) {
            locationPopup.dismiss();
        }

        locationPopup = new LocationAuthorPopwin(getContext());
        locationPopup.setCallback(new CancelableCallback() {
            @Override
            public void onDone() {
                locationPopup.dismiss();
                new IntentNavigator(getContext()).openSettings();
            }

            @Override
            public void onCancel() {
                locationPopup.dismiss();
                SwitchStoreActivity.start(getContext(), "TYPE_ADDRESS");
            }
        });
        locationPopup.show();
    }

    public void setIsTop(boolean top) {
        this.top = top;
    }

    /**
     * Example: if the first event is disconnected and nothing is shown, the full no-network state
     * appears; if the first event is connected, only the flag is cleared. Later, a disconnect
     * while type 2 is shown gives a toast and leaves type 2 on screen, but no toast appears if
     * type 3 is already shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkConnectedEvent(NetworkConnectedEvent networkEvent) {
        if (firstNetworkCheck) {
            if (!networkEvent.connected && view_visible_type == -1) {
                showNoNetwork(false);
            }
            firstNetworkCheck = false;
        } else {
            if (!networkEvent.connected && view_visible_type != 3 && !paused && top) {
                ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_error_no_network_content));
            }
        }
    }

    /**
     * Each check hides the view when its condition passes, so with network, a store and goods
     * present the listener hears GONE three times and the view ends hidden.
     */
    public void checkEmptyState(StoreBean store, boolean hasGoods) {
        if (showNoNetworkIfOffline()) {
            return;
        }
        if (showNoStore(store)) {
            return;
        }
        if (showDefaultStoreNoGood(hasGoods)) {
        }
    }

    /**
     * view_visible_type must be set before calling because it picks the button style. Type 4 gets
     * the cart style with white text; every other type gets the e72722 outline with errorColor
     * text. When hiding, the icon, text and click arguments are ignored. The listener is told on
     * every call, even if visibility did not change. The button is shown only when btnLabel is not
     * empty.
     */
    public void applyState(int visibility, Drawable icon, String content, String btnLabel, OnClickListener btnClick) {
        // When hiding, the previous icon, text and button listener stay on the child views; only
        // this view's visibility changes.
        if (visibility == View.VISIBLE) {
            if (imageView != null) {
                imageView.setImageDrawable(icon);
            }
            if (contentView != null) {
                contentView.setText(content);
            }
            if (buttonView != null) {
                if (view_visible_type == 4) {
                    buttonView.setBackgroundResource(R.drawable.selector_btn_cart);
                    buttonView.setTextColor(lightTextColor);
                } else {
                    buttonView.setBackgroundResource(R.drawable.shape_line_e72722_radius_48);
                    buttonView.setTextColor(errorColor);
                }
                buttonView.setText(btnLabel);
                buttonView.setOnClickListener(btnClick);
                buttonView.setVisibility(btnLabel == null || btnLabel.isEmpty() ? GONE : VISIBLE);
            }
        }
        setVisibility(visibility);
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }

    /**
     * A non-null store hides the view and returns false; null shows type 1, whose button opens
     * store switching when logged in and the login screen otherwise.
     */
    public boolean showNoStore(StoreBean store) {
        if (store != null) {
            view_visible_type = -1;
            applyState(View.GONE, null, null, null, null);
            return false;
        }

        view_visible_type = 1;
        String content = ResourceUtils.getString(getContext(), R.string.label_store_no_store_tips);
        String label = ResourceUtils.getString(getContext(), R.string.label_store_no_store_btn);
        applyState(View.VISIBLE, noStoreIcon, content, label, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCache.getInstance().isLogin()) {
                    SwitchStoreActivity.start(getContext(), "TYPE_ADDRESS");
                } else {
                    new IntentNavigator(getContext()).startActivityClass(LoginActivity.class);
                }
            }
        });
        return true;
    }

    /**
     * Returns true only when offline, that is, when the no-network state was shown.
     */
    public boolean showNoNetworkIfOffline() {
        return showNoNetwork(ActivityUtil.isNetworkAvailable(getContext()));
    }


    /**
     * The argument is the connection state, so false shows the error. Retry is delegated to
     * listener.onRetry; with no listener set, the button does nothing.
     */
    public boolean showNoNetwork(boolean connected) {
        if (connected) {
            view_visible_type = -1;
            applyState(View.GONE, null, null, null, null);
            return false;
        }

        view_visible_type = 3;
        String content = ResourceUtils.getString(getContext(), R.string.label_error_no_network_content);
        String label = ResourceUtils.getString(getContext(), R.string.label_error_no_network_btn);
        applyState(View.VISIBLE, noNetworkIcon, content, label, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        return true;
    }

    public boolean showSearchEmpty(boolean hasGoods) {
        String content = ResourceUtils.getString(getContext(), R.string.label_search_goods_no_data);
        return showSearchNoData(hasGoods, content);
    }

    /**
     * Type 5 with caller-supplied text; the empty label makes applyState hide the button, so the
     * no-op click listener is never reachable.
     */
    public boolean showSearchNoData(boolean hasGoods, String content) {
        if (hasGoods) {
            view_visible_type = -1;
            applyState(View.GONE, null, null, null, null);
            return false;
        }

        view_visible_type = 5;
        if (buttonView != null) {
            buttonView.setVisibility(GONE);
        }
        applyState(View.VISIBLE, searchNoGoodIcon, content, "", new OnClickListener() {
            @Override
            public void onClick(View view) {
                //不做事情
            }
        });
        return true;
    }

    /**
     * Both this and showStoreNoGoodTips delegate to showStoreNoGood; this one supplies the default
     * tip text.
     */
    public boolean showDefaultStoreNoGood(boolean hasGoods) {
        String content = ResourceUtils.getString(getContext(), R.string.label_store_no_good_tips);
        return showStoreNoGood(hasGoods, content);
    }

    public boolean showStoreNoGoodTips(boolean hasGoods, String content) {
        return showStoreNoGood(hasGoods, content);
    }

    /**
     * The button checks in order: not logged in opens login, then missing location permission
     * opens the location popup, and only with both does it open store switching in location mode.
     */
    public final boolean showStoreNoGood(boolean hasGoods, String content) {
        if (hasGoods) {
            view_visible_type = -1;
            applyState(View.GONE, null, null, null, null);
            return false;
        }
        view_visible_type = 2;
        String btnLabel = ResourceUtils.getString(getContext(), R.string.label_store_no_good_btn);
        applyState(View.VISIBLE, storeNoGoodIcon, content, btnLabel, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserCache.getInstance().isLogin()) {
                    new IntentNavigator(getContext()).startActivityClass(LoginActivity.class);
                    return;
                }
                if (!LocationHelper.getInstance().hasLocationPermission()) {
                    showLocationPopup();
                    return;
                }
                SwitchStoreActivity.start(getContext(), "TYPE_LOCATION");

            }
        });
        return true;
    }

    /**
     * Passes a null click listener together with an empty label, so the button stays hidden.
     */
    public boolean showCouponEmpty(boolean hasData) {
        if (hasData) {
            view_visible_type = -1;
            applyState(View.GONE, null, null, null, null);
            return false;
        }
        view_visible_type = 8;
        if (buttonView != null) {
            buttonView.setVisibility(GONE);
        }
        String content = ResourceUtils.getString(getContext(), R.string.label_coupon_received_no_data);
        applyState(View.VISIBLE, couponNoDataIcon, content, "", null);
        return true;
    }

    public boolean showEmptyCart(boolean hasData) {
        if (hasData) {
            view_visible_type = -1;
            applyState(View.GONE, null, null, null, null);
            return false;
        }
        // Type 4 must be set before applyState, since applyState reads it to choose the cart
        // button background and white text.
        view_visible_type = 4;
        String content = ResourceUtils.getString(getContext(), R.string.label_cart_empty_content);
        String btnLabel = ResourceUtils.getString(getContext(), R.string.label_to_see_main);
        applyState(View.VISIBLE, cartNoGoodIcon, content, btnLabel, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches MainActivity to tab 0 if it is in the stack, then returns to it; if it
                // is not in the stack, only backToActivity runs.
                Activity activity = ActivityStack.getInstance().getActivity(MainActivity.class);
                if (activity != null) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.switchTab(0);
                }
                ActivityStack.getInstance().backToActivity(MainActivity.class);
            }
        });
        return true;
    }

    public boolean showOrderEmpty(boolean hasData) {
        if (hasData) {
            view_visible_type = -1;
            applyState(View.GONE, null, null, null, null);
            return false;
        }
        view_visible_type = 6;
        String content = ResourceUtils.getString(getContext(), R.string.label_empry_order_no_data);
        if (buttonView != null) {
            buttonView.setVisibility(GONE);
        }
        applyState(View.VISIBLE, orderNoDataIcon, content, "", new OnClickListener() {
            @Override
            public void onClick(View v) {
                //不做事情
            }
        });
        return true;
    }

    public boolean showIntegralDetailEmpty(boolean hasIntegralDetail) {
        if (hasIntegralDetail) {
            view_visible_type = -1;
            applyState(View.GONE, null, null, null, null);
            return false;
        }
        view_visible_type = 7;
        String content = ResourceUtils.getString(getContext(), R.string.label_empry_integarl_detail_no_data);
        if (buttonView != null) {
            buttonView.setVisibility(GONE);
        }
        applyState(View.VISIBLE, integralNoDataIcon, content, "", new OnClickListener() {
            @Override
            public void onClick(View v) {
                //不做事情
            }
        });
        return true;
    }

    /**
     * Acts only while the location state (type 0) is shown; it rechecks permission and returns
     * true when the view was just hidden. Example: type 0 shown and permission now granted gives
     * showNoLocation false, type -1, result true. Any other type returns false with no change.
     */
    public boolean retryLocationCheck() {
        if (view_visible_type == 0) {
            boolean noLocation = showNoLocation();
            if (!noLocation) {
                view_visible_type = -1;
            }
            return !noLocation;
        }
        return false;
    }

    public boolean showNoLocation() {

        boolean hasLocation = LocationHelper.getInstance().hasLocationPermission();
        if (hasLocation) {
            view_visible_type = -1;
            applyState(View.GONE, null, null, null, null);
            return false;
        }
        view_visible_type = 0;
        String content = ResourceUtils.getString(getContext(), R.string.label_error_no_location_content);
        // The location message resource is a format string filled with the app name, so it must
        // have a placeholder for that single argument.
        String errMsg = String.format(content, AppUtils.getAppName(getContext()));
        String btnLabel = ResourceUtils.getString(getContext(), R.string.label_error_no_location_btn);
        applyState(View.VISIBLE, noLocationIcon, errMsg, btnLabel, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens system settings, whereas the popup's Done action uses openSettings.
                new IntentNavigator(getContext()).openSystemSettings();
            }
        });
        return true;
    }

    /**
     * onVisibilityChanged receives View.VISIBLE or View.GONE as passed to applyState; onRetry is
     * called only from the no-network button.
     */
    public interface EmptyErrorViewListener {
        void onVisibilityChanged(int visible);

        void onRetry();
    }

}
