/*
 * Hosts the app's five bottom tabs (home, store, cart, personal centre, sign-in) as fragments in
 * one container and switches between them by showing one fragment and hiding the rest. onCreate
 * builds or restores the fragments, registers them through initFragments, then calls switchTab.
 * Every later switch, whether from a tab click, an EventBus event or a public call, goes through
 * doSwitchTab, which updates tab selection, the status bar and the sign tab animation, then posts
 * a TabSwitchEvent. Cart and sign tabs need login: the request is parked in a pending flag and
 * replayed by onLoginEvent. EventBus events also drive the sign-success banner (homeController)
 * and the cart badge.
 */
package com.valvatro.minisoeshop.mainPage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.base.SPBaseFragmentActivity;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment2;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.fragment.CartFragment;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.bean.MainScrollEvent;
import com.valvatro.minisoeshop.mainPage.fragment.MainPageFragment;
import com.valvatro.minisoeshop.mainPage.presenter.MainPresenter;
import com.valvatro.minisoeshop.personal.fragment.PersonalCenterFragment;
import com.valvatro.minisoeshop.receiver.NetworkType;
import com.valvatro.minisoeshop.sign.bean.SignSuccessEventBean;
import com.valvatro.minisoeshop.sign.fragment.SignFragment;
import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;
import com.valvatro.minisoeshop.store.fragment.StoreMainPageFragment2;
import com.valvatro.minisoeshop.view.BottomTabView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionDispatcher;
import unnamed.ActivityTracker;
import unnamed.ActivityUtil;
import unnamed.AdClickEvent;
import unnamed.CartController;
import unnamed.CartItemHolder;
import unnamed.CartManager;
import unnamed.CartMessageEvent;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.IntentNavigator;
import unnamed.KeyboardHeightUtil;
import unnamed.ListUtils;
import unnamed.LogUtils;
import unnamed.LoginEvent;
import unnamed.MainView;
import unnamed.MsgClickEvent;
import unnamed.NetworkConnectedEvent;
import unnamed.NoGoodDialogHelper;
import unnamed.NoGoodEvent;
import unnamed.PageName;
import unnamed.SignSuccessBanner;
import unnamed.StatusBarUtil;
import com.opensource.svgaplayer.SVGACallback;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabSwitchEvent;
import unnamed.ToastUtils;
import unnamed.UserCache;

/**
 * 主页面
 */
@PageName
public class MainActivity extends SPBaseFragmentActivity<MainPresenter> implements MainView {

    /**
     * Each TAB_ value is both the switchTab argument and the index into fragments, which
     * initFragments fills in this same order.
     */
    public static final int TAB_MAIN = 0;
    public static final int TAB_STORE = 1;
    public static final int TAB_CART = 2;
    public static final int TAB_PERSONAL = 3;
    public static final int TAB_SIGN = 4;

    /**
     * Event type stamped on TabSwitchEvent when onTabClick starts the switch from a user tab
     * click.
     */
    private static final int TAB_STATE_1 = 1;

    /**
     * Boolean intent extra; when true, onCreate or onNewIntent shows the no-goods dialog.
     */
    private static final String KEY_NEED_SHOW_NO_GOOD_DIALOG = "key_need_show_no_good";

    /**
     * 恢复数据tag
     */
    private static final String MAIN_PAGE_FRAGMENT_TAG = "MainPageFragment";
    /**
     * Bundle keys for putFragment and getFragment. onSaveInstanceState and restoreFragments must
     * use the same keys so restored fragments take the place of the ones createFragments would
     * build.
     */
    private static final String STORE_MAIN_PAGE_FRAGMENT_TAG = "StoreMainPageFragment";
    private static final String CART_FRAGMENT_TAG = "CartFragment";
    private static final String PERSONAL_CENTER_FRAGMENT_TAG = "PersonalCenterFragment";
    private static final String SIGN_FRAGMENT_TAG = "SignFragment";

