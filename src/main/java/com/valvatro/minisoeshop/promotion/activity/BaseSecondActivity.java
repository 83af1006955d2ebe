/*
 * Gives promotion screens a shared cart: onCreate builds a cart controller, a bottom cart bar and
 * a fly animator, and then loads the cart. Goods taps either open the detail page or go through
 * handleCartAction, which calls the controller and, on success, rebinds the badge on every
 * registered tab. Subclasses supply page loading, the goods adapter, a header listener and the
 * cart icon target. Lifecycle callbacks and the cart toggle set the resumed and loginPending
 * flags, and the EventBus handlers for cart, network and login events read them.
 */
package com.valvatro.minisoeshop.promotion.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.cart.CartActivity;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.store.adapter.StorePageGoodsAdapter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.view.AddMinusNumView;
import com.valvatro.minisoeshop.view.CartShadowPopupView;
import com.valvatro.minisolibrary.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CartBottomBar;
import unnamed.CartController;
import unnamed.CartFlyAnimator;
import unnamed.CartManager;
import unnamed.CartMessageEvent;
import unnamed.GoodsDetailNavigator;
import unnamed.LogUtils;
import unnamed.LoginEvent;
import unnamed.NetworkConnectedEvent;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.StatusBarUtil;
import unnamed.StoreManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserCache;

public abstract class BaseSecondActivity<T extends BasePresenter> extends SPBaseActivity<T> {
    /**
     * Read only by onNetWorkError; while it is false, each network event is passed to the error
     * view.
     */
    public boolean netErrorShown;

    /**
     * Filled by addTabView; updateCartTabs rebinds each entry in insertion order and does nothing
     * while the list is empty.
     */
    public List<TextView> tabViews = new ArrayList<>();
    /**
     * True between onResume and onPause; onCartMessageEvent refreshes the tabs only while this is
     * false.
     */
    public boolean resumed = false;

    public BaseSecondActivity() {
        this.netErrorShown = false;
    }

    /**
     * Created by initCartPopup inside onCreate, so it is null before then and the cart methods
     * below must not run earlier.
     */
    public CartBottomBar cartPopup;
    public CartController cartPresenter;

    /**
     * Created in initCartViews before any cart action can reach handleCartAction.
     */
    public CartFlyAnimator flyAnimator;

    /**
     * Both callbacks ignore items whose item type is 1. An add/minus tap passes its action value
     * as the position argument of handleCartAction with type 1, so a successful add can play the
     * fly animation.
     */
    public GoodItemListener goodItemListener = new GoodItemListener() {
        @Override
        public void onItemClick(GoodBean item) {
            LogUtils.log("onItemClick:");
            if (item.getItemType() == 1) return;
            try {
                // The current store's SAP code is copied onto the item before the detail page
                // opens. Any exception skips navigation and is logged.
                item.setSapCode(StoreManager.getInstance().getCurrentStore().getSapCode());
                Bundle b = new Bundle();
                b.putSerializable("KEY_GOOD_INFO", item);
                GoodsDetailNavigator.open(BaseSecondActivity.this, b);
                // The click is reported only after navigation started without an exception.
                buriedPointBuilder.reportPageClick(PageExportEnum.GOODDETAILS);
            } catch (Exception e) {
                LogUtils.error("onItemClick failed: " + e);
            }

        }

        @Override
        public void onAddMinusClick(View view, GoodBean item, int action, View srcView) {
            if (item.getItemType() == 1) return;
            handleCartAction(view, item, action, 1, srcView);
        }
    };

    // ========== 广播接收器：网络状态变化 ==========

    @Override
    public boolean shouldRegisterNetReceiver() {
        return true;
    }

    // ========== 抽象方法 ==========

    public abstract void loadPageData();

    public abstract StorePageGoodsAdapter.OnGoodsActionListener getGoodsAdapter();

    public abstract OnItemClickListener getHeaderView();

    public abstract View getCartIconView();

    // ========== 登录 ==========
    public boolean loginPending;

    public CartController getCartPresenter() {
        return cartPresenter;
    }

    /**
     * Removes one cart entry by item id and cart item id while a progress dialog shows. The dialog
     * closes whatever the outcome, and the tabs refresh only on success.
     */
    public final void submitPromotion(String itemId, String cartItemId) {
        showDialog();
        cartPresenter.deleteCartItem(itemId, cartItemId, new CartController.CartResultCallback() {
            @Override
            public void onResult(boolean success, CartBean data, String errorMsg) {
                dismissDialogs();
                if (success) updateCartTabs(data);
            }
        });
    }

