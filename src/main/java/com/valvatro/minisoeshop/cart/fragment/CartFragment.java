/*
 * Shows the shopping cart above a two-column list of recommended goods, with a bottom bar for
 * totals, settling and deleting. Cart changes go through the CartController held in cartManager,
 * and most of them end by reloading the cart into cartCountCallback. That callback either renders
 * the cart directly or first syncs its selection through refreshCartSelection, and renderCart then
 * rebuilds the bar and the cart rows. Recommended goods and coupon counts come back from
 * CartPresenter through showRecommendGoods and showCouponCount. Edit mode lives in the selected
 * state of editButton, and toggleEditMode swaps the recommended list out and back in.
 */
package com.valvatro.minisoeshop.cart.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.barcode.view.BarcodeCartPopup;
import com.valvatro.minisoeshop.base.SPBaseFragmentActivity;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment2;
import com.valvatro.minisoeshop.cart.adapter.CartAdapter;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.cart.bean.CartMultiItemBean;
import com.valvatro.minisoeshop.cart.bean.CouponCountBean;
import com.valvatro.minisoeshop.cart.presenter.CartPresenter;
import com.valvatro.minisoeshop.cart.view.NumberField;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageEnum;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.coupon.view.CouponPopup;
import com.valvatro.minisoeshop.handle.EmptyErrorView;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.adapter.RecommendGoodsAdapter;
import com.valvatro.minisoeshop.mainPage.bean.MainScrollEvent;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.view.MStaggeredGridLayoutManager;
import com.valvatro.minisoeshop.view.PriceTextView;
import com.valvatro.minisoeshop.view.StaggeredGridSpaceItemDecoration;
import com.valvatro.minisoeshop.view.TitleTipsCenterPopwinV2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.CartItemConverter;
import unnamed.CartItemHolder;
import unnamed.CartManager;
import unnamed.CartController;
import unnamed.CountdownFinishEvent;
import unnamed.CartMessageEvent;
import unnamed.CartView;
import unnamed.CancelableCallback;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.AdapterEmptyBinder;
import unnamed.GoodsDetailNavigator;
import unnamed.ListUtils;
import unnamed.LocationHelper2;
import unnamed.LoginEvent;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.PriceFormatter;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ResourceUtils;
import unnamed.StoreInfo;
import unnamed.StoreManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabSwitchEvent;
import unnamed.TextSizeSpan;
import unnamed.ToastUtils;
import unnamed.UserCache;

public class CartFragment extends SPLazyBaseFragment2<CartPresenter> implements CartView {
    public RecyclerView headerList;
    public RecyclerView recommendGoodsList;
    public SmartRefreshLayout refreshLayout;
    public View settleView;
    public PriceTextView finalPriceView;
    public PriceTextView originalPriceView;
    public View selectView;
    public TextView editButton;
    public View editView;
    public TextView settleButton;
    public View bgView;
    public TextView promotionText;
    public View recommendTitleView;
    public EmptyErrorView emptyCartView;
    public ImageView backButton;
    public View backView;
    /**
     * Lets onVisible skip its first call, so only later returns to the fragment reload the cart.
     */
    public boolean firstResume = true;
    /**
     * Read from the arguments set by newInstance. When true the back button shows, barcode events
     * are ignored, scroll events are not posted and logout does not switch tabs.
     */
    public boolean isCartPage;
    public ImageView barcodeButton;
    public View barcodeView;
    public ImageView scrollTopButton;
    public View scrollTopView;
    public Group couponGroup;
    public TextView couponNumText;
    public TextView couponText;
    public View couponView;
    public TextView deleteText;
    public TextView goodsNumText;
    public String deleteContentText;
    public String thinkAgainText;
    public String deleteConfirmText;
    public View deleteView;
    public String settleLabel;
    public String deleteLabel;
    public String completeLabel;
    public String editLabel;
    /**
     * Singleton cache, read only by loadCart to decide whether a cached cart exists. The cart
     * operations themselves go through cartManager.
     */
    public CartManager cartCache;
    /**
     * The cart last passed to renderCart, which replaces it every time. It can be null after a
     * failed store lookup.
     */
    public CartBean cartBean;
    public CartAdapter cartAdapter;
    public RecommendGoodsAdapter recommendAdapter;
    /**
     * Sum of vertical scroll deltas of the recommended list. It is reset to 0 at the top and by
     * scrollToTop, and it drives the visibility of the scroll-to-top button.
     */
    public int scrollOffset = 0;
    /**
     * Recommended goods held aside while edit mode empties the recommended adapter, and put back
     * when edit mode ends.
     */
    public List<GoodBean> savedGoods;
    public ImageView selectAllIcon;
    // Minimum payable amount before the cart can be settled
    public int freightThreshold = 10000;
    public TitleTipsCenterPopwinV2 tipsPopup;
    public CartController cartManager;
    /**
     * Set by renderCart and read by updateEmptyState.
     */
    public boolean isCartEmpty;
    public LocationHelper2 storeSelector;
    /**
     * selectedView and itemTip are set by a long press on a cart row. The tip is hidden by a touch
     * down inside selectedView, or when a remove dialog is cancelled.
     */
    public View selectedView;
    public View itemTip;
    public SPBaseFragmentActivity.TouchListener touchListener;
    /**
     * Keys of goods to preselect. The first successful load in cartCountCallback applies them once
     * and then clears them.
     */
    public ArrayList<String> oneMoreKeys;
    public BarcodeCartPopup barcodeCartPopup;
    /**
     * Scan result stored by onBarcodeEvent while this fragment is embedded. onResume handles it
     * through handleScanResult, which clears it afterwards.
     */
    public CartItemHolder barcodeEvent;
    /**
     * Stops countdown events from starting a new reload while one is already running.
     * cartCountCallback clears it on every result.
     */
    public boolean isCartRefreshing;
    public CouponPopup couponPopup;
    /**
     * True when the user has no coupons but the coupon count marks some as receivable. It keeps
     * the coupon group visible when edit mode ends.
     */
    public boolean hasReceivableCoupon;
    /**
     * Coupons from the last successful coupon count. When empty, a tap on the coupon entry opens
     * the coupon center instead of the popup.
     */
    public List<CouponBean> coupons;
    public CouponCountBean couponCount;

    @Override
    public CartPresenter createPresenter() {
        return new CartPresenter(this);
    }

