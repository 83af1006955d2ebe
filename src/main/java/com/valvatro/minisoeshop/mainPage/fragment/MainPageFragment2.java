/*
 * Builds the shop's home page as one vertical RecyclerView of eight section rows, each backed by
 * an IndexBean that a presenter callback fills before the matching row is redrawn. Choosing a
 * store (on first load, pull-to-refresh, retry or a StoreInfo event) ends in storeCallback, which
 * shows the store name, hands the store code to the presenter and starts every section request.
 * Scrolling adds each dy to scrollY, which drives updateHeaderAnimation (fading the location text,
 * sliding and narrowing the search bar) and the scroll-to-top button. Startup data queues upgrade,
 * coupon and guide popups in PopupManager, and showNextPopup releases them only while the fragment
 * is resumed and no error view shows. initViews must run before initContent, which uses the views
 * and resources it stores.
 */
package com.valvatro.minisoeshop.mainPage.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment2;
import com.valvatro.minisoeshop.bean.response.StoreGategoryRotationRes;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.coupon.bean.CouponsBean;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.adapter.IndexAdapter;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.mainPage.bean.IndexBean;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;
import com.valvatro.minisoeshop.mainPage.bean.MainScrollEvent;
import com.valvatro.minisoeshop.mainPage.bean.MainTopStyleBean;
import com.valvatro.minisoeshop.mainPage.bean.RecommendTabBean;
import com.valvatro.minisoeshop.mainPage.bean.SearchWordsBean;
import com.valvatro.minisoeshop.mainPage.bean.SeasonBean;
import com.valvatro.minisoeshop.mainPage.bean.SeckillTemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.TemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.VersionBean;
import com.valvatro.minisoeshop.mainPage.presenter.MainPagePresenter;
import com.valvatro.minisoeshop.mainPage.view.CouponGiftOncePopup;
import com.valvatro.minisoeshop.mainPage.view.CouponTipsPopup;
import com.valvatro.minisoeshop.mainPage.view.GuideHomePagePopup;
import com.valvatro.minisoeshop.search.activity.SearchActivity;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.view.CustomHeader;
import com.valvatro.minisoeshop.view.UpgradePopwin;
import com.valvatro.minisoeshop.view.marquee.MarqueeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtil;
import unnamed.AdapterEmptyBinder;
import unnamed.CancelableCallback;
import unnamed.CartController;
import unnamed.CartFlyAnimator;
import unnamed.CartMessageEvent;
import unnamed.CouponReceivedEvent;
import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.InvitationEndEvent;
import unnamed.ListUtils;
import unnamed.LocationHelper2;
import unnamed.LoginEvent;
import unnamed.MainPageView;
import unnamed.MessageEvent2;
import unnamed.PopupManager;
import unnamed.ResourceUtils;
import unnamed.StoreInfo;
import unnamed.StoreSelectPopup;
import unnamed.TabSwitchEvent;
import unnamed.ToastUtils;
import unnamed.UserCache;

