/*
 * Shows one product's detail page: a banner carousel, a three-row list (description, evaluations,
 * specification) paired with a three-tab strip, and a bottom bar for cart and purchase actions.
 * onCreate binds the views and builds the cart controller and popup. loadData then asks the detail
 * presenter for the product and the evaluation presenter for comments; their callbacks
 * (onEmptyStateChanged, onErrorStateChanged, onLoadingStateChanged, onEvaluateLoaded) feed the
 * adapter. Tabs and list keep each other in step through the shared fields firstVisiblePosition,
 * selectedTabIndex and tabScrollPending: a tab tap scrolls the list, and a list scroll selects the
 * matching tab. Collapsing the app bar fades out the floating buttons and fades in the toolbar
 * buttons.
 */
package com.valvatro.minisoeshop.store.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.cart.CartActivity;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.share.ShareWindow;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.shopping.view.IntegralRolePopwin2;
import com.valvatro.minisoeshop.store.adapter.GoodDetailAdapter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.GoodDetailAdapterBean;
import com.valvatro.minisoeshop.store.bean.GoodDetailBean;
import com.valvatro.minisoeshop.store.bean.GoodDetailLabelBean;
import com.valvatro.minisoeshop.store.bean.GoodsDetailEvaluateBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.presenter.GoodDetailPresenter;
import com.valvatro.minisoeshop.store.presenter.GoodsDetailsEvaluatePresenter;
import com.valvatro.minisoeshop.store.view.AddMinusNumView;
import com.valvatro.minisoeshop.view.CartShadowPopupView;
import com.valvatro.minisoeshop.view.CountdownView;
import com.valvatro.minisolibrary.view.RotationChartView.RotationChartView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.CartBottomBar;
import unnamed.CartController;
import unnamed.CartFlyAnimator;
import unnamed.CartManager;
import unnamed.CartMessageEvent;
import unnamed.ClickGuard;
import unnamed.DensityUtils;
import unnamed.DetailHelper;
import unnamed.GoodDetailShareView;
import unnamed.GoodsEvaluateView;
import unnamed.IntentNavigator;
import unnamed.JsonUtils;
import unnamed.ListUtils;
import unnamed.LoadStateListener;
import unnamed.LogUtils;
import unnamed.LoginEvent;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.StatusBarUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabUtils;
import unnamed.ToastUtils;
import unnamed.UrlConfig;
import unnamed.UserCache;

/**
 * The presenter built in createPresenter receives this activity as its LoadStateListener, so the
 * state callbacks below are how detail, share-key and loading results arrive.
 */
public class GoodDetailActivity2 extends SPBaseActivity<GoodDetailPresenter> implements LoadStateListener, GoodsEvaluateView {
    /**
     * Set when addToCart starts, and cleared when its result ends or, on the animated path, when
     * the fly animation ends. While it is true, onCartMessageEvent skips refreshCart, so this
     * screen's own cart request does not trigger a second reload.
     */
    public boolean cartRequestInFlight = false;
    public CartController cartController;
    public FrameLayout emptyView;
    public RecyclerView recyclerView;
    public GoodDetailAdapter detailAdapter;
    public TabLayout tabLayout;
    /**
     * False means the tab was just selected by onScrolled, so the list is already there.
     * onTabSelected then scrolls only if the tab differs from firstVisiblePosition, and sets the
     * flag back to true after that one use.
     */
    public boolean tabScrollPending = true;
    public AppBarLayout appBarLayout;
    public TextView flashSaleText;
    public ImageView superDealsBg;
    public CountdownView countdownView;
    public ImageView toolbarShareButton;
    public ImageView backButton;
    public ImageView shareButton;
    public TextView pagePosText;
    public ImageView toolbarBackButton;
    public ConstraintLayout topCloseLayout;
    public RotationChartView goodChart;
    public GoodsDetailsEvaluatePresenter evaluatePresenter;
    /**
     * The comment shown in the evaluation row, set by onEvaluateLoaded. Tapping list item 1 opens
     * the helper popup only when this is non-null.
     */
    public GoodsDetailEvaluateBean.EvaluateBean selectedComment = null;
    /**
     * Index of the list item last treated as the top one. Item i matches tab i, so this value is
     * compared directly with tab positions.
     */
    public int firstVisiblePosition = 0;
    /**
     * Screen y of the bottom edge of topCloseLayout, measured after layout in bindGoodDetail. It
     * stays 0 until then, which turns off the header correction in computeFirstVisibleItem.
     */
    public int headerBottom = 0;
    public ImageView toTopButton;
    public GoodBean good;
    public CartFlyAnimator cartFlyHelper;
    public ImageView cartIcon;
    /**
     * Tab index that a tab tap is scrolling to, or -1 when no tap-driven scroll is running. While
     * it is set, onScrolled leaves the tab alone until the list reaches that index; a touch-down
     * clears it.
     */
    public int selectedTabIndex = -1;
    public TextView addNumText;
    public CartBottomBar cartPopup;
    public String shareKey;
    public ShareWindow shareWindow;
    public View bottomBar;
    public View addToCartView;
    public IntegralRolePopwin2 integralPopup;
    /**
     * Delayed action posted on countdownView: either closing the page or going back to the main
     * screen. It is kept so onDestroy can remove it.
     */
    public Runnable pendingRunnable;
    public DetailHelper detailHelper;
    /**
     * Set by openCart, so that a LoginEvent arriving after the login screen opens the cart the
     * user asked for.
     */
    public boolean openCartAfterLogin = false;

