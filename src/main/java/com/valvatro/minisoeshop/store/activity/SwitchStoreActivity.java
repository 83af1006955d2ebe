/*
 * Shows a store-picking screen that recommends stores either near the device location or for a
 * chosen delivery address. The presenter loads addresses and stores and reports back through
 * onAddressListUpdated, onStoreListUpdated and onAddressUpdated. Each of these dismisses the
 * loading dialog, and onStoreListUpdated and onAddressUpdated always redraw the list from the
 * presenter's store list. Tab choices come from the card view and from a pinned copy of its tabs;
 * both go through cardViewListener, which checks login and location permission before any load.
 * AddressEvent and LoginEvent are received as main-thread EventBus subscriptions, and the latest
 * AddressEvent is kept so the load callbacks know how to update the address popup. Picking a store
 * saves it, clears the cart, posts a StoreInfo event and closes the screen.
 */
package com.valvatro.minisoeshop.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.lxj.xpopup.core.BasePopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.presenter.SwitchStorePresenter;
import com.valvatro.minisoeshop.store.view.AddressSelectPopwin;
import com.valvatro.minisoeshop.store.view.RecommendStoreRecycleView;
import com.valvatro.minisoeshop.store.view.SwitchSelectTabView;
import com.valvatro.minisoeshop.store.view.SwitchStoresCardView;
import com.valvatro.minisoeshop.view.LocationAuthorPopwin;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddressEvent;
import unnamed.AddressManager;
import unnamed.CancelableCallback;
import unnamed.CartManager;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.IntentNavigator;
import unnamed.ListUtils;
import unnamed.LocationHelper;
import unnamed.LocationHelper2;
import unnamed.LoginEvent;
import unnamed.StatusBarUtil;
import unnamed.StoreInfo;
import unnamed.StoreSwitchView;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserCache;

public class SwitchStoreActivity extends SPBaseActivity<SwitchStorePresenter> implements StoreSwitchView {
    /**
     * Bundle key under which start() stores its string argument.
     */
    private static final String KEY_ADD_TAB = "KEY_ADD_TAB";
    /**
     * Latest AddressEvent, set in onMessageEvent(AddressEvent) and cleared whenever
     * cardViewListener starts a tab load. The address callbacks touch the popup only while it is
     * non-null.
     */
    public AddressEvent pendingEvent;
    /**
     * Resolved in initViews and used for the status bar in onCreate, so initViews has to run
     * first.
     */
    public int themeColor;

    public SwitchStoresCardView switchCardView;
    public RecommendStoreRecycleView recommendRecyclerView;
    public ViewStub emptyStub;
    public NestedScrollView scrollView;
    public SwitchSelectTabView maskTabView;
    public View tranLine;
    // set when the address tab was chosen before login, so it is reopened once the login event arrives
    public boolean waitingForLogin;
    public AddressSelectPopwin addressSelectPopup;
    public LocationAuthorPopwin locationAuthPopup;