public class MainPageFragment2 extends SPLazyBaseFragment2<MainPagePresenter>
        implements MainPageView {
    /**
     * Set in initContent to the status bar height minus 5dp; every vertical header position in
     * updateHeaderAnimation is measured from it.
     */
    public int statusBarHeight;
    /**
     * Title background height with the list fully scrolled; titleHeightRange is added on top,
     * scaled by the transit fade, so the background is 75dp at rest and shrinks to 50dp.
     */
    public int titleBaseHeight = DensityUtils.dp2px(50);
    public int titleHeightRange = DensityUtils.dp2px(25);
    /**
     * Distance below statusBarHeight at which the search bar rests when the list is at the top.
     */
    public int searchTopOffset = DensityUtils.dp2px(40);
    public ConstraintLayout searchLayout;
    public MarqueeView marqueeView;
    public View locationView;
    /**
     * scrollY is the running sum of vertical scroll in pixels, reset to 0 at the top; screenHeight
     * sets the scroll-to-top threshold; scrollPosition holds the last value passed to
     * updateScrollTopButton.
     */
    public int scrollY, screenHeight, scrollPosition;
    public ImageView scrollTopButton;
    public RecyclerView indexRecyclerView;
    /**
     * Ordered rows of the home list; notifyItemChanged calls look positions up here, and
     * updateOtherActivitiesFooter reorders it.
     */
    public List<IndexBean> indexBeans;
    public IndexAdapter indexAdapter;
    /**
     * One bean per section; the load callbacks set data on these and then redraw the row where
     * each currently sits.
     */
    public IndexBean bannerIndexBean, categoryIndexBean, seasonIndexBean, adIndexBean
            , flashSaleIndexBean, templateIndexBean, promotionIndexBean, recommendIndexBean;
    public SmartRefreshLayout refreshLayout;
    public CustomHeader refreshHeader;
    public View barcodeView, transitBgView, titleBgView;
    public Drawable loadingDrawable;
    public TextView locationText;
    public int whiteColor;
    public LocationHelper2 storeHelper;
    public CartController cartHelper;
    public CartFlyAnimator addToCartAnimator;
    public String searchHint, activityEndedText;
    /**
     * Entries shown by the search marquee; marquee clicks index into this list, so it must be
     * changed together with the marquee's messages.
     */
    public ArrayList<SearchWordsBean> searchWords;
    public SearchWordsBean defaultSearchWord;
    /**
     * True between onResume and onPause; showNextPopup requires it together with the base class's
     * isResumed.
     */
    public boolean isResumed2 = false;
    public MainTopStyleBean topStyle;

    /**
     * Created on the first tap of the location text and reused afterwards.
     */
    public StoreSelectPopup storePopup;

    /**
     * Looks up the header, list and refresh views from the inflated layout and stores whiteColor,
     * the search hint, the ended-activity text and the white loading drawable in fields for
     * initContent and later callbacks.
     */
    public final void initViews(View parentView) {
        Resources resources = parentView.getResources();
        int yellowColor = resources.getColor(R.color.cl_333333);
        int redColor = resources.getColor(R.color.cl_f02233);
        whiteColor = resources.getColor(R.color.white);
        int greyColor = resources.getColor(R.color.cl_a8a8a8);
        int transColor = resources.getColor(R.color.transparent);
        int lightGreyColor = resources.getColor(R.color.cl_f5f5f5);
        int itemGreyColor = resources.getColor(R.color.cl_aaaaaa);
        int deepGreyColor = resources.getColor(R.color.cl_666666);

        Drawable vipGradientDrawable = resources.getDrawable(R.drawable.shape_bg_gradient_other_activities_radius10);
        Drawable remainingExchangeDrawable = resources.getDrawable(R.drawable.shape_bg_white_both_radius_10);
        Drawable promotionTimeDrawable = resources.getDrawable(R.drawable.shape_bg_white_radius_6);
        Drawable greyMoreRightDrawable = resources.getDrawable(R.drawable.ic_grey_more_right);
        Drawable whiteMoreRightDrawable = resources.getDrawable(R.drawable.ic_white_more_right);
        Drawable hotBgGoodsDrawable = resources.getDrawable(R.drawable.ic_hot_bg_goods);
        Drawable hotDrawable = resources.getDrawable(R.drawable.ic_hot);
        Drawable hotRedDrawable = resources.getDrawable(R.drawable.ic_hot_red);

        titleBgView = parentView.findViewById(R.id.view_bg_title);
        ImageView topStyleImageView = parentView.findViewById(R.id.ivw_style_bg);
        locationText = parentView.findViewById(R.id.tv_location);

        indexRecyclerView = parentView.findViewById(R.id.rv_index);
        refreshLayout = parentView.findViewById(R.id.srl_refresh);
        refreshHeader = parentView.findViewById(R.id.refresh_header);

        transitBgView = parentView.findViewById(R.id.view_bg_transit);
        searchLayout = parentView.findViewById(R.id.cl_search);

        marqueeView = parentView.findViewById(R.id.marqueeView);
        ImageView barcodeImageView = parentView.findViewById(R.id.iv_barcode);
        scrollTopButton = parentView.findViewById(R.id.iv_scroll_top);
        searchHint = resources.getString(R.string.label_search_store_goods);
        activityEndedText = resources.getString(R.string.label_activity_ended);
        loadingDrawable = resources.getDrawable(R.drawable.dialog_loading_whirl_white);
        Drawable loadingRedDrawable = resources.getDrawable(R.drawable.dialog_loading_whirl);

        // Same view id as locationText; tapping the store name opens the store selection popup.
        locationView = parentView.findViewById(R.id.tv_location);
        locationView.setOnClickListener(v -> showStorePopup());

        // Same view id as barcodeImageView; the click goes through onBarcodeClick, which checks
        // that id before opening the scanner.
        barcodeView = parentView.findViewById(R.id.iv_barcode);
        barcodeView.setOnClickListener(v -> onBarcodeClick(v));
    }

    /**
     * Shows loading, prepares the fly-to-cart animation from the tapped view to MainActivity's
     * cart view, then adds one unit through cartHelper. On success the animation plays; on failure
     * only a data status of -2 changes anything, setting the good's remaining stock to 0 and
     * redrawing every row of the given adapter. Without an attached activity nothing happens and
     * no loading is shown.
     */
    public final void addGoodToCart(BaseQuickAdapter adapter, View startView, GoodBean goodBean) {
        if (getActivity() == null) {
            return;
        }
        showLoading();
        MainActivity activity = (MainActivity) getActivity();
        View cartView = activity.getCartView();
        // Prepared before the request so that start() in the callback already has both end points.
        addToCartAnimator.prepare(startView, cartView);

        cartHelper.addToCart(goodBean, 1, 1, (status, data, message) -> {
            hideLoading();
            if (status) {
                addToCartAnimator.start();
            } else {
                if (data != null && data.status == -2) {
                    goodBean.setRemainStock(0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Single entry point for a full reload; the store result arrives in storeCallback, which
     * starts every section request.
     */
    public final void chooseStore() {
        storeHelper.requestStore(getActivity(), storeCallback);
    }

    /**
     * Loads the home page when no popup is queued, or in any case once the user is logged in; a
     * logged-out user with a queued popup gets no load here.
     */
    public final void refreshAfterLogin() {
        if (!PopupManager.getInstance().hasPopups() || UserCache.getInstance().isLogin()) {
            presenter.loadHomePage();
        }
    }

    @Override
    public MainPagePresenter createPresenter() {
        return new MainPagePresenter(this, getContext());
    }

    public MainTopStyleBean getTopStyle() {
        return topStyle;
    }

    /**
     * Reads the cached user info without using the returned value.
     */
    public void clearSession() {
        UserCache.getInstance().getUserInfo();
    }

    /**
     * Also ends the pull-to-refresh animation, so each load callback that hides loading closes the
     * refresh header too; refreshLayout is null until initViews has run.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Returns at once when the fragment has no context; otherwise builds the section list,
     * adapter, marquee and refresh handling on the views initViews found.
     */
    public final void initContent() {
        if (getContext() == null) {
            return;
        }
        // The search bar starts at statusBarHeight + searchTopOffset, the same position
        // updateHeaderAnimation gives for an offset of 0.
        statusBarHeight = DensityUtils.getStatusBarHeight(getContext()) - DensityUtils.dp2px(5);
        searchLayout.setTranslationY(statusBarHeight + searchTopOffset);
        ConstraintLayout.LayoutParams barlp = (ConstraintLayout.LayoutParams) titleBgView.getLayoutParams();
        barlp.topMargin = statusBarHeight;
        refreshHeader.setProgressDrawable(loadingDrawable);
        refreshHeader.setPrimaryColor(whiteColor);
        indexBeans = new ArrayList<>();
        // The constructor numbers 0 to 7 follow the list order: banner, category, season, flash
        // sale, promotion, template, ad, recommend. updateOtherActivitiesFooter depends on this order.
        bannerIndexBean = new IndexBean(0);
        indexBeans.add(bannerIndexBean);
        categoryIndexBean = new IndexBean(1);
        indexBeans.add(categoryIndexBean);
        seasonIndexBean = new IndexBean(2);
        indexBeans.add(seasonIndexBean);
        flashSaleIndexBean = new IndexBean(3);
        indexBeans.add(flashSaleIndexBean);
        promotionIndexBean = new IndexBean(4);
        indexBeans.add(promotionIndexBean);
        templateIndexBean = new IndexBean(5);
        indexBeans.add(templateIndexBean);
        adIndexBean = new IndexBean(6);
        indexBeans.add(adIndexBean);
        recommendIndexBean = new IndexBean(7);
        indexBeans.add(recommendIndexBean);
        // The adapter gets this fragment, the section list and the point builder, so section views
        // can call back into the fragment.
        indexAdapter = new IndexAdapter(this, indexBeans, buriedPointBuilder);
        indexRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Sizing the view cache to the eight sections lets RecyclerView keep every off-screen
        // section view without rebinding it.
        indexRecyclerView.setItemViewCacheSize(indexBeans.size());
        AdapterEmptyBinder.setAnimationsEnabled(indexRecyclerView, false);
        indexRecyclerView.setAdapter(indexAdapter);
        // Add-to-cart taps from any section go to addGoodToCart with the tapped view as the
        // animation start.
        indexAdapter.setOnIndexItemChildClickListener(new IndexAdapter.IndexItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, GoodBean bean) {
                addGoodToCart(adapter, view, bean);
            }
        });
        screenHeight = DensityUtils.getScreenHeight(getContext());
        indexRecyclerView.addOnScrollListener(scrollListener);
        // scrollToPosition jumps without reporting the distance travelled as dy, so scrollY and
        // the header are reset by hand to match the top.
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                indexAdapter.refreshRecommendFragments();
                indexRecyclerView.scrollToPosition(0);
                scrollY = 0;
                updateHeaderAnimation(0);
            }
        });
        // The marquee starts with the default hint as its only entry until onSearchWordsLoaded
        // replaces the list.
        searchWords = new ArrayList<>();
        defaultSearchWord = new SearchWordsBean(searchHint);
        searchWords.add(defaultSearchWord);
        marqueeView.setMessagesDefaultAnim(searchWords);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // Ignores a click whose position is at or past the end of searchWords, so get()
                // cannot throw.
                if (searchWords.size() <= position) {
                    return;
                }
                SearchWordsBean bean = searchWords.get(position);

                SearchActivity.start(getContext(), bean);
                buriedPointBuilder.reportPageExposure(PageExportEnum.SEARCH);
            }
        });
        // Only pull-to-refresh is used; load more is switched off, so onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the image memory cache, then reloads everything through the store choice.
                if (ActivityUtil.isContextValid(getContext())) {
                    ImageLoader.getInstance(getContext()).clearMemory();
                }
                chooseStore();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * Order matters: views first, then the store, cart and animation helpers that later callbacks
     * use, then initContent, which needs both.
     */
    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                         @Nullable Bundle savedInstanceState) {
        initViews(rootView);
        storeHelper = new LocationHelper2();
        cartHelper = new CartController(getContext(), buriedPointBuilder);
        addToCartAnimator = new CartFlyAnimator(getContext());
        initContent();
    }

    //******************************onEvent*******************************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoreInfo info) {
        chooseStore();
    }

    /**
     * Reports an exposure only for a type 1 switch away from tab 0; destination tabs 1 to 4 each
     * map to one page, any other destination reports nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomTabChange(TabSwitchEvent tabSwitchEvent) {
        if (tabSwitchEvent.type == 1 && tabSwitchEvent.fromTab == 0) {
            int checkedIndex = tabSwitchEvent.toTab;
            if (checkedIndex == 1) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.CATEGORY_PAGE);
            } else if (checkedIndex == 2) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.SHOPPING_CART_TAB);
            } else if (checkedIndex == 3) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.MY_PAGE);
            } else if (checkedIndex == 4) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.SIGN);
            }
        }
    }

    /**
     * A cart change redraws the flash-sale items; the event itself is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent cartMessageEvent) {
        if (indexAdapter != null) {
            indexAdapter.refreshFlashSaleItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvitationEnd(InvitationEndEvent invitationEndEvent) {
        presenter.loadHomeContent();
    }


    /**
     * Every login event reads the cached user info; only "LOGIN_IN" triggers refreshAfterLogin,
     * while recommend tabs reload for any event type once the presenter has a store code.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        clearSession();
        if ("LOGIN_IN".equals(event.type)) {
            refreshAfterLogin();
        }
        String sapCode = presenter.getSapCode();
        if (sapCode != null) {
            presenter.loadRecommendTabs();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogActionEvent(CouponReceivedEvent event) {
        showNextPopup();
    }

    /**
     * target and action are checked independently, so one event may cause two loads; for example
     * target 1 with action 9 reloads the primary banners and the seasons. Values outside 1 to 3
     * and 8 to 11 do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityTemplateEvent(MessageEvent2 event) {
        int style = event.target;
        if (style == 1) {
            presenter.loadBanners(MainPagePresenter.PRIMARY_DROP_SCENE);
        } else if (style == 2) {
            presenter.loadBanners(MainPagePresenter.SECONDARY_DROP_SCENE);
        } else if (style == 3) {
            presenter.loadSearchWords();
        }
        switch (event.action) {
            case 8:
                presenter.loadHomeContent();
                break;
            case 9:
                presenter.loadSeasons();
                break;
            case 10:
                presenter.loadPromotions();
                break;
            case 11:
                presenter.loadTemplate();
                break;
        }
    }

    //******************************onEvent*******************************
    @Override
    public void loadData() {
        chooseStore();
        // Skipped while PopupManager still holds popups.
        if (PopupManager.getInstance().isEmpty()) {
            refreshAfterLogin();
        }
        clearSession();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page2;
    }

    // Returns true when the flash sale countdown has ended (or there is no flash sale view) and reloads it
    public boolean showPopupIfReady(boolean showToast) {
        // Starts true, so a missing adapter or flash-sale layout returns true without reloading;
        // only a visible layout whose countdown is at or below 0 triggers the toast and
        // loadSeckill.
        boolean isOpen = true;
        if (indexAdapter != null) {
            if (indexAdapter.getFlashSaleLayout() != null) {
                // For example, a visible layout with current time 0 gives true and reloads; a
                // hidden layout gives false whatever its countdown shows.
                isOpen = indexAdapter.getFlashSaleLayout().getVisibility() == View.VISIBLE &&
                        indexAdapter.getCountdownView().getCurrentTime() <= 0;
                if (isOpen) {
                    if (showToast) {
                        ToastUtils.show(activityEndedText);
                    }
                    presenter.loadSeckill();
                }
            }
        }
        return isOpen;
    }

    @Override
    public boolean shouldRegisterNetReceiver() {
        return true;
    }

    /**
     * Runs the base retry handling first, then a full reload through the store choice.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        chooseStore();
    }

    /**
     * Each time the fragment becomes visible it releases the next queued popup and checks the
     * flash sale silently, without the toast.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        showNextPopup();
        showPopupIfReady(false);
    }

    /**
     * Asks MainActivity to update the login tab with 0 only when this fragment is visible and
     * attached; the cast expects the host to be MainActivity.
     */
    @Override
    public void onErrorViewButtonClick(int id) {
        super.onErrorViewButtonClick(id);
        if (isVisible() && getActivity() != null) {
            ((MainActivity) getActivity()).updateLoginTabVisibility(0);
        }
    }

    /**
     * offset is minus scrollY, so 0 at the top and negative further down. With 3 px per dp the
     * search range is 120 - 24 = 96 px; at offset -48, titleAlpha = 0.5, transitAlpha = 0.75, the
     * search bar sits 96 px below statusBarHeight and the title background is 150 + 75 * 0.75 =
     * 206 px tall. The bar moves half as fast as the list and stops 8dp below statusBarHeight once
     * offset reaches -192.
     */
    public final void updateHeaderAnimation(int offset) {
        int realMarginTop = statusBarHeight + DensityUtils.dp2px(8); //顶部搜索框最低位置
        int marginTop = statusBarHeight + searchTopOffset;//顶部搜索狂最高位置
        int searchHideRange = (marginTop - realMarginTop);

        float titleAlpha = (offset) / 1.0f / searchHideRange + 1f;
        // Clamped at 0 because the fade continues below 0 once the scroll passes the range.
        if (titleAlpha < 0) {
            titleAlpha = 0;
        }
        locationText.setAlpha(titleAlpha);

        float transitAlpha = (offset) / 2.0f / searchHideRange + 1f;
        if (transitAlpha < 0) {
            transitAlpha = 0;
        }
        // While presenter.primaryBannerLoaded is false the transit background fades in as the list
        // scrolls; otherwise its alpha stays as onBannersLoaded set it.
        if (!presenter.primaryBannerLoaded) {
            transitBgView.setAlpha(1 - transitAlpha);
        }
        int marginTop2 = Math.max(marginTop + offset / 2, realMarginTop);
        searchLayout.setTranslationY(marginTop2);
        int searchMarginLeft = DensityUtils.dp2px(148);
        // The left inset grows twice as fast as the location text fades: 0 at rest, the full 148dp
        // by offset -48 in the example above, and held there by the clamp.
        float scale = (1 - titleAlpha) * 2.0f;
        if (scale > 1) {
            scale = 1;
        }
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) searchLayout.getLayoutParams();
        lp.setMargins((int) (searchMarginLeft * scale), 0, 0, 0);
        searchLayout.setLayoutParams(lp);
        ((ConstraintLayout.LayoutParams) titleBgView.getLayoutParams()).height = (int) (titleBaseHeight + titleHeightRange * transitAlpha);
    }

    /**
     * Nothing is shown while the empty or error view is visible; otherwise PopupManager shows its
     * next popup only while both resume flags are true.
     */
    public final void showNextPopup() {
        boolean inErrorView = emptyErrorView.getVisibility() == View.VISIBLE;
        if (inErrorView) {
            return;
        }
        boolean hasPop = isResumed2 && isResumed;
        if (hasPop) {
            PopupManager.getInstance().showNext();
        }
    }

    public final void onBarcodeClick(View view) {
        int id = view.getId();
        // Only the barcode icon's id opens the scanner; any other view does nothing here.
        if (id == R.id.iv_barcode) { //点击扫码
            openScanBarcode();
        }
    }

    /**
     * Opens the coupon center on the given page and reports an operational template exposure.
     */
    public final void openCouponCenter(int pageId) {
        CouponCenterActivity.launch(getContext(), pageId);
        buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
    }

    /**
     * The entry click is reported in both cases. A logged-out user gets the activity's
     * pending-scan flag set and the login screen opened; a logged-in user goes straight to the
     * scanner.
     */
    public final void openScanBarcode() {
        buriedPointBuilder.reportPageClick(PageExportEnum.ENTRY_CLICK);
        if (!UserCache.getInstance().isLogin()) {
            if (getActivity() != null)
                ((MainActivity) getActivity()).setPendingScanLogin(true);
            IntentNavigator intentNavigator = new IntentNavigator(getContext());
            intentNavigator.startActivityClass(LoginActivity.class);
        } else {
            ScanBarcodeActivity.start(getContext());
        }
    }

    public final void showStorePopup() {
        if (storePopup == null) {
            storePopup = new StoreSelectPopup(getContext(), buriedPointBuilder);
        }
        storePopup.show();
    }

    /**
     * First tries a market URI limited to the com.android.vending package; if nothing resolves it,
     * falls back to the web store page for the same package name with any handler. When neither
     * resolves, nothing opens.
     */
    public final void openAppStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
        intent.setPackage("com.android.vending");

        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
            if (intent2.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(intent2);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so popups queued while paused wait for the next resume.
        isResumed2 = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A full reload runs only when the error view's retryLocationCheck returns true; the popup
        // and flash-sale checks run on every resume.
        if (emptyErrorView.retryLocationCheck()) {
            chooseStore();
        }
        isResumed2 = true;
        showNextPopup();
        showPopupIfReady(false);
    }

    @Override
    public void onDestroyView() {
        // Stops the flash-sale countdown before the views go, then empties the popup queue, which
        // belongs to the PopupManager singleton and outlives this fragment.
        if (indexAdapter != null) {
            indexAdapter.stopCountdown();
        }
        PopupManager.getInstance().clearPopups();
        super.onDestroyView();
    }

    //******************************callback*******************************
    public LocationHelper2.StoreCallback storeCallback = new LocationHelper2.StoreCallback() {
        @Override
        public void onStoreResult(boolean success, StoreBean result) {
            if (success && result != null) {
                String storeName = result.getStoreName();
                // Names longer than 19 characters become the first 16, three middle dots and the
                // last 3, 22 characters in all; for a 25-character name, characters 16 to 21 are
                // dropped and the serif span covers the dots at 16 to 19.
                if (!TextUtils.isEmpty(storeName) && storeName.length() > 19) {
                    String dotText = storeName.substring(0, 16) + "\u00b7\u00b7\u00b7" + storeName.substring(storeName.length() - 3);
                    SpannableString spannableString = new SpannableString(dotText);
                    spannableString.setSpan(new TypefaceSpan("serif"), 16, dotText.length() - 3,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    locationText.setText(spannableString);
                } else {
                    locationText.setText(storeName);
                }
                // The store code is set before the loads that follow.
                presenter.setSapCode(result.getSapCode());
                presenter.loadSearchWords();
                presenter.loadBanners(MainPagePresenter.PRIMARY_DROP_SCENE);
                presenter.loadHomeContent();
                presenter.loadBanners(MainPagePresenter.SECONDARY_DROP_SCENE);
                presenter.loadSeckillAndSeasons();
                presenter.loadTemplate(); //模板
                presenter.loadPromotions();
                presenter.loadRecommendTabs();
            } else {
                hideLoading();
                emptyErrorView.checkEmptyState(null, false);
            }
        }
    };

    /**
     * Posts a MainScrollEvent only on a change between idle and non-idle, so going from dragging
     * to settling posts nothing more.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private boolean isScrolling = false;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (isScrolling) {
                    isScrolling = false;
                    EventBus.getDefault().post(new MainScrollEvent("mainpageFragment", isScrolling));
                }
            } else {
                if (!isScrolling) {
                    isScrolling = true;
                    EventBus.getDefault().post(new MainScrollEvent("mainpageFragment", isScrolling));
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // isTop is true when the list cannot scroll further down, that is, when its end is
            // reached.
            boolean isTop = !recyclerView.canScrollVertically(1);
            indexAdapter.setTabBackground(isTop);
            // dy is summed into scrollY; once the list cannot scroll up, scrollY is set to 0 so
            // any accumulated mismatch is cleared at the top.
            scrollY += dy;
            if (!recyclerView.canScrollVertically(-1)) {
                scrollY = 0;
            }
            updateHeaderAnimation(-scrollY);
            // Passes back the stored scrollPosition, so here only the change in scrollY affects
            // the button.
            updateScrollTopButton(scrollPosition);
        }
    };

    /**
     * The button shows once scrollY plus rvVisibleHeight exceeds two screen heights; with
     * screenHeight 2000, scrollY 3900 and 200 give 4100 > 4000, so it becomes visible.
     */
    public void updateScrollTopButton(int rvVisibleHeight) {
        scrollPosition = rvVisibleHeight;
        int scrollHeight = scrollY + scrollPosition;
        if (scrollHeight > screenHeight * 2) {
            scrollTopButton.setVisibility(View.VISIBLE);
        } else {
            scrollTopButton.setVisibility(View.GONE);
        }
    }

    //******************************onMainResponse*******************************
    @Override
    public void onBannersLoaded(boolean success, List<BannerBean> beans, String requestSapCode, String position) {
        // Loading is hidden even when the request failed.
        hideLoading();
        // Failed loads leave the sections as they were. Any position other than PRIMARY_DROP_SCENE
        // goes to the ad row.
        if (success) {
            if (position.equals(MainPagePresenter.PRIMARY_DROP_SCENE)) {
                // An empty or null primary banner list makes the transit background fully opaque;
                // present banners hide it.
                if (ListUtils.isEmpty(beans)) {
                    transitBgView.setAlpha(1);
                } else {
                    transitBgView.setAlpha(0);
                }
                bannerIndexBean.setBannerBeans(beans);
                // Positions are looked up with indexOf because the template row can move between
                // positions 4 and 5.
                indexAdapter.notifyItemChanged(indexBeans.indexOf(bannerIndexBean));
            } else {
                adIndexBean.setAdBeans(beans);
                indexAdapter.notifyItemChanged(indexBeans.indexOf(adIndexBean));
            }
        }
    }

    /**
     * Updates the category row whether or not the load succeeded, using whatever list was passed.
     */
    @Override
    public void onCategoriesLoaded(boolean success, List<StoreGategoryRotationRes> categoryBeans, String sapCode) {
        categoryIndexBean.setCategoryBeans(categoryBeans);
        indexAdapter.notifyItemChanged(indexBeans.indexOf(categoryIndexBean));
    }

    /**
     * On success shows the coupon value in a toast and dismisses the popup currently shown by
     * PopupManager.
     */
    @Override
    public void onCouponReceived(boolean success, String couponValue) {
        hideLoading();
        if (success) {
            ToastUtils.show(getString(R.string.label_get_coupon_once, couponValue));
            PopupManager.getInstance().dismissCurrent();
        }
    }

    /**
     * Moves the template row between positions 4 and 5 and relies on the starting order. From
     * banner, category, season, flash sale, promotion, template, ad, recommend, moveUp removes
     * template (7 left) and inserts at 7 - 3 = 4, ahead of promotion; moving down inserts at 7 - 2
     * = 5, back after promotion. When the row is already in place it returns early, and only rows
     * 4 and 5 are redrawn since only they change.
     */
    @Override
    public void updateOtherActivitiesFooter(boolean moveUp) {
        int index = indexBeans.indexOf(templateIndexBean);
        if (moveUp && index == 4) {
            return;
        }
        if (!moveUp && index == 5) {
            return;
        }
        indexBeans.remove(templateIndexBean);
        int size = indexBeans.size();
        if (moveUp) {
            indexBeans.add(size - 3, templateIndexBean);
        } else {
            indexBeans.add(size - 2, templateIndexBean);
        }
        indexAdapter.notifyItemChanged(4);
        indexAdapter.notifyItemChanged(5);
    }

    /**
     * Like the other section callbacks below, a failed load leaves the row's previous content in
     * place.
     */
    @Override
    public void onPromotionsLoaded(boolean success, List<IndexPromotionBean> indexPromotionBeans) {
        if (success) {
            promotionIndexBean.setPromotionBeans(indexPromotionBeans);
            indexAdapter.notifyItemChanged(indexBeans.indexOf(promotionIndexBean));
        }
    }

    @Override
    public void onRecommendTabsLoaded(boolean success, List<RecommendTabBean> recommendTabBeans) {
        if (success) {
            recommendIndexBean.setRecommendTabBeans(recommendTabBeans);
            indexAdapter.notifyItemChanged(indexBeans.indexOf(recommendIndexBean));
        }
    }

    /**
     * Replaces the marquee words with the server list, then appends at most one search-history
     * entry: the first that had results and whose category name is not already listed.
     */
    @Override
    public void onSearchWordsLoaded(List<SearchWordsBean> words) {
        searchWords.clear();
        if (!ListUtils.isEmpty(words)) {
            searchWords.addAll(words);
        }
        List<SearchWordsBean> histories = UserCache.getInstance().getSearchHistory();
        if (!ListUtils.isEmpty(histories)) {
            List<String> searchWordNames = new ArrayList<>();
            for (SearchWordsBean bean : searchWords) {
                searchWordNames.add(bean.getCategoryName());
            }
            for (SearchWordsBean history : histories) {
                if (history.isHasResult() && !searchWordNames.contains(history.getCategoryName())) {
                    searchWords.add(history);
                    break;
                }
            }
        }
        // An empty result puts the default hint back into the list. The marquee is reset either way.
        if (ListUtils.isEmpty(searchWords)) {
            searchWords.add(defaultSearchWord);
        }
        marqueeView.setMessagesDefaultAnim(searchWords);
    }

    @Override
    public void onSeasonsLoaded(boolean success, List<SeasonBean> seasonBeans) {
        if (success) {
            seasonIndexBean.setSeasonBeans(seasonBeans);
            indexAdapter.notifyItemChanged(indexBeans.indexOf(seasonIndexBean));
        }
    }

    @Override
    public void onSeckillTemplateLoaded(boolean success, SeckillTemplateBean seckillTemplateBean) {
        if (success) {
            flashSaleIndexBean.setFlashSaleBean(seckillTemplateBean);
            indexAdapter.notifyItemChanged(indexBeans.indexOf(flashSaleIndexBean));
        }
    }

    @Override
    public void onTemplateLoaded(boolean success, TemplateBean templateBean) {
        if (success) {
            templateIndexBean.setOtherBean(templateBean);
            indexAdapter.notifyItemChanged(indexBeans.indexOf(templateIndexBean));
        }
    }

    /**
     * Ends loading and the refresh header, then passes showPopup to the error view with the
     * store-no-goods text, provided the context is still valid.
     */
    @Override
    public void onPendingLoadsChanged(boolean showPopup) {
        hideLoading();
        refreshLayout.finishRefresh();
        if (ActivityUtil.isContextValid(getContext())) {
            emptyErrorView.showStoreNoGoodTips(showPopup, ResourceUtils.getString(getContext(), R.string.label_store_no_data_tips));
        }
    }

    /**
     * Queues popups in this order: upgrade, coupon gift, coupon tips, home guide, each only when
     * its data or condition is present. It then posts CouponReceivedEvent, the event that
     * onDialogActionEvent answers with showNextPopup. A failed load or a missing context queues
     * nothing.
     */
    @Override
    public void onStartupDataLoaded(boolean success, VersionBean versionBean, CouponsBean couponsBean,
                               final TemplateBean templateBean, boolean isNight) {
        if (!success) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (versionBean != null) {
            // An upgrade value of 0 means no popup; any other value is also passed on as the
            // popup's button style.
            if (versionBean.getUpgrade() != 0) {
                final UpgradePopwin upgradePopup = new UpgradePopwin(getContext());
                upgradePopup.setVersion(versionBean.getNewVersion());
                upgradePopup.setContent(versionBean.getContents());
                upgradePopup.setButtonStyle(versionBean.getUpgrade());
                // Confirming opens the app store; cancelling only dismisses the popup.
                upgradePopup.setListener(new CancelableCallback() {
                    @Override
                    public void onDone() {
                        openAppStore();
                    }

                    @Override
                    public void onCancel() {
                        upgradePopup.dismiss();
                    }
                });
                PopupManager.getInstance().addPopup(upgradePopup);
            }
        }

        if (couponsBean != null) {
            final CouponGiftOncePopup couponGiftOncePopup = new CouponGiftOncePopup(context);
            couponGiftOncePopup.setCouponsBean(couponsBean);
            couponGiftOncePopup.setOnCouponGiftOnceListener(new CouponGiftOncePopup.OnCouponGiftOnceListener() {
                @Override
                public void onGetCoupon() {
                    showLoading();
                    presenter.loadCouponCount(couponsBean.couponPageId);
                }
            });
            PopupManager.getInstance().addPopup(couponGiftOncePopup);
        }
        if (templateBean != null) {
            final CouponTipsPopup tipsPopup = new CouponTipsPopup(getContext());
            tipsPopup.setImagePath(templateBean.getImagePath());
            tipsPopup.setOnCouponTipsListener(new CouponTipsPopup.OnCouponTipsListener() {
                @Override
                public void onConfirm() {
                    openCouponCenter(templateBean.getCouponPageId());
                    tipsPopup.dismiss();
                }
            });
            PopupManager.getInstance().addPopup(tipsPopup);
        }
        // The home guide is queued only for a logged-in user who has not yet seen it, and it is
        // anchored to the location text.
        if (UserCache.getInstance().isLogin() && !UserCache.getInstance().isShowGuideHomePage()) {
            GuideHomePagePopup guideHomePagePopup = new GuideHomePagePopup(context, locationText);
            PopupManager.getInstance().addPopup(guideHomePagePopup);
        }
        EventBus.getDefault().post(new CouponReceivedEvent());
    }
}