    public int selectedTextColor = Color.parseColor("#F02233");
    public int normalTextColor = Color.parseColor("#222222");

    /**
     * Routes child-view clicks inside adapter rows. The store icon and the store row both open the
     * store page, the call button dials the store, and the coupon row opens the coupon center; any
     * other id is ignored.
     */
    public OnItemChildClickListener itemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
            switch (view.getId()) {
                case R.id.cv_icon:
                case R.id.ll_store:
                    openStore();
                    break;
                case R.id.tv_call:
                    callStore();
                    break;
                case R.id.ll_coupon:
                    openCouponCenter();
                    break;
            }
        }
    };

    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(@NonNull TabLayout.Tab tab) {
            LogUtils.log("------- tab select:" + tab.getPosition() + ",rvFirstVisibleItem:" + firstVisiblePosition);
            TabUtils.styleTab(tab, selectedTextColor, 15, true, false);
            // True means the user tapped the tab, so the list always scrolls. False means
            // onScrolled selected it, so the flag is reset and the list scrolls only if it is not
            // already at that item.
            if (tabScrollPending) {
                scrollToTab(tab);
            } else {
                tabScrollPending = true;
                if (firstVisiblePosition != tab.getPosition()) {
                    scrollToTab(tab);
                }
            }
        }

        @Override
        public void onTabUnselected(@NonNull TabLayout.Tab tab) {
            TabUtils.styleTab(tab, normalTextColor, 15, false, false);
        }

        @Override
        public void onTabReselected(@NonNull TabLayout.Tab tab) {
            // Reselection follows the same rule, so tapping the current tab again scrolls back to
            // the start of its section.
            if (tabScrollPending) {
                scrollToTab(tab);
            } else {
                tabScrollPending = true;
                if (firstVisiblePosition != tab.getPosition()) {
                    scrollToTab(tab);
                }
            }
        }
    };
    public AppBarStateChangeListener appBarListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {

        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            super.onOffsetChanged(appBarLayout, verticalOffset);
            // The offset is negative while the bar collapses, so the absolute value runs from 0
            // (expanded) to getTotalScrollRange (collapsed).
            verticalOffset = Math.abs(verticalOffset);
            // Example with a scroll range of 600 and an offset of 300: contentAlpha is 0.5, and
            // btnAlpha is 1 - 300/360, about 0.17. toolbarAlpha stays 0, because 300 is not
            // greater than 300. From an offset of 301 toolbarAlpha jumps to just over 0.5, and at
            // 360 btnAlpha reaches 0.
            float contentAlpha = verticalOffset * 1f / appBarLayout.getTotalScrollRange();
            float btnAlpha = ((1 - verticalOffset * 1f / (appBarLayout.getTotalScrollRange() * 0.6f)));
            float toolbarAlpha = 0;
            if (verticalOffset > (int) (appBarLayout.getTotalScrollRange() * 0.5f)) {
                toolbarAlpha = verticalOffset * 1f / appBarLayout.getTotalScrollRange();
            }

            backButton.setAlpha(btnAlpha);
            shareButton.setAlpha(btnAlpha);

            topCloseLayout.setAlpha(contentAlpha);
            toolbarShareButton.setAlpha(toolbarAlpha);
            toolbarBackButton.setAlpha(toolbarAlpha);

            // contentAlpha is 0 only when the bar is fully expanded. In that state the tab
            // listener is detached, so tab taps do nothing until the header starts collapsing.
            if (contentAlpha == 0) {
                tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            } else {
                tabLayout.addOnTabSelectedListener(tabSelectedListener);
            }

            if (toolbarAlpha <= 0) {
                toolbarShareButton.setVisibility(View.INVISIBLE);
                toolbarBackButton.setVisibility(View.INVISIBLE);
            } else {
                toolbarShareButton.setVisibility(View.VISIBLE);
                toolbarBackButton.setVisibility(View.VISIBLE);
            }

            // At an offset of 60% of the range or more, btnAlpha is 0 or negative, and the
            // floating back and share buttons are removed from layout.
            if (btnAlpha <= 0) {
                backButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    };
    public RotationChartView.PageListener chartPageListener = new RotationChartView.PageListener() {
        @Override
        public void onPageSelected(int position) {
            // Shows a 1-based page counter; for example, position 0 of 5 pages gives "1/5".
            pagePosText.setText(String.format("%d/%d", position + 1, goodChart.getPageSize()));
        }

        @Override
        public void onPageClick(int position) {

        }
    };
    public CartBottomBar.SettleListener cartPopupListener = new CartBottomBar.SettleListener() {
        @Override
        public void onSettle() {
            // Settling from the cart popup only reports a tracking event here; the popup itself
            // handles the navigation.
            buriedPointBuilder.reportGoodDetail(presenter.getGoodDetail(), PageExportEnum.CONFIRM_ORDER);
        }
    };
    public int evaluateCount = 0;

    /**
     * Opens this screen with the product in the extras under "KEY_GOOD_INFO".
     */
    public static void start(Context context, GoodBean good) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_GOOD_INFO", good);
        new IntentNavigator(context).startActivityWithBundle(GoodDetailActivity2.class, bundle);
    }

    /**
     * Ignores the loading flag. It pushes the store coupon into the adapter and rebinds only rows
     * 0 and 1. Before bindGoodDetail has built an adapter, it does nothing.
     */
    @Override
    public void onLoadingStateChanged(boolean loading) {
        if (detailAdapter != null) {
            detailAdapter.setCouponBean(presenter.getStorePageCoupon());
            detailAdapter.notifyItemChanged(0);
            detailAdapter.notifyItemChanged(1);
        }
    }

    /**
     * Goes through scrollToTab, so besides jumping to row 0 it also expands the app bar to show
     * the banner.
     */
    public void scrollToFirstTab() {
        if (tabLayout != null && tabLayout.getTabAt(0) != null) {
            scrollToTab(tabLayout.getTabAt(0));
        }
    }

    /**
     * Finds every view this screen uses and wires the fixed buttons. It runs first in onCreate
     * because all later setup reads these fields.
     */
    public final void initViews() {
        goodChart = findViewById(R.id.cus_good_chart);
        appBarLayout = findViewById(R.id.appbarLayout);
        backButton = findViewById(R.id.ivw_back);
        shareButton = findViewById(R.id.ivw_share);
        pagePosText = findViewById(R.id.tvw_page_pos);
        tabLayout = findViewById(R.id.tablayout_toolbar);
        emptyView = findViewById(R.id.view_nothing);
        superDealsBg = findViewById(R.id.iv_bg_super_deals);
        flashSaleText = findViewById(R.id.tv_flash_sale);
        countdownView = findViewById(R.id.cdv_countdown);
        topCloseLayout = findViewById(R.id.cl_top_close);
        toolbarBackButton = findViewById(R.id.iv_toolbar_back);
        toolbarShareButton = findViewById(R.id.iv_toolbar_share);
        recyclerView = findViewById(R.id.rv);
        addNumText = findViewById(R.id.tv_add_num);
        toTopButton = findViewById(R.id.iv_to_top);
        cartIcon = findViewById(R.id.iv_cart);
        addToCartView = findViewById(R.id.tv_add_to_cart);
        bottomBar = findViewById(R.id.cl_bottom);

        // Both back buttons, in the toolbar and floating, report the exit before finishing.
        findViewById(R.id.iv_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithTracking();
            }
        });
        findViewById(R.id.ivw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithTracking();
            }
        });

        findViewById(R.id.iv_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();
            }
        });
        findViewById(R.id.iv_to_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToFirstTab();
            }
        });
        findViewById(R.id.tv_add_to_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddToCartClick();
            }
        });
        findViewById(R.id.tv_buy_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBuyNowClick();
            }
        });
        findViewById(R.id.ivw_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        findViewById(R.id.iv_toolbar_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
    }

    /**
     * Runs two 300 ms animations together. The cart icon tilts to 25 degrees at the midpoint and
     * back to 0, while the badge count scales from 1 to 1.5 and back to 1.
     */
    public void playCartAnimation() {
        //旋转动画
        PropertyValuesHolder pRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0.0f, 0f),
                Keyframe.ofFloat(0.5f, 25f),
                Keyframe.ofFloat(1.0f, 0f)
        );
        ObjectAnimator rotate = ObjectAnimator.ofPropertyValuesHolder(cartIcon, pRotate);
        rotate.setDuration(300L);

        //缩放动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.5f, 1.0f);
        valueAnimator.setDuration(300L);//执行300毫秒
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                //ValueAnimator滑动数值
                Float value = (Float) arg0.getAnimatedValue();
                addNumText.setScaleX(value);
                addNumText.setScaleY(value);
            }
        });
        rotate.start();
        valueAnimator.start();
    }

    /**
     * Logged-out users are sent to login and nothing is added. Otherwise action 1 (increase) is
     * sent with position 0, so the fly-to-cart animation starts from the add button.
     */
    public void onAddToCartClick() {
        if (!UserCache.getInstance().isLogin()) {
            LoginActivity.launch(this);
            return;
        }
        if (null == good) {
            return;
        }
        addToCart(addToCartView, good, 0, 1);
    }

    /**
     * Logged-out users go to login first. Otherwise the single SKU goes to the direct-purchase
     * confirm screen when the price test below passes; if it does not, a price toast is shown.
     */
    public void onBuyNowClick() {
        if (!UserCache.getInstance().isLogin()) {
            LoginActivity.launch(this);
            return;
        }
        if (null != good && (!(good.getUnitPrice() > 0 && good.getUnitPrice() < 10000)) && !(good.getPrice() < 10000)) {
            ArrayList<String> skuCodeList = new ArrayList<>();
            skuCodeList.add(good.getSkuCode());
            ConfirmOrderActivity.startDirectPurchase(GoodDetailActivity2.this, skuCodeList, false, true);
            return;
        }
        ToastUtils.show(getResources().getString(R.string.label_good_price_not_enought));
    }

    /**
     * Removes the cart entry identified by id and cartSpecId while the progress dialog is shown.
     * The dialog is dismissed on every result, and only a failure shows the returned message.
     */
    public final void updateCartSpec(@NonNull String id, @NonNull String cartSpecId) {
        showDialog();
        cartController.deleteCartItem(id, cartSpecId, new CartController.CartResultCallback() {
            @Override
            public void onResult(boolean success, CartBean cartBean, String msg) {
                dismissDialogs();
                if (!success) {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Stores the target in selectedTabIndex before the jump, so the onScrolled calls it causes do
     * not re-select intermediate tabs. The jump is instant, not animated. Tab 0 expands the header
     * to show the banner; any other tab collapses it so the section is not covered.
     */
    public final void scrollToTab(TabLayout.Tab tab) {
        selectedTabIndex = tab.getPosition();
        recyclerView.scrollToPosition(tab.getPosition());
        if (tab.getPosition() == 0) {
            appBarLayout.setExpanded(true);
        } else {
            appBarLayout.setExpanded(false);
        }
    }

    @Override
    public GoodDetailPresenter createPresenter() {
        return new GoodDetailPresenter(this, this);
    }

    /**
     * Starts from the layout manager's first visible row and counts the next row instead when the
     * first one is almost hidden under the header. Example: headerBottom is 200 px and 8 dp is 24
     * px, so a first row ending at y 210 is under 224 and the result becomes first + 1. It needs
     * the LinearLayoutManager set in bindGoodDetail; requireNonNull throws if none is set.
     */
    public int computeFirstVisibleItem() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = Objects.requireNonNull(layoutManager).findFirstVisibleItemPosition();
        if (headerBottom > 0) {
            View view = layoutManager.findViewByPosition(firstVisibleItem);
            if (view != null) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int bottom = location[1] + view.getHeight();
                if (bottom < headerBottom + DensityUtils.dp2px(8)) {
                    firstVisibleItem = firstVisibleItem + 1;
                }
            }
        }
        return firstVisibleItem;
    }

    /**
     * When logged in with a cached cart, it hides the popup and reads quantities from that cart.
     * When logged in with no cache, it fetches the list and ignores a failed result or one
     * arriving after the page starts finishing. When logged out, passing null resets the product
     * quantity to 0.
     */
    public final void refreshCart() {
        if (UserCache.getInstance().isLogin()) {
            CartBean cart = CartManager.getInstance().getCart();
            if (null == cart) {
                cartController.getCartList(new CartController.CartLoadCallback() {
                    @Override
                    public void onLoaded(boolean success, CartBean cartBean, String msg) {
                        if (success && !isFinishing()) {
                            updateCartQuantity(cartBean);
                        }
                    }
                });
            } else {
                cartPopup.hide();
                updateCartQuantity(cart);
            }
        } else {
            updateCartQuantity(null);
        }
    }

    /**
     * Must run before loadData, because refreshCart uses cartController and cartPopup. In the
     * popup, decrease sends action 2 and increase sends action 1 with the row's position, so an
     * increase from a row also flies to the cart icon.
     */
    public final void setupCartPopup() {
        cartController = new CartController(this, buriedPointBuilder);
        cartPopup = new CartBottomBar(this, getWindow().getDecorView());
        cartPopup.setSettleListener(cartPopupListener);
        cartPopup.setOnCartPopupClickListener(new CartShadowPopupView.CartItemListener() {
            @Override
            public void onDecrease(AddMinusNumView view, GoodBean good, int position) {
                addToCart(view, good, position, 2);
            }

            @Override
            public void onIncrease(AddMinusNumView view, GoodBean good, int position) {
                addToCart(view, good, position, 1);
            }

            @Override
            public void onDelete(String id, String cartSpecId, int position) {
                updateCartSpec(id, cartSpecId);
            }
        });
        cartPopup.hide();

        refreshCartCount();
    }

    /**
     * Requires evaluatePresenter and presenter.getGood() to be ready. Comments are requested with
     * -1 and true and are cleared on load. fromType 1 skips the cart refresh, and bindGoodDetail
     * also hides the bottom bar for that case.
     */
    public final void loadData() {
        showDialog();
        presenter.loadGoodDetail();
        evaluatePresenter.loadEvaluations(-1, presenter.getGood().getSkuCode(), true);
        int fromType = presenter.getFromType();
        if (fromType != 1) {
            refreshCart();
        }
    }

    /**
     * Builds three tabs in the same order as the three adapter rows, so tab index equals row
     * index. The indicator height is 0, so selection shows only through text styling, and tab 0 is
     * styled as selected directly.
     */
    public final void setupTabs(GoodDetailBean data) {
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.removeAllTabs();
        TabLayout.Tab tab = TabUtils.createTab(this, getString(R.string.label_good_detail_des),
                15,
                tabLayout,
                normalTextColor,
                selectedTextColor,
                DensityUtils.dp2px(18),
                DensityUtils.dp2px(3),
                DensityUtils.dp2px(2));
        tabLayout.addTab(tab);

        TabLayout.Tab tab2 = TabUtils.createTab(this, getString(R.string.label_good_evaluate),
                15,
                tabLayout,
                normalTextColor,
                selectedTextColor,
                DensityUtils.dp2px(18),
                DensityUtils.dp2px(3),
                DensityUtils.dp2px(2));
        tabLayout.addTab(tab2);
        TabLayout.Tab tab3 = TabUtils.createTab(this, getString(R.string.label_good_specification_des),
                15,
                tabLayout,
                normalTextColor,
                selectedTextColor,
                DensityUtils.dp2px(18),
                DensityUtils.dp2px(3),
                DensityUtils.dp2px(2));
        tabLayout.addTab(tab3);
        TabUtils.styleTab(tabLayout.getTabAt(0), selectedTextColor, 15, true, false);
    }

    /**
     * Only a successful load hides the empty view and binds the page. A failure leaves the views
     * as they are; the error button path shows the empty view instead.
     */
    @Override
    public void onEmptyStateChanged(boolean success) {
        dismissDialogs();
        if (success) {
            emptyView.setVisibility(View.GONE);
            bindGoodDetail();
        }
    }

    /**
     * Copies the quantity of the first cart line whose skuCode matches the product. With no match,
     * a null cart or a null line list, the quantity becomes 0. Example: lines A×2 and B×3 for
     * product B give 3. The badge is refreshed in every case.
     */
    public final void updateCartQuantity(CartBean bean) {
        boolean added = false;
        if (null != good && null != bean && null != bean.cartItemInfoList) {
            for (CartItemInfoListBean temp : bean.cartItemInfoList) {
                if (temp.skuCode.equals(good.getSkuCode())) {
                    good.setQuantity(temp.quantity);
                    added = true;
                    break;
                }
            }
        }
        if (!added) {
            if (null != good)
                good.setQuantity(0);
        }
        refreshCartCount();
    }

    /**
     * Runs after each successful detail load, including the reload when the countdown ends. Each
     * run therefore rebuilds the adapter and replaces the scroll listeners.
     */
    public final void bindGoodDetail() {
        GoodDetailBean detail = presenter.getGoodDetail();
        if (null != detail) {
            // skuStatus 0 shows a toast and closes the page after 2 s. The runnable is kept so
            // onDestroy can cancel it if the page goes away first.
            if (detail.getSkuStatus() == 0) {
                ToastUtils.show(getString(R.string.tips_confirm_order_no_goods));
                //延迟
                pendingRunnable = GoodDetailActivity2.this::finish;
                countdownView.postDelayed(pendingRunnable, 2000);
                return;
            }
            detailHelper.bind(detail);
            setupTabs(detail);
            List<String> imgList = detail.getBanner();
            if (!ListUtils.isEmpty(imgList)) {
                pagePosText.setText(String.format("%d/%d", 1, imgList.size()));
            }
            //轮播图
            goodChart.setPointsVisible(false);
            goodChart.setPageListener(chartPageListener);
            goodChart.setPageUrls(imgList);

            // bigGood is a GoodBean rebuilt from the detail through a JSON round trip and is used
            // only by the adapter. Cart actions use good, the presenter's own GoodBean.
            GoodBean bigGood = JsonUtils.fromJson(JsonUtils.toJson(detail), GoodBean.class);
            good = presenter.getGood();
            updateCartQuantity(CartManager.getInstance().getCart());

            superDealsBg.setVisibility(View.GONE);
            flashSaleText.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
            // A positive countdown shows the flash-sale header. When a tick reports under 1 ms
            // left, the detail is reloaded, which runs this method again.
            if (detail.getCountDown() > 0) {
                superDealsBg.setVisibility(View.VISIBLE);
                flashSaleText.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setTimeStart(detail.getCountDown());
                countdownView.setOnCountdownListener(new CountdownView.CountdownListener() {
                    @Override
                    public void onTick(long timingInMillis) {
                        if (timingInMillis < 1) {
                            //刷新
                            showDialog();
                            presenter.loadGoodDetail();
                        }
                    }
                });
            }

            //更新详情列表
            List<GoodDetailAdapterBean> beans = new ArrayList<>();
            // Three rows of types 1, 2 and 3, in tab order, so list position i belongs to tab i.
            beans.add(new GoodDetailAdapterBean(1));
            beans.add(new GoodDetailAdapterBean(2));
            beans.add(new GoodDetailAdapterBean(3));

            detailAdapter = new GoodDetailAdapter(this, bigGood, detail,
                    presenter.getStore(), beans);
            recyclerView.setAdapter(detailAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The decoration is added only once, because repeated binds reuse the same
            // RecyclerView.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GoodDetailAdapter.MItemDecoration(this));
            }
            detailAdapter.setOnItemChildClickListener(itemChildClickListener);
            detailAdapter.setOnVipRuleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (integralPopup != null) {
                        integralPopup.dismiss();
                    }
                    integralPopup = new IntegralRolePopwin2(GoodDetailActivity2.this);
                    integralPopup.show();
                }
            });
            detailAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Position 1 is the evaluation row; tapping it opens the helper popup.
                    if (position == 1) {
                        if (selectedComment != null) {
                            showHelperPopup();
                        }

                    }
                }
            });
        }
        // Posted so the measurement runs after layout, when the header has its final position and
        // height.
        topCloseLayout.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                topCloseLayout.getLocationOnScreen(location);
                int bottom = location[1] + topCloseLayout.getHeight();
                headerBottom = bottom;
            }
        });

        //滚动
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollDistance = 0;
            // The threshold is 2.1 screen widths; for a 1080 px wide screen, the to-top button
            // appears after 2268 px of net downward scroll.
            int scrollThreshold = (int)(3 * DensityUtils.getScreenWidth(GoodDetailActivity2.this) * 0.7);
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops on the tapped tab's row, that tab is selected so the tab
                // strip matches the list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = computeFirstVisibleItem();
                    if (first == selectedTabIndex && firstVisiblePosition != first) {
                        firstVisiblePosition = first;
                        tabLayout.getTabAt(first).select();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                if (scrollDistance > scrollThreshold) {
                    if (toTopButton.getVisibility() != View.VISIBLE)
                        toTopButton.setVisibility(View.VISIBLE);
                } else {
                    if (toTopButton.getVisibility() != View.GONE)
                        toTopButton.setVisibility(View.GONE);
                }
                int first = computeFirstVisibleItem();
                LogUtils.log("------------- onScroll first:" + first);
                // -1 means the user is scrolling; reaching the tapped target also ends tap mode.
                // tabScrollPending is set to false before select(), so onTabSelected does not
                // scroll the list back.
                if (selectedTabIndex == -1 || first == selectedTabIndex) {
                    selectedTabIndex = -1;
                    if (first != firstVisiblePosition) {
                        LogUtils.log("------------- onScroll rvFirstVisibleItem:" + firstVisiblePosition);
                        firstVisiblePosition = first;
                        TabLayout.Tab tab = tabLayout.getTabAt(first);
                        if (tab != null && !tab.isSelected()) {
                            tabScrollPending = false;
                            tab.select();
                        }
                    }
                }
            }
        });
        // A touch-down ends any tap-driven scroll so that dragging updates the tab again. It
        // returns false so the RecyclerView still handles the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (selectedTabIndex != -1) {
                        selectedTabIndex = -1;
                    }
                }
                return false;
            }
        });
        // Re-applies evaluation and coupon data that may have arrived before this adapter was
        // created.
        if (null != detailAdapter) {
            detailAdapter.setEvaluate(evaluateCount, selectedComment);
            detailAdapter.setCouponBean(presenter.getStorePageCoupon());
            detailAdapter.notifyDataSetChanged();
        }

        if (presenter.getFromType() == 1) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    public void exitWithTracking() {
        buriedPointBuilder.reportGoodDetail(presenter.getGoodDetail(), PageExportEnum.GO_BACK);
        finish();
    }

    public void openStore() {
        StoreInfoActivity.start(GoodDetailActivity2.this, presenter.getStore());
        buriedPointBuilder.reportGoodDetail(presenter.getGoodDetail(), PageExportEnum.STORE_INFORMATION);
    }

    /**
     * When both lists have entries, the first record from the comment list wins over the user
     * comment. The count is the user list size plus the records total; for example, 2 user
     * comments and a total of 15 give 17. The adapter is updated only once a comment and an
     * adapter both exist; otherwise bindGoodDetail applies the values later.
     */
    @Override
    public void onEvaluateLoaded(GoodsDetailEvaluateBean data, boolean clearOldData) {
        evaluateCount = 0;
        if (null != data) {
            if (!ListUtils.isEmpty(data.getUserCommentList())) {
                selectedComment = data.getUserCommentList().get(0);
                evaluateCount += data.getUserCommentList().size();
            }

            if (!ListUtils.isEmpty(data.getCommentList().getRecords())) {
                selectedComment = data.getCommentList().getRecords().get(0);
                evaluateCount += data.getCommentList().getTotal();
            }
        }
        if (selectedComment != null) {
            if (null != detailAdapter) {
                detailAdapter.setEvaluate(evaluateCount, selectedComment);
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLabelsLoaded(List<GoodDetailLabelBean> goodDetailEvaluateBeans) {

    }

    /**
     * Rapid repeated taps, as judged by ClickGuard, are dropped so the helper is not shown twice.
     */
    public final void showHelperPopup() {
        if (ClickGuard.isFastClick()){
            return;
        }
        detailHelper.show();
    }

    /**
     * The share window and its custom view are created on the first share with the detail present
     * at that time, and reused after that. The share URL is the configured base plus the key.
     */
    public final void shareGood(String key) {
        GoodDetailBean detail = presenter.getGoodDetail();
        if (null == detail) {
            return;
        }
        if (null == shareWindow) {
            shareWindow = new ShareWindow(this);
            shareWindow.setCustomView(new GoodDetailShareView(detail));
        }
        String shareUrl = String.format(UrlConfig.shareUrl + "shareHtml?key=%s", key);
        shareUrl += "&version=1.9.7";
        shareWindow.showShareDialog(null, null, shareUrl, detail.getBanner());
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    /**
     * Reruns the full load: detail, comments and, unless fromType is 1, the cart.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadData();
    }

    @Override
    public void onErrorViewButtonClick(int btnType) {
        super.onErrorViewButtonClick(btnType);
        // Button type 0 shows the empty view and dismisses the progress dialog.
        if (btnType == 0) {
            dismissDialogs();
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_detail_2;
    }

    @Override
    public boolean shouldRegisterNetReceiver() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open helper popup and only leaves the page when none is showing.
        if (detailHelper.isShowing()) {
            detailHelper.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent event) {
        // Skips refreshing while this screen's own add or decrease request is running.
        if (cartRequestInFlight) {
            return;
        }
        refreshCart();
    }

    /**
     * The order matters here. Views come first; then the cart popup, which loadData needs; then
     * loadData. The helper is created last, after the load request has been sent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        evaluatePresenter = new GoodsDetailsEvaluatePresenter(this);
        cartFlyHelper = new CartFlyAnimator(this);
        StatusBarUtil.setStatusBarColor(GoodDetailActivity2.this, Color.WHITE, true);
        emptyView.addView(emptyErrorView);
        appBarLayout.addOnOffsetChangedListener(appBarListener);

        //设置高度 屏幕高度 - 24dp
        int height = DensityUtils.getScreenHeight(GoodDetailActivity2.this)
                - DensityUtils.dp2px(24);
        ConstraintLayout.LayoutParams lps = (ConstraintLayout.LayoutParams) goodChart.getLayoutParams();
        lps.height = height;
        goodChart.setLayoutParams(lps);
        setupCartPopup();
        loadData();
        //详情辅助弹框
        detailHelper = new DetailHelper(this, getWindow().getDecorView(),
                presenter.getGood(), true);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and removes any pending close or go-back action, so neither runs
        // after the page is destroyed.
        if (countdownView != null) {
            countdownView.stopTimer();
            countdownView.removeCallbacks(pendingRunnable);
        }
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Opens the cart only when the login was started from the cart icon, then refreshes
        // quantities for the new user.
        if (openCartAfterLogin) {
            openCartAfterLogin = false;
            CartActivity.start(this);
        }
        refreshCart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Autoplay is stopped only when the page is finishing, so it keeps its state across a
        // normal stop.
        if (isFinishing()) {
            goodChart.stopAutoPlay();
        }
    }

    /**
     * Dials the store's phone number and reports a contact-store click.
     */
    public void callStore() {
        StoreBean storeBean = presenter.getStore();
        IntentNavigator navigator = new IntentNavigator(GoodDetailActivity2.this);
        navigator.callPhone(storeBean.getStorePhone());
        buriedPointBuilder.reportPageClick(PageExportEnum.CONTACT_STORE);
    }

    /**
     * Records the cart request first, so that if openCartOrLogin sends the user to login, the
     * later LoginEvent still opens the cart.
     */
    public void openCart() {
        openCartAfterLogin = true;
        CartController.openCartOrLogin(GoodDetailActivity2.this);
    }

    public final void openCouponCenter() {
        CouponCenterActivity.launch(this, presenter.getStorePageCoupon().getCouponPageId());
    }

    /**
     * Sends a quantity of 1 with action 1 (increase) or 2 (decrease). A successful increase with a
     * valid position and view flies an icon to the cart and clears cartRequestInFlight when the
     * flight ends. Every other result clears the flag immediately. A failure with status -2 waits
     * 2 s, then goes back to the main screen if the countdown has run out, or finishes this page
     * otherwise.
     */
    public final void addToCart(View view, GoodBean temp, int position, int action) {
        showDialog();
        cartRequestInFlight = true;
        cartController.addToCart(temp, 1, action, new CartController.CartResultCallback() {
            @Override
            public void onResult(boolean success, CartBean cartBean, String msg) {
                dismissDialogs();
                if (success) {
                    if (action == 1 && position != -1 && view != null) {
                        //加购动画
                        cartFlyHelper.flyToCart(view, cartIcon, new CartFlyAnimator.FlyEndListener() {
                            @Override
                            public void finish() {
                                refreshCartCount();
                                // 数字动画
                                playCartAnimation();
                                cartRequestInFlight = false;
                            }
                        });
                        return;
                    }
                } else {
                    if (cartBean != null && cartBean.status == -2) {
                        pendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (countdownView.getCurrentTime() < 1) {
                                    ActivityStack.getInstance().backToActivity(MainActivity.class);
                                } else {
                                    finish();
                                }
                            }
                        };
                        countdownView.postDelayed(pendingRunnable, 2000);

                    }
                }
                cartRequestInFlight = false;
            }
        });
    }


    /**
     * Lets CartController write the current cart count into the badge text.
     */
    public void refreshCartCount() {
        CartController.bindCartCount(addNumText);
    }

    /**
     * With a cached share key, the share opens at once. Otherwise a stock check is requested, and
     * its key arrives in onErrorStateChanged. The tracking event is reported on every tap.
     */
    public void onShareClick() {
        if (!TextUtils.isEmpty(shareKey)) {
            shareGood(shareKey);
        } else {
            showDialog();
            presenter.checkGoodStock();
        }
        buriedPointBuilder.reportGoodDetail(presenter.getGoodDetail(), PageExportEnum.SHARE);
    }

    /**
     * On success the payload is the share key. It is cached so later taps skip the request, and
     * sharing starts right away.
     */
    @Override
    public void onErrorStateChanged(boolean success, String payload) {
        dismissDialogs();
        if (success && !TextUtils.isEmpty(payload)) {
            shareKey = payload;
            shareGood(shareKey);
        }
    }

    /**
     * A smooth scroller that snaps the target view's start to the top edge. It adds offset pixels
     * to the computed scroll distance.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {
        //对齐顶部后额外的偏移量
        public int offset;

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference) + offset;
        }

        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        protected TopSmoothScroller() {
            super(null);
        }
    }
}