    // Creates the cart as a standalone page, optionally preselecting the given goods
    public static CartFragment newInstance(ArrayList<String> oneMoreKeys) {
        // onViewCreated reads both keys back. A fragment built without these arguments is treated
        // as the embedded cart tab.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_CART_PAGE", true);
        bundle.putStringArrayList("KEY_ONE_MORE", oneMoreKeys);
        CartFragment fragment = new CartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cart;
    }

    /**
     * Reloads the coupon count unless the coupon popup is showing. While it is open, the popup's
     * own onRefresh listener asks for the count.
     */
    public final void resetPresenterState() {
        if (this.couponPopup == null || !this.couponPopup.isShow()) {
            this.presenter.loadCouponCount();
        }
    }

    public void dismissCouponPopup() {
        if (this.couponPopup != null && this.couponPopup.isShow()) {
            this.couponPopup.dismiss();
        }
    }

    /**
     * Deletes the item for the current store code and SKU. On success the cart is loaded into
     * cartRefreshCallback, which loads it again into cartCountCallback, and that path hides the
     * loading indicator. Only a failed delete hides it here.
     */
    public final void updateCartItem(final String sapCode, final String skuCode) {
        showLoading();
        this.cartManager.deleteCartItem(sapCode, skuCode, (success, cart, errorMsg) -> {
            if (success) {
                cartManager.getCartList(cartRefreshCallback);
            } else {
                hideLoading();
            }
        });
    }

    public final void confirmDeleteItems() {
        // Needs at least one item checked in edit mode; with none, only a toast is shown. Any open
        // tips popup is closed before a new one replaces it in tipsPopup.
        if (cartBean != null && cartBean.getSelectSkuCodeListByEdit().size() >= 1) {
            if (tipsPopup != null && tipsPopup.isShow()) {
                tipsPopup.dismiss();
            }

            tipsPopup = new TitleTipsCenterPopwinV2(getContext());
            // The dialog cannot be dismissed from outside, so only its two buttons close it.
            tipsPopup.setDismissible(false);
            tipsPopup.setTitle(getString(R.string.label_tips));
            tipsPopup.setTipsContent(getString(R.string.label_cart_delete_content));
            tipsPopup.setCancelText(thinkAgainText);
            tipsPopup.setConfirmText(deleteConfirmText);
            tipsPopup.setListener(new CancelableCallback() {
                @Override
                public void onDone() {
                    tipsPopup.dismiss();
                    showLoading();
                    // Submits the whole cartBean with its edit-mode checks. The result goes
                    // through cartRefreshCallback, which reloads the cart.
                    cartManager.submitCart(cartBean, cartRefreshCallback);
                }

                @Override
                public void onCancel() {
                    tipsPopup.dismiss();
                }
            });
            tipsPopup.show();
        } else {
            ToastUtils.show(getString(R.string.label_cart_delete_tips));
        }
    }

    /**
     * Gifts (isGift true) are removed by zeroing them in the branch submission, and ordinary items
     * are deleted by SKU. Cancelling also hides any long-press tip.
     */
    public final void confirmRemoveItem(final CartItemInfoListBean item, boolean isGift) {
        if (tipsPopup != null && tipsPopup.isShow()) {
            tipsPopup.dismiss();
        }

        tipsPopup = new TitleTipsCenterPopwinV2(getContext());
        tipsPopup.setDismissible(false);
        tipsPopup.setTitle(getString(R.string.label_tips));
        tipsPopup.setTipsContent(deleteContentText);
        tipsPopup.setCancelText(thinkAgainText);
        tipsPopup.setConfirmText(deleteConfirmText);
        tipsPopup.setListener(new CancelableCallback() {
            @Override
            public void onDone() {
                tipsPopup.dismiss();

                if (isGift) {
                    removeItem(item);
                } else {
                    updateCartItem(presenter.getSapCode(), item.skuCode);
                }
            }

            @Override
            public void onCancel() {
                tipsPopup.dismiss();
                if (itemTip != null) {
                    itemTip.setVisibility(View.GONE);
                }
            }
        });
        tipsPopup.show();
    }

    /**
     * The item's quantity is set to 0 on the shared object before the selected branches are
     * gathered and submitted. If the submit fails, the old quantity is written back so the
     * rendered cart matches the server again.
     */
    public final void removeItem(CartItemInfoListBean item) {
        showLoading();
        int quantity = item.quantity;
        item.quantity = 0;
        cartManager.submitGiftBranches(cartBean.getAllSelectedBranches(), success -> {
            if (success) {
                cartManager.getCartList(cartCountCallback);
            } else {
                hideLoading();
                item.quantity = quantity;
            }
        });
    }

    /**
     * The controller receives !addToCart, a fixed count of 1 and operationType: 1 from increase
     * and add, 2 from decrease. The quantity and view arguments are not forwarded.
     */
    public final void updateGoodsQuantity(final View view, final GoodBean good, int quantity,
                                     int operationType, boolean addToCart) {
        showLoading();
        cartManager.changeCartQuantity(!addToCart, good, 1, operationType, (success, cart, errorMsg) -> {
            if (success) {
                // A success toast is shown only for additions from the recommended list whose
                // returned cart has status 0.
                if (addToCart && cart.status == 0) {
                    ToastUtils.show(getString(R.string.label_cart_add_success));
                }

                // Changing the quantity of an unselected cart item does not affect totals, so the
                // returned cart is rendered without a reload.
                if (!good.isSelected() && !addToCart) {
                    renderCart(cart);
                    hideLoading();
                } else {
                    // Selected items and additions change totals, so the full cart is reloaded and
                    // cartCountCallback hides the loading indicator.
                    cartManager.getCartList(cartCountCallback);
                }
            } else {
                hideLoading();
            }
        });
    }

    /**
     * A cart with items is synced through syncCartAndCache, and the synced result is rendered. If
     * the sync fails, the loading indicator is hidden and the old render stays. A null or empty
     * cart is rendered directly.
     */
    public final void refreshCartSelection(CartBean cart) {
        if (cart != null && !ListUtils.isEmpty(cart.cartItemInfoList)) {
            showLoading();
            cartManager.syncCartAndCache(cart, (success, result, errorMsg) -> {
                hideLoading();
                if (success) {
                    renderCart(result);
                }
            });
        } else {
            renderCart(cart);
            hideLoading();
        }
    }