    /**
     * "#FF0000" yields opaque red. For null or "" the default comes back before parsing, and a
     * malformed string makes Color.parseColor throw, which also returns defaultColor.
     */
    public int parseColorOrDefault(String colorStr, int defaultColor) {
        if (TextUtils.isEmpty(colorStr)) return defaultColor;
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * The corner radius is the space_3 dimension in whole pixels for the screen density;
     * createPromotionTab uses the result as the indicator background.
     */
    public Drawable createIndicatorDrawable(int color) {
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.space_3);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    /**
     * initCartPopup must come first, because loadCartData immediately uses the cartPresenter and
     * cartPopup it creates.
     */
    public final void initCartViews() {
        flyAnimator = new CartFlyAnimator(this);
        initCartPopup();
        loadCartData();
    }

    /**
     * A logged-in user with a cart cached in CartManager gets the bar filled, hidden and the tabs
     * refreshed. Without a cached cart, the list is fetched and only the tabs refresh, skipped on
     * failure or while finishing. A logged-out user gets the tabs refreshed with null.
     */
    public final void loadCartData() {
        if (UserCache.getInstance().isLogin()) {
            CartBean data = CartManager.getInstance().getCart();
            if (data == null) {
                cartPresenter.getCartList(new CartController.CartLoadCallback() {
                    @Override
                    public void onLoaded(boolean success, CartBean data, String errorMsg) {
                        if (success && !isFinishing()) {
                            updateCartTabs(data);
                        }
                    }
                });
            } else {
                cartPopup.updateCart(data);
                cartPopup.hide();
                updateCartTabs(data);
            }
        } else {
            updateCartTabs(null);
        }
    }

    public final void initCartPopup() {
        cartPresenter = new CartController(this, buriedPointBuilder);
        cartPopup = new CartBottomBar(this, getWindow().getDecorView());
        cartPopup.setOnCartPopupClickListener(new CartShadowPopupView.CartItemListener() {
            @Override
            public void onIncrease(AddMinusNumView numView, GoodBean item, int position) {
                // Increase uses type 2, which never triggers the fly animation; the tabs refresh on success.
                handleCartAction(numView, item, position, 2, numView);
            }

            @Override
            public void onDelete(String itemId, String cartItemId, int position) {
                submitPromotion(itemId, cartItemId);
            }

            // Decrease is sent as type 1 with the row position, so a success with status 0 and a
            // position other than -1 reaches the fly-animation branch.
            @Override
            public void onDecrease(AddMinusNumView numView, GoodBean item, int position) {
                handleCartAction(numView, item, position, 1, numView);
            }
        });
        // The bar starts hidden, and it is hidden again whenever its cart data is replaced.
        cartPopup.hide();
    }

    /**
     * False until initCartPopup has run, since cartPopup is null before that.
     */
    public boolean isCartPopupShowing() {
        return cartPopup != null && cartPopup.isVisible();
    }

    public final void updateCartTabs(CartBean cartBean) {
        for (int i = 0; i < tabViews.size(); i++) {
            updateTabBadge(cartBean, tabViews.get(i));
        }
    }

    /**
     * Shows a progress dialog, asks the controller to add a quantity of 1 with the given type, and
     * dismisses the dialog when the result arrives, whether it succeeded or not.
     */
    public void handleCartAction(final View view, final GoodBean item, final int position, final int type, final View animSrc) {
        showDialog();
        cartPresenter.addToCart(item, 1, type, new CartController.CartResultCallback() {
            @Override
            public void onResult(boolean success, final CartBean data, String errorMsg) {
                dismissDialogs();
                if (!success) return;
                // Increases from the cart popup (type 2) refresh the tabs at once.
                if (type == 2) updateCartTabs(data);
                // Only a successful add with status 0, type 1 and a position other than -1 goes
                // on. Anything else returns here.
                if (data.status != 0 || type != 1 || position == -1) return;

                // With no cart icon from the subclass there is nothing to fly to, so the tabs
                // refresh straight away.
                if (getCartIconView() != null) {
                    // An ImageView source flies to the icon and the tabs wait for the end
                    // listener. Any other view is prepared and started, and the tabs refresh
                    // without waiting.
                    if (animSrc instanceof ImageView) {
                        flyAnimator.flyToCart(
                                (ImageView) animSrc,
                                getCartIconView(),
                                new CartFlyAnimator.FlyEndListener() {
                                    @Override
                                    public void finish() {
                                        updateCartTabs(data);
                                    }
                                }
                        );
                    } else {
                        flyAnimator.prepare(animSrc, getCartIconView());
                        flyAnimator.start();
                        updateCartTabs(data);
                    }
                } else {
                    updateCartTabs(data);
                }
            }
        });
    }

    /**
     * Public and not final, so subclasses can replace it; this version sets the count through
     * CartController.bindCartCount on the given view.
     */
    public void updateTabBadge(CartBean cartBean, TextView tabView) {
        CartController.bindCartCount(tabView);
    }

    /**
     * Tabs without a custom view are logged and left unchanged. A size of exactly 14 sp is bold
     * and any other size is normal, so calling with 14 and then 12 gives a bold tab and a plain
     * one. INVISIBLE rather than GONE keeps the indicator's layout space.
     */
    @SuppressLint("RestrictedApi")
    public void styleTab(TabLayout.Tab tab, int textColor, int textSize, boolean indicatorVisible) {
        if (null == tab || null == tab.getCustomView()) {
            LogUtils.error("-------------- tab==null || tab.getCustomView()==null");
            return;
        }
        final AppCompatTextView tvTab = tab.getCustomView()
                .findViewById(R.id.tv_tab);
        tvTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (textSize == 14) {
            tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tvTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        tvTab.setTextColor(textColor);
        tab.getCustomView().findViewById(R.id.view_indicator).setVisibility(indicatorVisible ? View.VISIBLE : View.INVISIBLE);
    }

    // ========== EventBus ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent event) {
        // The bar always takes the cart cached in CartManager, not anything carried by the event,
        // and is hidden afterwards.
        CartBean cartBean = CartManager.getInstance().getCart();
        cartPopup.updateCart(cartBean);
        cartPopup.hide();
        if (!resumed) {
            updateCartTabs(cartBean);
        }
    }

    /**
     * A lost connection closes any open progress dialog. Either state reaches the error view while
     * netErrorShown is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkError(NetworkConnectedEvent event) {
        if (!event.connected) {
            dismissDialogs();
        }
        if (!netErrorShown) {
            emptyErrorView.showNoNetwork(event.connected);
        }
    }

    // ========== 生命周期 ==========

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent status bar is set before super.onCreate, and the cart objects are built
        // after it, so they exist once onCreate returns.
        StatusBarUtil.setTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        initCartViews();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // cartToggleListener sets the flag when opening the cart needed a login; the next login
        // opens the cart once and clears it. The cart reloads on every login event.
        if (loginPending) {
            loginPending = false;
            CartActivity.start(this);
        }
        loadCartData();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A true result means the offline state is already shown, so nothing reloads. Otherwise
        // the subclass reloads its page while a progress dialog shows.
        if (!emptyErrorView.showNoNetworkIfOffline()) {
            showDialog();
            loadPageData();
        }
    }

    // ========== TAB 样式管理 ==========

    public void addTabView(TextView tabView) {
        tabViews.add(tabView);
    }

    /**
     * Uses the tab_promotion_text layout and a rounded indicator filled with indicatorColor. The
     * tab comes back unattached, so the caller must add it to tabLayout, and styleTab later
     * controls the indicator's visibility.
     */
    public TabLayout.Tab createPromotionTab(String tabName, TabLayout tabLayout, int tabTextColor, int indicatorColor) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(R.layout.tab_promotion_text);
        TextView tvTab = tab.getCustomView().findViewById(R.id.tv_tab);
        tvTab.setText(tabName);
        tvTab.setTextColor(tabTextColor);
        ImageView vIndicator =  tab.getCustomView().findViewById(R.id.view_indicator);
        vIndicator.setBackground(createIndicatorDrawable(indicatorColor));
        return tab;
    }

    // ========== 公共接口 ==========

    public interface GoodItemListener {
        void onItemClick(GoodBean item);

        void onAddMinusClick(View view, GoodBean item, int position, View srcView);
    }

    /**
     * The result of openCartOrLogin is inverted into loginPending. False leaves a pending request
     * that onLoginEvent fulfils after the next login, and true clears any earlier one.
     */
    public View.OnClickListener cartToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loginPending = !CartController.openCartOrLogin(BaseSecondActivity.this);
        }
    };
}