    /**
     * Opens this screen through IntentNavigator with str stored under KEY_ADD_TAB.
     */
    public static void start(Context context, String str) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ADD_TAB, str);
        new IntentNavigator(context).startActivityWithBundle(SwitchStoreActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_store_back;
    }

    @Override
    public SwitchStorePresenter createPresenter() {
        return new SwitchStorePresenter(this, this);
    }

    /**
     * Binds the view fields. They stay null until this runs, so onCreate calls it before any other
     * setup.
     */
    public final void initViews() {
        this.themeColor = getResources().getColor(R.color.cl_e72722);
        this.switchCardView = (SwitchStoresCardView) findViewById(R.id.cus_switch_card);
        this.recommendRecyclerView = (RecommendStoreRecycleView) findViewById(R.id.rcv_recommend);
        this.emptyStub = (ViewStub) findViewById(R.id.view_empty);
        this.scrollView = (NestedScrollView) findViewById(R.id.nestScroll);
        TextView recommendTip = (TextView) findViewById(R.id.tvw_rec_tip);
        this.maskTabView = (SwitchSelectTabView) findViewById(R.id.view_mask_tab);
        this.tranLine = findViewById(R.id.view_tran_line);
        findViewById(R.id.ivw_back).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                SwitchStoreActivity.this.closePage();
            }
        });
    }

    /**
     * Called after store and address loads so the list matches whatever the presenter holds now.
     */
    public final void refreshStoreList() {
        List<StoreBean> storeList = this.presenter.getStoreList();
        // The empty view is the default. A null or empty list leaves it shown and the list GONE.
        // Only a non-empty list swaps them.
        this.emptyStub.setVisibility(View.VISIBLE);
        this.recommendRecyclerView.setVisibility(View.GONE);
        if (!ListUtils.isEmpty(storeList)) {
            this.emptyStub.setVisibility(View.GONE);
            this.recommendRecyclerView.setVisibility(View.VISIBLE);
            this.recommendRecyclerView.setData(this.presenter.getStoreList());
        }
    }

    public void closePage() {
        finish();
    }

    @Override
    public void onAddressListUpdated(boolean success) {
        dismissDialogs();
        if (success) {
            AddressEvent addressEvent = this.pendingEvent;
            if (!(addressEvent == null || this.addressSelectPopup == null)) {
                List<AddressBean> addressList = this.presenter.getAddressList();
                this.addressSelectPopup.updateAddressList(addressList);
                int type = addressEvent.type;
                // For types 2 and 3 the popup recomputes its selection against the new list, and
                // that choice becomes the presenter's selected address. If the popup yields no
                // address, stores are reloaded as well.
                if (type == 2 || type == 3) {
                    this.addressSelectPopup.refreshSelection();
                    AddressBean selectAddress = this.addressSelectPopup.getSelectAddress();
                    this.presenter.setSelectedAddress(selectAddress);
                    if (selectAddress == null) {
                        this.presenter.reloadStores();
                    }
                }
            }
            // Runs for every successful load, even without a pending event or an open popup.
            this.switchCardView.setAddressInfo(this.presenter.getSelectedAddress());
            refreshStoreList();
        }
    }

    // moves the card with the scroll and shows the pinned tab bar once the card is almost hidden
    public NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {

        @Override
        public synchronized void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Offsets the card's content by the negative of the scroll amount, so the card moves
            // along with the scrolled list.
            int height = SwitchStoreActivity.this.switchCardView.getHeight();
            SwitchStoreActivity.this.switchCardView.scrollTo(0, -scrollY);
            // The divider is hidden on every scroll change and shown again only at the very top.
            SwitchStoreActivity.this.tranLine.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) SwitchStoreActivity.this.scrollView.getLayoutParams();
            // With a card 600px tall and 36dp equal to 108px at density 3, the pinned tab bar
            // appears once scrollY reaches 492. The scroll view then gets an 8dp top margin, and
            // the margin returns to 0 when scrolling back.
            if (height - scrollY <= DensityUtils.dp2px(36.0f)) {
                SwitchStoreActivity.this.maskTabView.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtils.dp2px(8.0f);
            } else {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtils.dp2px(0.0f);
                SwitchStoreActivity.this.maskTabView.setVisibility(View.GONE);
            }
            if (scrollY == 0) {
                SwitchStoreActivity.this.tranLine.setVisibility(View.VISIBLE);
            }
        }
    };

    public SwitchStoresCardView.CardViewListener cardViewListener = new SwitchStoresCardView.CardViewListener() {

        @Override
        public void onTabSelected(String str) {
            // If the user is not logged in, choosing the address tab is refused. Both tab views
            // fall back to location, and waitingForLogin makes the login event reopen the address
            // tab. The presenter's tab type follows the fallback to location.
            if (!UserCache.getInstance().isLogin() && "TYPE_ADDRESS".equals(str)) {
                SwitchStoreActivity.this.waitingForLogin = true;
                SwitchStoreActivity.this.presenter.setTabType("TYPE_LOCATION");
                SwitchStoreActivity.this.switchCardView.updateTabSelection("TYPE_LOCATION");
                SwitchStoreActivity.this.maskTabView.setSelectedType("TYPE_LOCATION");
                new IntentNavigator(SwitchStoreActivity.this.getBaseContext()).startActivityClass(LoginActivity.class);
            } else if (!LocationHelper.getInstance().hasLocationPermission() && "TYPE_LOCATION".equals(str)) {
                SwitchStoreActivity.this.switchCardView.updateTabSelection("TYPE_ADDRESS");
                SwitchStoreActivity.this.maskTabView.setSelectedType("TYPE_ADDRESS");
                SwitchStoreActivity.this.showLocationAuthPopup();
            } else {
                // When the checks pass, the dialog is shown and pendingEvent is cleared. The
                // location tab then loads nearby stores, and any other tab reloads stores for the
                // selected address.
                SwitchStoreActivity.this.showDialog();
                SwitchStoreActivity.this.pendingEvent = null;
                SwitchStoreActivity.this.presenter.setTabType(str);
                SwitchStoreActivity.this.switchCardView.updateTabSelection(str);
                SwitchStoreActivity.this.maskTabView.setSelectedType(str);
                if ("TYPE_LOCATION".equals(str)) {
                    SwitchStoreActivity.this.presenter.loadNearbyStores();
                } else {
                    SwitchStoreActivity.this.presenter.reloadStores();
                }
            }
        }

        @Override
        public void onAddressClick() {
            // An open popup is closed first. The popup is built once and kept in
            // addressSelectPopup so later address callbacks can update it; after that it is only
            // given a fresh address list.
            if (SwitchStoreActivity.this.addressSelectPopup != null && SwitchStoreActivity.this.addressSelectPopup.isShown()) {
                SwitchStoreActivity.this.addressSelectPopup.dismiss();
            }
            if (SwitchStoreActivity.this.addressSelectPopup == null) {
                SwitchStoreActivity.this.addressSelectPopup = new AddressSelectPopwin(SwitchStoreActivity.this);
                SwitchStoreActivity.this.addressSelectPopup.setDataList(SwitchStoreActivity.this.presenter.getAddressList());
                SwitchStoreActivity.this.addressSelectPopup.setOnAddressSelectListener(SwitchStoreActivity.this.addressSelectListener);
            } else {
                SwitchStoreActivity.this.addressSelectPopup.updateAddressList(SwitchStoreActivity.this.presenter.getAddressList());
            }
            SwitchStoreActivity.this.addressSelectPopup.show();
        }
    };
    /**
     * Listener for the pinned tab bar. It sets the tab type and card selection up front, then runs
     * cardViewListener, whose login and permission checks can still override that selection.
     * Address clicks from the pinned bar are ignored.
     */
    public SwitchStoresCardView.CardViewListener tabSelectListener = new SwitchStoresCardView.CardViewListener() {

        @Override
        public void onTabSelected(String str) {
            SwitchStoreActivity.this.presenter.setTabType(str);
            SwitchStoreActivity.this.switchCardView.updateTabSelection(str);
            SwitchStoreActivity.this.cardViewListener.onTabSelected(str);
        }

        @Override
        public void onAddressClick() {
        }
    };
    public RecommendStoreRecycleView.OnRecommendStoreListener recommendStoreListener = new RecommendStoreRecycleView.OnRecommendStoreListener() {

        @Override
        public void onStoreSelected(StoreBean storeBean) {
            // A null selection does nothing and leaves the screen open.
            if (storeBean != null) {
                new LocationHelper2().saveStore(storeBean);
                // The cart is cleared whenever a store is chosen.
                CartManager.getInstance().saveCart(null);
                // The selected address is kept only while the address tab is active; under the
                // location tab it is cleared.
                if ("TYPE_ADDRESS".equals(SwitchStoreActivity.this.switchCardView.getSelectTabType())) {
                    AddressManager.getInstance().setSelectedAddress(SwitchStoreActivity.this.presenter.getSelectedAddress());
                } else {
                    AddressManager.getInstance().setSelectedAddress(null);
                }
                StoreInfo storeInfo = new StoreInfo();
                storeInfo.store = storeBean;
                // Subscribers learn the new store from this event before the screen closes.
                EventBus.getDefault().post(storeInfo);
                SwitchStoreActivity.this.finish();
            }
        }
    };
    public AddressSelectPopwin.AddressSelectListener addressSelectListener = new AddressSelectPopwin.AddressSelectListener() {

        @Override
        public void onAddAddress() {
        }

        @Override
        public void onEditFinished() {
        }

        @Override
        public void onAddressSelected(AddressBean addressBean) {
            // Sets the chosen address on both card and presenter, then reloads stores for it.
            SwitchStoreActivity.this.switchCardView.setAddressInfo(addressBean);
            SwitchStoreActivity.this.presenter.setSelectedAddress(addressBean);
            SwitchStoreActivity.this.presenter.reloadStores();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        // The presenter flag is set before the first tab load below starts.
        this.presenter.needBackHomeFinish = true;
        StatusBarUtil.setStatusBarColor(this, this.themeColor, false);
        // Registers the card view as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(this.switchCardView);
        this.switchCardView.setOnSwitchStoresCardViewListener(this.cardViewListener);
        this.recommendRecyclerView.setOnRecommendStoreListener(this.recommendStoreListener);
        // The presenter's initial tab is drawn and loaded through the same checks as a user tap.
        // The pinned bar's listener is attached only after this first load.
        this.switchCardView.updateTabSelection(this.presenter.getTabType());
        this.cardViewListener.onTabSelected(this.presenter.getTabType());
        this.maskTabView.setOnSwitchStoresCardViewListener(this.tabSelectListener);
        this.scrollView.setOnScrollChangeListener(this.scrollChangeListener);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        this.cardViewListener.onTabSelected(this.presenter.getTabType());
    }

    @Override
    public void onStoreListUpdated(boolean success) {
        dismissDialogs();
        refreshStoreList();
    }

    /**
     * Any earlier permission popup is dismissed and replaced, so the field always refers to the
     * newest one. Cancel only closes it; Done opens the system settings and then closes it.
     */
    public final void showLocationAuthPopup() {
        BasePopupView basePopupView = this.locationAuthPopup;
        if (basePopupView != null) {
            basePopupView.dismiss();
        }
        LocationAuthorPopwin locationAuthorPopwin = new LocationAuthorPopwin(this);
        locationAuthorPopwin.setCallback(new CancelableCallback() {

            @Override
            public void onCancel() {
                SwitchStoreActivity.this.locationAuthPopup.dismiss();
            }

            @Override
            public void onDone() {
                new IntentNavigator(SwitchStoreActivity.this).openSettings();
                SwitchStoreActivity.this.locationAuthPopup.dismiss();
            }
        });
        this.locationAuthPopup = locationAuthorPopwin;
        locationAuthorPopwin.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        // Only a LOGIN_IN event, and only while waitingForLogin is set, reopens the address tab,
        // which now passes the login check.
        if ("LOGIN_IN".equals(loginEvent.type) && this.waitingForLogin) {
            this.cardViewListener.onTabSelected("TYPE_ADDRESS");
        }
    }

    @Override
    public void onAddressUpdated(boolean success) {
        dismissDialogs();
        if (success) {
            AddressBean selectedAddress = this.presenter.getSelectedAddress();
            this.switchCardView.setAddressInfo(selectedAddress);
            AddressEvent addressEvent = this.pendingEvent;
            if (!(addressEvent == null || this.addressSelectPopup == null)) {
                int type = addressEvent.type;
                if (type == 3) {
                    this.addressSelectPopup.setSelectAddress(selectedAddress);
                    this.addressSelectPopup.updateAddressList(this.presenter.getAddressList());
                } else if (type == 1) {
                    this.addressSelectPopup.setSelectAddress(selectedAddress);
                }
            }
        }
        refreshStoreList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressEvent addressEvent) {
        showDialog();
        this.pendingEvent = addressEvent;
        int type = addressEvent.type;
        if (type == 1) {
            if (ListUtils.isEmpty(this.presenter.getAddressList())) {
                this.presenter.reloadStores();
            } else {
                this.presenter.loadAddresses();
            }
        } else if (type == 2) {
            this.presenter.loadAddresses();
        } else if (type == 3) {
            this.presenter.loadAddresses();
        }
    }
}