    /**
     * Flips the item's flag in place. If the cart then has no selection, it is rendered locally
     * without a server round trip. Otherwise the cart is synced, and a failed sync writes the old
     * flag back.
     */
    public final void changeItemSelected(final CartItemInfoListBean item, boolean selected) {
        item.isSelected = selected;

        if (cartBean.isUnSelected()) {
            renderCart(cartBean);
        } else {
            showLoading();
            cartManager.syncCartAndCache(cartBean, (success, result, errorMsg) -> {
                hideLoading();
                if (success) {
                    renderCart(result);
                } else {
                    item.isSelected = !selected;
                }
            });
        }
    }

    /**
     * Called by the coupon popup with its own item list. The flip happens before the branch is
     * chosen, so isUnSelected sees the new state. A cart with nothing selected gives the popup a
     * zero payable amount without any request.
     */
    public final void toggleItemSelected(List<CartItemInfoListBean> items, int position) {
        final CartItemInfoListBean item = items.get(position);
        item.isSelected = !item.isSelected;

        if (cartBean.isUnSelected()) {
            renderCart(cartBean);

            CartBean cart = new CartBean();
            cart.cartItemInfoList = items;
            cart.withoutFreightPayAmount = 0;

            couponPopup.onCartLoaded(true, cart);
        } else {
            showLoading();

            final CartBean cart = new CartBean();
            cart.cartItemInfoList = items;

            // Two requests run in sequence. First the popup's items are synced to get their
            // payable amount, then the main cart is synced and rendered. If either step fails, the
            // flip is undone.
            cartManager.syncCart(cart, (success, result, errorMsg) -> {
                if (success) {
                    cart.withoutFreightPayAmount = result.withoutFreightPayAmount;
                    cartManager.syncCartAndCache(cartBean, (success1, result1, errorMsg1) -> {
                        hideLoading();
                        if (success1) {
                            couponPopup.onCartLoaded(true, cart);
                            renderCart(result1);
                        } else {
                            item.isSelected = !item.isSelected;
                        }
                    });
                } else {
                    hideLoading();
                    item.isSelected = !item.isSelected;
                }
            });
        }
    }

    /**
     * Returns early when offline while the error view already shows view type 3. A missing store,
     * a missing cached cart or reset=true triggers a store request first. Otherwise the current
     * store is reused and the cart is reloaded.
     */
    public final void loadCart(boolean reset) {
        if (!ActivityUtil.isNetworkAvailable(getContext())
                && getEmptyErrorView().getView_visible_type() == 3) {
            return;
        }

        StoreBean store = StoreManager.getInstance().getCurrentStore();
        CartBean cart = cartCache.getCart();

        if (store == null || cart == null || reset) {
            storeSelector.requestStore(getActivity(), (success, store1) -> {
                if (success && store1 != null) {
                    presenter.setSapCode(store1.getSapCode());
                    cartManager.getCartList(cartCountCallback);

                    // Coupons and the first page of recommendations load only outside edit mode,
                    // because edit mode hides the recommended list.
                    if (!editButton.isSelected()) {
                        resetPresenterState();
                        presenter.loadGoods(true);
                    }
                } else {
                    // Without a store, the refresh animation stops, loading is allowed again and
                    // the cart renders empty.
                    refreshLayout.finishRefresh();
                    presenter.setCanLoad(true);
                    renderCart(null);
                }
            });
        } else {
            presenter.setSapCode(store.getSapCode());

            if (!editButton.isSelected()) {
                resetPresenterState();

                // On a plain reload, recommendations are fetched only if none are shown yet.
                if (ListUtils.isEmpty(recommendAdapter.getData())) {
                    presenter.loadGoods(true);
                }
            }

            cartManager.getCartList(cartCountCallback);
        }
    }