    /**
     * 首页
     */
    private MainPageFragment mainPageFragment;
    /**
     * 门店
     */
    private SPLazyBaseFragment2 storeFragment;
    /**
     * 购物车
     */
    private CartFragment cartFragment;
    /**
     * 个人中心
     */
    private PersonalCenterFragment personalCenterFragment;
    /**
     * 签到
     */
    private SignFragment signFragment;

    /**
     * tab fragment
     */
    private List<SPLazyBaseFragment2> fragments = new ArrayList<>();

    /**
     * Tab buttons whose selected state updateTabSelection sets; setBottomVisible hides and shows
     * signTab together with signAnimView.
     */
    private BottomTabView mainTab;
    private BottomTabView storeTab;
    private BottomTabView cartTab;
    private BottomTabView personTab;
    private BottomTabView signTab;


    /**
     * Plays the sign tab SVGA animation and is also the view that receives sign tab clicks.
     */
    private SVGAImageView signAnimView;


    /**
     * Shown only by updateLoginTabVisibility, for logged-out users on a loaded home, store or sign
     * page.
     */
    private View loginTabView;
    private View bottomBarView;
    /**
     * Click targets. mainTabView through personTabView are the same views as the matching
     * BottomTabView fields, while signTabView is signAnimView.
     */
    private View mainTabView;
    private View storeTabView;
    private View cartTabView;
    private View personTabView;
    private View signTabView;

    /**
     * 状态栏view
     */
    private View statusBarView;

    /**
     * 当前选中的tab
     */
    private int currentTab;
    /**
     * 外部传进来的选中的tab
     */
    private int selectedTabPosition;


    /**
     * 后退键点击时间
     */
    private long backPressTime;
    /**
     * 最后一次后退键点击时间
     */
    private long lastBackPressTime;

    /**
     * 等待购物车登录状态标识
     */
    private boolean pendingCartLogin;
    /**
     * 登录后等待跳转签到tab标识
     */
    private boolean pendingSignLogin;

    /**
     * Set through setPendingScanLogin; when a login completes, onLoginEvent opens the barcode
     * scanner.
     */
    private boolean pendingScanLogin;

    /**
     * 个人中心tab选中时的状态栏颜色
     */
    private int selectedTabColor;

    /**
     * 签到页面 是否显示标识
     */
    private boolean canShowSign = true;

    /**
     * 是否在滚动
     */
    private boolean isScrolling = false;

    /**
     * Created at the end of onCreate, after the first switchTab, which is why doSwitchTab checks
     * it for null.
     */
    private SignSuccessBanner homeController;
    /**
     * Last sticky MsgClickEvent, kept until onResume dispatches it.
     */
    private MsgClickEvent pendingMessage;