    @Override
    public boolean shouldAttachErrorView() {
        return true;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                         @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void loadData() {
        // With no network, only the no-network state is shown. Otherwise the first load runs with
        // reset, so the store is always requested.
        if (!ActivityUtil.isNetworkAvailable(getContext())) {
            getEmptyErrorView().showNoNetwork(false);
            return;
        }

        loadCart(true);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadCart(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before anything below uses them, because the listeners, the header
        // setup and the store selector all touch these fields.
        bindViews(rootView);

        // Always returns false, so touches still reach the views below. A touch down inside the
        // long-pressed row hides its tip, and none of this runs while a tips dialog is showing.
        touchListener = ev -> {
            if (tipsPopup != null && tipsPopup.isShow()) {
                return false;
            }

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                if (AdapterEmptyBinder.isTouchInside(selectedView, ev)) {
                    itemTip.setVisibility(View.GONE);
                    return false;
                }
            }
            return false;
        };

        if (getActivity() instanceof SPBaseFragmentActivity) {
            ((SPBaseFragmentActivity) getActivity()).registerMyOnTouchListener(touchListener);
        }

        if (getArguments() != null) {
            isCartPage = getArguments().getBoolean("KEY_CART_PAGE");
            oneMoreKeys = getArguments().getStringArrayList("KEY_ONE_MORE");
        }

        backButton.setVisibility(isCartPage ? View.VISIBLE : View.GONE);

        storeSelector = new LocationHelper2();

        // Must run before the header setup below, because it creates recommendAdapter.
        initRecommendList();

        // The cart rows live in a RecyclerView added as a header of the recommended list, so cart
        // and recommendations scroll as one list. Nested scrolling is off so the outer list does
        // the scrolling.
        headerList = new RecyclerView(getContext());
        headerList.setNestedScrollingEnabled(false);
        recommendAdapter.addHeaderView(headerList);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The recommendation title is a second header below the cart. It stays hidden until page 1
        // of recommendations returns data.
        recommendTitleView = inflater.inflate(R.layout.include_recommend_goods_title,
                recommendGoodsList, false);
        recommendTitleView.setVisibility(View.GONE);
        recommendAdapter.addHeaderView(recommendTitleView);

        cartBean = new CartBean();
        cartCache = CartManager.getInstance();
        cartManager = new CartController(getContext(), buriedPointBuilder, true);

        headerList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        cartAdapter = new CartAdapter();
        cartAdapter.setListener(cartItemListener);
        headerList.setAdapter(cartAdapter);

        EmptyErrorView emptyView = new EmptyErrorView(getContext());

        // Pads the empty-cart view's first child 25dp at the top and 36dp at the bottom. It is
        // shown through cartAdapter whenever the cart list is empty.
        View emptyChild = emptyView.getChildAt(0);
        emptyChild.setPadding(0, DensityUtils.dp2px(25.0F), 0, DensityUtils.dp2px(36.0F));

        emptyView.showEmptyCart(false);

        cartAdapter.setEmptyView(emptyView);

        // Pull to refresh reloads the cart with reset. Loading more asks for the next page of
        // recommendations, and it does not start while the content is shorter than the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                loadCart(true);
            }

            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                presenter.loadGoods(false);
            }
        });
    }

    /**
     * The second group of lookups fetches some of the same ids again as plain Views, used only to
     * attach the shared click listener that forwards to handleClick.
     */
    public final void bindViews(View view) {
        goodsNumText = view.findViewById(R.id.tv_goods_num);
        editButton = view.findViewById(R.id.tv_edit);
        refreshLayout = view.findViewById(R.id.srl_refresh);
        finalPriceView = view.findViewById(R.id.pvw_final_price);
        originalPriceView = view.findViewById(R.id.pvw_original_price);
        selectAllIcon = view.findViewById(R.id.iv_select);
        settleButton = view.findViewById(R.id.btn_settle);
        promotionText = view.findViewById(R.id.tv_promotion);
        bgView = view.findViewById(R.id.view_bg);
        emptyCartView = view.findViewById(R.id.empty_view);
        recommendGoodsList = view.findViewById(R.id.rv_recommend_goods);
        barcodeButton = view.findViewById(R.id.iv_barcode);
        scrollTopButton = view.findViewById(R.id.iv_scroll_top);
        couponGroup = (Group) view.findViewById(R.id.group_coupon);
        couponNumText = view.findViewById(R.id.tv_coupon_num);
        couponText = view.findViewById(R.id.tv_coupon);
        deleteText = view.findViewById(R.id.tv_delete);
        backButton = view.findViewById(R.id.iv_back);

        deleteContentText = view.getResources().getString(R.string.label_cart_delete_content2);
        thinkAgainText = view.getResources().getString(R.string.label_think_again);
        deleteConfirmText = view.getResources().getString(R.string.label_delete_confirm);
        deleteLabel = view.getResources().getString(R.string.label_delete);
        completeLabel = view.getResources().getString(R.string.label_complete);
        editLabel = view.getResources().getString(R.string.label_edit);
        settleLabel = view.getResources().getString(R.string.label_cart_settle);

        selectView = view.findViewById(R.id.iv_select);
        settleView = view.findViewById(R.id.btn_settle);
        editView = view.findViewById(R.id.tv_edit);
        backView = view.findViewById(R.id.iv_back);
        barcodeView = view.findViewById(R.id.iv_barcode);
        scrollTopView = view.findViewById(R.id.iv_scroll_top);
        couponView = view.findViewById(R.id.tv_coupon);
        deleteView = view.findViewById(R.id.tv_delete);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(view);
            }
        };

        selectView.setOnClickListener(listener);
        settleView.setOnClickListener(listener);
        editView.setOnClickListener(listener);
        backView.setOnClickListener(listener);
        barcodeView.setOnClickListener(listener);
        scrollTopView.setOnClickListener(listener);
        couponView.setOnClickListener(listener);
        deleteView.setOnClickListener(listener);
    }

    /**
     * Does nothing once the fragment has no activity. Each case is chosen by the id of the clicked
     * view.
     */
    public final void handleClick(View view) {
        if (getActivity() == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_select:
                toggleSelectAll();
                break;
            case R.id.btn_settle:
                // Passes the SKUs of the selected items and whether any barcode goods are in the
                // cart. renderCart only enables this button once the payable amount reaches
                // freightThreshold.
                ConfirmOrderActivity.start(getContext(), cartBean.getSelectSkuCodeList(),
                        cartBean.hasBarcodeGoods());
                buriedPointBuilder.reportPageExposure(PageExportEnum.CONFIRM_ORDER);
                break;
            case R.id.tv_edit:
                // The selected state is flipped before toggleEditMode, which reads it to decide
                // which way to switch.
                editButton.setSelected(!editButton.isSelected());
                toggleEditMode();
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_barcode:
                buriedPointBuilder.reportPageClick(PageExportEnum.ENTRY_CLICK);
                ScanBarcodeActivity.start(getContext());
                break;
            case R.id.iv_scroll_top:
                scrollToTop();
                break;
            case R.id.tv_coupon:
                // With no coupons held, the coupon center opens. Otherwise the popup is created
                // once and reused, and its callbacks feed coupon searches and item toggles back
                // into this fragment.
                if (ListUtils.isEmpty(coupons)) {
                    CouponCenterActivity.launch(getContext(), couponCount.getCouponPageId());
                } else {
                    if (couponPopup == null) {
                        couponPopup = new CouponPopup(getActivity());
                        couponPopup.setOnCouponListener(new CouponPopup.CouponListener() {
                            @Override
                            public void onCouponSelected(String couponNo) {
                                searchCart(couponNo);
                            }

                            @Override
                            public void onCouponItemsChanged(List<CartItemInfoListBean> items,
                                                             int position) {
                                toggleItemSelected(items, position);
                            }

                            @Override
                            public void onRefresh() {
                                presenter.loadCouponCount();
                            }
                        });
                    }

                    // The coupon status is reset on the count before every show, so each opening
                    // starts from the count's initial state.
                    couponCount.initCouponStatus();

                    couponPopup.setData(couponCount);
                    couponPopup.show();
                }
                break;
            case R.id.tv_delete:
                confirmDeleteItems();
                break;
        }
    }

    /**
     * Asks which of the cart's SKUs a coupon covers. With no cart items or no SKUs, the popup gets
     * an empty cart at once and no request is made.
     */
    public final void searchCart(String couponNo) {
        if (cartBean == null || ListUtils.isEmpty(cartBean.cartItemInfoList)
                || ListUtils.isEmpty(cartBean.getAllSkuCodeList())) {
            couponPopup.onCartLoaded(true, new CartBean());
            return;
        }

        showLoading();

        cartManager.queryCartItems(couponNo, cartBean.getAllSkuCodeList(),
                (success, items, hasSelected) -> {
                    if (success) {
                        if (ListUtils.isEmpty(items)) {
                            couponPopup.onCartLoaded(true, new CartBean());
                            hideLoading();
                        } else if (hasSelected) {
                            recalcCartAmount(items);
                        } else {
                            CartBean bean = new CartBean();
                            bean.cartItemInfoList = items;

                            couponPopup.onCartLoaded(true, bean);
                            hideLoading();
                        }
                    } else {
                        hideLoading();
                    }
                });
    }

    /**
     * Builds a temporary cart from the items, syncs it to get withoutFreightPayAmount and hands it
     * to the popup. The main cartBean is not touched. On failure the popup is not told.
     */
    public final void recalcCartAmount(List<CartItemInfoListBean> items) {
        showLoading();

        final CartBean cart = new CartBean();
        cart.cartItemInfoList = items;

        cartManager.syncCart(cart, (success, result, errorMsg) -> {
            hideLoading();
            if (success) {
                cart.withoutFreightPayAmount = result.withoutFreightPayAmount;
                couponPopup.onCartLoaded(true, cart);
            }
        });
    }

    /**
     * The select-all icon's current state decides the direction, and the same icon serves normal
     * selection and edit-mode checks through isEditMode.
     */
    public final void toggleSelectAll() {
        if (cartBean == null || ListUtils.isEmpty(cartBean.cartItemInfoList)) {
            return;
        }

        boolean isEditMode = editButton.isSelected();
        boolean isAllSelected = selectAllIcon.isSelected();

        // Clearing all selections needs no sync and is rendered locally.
        if (isAllSelected) {
            cartBean.invertSelectAllCart(isEditMode);
            renderCart(cartBean);
        } else {
            cartBean.selectAllCart(isEditMode);

            // Edit-mode checks and carts that are entirely sold out are rendered locally. Any
            // other select-all goes through refreshCartSelection to sync.
            if (isEditMode || cartBean.isAllSellOut()) {
                renderCart(cartBean);
            } else {
                refreshCartSelection(cartBean);
            }
        }
    }

    public CartAdapter.ItemListener cartItemListener = new CartAdapter.ItemListener() {
        @Override
        public void onGiftClick(BaseQuickAdapter adapter, View view,
                                CartItemInfoListBean item) {
            // Gifts without stock do not open a detail page.
            if (!item.hasStock) {
                return;
            }

            GoodBean goodBean = new GoodBean();
            goodBean.setSapCode(presenter.getSapCode());
            goodBean.setSkuCode(item.skuCode);
            goodBean.setPromotionId(item.promotionId);
            goodBean.setPrice(item.price);
            goodBean.setUnitPrice(item.unitPrice);

            Bundle extras = new Bundle();
            extras.putSerializable("KEY_GOOD_INFO", goodBean);
            // The detail page is opened with a from-type of 1 here. The path through onItemClick
            // passes no extras bundle.
            extras.putInt("KEY_FROM_TYPE", 1);

            GoodsDetailNavigator.open(getActivity(), extras);
            buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
        }

        @Override
        public void onQuantityDecrease(NumberField numberField, CartItemInfoListBean item,
                                       int quantity) {
            // Decreasing to 0 asks for confirmation and deletes the item by SKU. Any other value
            // sends a change with operation type 2.
            if (quantity == 0) {
                confirmRemoveItem(item, false);
            } else {
                addGoodsToCart(numberField, CartItemConverter.toGoodBean(item),
                        quantity, 2);
            }
        }

        @Override
        public void onSelectClick(View view, CartItemInfoListBean item) {
            // view.isSelected() is the state before the tap. In edit mode only the local check for
            // deletion flips. Outside edit mode the selection is synced through
            // changeItemSelected.
            if (editButton.isSelected()) {
                item.isSelectedByEdit = !view.isSelected();
                renderCart(cartBean);
            } else {
                changeItemSelected(item, !view.isSelected());
            }
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view,
                                CartItemInfoListBean item) {
            // Only items with stock that are on sale open their detail page.
            if (item.hasStock && item.isOnSell) {
                GoodsDetailNavigator.open(getContext(),
                        CartItemConverter.toGoodBean(item));

                buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
            }
        }

        @Override
        public void onGiftDelete(CartItemInfoListBean item) {
            confirmRemoveItem(item, true);
        }

        @Override
        public void onItemLongPress(View selectedView, View tipView) {
            CartFragment.this.selectedView = selectedView;
            itemTip = tipView;
        }

        @Override
        public void onQuantityIncrease(NumberField numberField, CartItemInfoListBean item,
                                       int quantity) {
            addGoodsToCart(numberField, CartItemConverter.toGoodBean(item),
                    quantity, 1);
        }

        @Override
        public void onDeleteClick(CartItemInfoListBean item) {
            confirmRemoveItem(item, false);
        }
    };

    /**
     * Acts only when the layout manager is a StaggeredGridLayoutManager. It also resets
     * scrollOffset and hides the button, because jumping there fires no scroll delta to do it.
     */
    public void scrollToTop() {
        if (recommendGoodsList == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recommendGoodsList.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
            scrollTopButton.setVisibility(View.GONE);
            scrollOffset = 0;
        }
    }

    public final void addScannedGoods(GoodBean good) {
        showLoading();

        // Sets scan mode on the controller before the add request.
        cartManager.setScanMode(true);

        cartManager.addToCart(good, good.getQuantity(), 1, (success, cart, errorMsg) -> {
            if (success) {
                // The reloaded cart comes with just the scanned goods selected.
                cartManager.getCartList((loaded, result, message) -> {
                    if (loaded) {
                        result.selectBarcodeGoods();
                    }
                    cartCountCallback.onLoaded(loaded, result, message);
                });
                // The popup is dismissed once the add succeeds, without waiting for the reload.
                if (barcodeCartPopup != null) {
                    barcodeCartPopup.dismiss();
                }
            } else {
                hideLoading();
            }
        });
    }

    public final void handleScanResult() {
        // Without a context the pending scan is kept, so a later onResume tries again.
        if (getContext() == null) {
            return;
        }

        buriedPointBuilder.reportPageExport(PageEnum.getPageEnumByClass(
                ScanBarcodeActivity.class.getSimpleName()),
                PageExportEnum.SHOPPING_CART_TAB_SCAN, 0);

        CartItemInfoListBean item = barcodeEvent.cartItem;
        // Status 0 offers the scanned item in the barcode popup. Status 2 gives the out-of-stock
        // message, and any other status gives the no-goods message.
        if (item.status == 0) {
            buriedPointBuilder.reportPageExport(PageEnum.getPageEnumByClass(
                    ScanBarcodeActivity.class.getSimpleName()),
                    PageExportEnum.SCAN_SUCCESS_PAGE, 0);

            List<CartItemInfoListBean> items = new ArrayList<>();

            // The scanned item is marked on sale, in stock and with source 1 before being shown
            // and converted into the goods that get added.
            item.isOnSell = true;
            item.hasStock = true;
            item.source = 1;

            items.add(item);

            // The popup and its confirm listener are created once and reused, with new items set
            // before each show.
            if (barcodeCartPopup == null) {
                barcodeCartPopup = new BarcodeCartPopup(getContext());
                barcodeCartPopup.setOnConfirmListener(item1 -> {
                    addScannedGoods(CartItemConverter.toGoodBean(item1));
                });
            }

            barcodeCartPopup.setCartItemBeans(items);
            barcodeCartPopup.show();
        } else {
            boolean stockError = item.status == 2;
            String errorMsg = getString(stockError ? R.string.label_store_out_stock
                    : R.string.label_online_no_goods) + "," +
                    getString(stockError ? R.string.label_purchase_failed :
                            R.string.label_try_other);

            ToastUtils.show(errorMsg);
        }

        // Cleared so each scan result is handled only once.
        barcodeEvent = null;
    }

    /**
     * Common end point for cart reloads. It always clears the refresh guard and stops the
     * pull-to-refresh animation, including on failure.
     */
    public CartController.CartLoadCallback cartCountCallback =
            new CartController.CartLoadCallback() {
                @Override
                public void onLoaded(boolean success, CartBean cart, String errorMsg) {
                    isCartRefreshing = false;
                    refreshLayout.finishRefresh();

                    if (success) {
                        // Preselects the goods passed to newInstance on the first successful load
                        // only, since the keys are nulled afterwards.
                        if (!ListUtils.isEmpty(oneMoreKeys)) {
                            cart.selectOneMoreGoods(oneMoreKeys);
                            oneMoreKeys = null;
                        }

                        // A cart with nothing selected is rendered as loaded. Otherwise
                        // refreshCartSelection syncs it, and that path hides the loading
                        // indicator.
                        if (cart.isUnSelected()) {
                            renderCart(cart);
                            hideLoading();
                        } else {
                            refreshCartSelection(cart);
                        }

                        // Lets an open coupon popup update its selected coupon after the cart
                        // changes.
                        if (couponPopup != null && couponPopup.isShow()) {
                            couponPopup.notifySelectedCoupon();
                        }
                    } else {
                        hideLoading();
                    }
                }
            };

    /**
     * Ignores the cart it receives and loads the list again into cartCountCallback, so the
     * selection sync and render run on the fresh cart.
     */
    public CartController.CartLoadCallback cartRefreshCallback = (success, result,
                                                                         errorMsg) -> {
        if (success) {
            cartManager.getCartList(cartCountCallback);
        } else {
            hideLoading();
        }
    };

    /**
     * Passes addToCart=false, so the controller receives true as its first argument.
     */
    public final void addGoodsToCart(View view, GoodBean good, int quantity, int operationType) {
        updateGoodsQuantity(view, good, quantity, operationType, false);
    }

    public void updateEmptyState() {
        // showEmptyCart receives false only when the cart is empty and the presenter can still
        // load recommendations. For example, an empty cart with more pages to load passes false,
        // while a cart with items always passes true.
        boolean hasRecommendations = this.presenter.isCanLoad() && this.isCartEmpty;
        this.emptyCartView.showEmptyCart(!hasRecommendations);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The first visible event is skipped. Later ones reload without reset, which reuses the
        // cached store.
        if (firstResume) {
            firstResume = false;
            return;
        }

        loadCart(false);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();

        // Leaving the fragment ends edit mode. toggleEditMode then restores the recommended list
        // and renders the cart.
        if (editButton.isSelected()) {
            editButton.setSelected(false);
            toggleEditMode();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Same reset as in onInvisible, for when the host stops.
        if (editButton.isSelected()) {
            editButton.setSelected(false);
            toggleEditMode();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        FragmentActivity activity = getActivity();

        // Logging out stops the cart countdowns even when this fragment is not visible.
        if (event.type.equals("LOGIN_OUT")) {
            if (cartAdapter != null) {
                cartAdapter.stopCountdowns();
            }
        }

        // Only the visible embedded cart switches tabs. The cast below assumes that an embedded
        // cart lives in MainActivity.
        if (activity == null || !isVisible() || isCartPage) {
            return;
        }

        if (event.type.equals("LOGIN_OUT")) {
            ((MainActivity) activity).switchTab(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomTabChange(TabSwitchEvent event) {
        // Only taps (type 1) away from the cart tab (2) are handled. Exposure is reported by toTab,
        // and index 2 reports nothing.
        if (event.type != 1 || event.fromTab != 2) {
            return;
        }

        if (event.toTab == 0) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.HOME_PAGE);
        } else if (event.toTab == 1) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.CATEGORY_PAGE);
        } else if (event.toTab == 3) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.MY_PAGE);
        } else if (event.toTab == 4) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.SIGN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing is reloaded for a logged-out user, and a pending scan stays stored until a
        // logged-in resume.
        if (!UserCache.getInstance().isLogin()) {
            return;
        }

        // A visible fragment reloads from cache. An invisible standalone page reloads with reset.
        if (isVisible()) {
            loadCart(false);
        } else if (isCartPage) {
            loadCart(true);
        }

        if (barcodeEvent != null) {
            handleScanResult();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.needBackHomeFinish = true;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the same listener registered in onViewCreated, then stops countdowns and
        // destroys the controller before the base class tears down the view.
        if (getActivity() instanceof SPBaseFragmentActivity) {
            ((SPBaseFragmentActivity) getActivity())
                    .unregisterMyOnTouchListener(touchListener);
        }

        if (cartAdapter != null) {
            cartAdapter.stopCountdowns();
            cartAdapter = null;
        }

        if (cartManager != null) {
            cartManager.destroy();
        }

        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarcodeEvent(CartItemHolder event) {
        // The standalone page ignores scans. The embedded tab stores the event until onResume.
        if (isCartPage) {
            return;
        }

        barcodeEvent = event;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent event) {
        // A hidden or invisible cart only scrolls its list to the top. A visible one has
        // CartController update recommended items whose cart state changed.
        if (isHidden() || !isVisible()) {
            scrollToTop();
        } else {
            CartController.notifyChangedItems(recommendAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoreInfo event) {
        presenter.loadGoods(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartCountdownEvent(CountdownFinishEvent event) {
        // A countdown that finishes while a reload is running is dropped. The running reload's
        // callback clears the flag.
        if (isCartRefreshing) {
            return;
        }

        isCartRefreshing = true;
        cartManager.getCartList(cartCountCallback);
    }

    public final void initRecommendList() {
        recommendAdapter = new RecommendGoodsAdapter();
        // Item animations are turned off. Goods show in 2 columns with 8dp spacing.
        recommendGoodsList.setItemAnimator(null);

        final MStaggeredGridLayoutManager layoutManager =
                new MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.
                        VERTICAL, buriedPointBuilder);

        recommendGoodsList.setLayoutManager(layoutManager);
        recommendGoodsList.addItemDecoration(new StaggeredGridSpaceItemDecoration(
                DensityUtils.dp2px(8.0F), 2, true));
        recommendGoodsList.setAdapter(recommendAdapter);

        recommendAdapter.setListener(new RecommendGoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(GoodBean item) {
                openGoodDetail(item);
            }

            @Override
            public void onAddClick(View view, GoodBean item, int quantity) {
                // Adding from a recommendation sends addToCart=true with operation type 1, so it
                // shows the success toast and reloads the cart.
                updateGoodsQuantity(view, item, quantity, 1, true);
            }
        });

        final int screenWidth = DensityUtils.getScreenWidth(getContext());
        recommendGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isScrolling = false;

            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollOffset += dy;

                // At the very top the running sum is reset, so small errors in summed deltas do
                // not keep the button visible.
                if (!recyclerView.canScrollVertically(-1)) {
                    scrollOffset = 0;
                }

                // The button appears after scrolling more than two screen widths. On a 1080px-wide
                // screen that is past 2160px.
                if (scrollOffset > screenWidth * 2) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Scroll events are posted only while resumed and only by the embedded tab, and
                // only when the scrolling state actually changes. This pairs each started event
                // with one stopped event.
                if (!CartFragment.this.isResumed) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolling && !isCartPage) {
                        isScrolling = false;
                        EventBus.getDefault().post(new MainScrollEvent(
                                "cartFragment", isScrolling));
                    }
                } else {
                    if (!isScrolling && !isCartPage) {
                        isScrolling = true;
                        EventBus.getDefault().post(new MainScrollEvent(
                                "cartFragment", isScrolling));
                    }
                }
            }
        });
    }

    public final void renderCart(CartBean cart) {
        // The field is replaced before any check, so a null cart also clears cartBean.
        this.cartBean = cart;
        if (cart == null || ListUtils.isEmpty(cart.cartItemInfoList)) {
            // An empty cart ends edit mode. toggleEditMode calls renderCart again, which then
            // takes the non-edit empty path, so this pass returns before touching the adapter.
            if (editButton.isSelected()) {
                editButton.setSelected(false);
                toggleEditMode();
                return;
            }

            goodsNumText.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            promotionText.setVisibility(View.GONE);
            bgView.setVisibility(View.GONE);
            originalPriceView.setVisibility(View.GONE);
            finalPriceView.setVisibility(View.GONE);
            settleButton.setVisibility(View.GONE);
            deleteText.setVisibility(View.GONE);

            isCartEmpty = true;
            recommendTitleView.setBackgroundResource(R.drawable.shape_bg_gradient_white_f5f5f5);
        } else {
            recommendTitleView.setBackground(null);
            isCartEmpty = false;

            // The bar is reset to hidden prices and settle button first. The code below then shows
            // only what the current mode and totals call for.
            goodsNumText.setVisibility(View.VISIBLE);
            bgView.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            originalPriceView.setVisibility(View.GONE);
            finalPriceView.setVisibility(View.GONE);
            settleButton.setVisibility(View.GONE);
            promotionText.setVisibility(View.GONE);

            String cartCountText = cart.totalQuantity > 0 ?
                    "(" + CartController.formatCount(cart.totalQuantity) + ")" : "";
            goodsNumText.setText(cartCountText);

            if (editButton.isSelected()) {
                deleteText.setVisibility(View.VISIBLE);

                // In edit mode the delete label carries the count of items checked for deletion.
                // The count is left out when it is 0, and it is drawn at size 10 through a span
                // starting after the label.
                int quantity = cart.getSelectAllQuantityByEdit();
                String selectedCountText = quantity > 0 ?
                        "(" + CartController.formatCount(quantity) + ")" : "";

                SpannableString ss = new SpannableString(deleteLabel + selectedCountText);
                ss.setSpan(new TextSizeSpan(10),
                        deleteLabel.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                deleteText.setText(ss);
            } else {
                deleteText.setVisibility(View.GONE);
                settleButton.setVisibility(View.VISIBLE);
                // The settle button starts disabled and becomes enabled only when the selected
                // payable amount reaches freightThreshold.
                settleButton.setEnabled(false);
                settleButton.setText(ResourceUtils.getString(getContext(), R.string.label_cart_settle));

                // The promotion line needs a non-empty amount other than "0", at least one item
                // and some selection.
                if (!TextUtils.isEmpty(cart.allPromotionAmount)
                        && !cart.allPromotionAmount.equals("0")
                        && cart.totalQuantity >= 1
                        && !cart.isUnSelected()) {
                    promotionText.setVisibility(View.VISIBLE);
                    promotionText.setText(String.format("%s：Rp%s",
                            getString(R.string.label_cart_promotion),
                            PriceFormatter.format(cart.allPromotionAmount)));
                }

                if (cart.totalQuantity > 0 && !cart.isUnSelected()) {
                    double amount = cart.withoutFreightPayAmount;
                    finalPriceView.setVisibility(View.VISIBLE);
                    finalPriceView.setPrice("" + PriceFormatter.formatAmount(amount));

                    // The original total appears struck against the final price only when it is
                    // larger than the payable amount.
                    if (cart.totalAmount > amount) {
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setPrice("" + PriceFormatter.formatAmount(cart.totalAmount));
                    }

                    if (amount >= freightThreshold) {
                        settleButton.setEnabled(true);

                        String selectedCountText = "(" +
                                CartController.formatCount(cart.getSelectAllQuantity()) + ")";

                        SpannableString ss = new SpannableString(settleLabel + selectedCountText);
                        ss.setSpan(new TextSizeSpan(10),
                                settleLabel.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        settleButton.setText(ss);
                    } else {
                        String exceedAmount = String.valueOf(freightThreshold - amount);
                        settleButton.setText(getString(R.string.label_short_delivery,
                                PriceFormatter.format(exceedAmount)));
                    }
                } else {
                    // With no selection, the button shows the minimum delivery amount built from
                    // freightThreshold instead of a shortfall.
                    settleButton.setText(getString(R.string.label_min_delivery,
                            PriceFormatter.format("" + freightThreshold)));
                }
            }

            selectAllIcon.setSelected(cart.isSelected(editButton.isSelected()));
        }

        cartAdapter.setEditMode(editButton.isSelected());
        // Countdowns are stopped before the rows are replaced, so the old rows' countdowns do not
        // keep running.
        cartAdapter.stopCountdowns();
        cartAdapter.setList(CartMultiItemBean.convertBeans(cart));

        updateEmptyState();
    }

    public final void openGoodDetail(GoodBean item) {
        // Goods are stamped with the current store code before the detail page opens.
        item.setSapCode(presenter.getSapCode());

        Bundle extras = new Bundle();
        extras.putSerializable("KEY_GOOD_INFO", item);

        GoodsDetailNavigator.open(getContext(), extras);
        buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
    }

    /**
     * Reads the edit button's selected state, which the caller sets beforehand, and always ends by
     * rendering the cart in the new mode.
     */
    public final void toggleEditMode() {
        if (editButton.isSelected()) {
            if (cartBean != null) {
                // Entering edit mode resets the deletion checks, so earlier checks do not carry
                // over.
                cartBean.initSelectedByEdit();
            }

            editButton.setText(completeLabel);
            barcodeButton.setVisibility(View.GONE);
            couponGroup.setVisibility(View.GONE);
            recommendTitleView.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            recommendGoodsList.scrollToPosition(0);

            // The recommended goods are held in savedGoods and the adapter is emptied. Loading and
            // refreshing are disabled so no page arrives while editing.
            savedGoods = recommendAdapter.getData();
            recommendAdapter.setNewInstance(null);

            // Adds 10dp below the header while editing and removes it on exit.
            if (recommendAdapter.getHeaderLayout() != null) {
                recommendAdapter.getHeaderLayout().setPadding(0,
                        0, 0, DensityUtils.dp2px(10.0F));
            }
        } else {
            if (recommendAdapter.getHeaderLayout() != null) {
                recommendAdapter.getHeaderLayout().setPadding(0, 0, 0, 0);
            }

            editButton.setText(editLabel);
            barcodeButton.setVisibility(View.VISIBLE);
            // The coupon group returns only if coupons are held or receivable, which matches the
            // conditions in showCouponCount.
            if (!ListUtils.isEmpty(coupons) || hasReceivableCoupon) {
                couponGroup.setVisibility(View.VISIBLE);
            }
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);

            if (!ListUtils.isEmpty(savedGoods)) {
                // Before the held goods return, their quantities are synced with the cart, since
                // edits may have changed it.
                CartController.syncQuantities(cartBean, savedGoods);
                recommendTitleView.setVisibility(View.VISIBLE);
                recommendAdapter.setList(savedGoods);
            }
        }

        renderCart(cartBean);
    }

    @Override
    public void showCouponCount(boolean success, final CouponCountBean bean) {
        // On failure the previous coupon state stays as it was, but an open popup is still told
        // the result below.
        if (success) {
            this.couponCount = bean;

            if (couponCount == null) {
                this.coupons = null;
                hasReceivableCoupon = false;
                couponGroup.setVisibility(View.GONE);
            } else {
                this.coupons = bean.getCoupons();
                if (!ListUtils.isEmpty(coupons)) {
                    // With coupons, the group shows how many there are. With none but receivable
                    // coupons, it shows 0 with the receive text. Otherwise it is hidden.
                    couponNumText.setText(getString(R.string.label_my_coupons_num, coupons.size()));
                    couponText.setText(getString(R.string.label_look_coupon));
                    couponGroup.setVisibility(View.VISIBLE);
                } else {
                    hasReceivableCoupon = bean.isIndexConfigBuy();
                    if (hasReceivableCoupon) {
                        couponNumText.setText(getString(R.string.label_my_coupons_num, 0));
                        couponText.setText(getString(R.string.label_receive_coupon));
                        couponGroup.setVisibility(View.VISIBLE);
                    } else {
                        couponGroup.setVisibility(View.GONE);
                    }
                }
            }
        }

        if (couponPopup != null && couponPopup.isShow()) {
            couponPopup.onCouponCountLoaded(success, bean);
        }
    }

    @Override
    public void showRecommendGoods(boolean success, List<GoodBean> data,
                                   boolean hasMore, String errorMsg) {
        // The refresh or load-more animation is finished first, with hasMore deciding whether more
        // pages can be loaded.
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, hasMore);

        if (success) {
            // Page 1 replaces the list and shows the title only when data came back. Later pages
            // are appended, and their cart state is updated through CartController.
            if (presenter.getPageNo() == 1) {
                recommendTitleView.setVisibility(ListUtils.isEmpty(data) ? View.GONE : View.VISIBLE);

                recommendAdapter.setList(data);

                if (!ListUtils.isEmpty(data)) {
                    CartController.refreshIfChanged(recommendAdapter);
                }
            } else {
                recommendAdapter.addData(data);
                CartController.notifyChangedItems(recommendAdapter);
            }
        } else if (presenter.getPageNo() == 1 && ListUtils.isEmpty(recommendAdapter.getData())) {
            recommendTitleView.setVisibility(View.GONE);
        }

        // Runs after every result, because the empty-cart view depends on whether the presenter
        // can still load.
        updateEmptyState();
    }
}