    // 签到选中动画的回调，回到未选中动画
    private SVGACallback signAnimCallback = new SVGACallback() {
        // When the single-play selected animation ends, this swaps back to the idle sign
        // animation; TAB_MAIN only picks that branch of loadTabAnimation.
        @Override
        public void onFinished() {
            loadTabAnimation(TAB_MAIN);
        }

        @Override
        public void onStep(int i, double v) {

        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onPause() {

        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isNetReceiverEnabled() {
        // Turns on the base class network receiver, which feeds onNetworkStateChanged.
        return true;
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }


    /**
     * The tab last actually shown, or the tab requested by intent or restored state before the
     * first switch.
     */
    public int getSelectedTabPosition() {
        return selectedTabPosition;
    }

    /**
     * Presenter callback after its version check; false hides the sign tab and, if the sign tab is
     * current, moves to home.
     */
    @Override
    public void onVersionChecked(boolean canShowSign) {
        this.canShowSign = canShowSign;
        setBottomVisible(canShowSign);
    }


    public SignSuccessBanner getHomeController() {
        return homeController;
    }

    /**
     * Selects a first-level category in the store fragment and switches to the store tab; an empty
     * id or "000" does nothing. The cast expects index TAB_STORE to hold the store fragment, which
     * is the case while all five fragments are non-null.
     */
    public void showStoreCategory(String firstId) {
        if ("000".equals(firstId) || TextUtils.isEmpty(firstId)) {
            return;
        }
        StoreMainPageFragment2 storeMainPageFragment =
                (StoreMainPageFragment2) fragments.get(TAB_STORE);
        FirstCategoryBean firstCategoryBean = new FirstCategoryBean();
        firstCategoryBean.setFirstCategoryId(firstId);
        storeMainPageFragment.selectFirstCategory(firstCategoryBean);

        switchTab(TAB_STORE);
    }

    /**
     * Runs the stored message's jump through ActionDispatcher, then clears it so each message is
     * dispatched at most once.
     */
    private void sendPendingMessage() {
        if (pendingMessage != null) {
            String jumpType = pendingMessage.jumpType;
            String jumpValue = pendingMessage.jumpValue;
            new ActionDispatcher(this).dispatch(jumpType, jumpValue);
        }
        pendingMessage = null;
    }

    /**
     * Hides the login prompt first, then shows it again only when no user info is cached and the
     * current tab is home, store or sign with that fragment's empty/error view GONE. Example:
     * logged out on the cart tab, the prompt stays hidden.
     */
    public synchronized void updateLoginTabVisibility(int curTab) {
        loginTabView.setVisibility(View.GONE);
        if (!ActivityUtil.isContextValid(this)) {
            return;
        }
        boolean isHomePageShown = TAB_MAIN == curTab && mainPageFragment != null
                && mainPageFragment.getEmptyErrorView() != null
                && mainPageFragment.getEmptyErrorView().getVisibility() == View.GONE;
        boolean isStorePageShown = TAB_STORE == curTab && storeFragment != null
                && storeFragment.getEmptyErrorView() != null
                && storeFragment.getEmptyErrorView().getVisibility() == View.GONE;
        boolean isSignPageShown = TAB_SIGN == curTab && signFragment != null
                && signFragment.getEmptyErrorView() != null
                && signFragment.getEmptyErrorView().getVisibility() == View.GONE;
        boolean isPageShown = isHomePageShown || isStorePageShown || isSignPageShown;
        if (UserCache.getInstance().getUserInfo() == null && isPageShown) {
            loginTabView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fresh instances for a first launch; when there is saved state, restoreFragments is used
     * instead.
     */
    private void createFragments() {
        mainPageFragment = new MainPageFragment();
        storeFragment = new StoreMainPageFragment2();
        cartFragment = new CartFragment();
        personalCenterFragment = new PersonalCenterFragment();
        signFragment = new SignFragment();
    }

    /**
     * 监听底部栏高度变化
     */
    private void registerKeyboardListener() {
        // Keeps the bottom spacer view sized and coloured to match the height and colour the
        // listener reports.
        KeyboardHeightUtil.register(this, new KeyboardHeightUtil.KeyboardHeightListener() {
            @Override
            public void onHeightChanged(boolean isShow, int height, int color) {
                setBottomBarHeight(height, color);
            }
        });
    }

    /**
     * 底部bar高度
     */
    private void setBottomBarHeight(int bottomBarHeight, int backGround) {
        // Only a change in height triggers an update, so a new colour at the same height is not
        // applied.
        if (bottomBarHeight != bottomBarView.getLayoutParams().height) {
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) bottomBarView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = bottomBarHeight;
            bottomBarView.setLayoutParams(params);
            bottomBarView.setBackgroundColor(backGround);
        }
    }

    /**
     * Shows or hides both the sign tab button and its animation. Hiding while on the sign tab
     * first switches to home, and it also stops the animation.
     */
    public void setBottomVisible(boolean isVisible) {
        if (isVisible) {
            this.signTab.setVisibility(View.VISIBLE);
            this.signAnimView.setVisibility(View.VISIBLE);
        } else {
            if (currentTab == TAB_SIGN) {
                switchTab(TAB_MAIN);
            }
            this.signTab.setVisibility(View.GONE);
            this.signAnimView.stopAnimation();
            this.signAnimView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads back what onSaveInstanceState wrote, using the same keys. A fragment missing from the
     * bundle comes back null, and initFragments then skips it.
     */
    public void restoreFragments(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        mainPageFragment =
                (MainPageFragment) fm.getFragment(savedInstanceState, MAIN_PAGE_FRAGMENT_TAG);
        storeFragment = (StoreMainPageFragment2) fm.getFragment(savedInstanceState,
                STORE_MAIN_PAGE_FRAGMENT_TAG);
        cartFragment = (CartFragment) fm.getFragment(savedInstanceState, CART_FRAGMENT_TAG);
        personalCenterFragment = (PersonalCenterFragment) fm.getFragment(savedInstanceState,
                PERSONAL_CENTER_FRAGMENT_TAG);
        signFragment = (SignFragment) fm.getFragment(savedInstanceState, SIGN_FRAGMENT_TAG);
        selectedTabPosition = savedInstanceState.getInt("selectTabPosition");
        canShowSign = savedInstanceState.getBoolean("canShowSign");
    }

    public void setPendingScanLogin(boolean pendingScanLogin) {
        this.pendingScanLogin = pendingScanLogin;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Views must be bound before anything below touches the tabs, the status bar view or the
        // badge.
        bindViews(getWindow().getDecorView());
        new ActivityTracker().track(this);

        mainTab.setStyleMode(1);
        // Fragment恢复或创建
        if (savedInstanceState != null) {
            restoreFragments(savedInstanceState);
        } else {
            createFragments();
        }

        // A default_position extra that is -1 or absent keeps the saved or default tab.
        if (getIntent() != null && getIntent().getExtras() != null) {
            int defaultIndex = getIntent().getExtras().getInt("default_position", -1);
            if (defaultIndex != -1) {
                selectedTabPosition = defaultIndex;
            }
            if (getIntent().getExtras().getBoolean(KEY_NEED_SHOW_NO_GOOD_DIALOG)) {
                NoGoodDialogHelper.show(this);
            }
        }

        // Called directly with null so the cart badge reflects the current cart before any event
        // arrives; the method ignores its argument.
        onCartMessageEvent(null);
        // Order matters: fragments must be registered before setBottomVisible, which may call
        // switchTab, and before the first switchTab shows one of them.
        initFragments();
        setBottomVisible(canShowSign);
        switchTab(selectedTabPosition);
        presenter.loadData();

        registerKeyboardListener();
        ActionDispatcher.postClick(getIntent());
        signTab.setIconVisibility(false);
        homeController =
                new SignSuccessBanner(getWindow().getDecorView(), this, new SignSuccessBanner.DismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!MainActivity.this.isFinishing())
                            switchTab(TAB_CART);
                    }
                });
        // Posted so that the tab and bottom bar have been measured. The banner's scroll range
        // becomes 10 to the screen height minus getBottomHeight.
        signTab.post(new Runnable() {
            @Override
            public void run() {
                homeController.setScrollLimits(10, DensityUtils.getScreenHeight(MainActivity.this) - getBottomHeight());
            }
        });
    }


    /**
     * Decodes the idle sign animation from assets and shows it from frame 0 with no finish
     * callback; a decode error changes nothing.
     */
    public void loadUnselectedSignAnim() {
        SVGAParser parser = new SVGAParser(this);
        parser.init(this);
        parser.decodeFromAssets("tab_sign_unselected.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                MainActivity.this.signAnimView.clear();
                MainActivity.this.signAnimView.setVideoItem(videoItem);
                MainActivity.this.signAnimView.setClearsAfterStop(false);
                MainActivity.this.signAnimView.setCallback(null);
                MainActivity.this.signAnimView.setLoops(0);
                MainActivity.this.signAnimView.stepToFrame(0, true);
            }


            @Override
            public void onError() {
            }
        });
    }

    /**
     * Decodes the selected sign animation and plays it once. The finish callback is attached only
     * after stepToFrame, so the idle animation is restored when this play ends.
     */
    public void loadSelectedSignAnim() {
        SVGAParser parser = new SVGAParser(this);
        parser.init(this);
        parser.decodeFromAssets("tab_sign_selected.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                MainActivity.this.signAnimView.clear();
                MainActivity.this.signAnimView.setVideoItem(videoItem);

                MainActivity.this.signAnimView.setClearsAfterStop(false);

                MainActivity.this.signAnimView.setCallback(null);
                MainActivity.this.signAnimView.setLoops(1);


                MainActivity.this.signAnimView.stepToFrame(0, true);

                MainActivity.this.signAnimView.setCallback(signAnimCallback);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 设置状态栏是否隐藏
     */
    public void setStatusBarVisible(boolean isVisible) {
        // Shows the status bar spacer at the system status bar height, or with height -1 when that
        // platform dimen is not found; hiding uses GONE so the spacer takes no space.
        if (isVisible) {
            // 获取status_bar_height资源的ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = 0;
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                height = getResources().getDimensionPixelSize(resourceId);
            } else {
                height = -1;
            }
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, height);
            statusBarView.setLayoutParams(params);
            statusBarView.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches with the current tab as the event's starting tab and leaves the event type at its
     * default.
     */
    public void switchTab(int tab) {
        TabSwitchEvent event = new TabSwitchEvent(currentTab, tab);
        doSwitchTab(event, tab);
    }

    /**
     * Same as switchTab, but stamps the event with eventState.
     */
    public void switchTabWithState(int eventState, int tab) {
        TabSwitchEvent event = new TabSwitchEvent(currentTab, tab);
        event.type = eventState;
        doSwitchTab(event, tab);
    }

    private void loadTabAnimation(int tab) {
        if (tab == TAB_SIGN) {
            loadSelectedSignAnim();
        } else {
            loadUnselectedSignAnim();
        }
    }

    /**
     * Core tab switch. All three pending login flags are cleared first, so only the latest request
     * can be pending. currentTab is set before the login check, while selectedTabPosition changes
     * only after it. A logged-out request for cart or sign opens LoginActivity, sets its pending
     * flag and returns before the fragments or the TabSwitchEvent change.
     */
    public void doSwitchTab(TabSwitchEvent event, int tab) {
        if (homeController != null && ActivityUtil.isContextValid(this)) {
            // The banner is hidden on the sign tab and shown on every other tab.
            homeController.setShown(tab != TAB_SIGN);
        }

        currentTab = tab;
        pendingCartLogin = false;
        pendingSignLogin = false;
        pendingScanLogin = false;
        if (TAB_CART == tab && !UserCache.getInstance().isLogin()) {
            IntentNavigator intentNavigator = new IntentNavigator(this);
            intentNavigator.startActivityClass(LoginActivity.class);
            pendingCartLogin = true;
            return;
        }

        if (TAB_SIGN == tab && !UserCache.getInstance().isLogin()) {
            IntentNavigator intentNavigator = new IntentNavigator(this);
            intentNavigator.startActivityClass(LoginActivity.class);
            pendingSignLogin = true;
            return;
        }

        if (cartFragment != null) {
            cartFragment.dismissCouponPopup();
        }
        updateTabSelection(tab);
        selectedTabPosition = tab;
        updateLoginTabVisibility(tab);

        // The selected fragment is shown only if its canShow() allows it; every other fragment is
        // hidden and marked not ready. commitAllowingStateLoss lets this run after state has been
        // saved without throwing.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!ListUtils.isEmpty(fragments)) {
            for (int index = 0; index < fragments.size(); index++) {
                SPLazyBaseFragment2 mainBaseFragment = fragments.get(index);
                if (index == tab && mainBaseFragment.canShow()) { // 显示当前被选中的Fragment对象
                    mainBaseFragment.setReady(true);
                    ft.show(mainBaseFragment);
                }

                if (index != tab) { // 隐藏未被选中的Fragment对象
                    mainBaseFragment.setReady(false);
                    ft.hide(mainBaseFragment);
                }
            }
            ft.commitAllowingStateLoss();
        }

        // Posted even when fragments is empty, so listeners see every switch that gets past the
        // login check.
        EventBus.getDefault().post(event);
    }

    private void addFragmentIfNotNull(SPLazyBaseFragment2 fragmentMain) {
        if (fragmentMain != null) {
            fragments.add(fragmentMain);
        }
    }

    /**
     * Rebuilds the list in TAB_ order and attaches each fragment to flt_con unless it is already
     * added, as restored ones are. All fragments end up hidden and not ready with lazy load on,
     * and switchTab then shows one.
     */
    public void initFragments() {
        fragments.clear();
        addFragmentIfNotNull(mainPageFragment);
        addFragmentIfNotNull(storeFragment);
        addFragmentIfNotNull(cartFragment);
        addFragmentIfNotNull(personalCenterFragment);
        addFragmentIfNotNull(signFragment);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int index = 0; index < fragments.size(); index++) {
            SPLazyBaseFragment2 mainBaseFragment = fragments.get(index);
            mainBaseFragment.setLazyLoad(true);
            mainBaseFragment.setReady(false);

            if (!mainBaseFragment.isAdded()) {
                ft.add(R.id.flt_con, mainBaseFragment);
            }
            ft.hide(mainBaseFragment);
        }
        ft.commitAllowingStateLoss();
    }

    private void bindViews(View root) {
        int tabTextNormalColor = root.getResources().getColor(R.color.cl_f02233);
        selectedTabColor = root.getResources().getColor(R.color.cl_e60113);
        int scanTextNormalColor = root.getResources().getColor(R.color.white);
        int scanTextSelectedColor = root.getResources().getColor(R.color.cl_ffc649);
        statusBarView = root.findViewById(R.id.view_statusBar);
        loginTabView = root.findViewById(R.id.view_login_tab);


        mainTab = root.findViewById(R.id.btv_mainPage);

        storeTab = root.findViewById(R.id.btv_store);

        cartTab = root.findViewById(R.id.btv_shopping_cart);

        personTab = root.findViewById(R.id.btv_person_center);

        signTab = root.findViewById(R.id.btv_sign);

        signAnimView = root.findViewById(R.id.iv_sign);

        bottomBarView = root.findViewById(R.id.bottom_view);


        mainTabView = root.findViewById(R.id.btv_mainPage);

        storeTabView = root.findViewById(R.id.btv_store);

        cartTabView = root.findViewById(R.id.btv_shopping_cart);

        personTabView = root.findViewById(R.id.btv_person_center);

        signTabView = root.findViewById(R.id.iv_sign);

        // One listener serves all five views; onTabClick tells them apart by view id.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(v);
            }
        };
        mainTabView.setOnClickListener(tabClickListener);
        storeTabView.setOnClickListener(tabClickListener);
        cartTabView.setOnClickListener(tabClickListener);
        personTabView.setOnClickListener(tabClickListener);
        signTabView.setOnClickListener(tabClickListener);
    }

    /**
     * A click on a view that is already selected does nothing. updateTabSelection sets selection
     * on the BottomTabViews, while the sign click arrives from signAnimView.
     */
    private void onTabClick(View v) {
        if (v.isSelected()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btv_mainPage) {
            switchTabWithState(TAB_STATE_1, TAB_MAIN);
        } else if (id == R.id.btv_store) {
            switchTabWithState(TAB_STATE_1, TAB_STORE);
        } else if (id == R.id.btv_shopping_cart) {
            switchTabWithState(TAB_STATE_1, TAB_CART);
        } else if (id == R.id.btv_person_center) {
            switchTabWithState(TAB_STATE_1, TAB_PERSONAL);
        } else if (id == R.id.iv_sign) {
            switchTabWithState(TAB_STATE_1, TAB_SIGN);
        }
    }


    /**
     * 更新tab的选中状态
     */
    private void updateTabSelection(int index) {
        // Clears every tab first so exactly one is selected afterwards, then picks the status bar
        // colour for that tab.
        mainTab.setSelected(false);
        storeTab.setSelected(false);
        cartTab.setSelected(false);
        personTab.setSelected(false);
        signTab.setSelected(false);

        loadTabAnimation(index);
        // The spacer shows only for the cart and personal tabs.
        setStatusBarVisible(index != TAB_SIGN && index != TAB_STORE && index != TAB_MAIN);

        if (index == TAB_MAIN) {
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT, false);
            mainTab.setSelected(true);
        } else if (index == TAB_STORE) {
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT, true);
            storeTab.setSelected(true);
        } else if (index == TAB_CART) {
            StatusBarUtil.setStatusBarColor(this, Color.WHITE, true);
            cartTab.setSelected(true);
        } else if (index == TAB_PERSONAL) {
            StatusBarUtil.setStatusBarColor(this, selectedTabColor, false);
            personTab.setSelected(true);
        } else if (index == TAB_SIGN) {
            signTab.setSelected(true);
            // On the sign tab, the colour and flag come from the sign fragment's scroll state and
            // top bar, falling back to transparent and false when the fragment is null.
            int color = signFragment != null ? signFragment.getScrollState() : Color.TRANSPARENT;
            boolean isVisible = signFragment != null && signFragment.isTopBarVisible();
            StatusBarUtil.setStatusBarColor(this, color, isVisible);
        }
    }


    /**
     * Uses measured heights, so this is 0 until layout has run; onCreate reads it inside a posted
     * Runnable for that reason.
     */
    public int getBottomHeight() {
        //noinspection ConstantConditions
        return storeTab.getMeasuredHeight() + bottomBarView.getMeasuredHeight();
    }

    public View getCartView() {
        return cartTab;
    }

    /**
     * 获取中间点坐标
     *
     * @return 坐标
     */
    public int[] getCartViewLocation() {
        // Adds half the width and height (a right shift by one) to the top-left screen position to
        // get the centre. Example: left 100 and width 80 give x 140.
        int[] location = new int[2];
        cartTab.getLocationOnScreen(location);
        location[0] += cartTab.getWidth() >> 1;
        location[1] += cartTab.getHeight() >> 1;
        return location;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-null fragments are saved; restoreFragments gets null for the rest.
        if (mainPageFragment != null) {
            getSupportFragmentManager().putFragment(outState, MAIN_PAGE_FRAGMENT_TAG, mainPageFragment);
        }
        if (storeFragment != null) {
            getSupportFragmentManager().putFragment(outState, STORE_MAIN_PAGE_FRAGMENT_TAG,
                    storeFragment);
        }
        if (cartFragment != null) {
            getSupportFragmentManager().putFragment(outState, CART_FRAGMENT_TAG, cartFragment);
        }
        if (personalCenterFragment != null) {
            getSupportFragmentManager().putFragment(outState, PERSONAL_CENTER_FRAGMENT_TAG,
                    personalCenterFragment);
        }
        if (signFragment != null) {
            getSupportFragmentManager().putFragment(outState, SIGN_FRAGMENT_TAG, signFragment);
        }
        // The key "selectTabPosition" must match the one restoreFragments reads.
        outState.putInt("selectTabPosition", selectedTabPosition);
        outState.putBoolean("canShowSign", canShowSign);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards the result to every fragment the support manager holds, so each tab can check
        // its own request codes.
        super.onActivityResult(requestCode, resultCode, data);
        if (getSupportFragmentManager().getFragments() != null
                && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment temp : getSupportFragmentManager().getFragments()) {
                temp.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Exits only when two presses fall within 2000 ms. Example: a press at 10000 after one at
        // 7000 shows the toast; another at 11500 is 1500 ms later and goes to super.
        backPressTime = System.currentTimeMillis();
        if (backPressTime - lastBackPressTime > 2000) {
            ToastUtils.show(getString(R.string.label_press_again_exit));
        } else {
            super.onBackPressed();
        }
        // Updated on every press, so a press that shows the toast starts a new window.
        lastBackPressTime = backPressTime;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent messageEvent) {
        // Sets the badge to the cart's total quantity, or 0 when there is no cart.
        CartBean cartBean = CartManager.getInstance().getCart();
        if (cartBean != null) {
            cartTab.setCount(cartBean.totalQuantity);
        } else {
            cartTab.setCount(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // Every login event refreshes the login prompt; only "LOGIN_IN" replays the pending tab or
        // scan request and reloads the cart list.
        updateLoginTabVisibility(selectedTabPosition);
        if ("LOGIN_IN".equals(loginEvent.type)) {
            // switchTab clears all three pending flags, so once this branch runs, the scan and
            // sign branches below see false.
            if (pendingCartLogin) {
                switchTab(TAB_CART);
            }

            if (pendingScanLogin) {
                ScanBarcodeActivity.start(MainActivity.this);
            }

            // buriedPointBuilder comes from the base class.
            CartController cartController = new CartController(this, buriedPointBuilder);
            cartController.getCartList(null);

            if (pendingSignLogin) {
                signFragment.refreshLoginState();
                switchTab(TAB_SIGN);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a new intent on this existing instance. The default_position extra is only
        // recorded in selectedTabPosition here, without switching tabs.
        ActionDispatcher.postClick(intent);
        if (intent != null) {
            if (intent.getExtras() != null) {
                int defaultIndex = intent.getExtras().getInt("default_position", -1);
                if (defaultIndex != -1) {
                    selectedTabPosition = defaultIndex;
                }

                if (intent.getExtras().getBoolean(KEY_NEED_SHOW_NO_GOOD_DIALOG)) {
                    NoGoodDialogHelper.show(this);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoGood(NoGoodEvent event) {
        // Shows the no-goods dialog and then moves to the store tab.
        NoGoodDialogHelper.show(this);
        switchTab(TAB_STORE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dispatches any message stored by onMsgClickEvent, then clears the pending login flags,
        // so a login request acts only if its LoginEvent arrives before this activity resumes
        // again.
        sendPendingMessage();
        pendingCartLogin = false;
        pendingSignLogin = false;
        pendingScanLogin = false;

        // When logged in, the banner reloads its data; when logged out, it is reset and hidden.
        if (UserCache.getInstance().isLogin()) {
            homeController.getData(null);
        } else {
            homeController.resetBanner();
            homeController.setShown(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClickEvent(AdClickEvent event) {
        // Opens the store tab at the ad's category; showStoreCategory ignores empty or "000" ids.
        showStoreCategory(event.categoryId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarcodeEvent(CartItemHolder barcodeEvent) {
        // Any CartItemHolder event brings the cart tab forward if it is not already current.
        if (currentTab != MainActivity.TAB_CART) {
            switchTab(MainActivity.TAB_CART);
        }
    }

    /**
     * Sticky, so an event posted before this subscriber is registered is still delivered; it is
     * only stored here and acted on in onResume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgClickEvent(MsgClickEvent event) {
        pendingMessage = event;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignSuccess(SignSuccessEventBean event) {
        // Unless the event says the banner was closed by a click, this reopens the banner and
        // reloads its data.
        if (homeController != null && !event.isClickClose) {
            homeController.setClosedByUser(false);
            homeController.getData(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainScrollEvent(MainScrollEvent event) {
        LogUtils.log("------------MainScrollEvent from:" + event.from);
        // Acts only on a change between scrolling and not scrolling. Starting a scroll slides the
        // banner out and stopping slides it in, but only while it is visible; isScrolling tracks
        // the change even when the banner is hidden.
        if (isScrolling != event.isScroll) {
            isScrolling = event.isScroll;
            if (homeController != null && homeController.isVisible()) {
                if (event.isScroll) {
                    homeController.slideOut();
                } else {
                    homeController.slideIn();
                }
            }
        }
    }

    /**
     * Last known connection state. It starts true, so a first connected event does not reload.
     */
    private boolean networkConnected = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkConnectedEvent(NetworkConnectedEvent event) {
        // Reloads only on a change from disconnected to connected; a repeated connected event does
        // nothing.
        if (event.connected && networkConnected != event.connected) {
            presenter.loadData();
        }
        networkConnected = event.connected;
    }

    @Override
    public void onNetworkStateChanged(NetworkType networkType) {
        super.onNetworkStateChanged(networkType);
        // Applies the same banner rule as doSwitchTab: hidden on the sign tab, shown elsewhere.
        homeController.setShown(TAB_SIGN != currentTab);
    }
}
