/*
 * Builds the shop's home page. Once the store lookup started by loadStoreInfo succeeds,
 * storeCallback fires the presenter's section loads, and each MainPageView callback fills one view
 * in a header stack above the recommend list, hiding that view again on failure or empty data. The
 * collapsing AppBarLayout drives appBarListener, which animates the search header through
 * updateHeaderAnimation, toggles the scroll-to-top button and posts MainScrollEvent start and stop
 * messages. Startup popups are queued in PopupManager and shown by showPendingPopups only while
 * the fragment is resumed and the empty or error view is hidden. EventBus subscriptions reload
 * single sections, the whole store or the popup queue when other screens post events.
 */
package com.valvatro.minisoeshop.mainPage.fragment;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment2;
import com.valvatro.minisoeshop.bean.response.StoreGategoryRotationRes;
import com.valvatro.minisoeshop.component.CheckPolicyComponent;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.coupon.bean.CouponsBean;
import com.valvatro.minisoeshop.handle.ComTabLayoutHandle;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.FlashSaleActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.adapter.FlashSaleAdapter;
import com.valvatro.minisoeshop.mainPage.adapter.OtherActivitiesAdapter;
import com.valvatro.minisoeshop.mainPage.adapter.RecommendAdapter;
import com.valvatro.minisoeshop.mainPage.adapter.SeasonAdapter;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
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
import com.valvatro.minisoeshop.mainPage.view.AgreementTipPopwin;
import com.valvatro.minisoeshop.mainPage.view.CategoryChartView;
import com.valvatro.minisoeshop.mainPage.view.CouponGiftOncePopup;
import com.valvatro.minisoeshop.mainPage.view.CouponTipsPopup;
import com.valvatro.minisoeshop.mainPage.view.GuideHomePagePopup;
import com.valvatro.minisoeshop.promotion.activity.IPActivity;
import com.valvatro.minisoeshop.promotion.activity.OtherActActivity;
import com.valvatro.minisoeshop.promotion.activity.PromotionActivity;
import com.valvatro.minisoeshop.search.activity.SearchActivity;
import com.valvatro.minisoeshop.store.activity.AppBarStateChangeListener;
import com.valvatro.minisoeshop.store.bean.FirstCategoryBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.view.CountdownView;
import com.valvatro.minisoeshop.view.CustomHeader;
import com.valvatro.minisoeshop.view.UpgradePopwin;
import com.valvatro.minisoeshop.view.marquee.MarqueeView;
import com.valvatro.minisoeshop.web.WebInviteUserActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.BannerBinder;
import unnamed.ActivityUtil;
import unnamed.CartMessageEvent;
import unnamed.LocationHelper2;
import unnamed.ResourceUtils;
import unnamed.CouponReceivedEvent;
import unnamed.UserCache;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import unnamed.ToastUtils;
import unnamed.PopupManager;
import unnamed.LoginEvent;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.TabSwitchEvent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.CartFlyAnimator;
import unnamed.GoodsDetailNavigator;
import unnamed.IntentNavigator;
import org.greenrobot.eventbus.EventBus;
import unnamed.StoreInfo;
import unnamed.DensityUtils;
import unnamed.CancelableCallback;
import unnamed.ImageLoader;
import unnamed.CartController;
import unnamed.PromotionSectionBuilder;
import unnamed.ListUtils;
import unnamed.MessageEvent2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AdClickEvent;
import unnamed.InvitationEndEvent;
import unnamed.StoreSelectPopup;
import unnamed.MainPageView;

public class MainPageFragment extends SPLazyBaseFragment2<MainPagePresenter> implements MainPageView {
    /**
     * Found by the same ids as barcodeImage and locationText in bindViews; these two references
     * carry the click listeners.
     */
    public View barcodeView, locationView;

    /**
     * Last template with goods, stored by onTemplateLoaded; the other-activities "more" link opens
     * it. A later load with no goods leaves the old value here but hides the section, so the link
     * cannot be reached.
     */
    public TemplateBean templateBean;

    public ImageView otherBgImage;
    public TextView otherTitleText;
    public TextView otherMoreText;
    public CustomHeader refreshHeader;
    public RecyclerView seasonRecycler;
    public Drawable whiteRadiusBg;
    public Drawable whiteBothRadiusBg;
    public Drawable whiteMoreArrow;
    public Drawable greyMoreArrow;
    public View otherBgView;
    public View otherBgView2;
    public View transitBgView;
    public RecyclerView otherTemplateRecycler;
    public SeasonAdapter seasonAdapter;
    public ComTabLayoutHandle tabHandle;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public RecyclerView indexRecycler;
    public SmartRefreshLayout refreshLayout;
    public ConstraintLayout promotionContainer;
    public RecommendAdapter recommendAdapter;
    public ConvenientBanner topBanner;
    public ConvenientBanner bottomBanner;
    public TextView locationText;
    public ConstraintLayout searchContainer;
    public MarqueeView searchMarquee;
    public ImageView scrollTopButton;
    public View titleBgView;
    /**
     * Both lists are handed to tabHandle in initRecyclerContent. onRecommendTabsLoaded clears and
     * refills these same list objects before it calls initTitleTabs.
     */
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> tabFragments = new ArrayList<>();
    public CategoryChartView categoryChart;
    public ConstraintLayout flashSaleContainer;
    public ImageView flashSaleImage;
    public ImageView flashSaleBgImage;
    public ImageView flashSaleBgImage1;
    public RecyclerView flashSaleRecycler;
    public TextView flashSaleTitleText;
    public TextView flashSaleMoreText;
    public CountdownView flashSaleCountdown;
    public FlashSaleAdapter flashSaleAdapter;
    public ConstraintLayout otherActivitiesContainer;
    public OtherActivitiesAdapter otherActivitiesAdapter;
    public PromotionSectionBuilder promotionAdapter;
    public MainTopStyleBean topStyleBean;
    public AppBarLayout appBarLayout;
    /**
     * Set in onResume and cleared in onPause. showPendingPopups requires this flag and the base
     * class flag isResumed to both be true.
     */
    public boolean resumed = false;
    public String searchHint;
    public int screenWidth;
    public int whiteColor;
    public String activityEndedText;
    public int lightGreyBgColor;
    public Drawable loadingDrawable;
    public LocationHelper2 storeDataLoader;
    public int greyTextColor;
    public int darkTextColor;
    public Drawable hotBgGoods;
    public Drawable hotIcon;
    public Drawable hotRedIcon;
    public Drawable gradientBg;
    public CartController cartHelper;
    public CartFlyAnimator cartAnimHelper;
    /**
     * Created on the first tap of the location text and reused on every later tap.
     */
    public StoreSelectPopup storePicker;
    /**
     * All three are pixels. headerMinHeight (40 dp) sets the expanded search-box offset below
     * topOffset. headerMaxHeight (50 dp) and headerExtraRange (25 dp) give the title background
     * its collapsed and expanded heights in updateHeaderAnimation.
     */
    public int headerMinHeight = DensityUtils.dp2px(40.0F);
    public int headerMaxHeight = DensityUtils.dp2px(50.0F);
    public int headerExtraRange = DensityUtils.dp2px(25.0F);
    /**
     * Placeholder entry built from searchHint. It goes into the marquee at start-up and whenever a
     * loaded word list ends up empty.
     */
    public SearchWordsBean defaultSearchWord;
    public ArrayList<SearchWordsBean> searchWords;
    /**
     * offsetUpdating is true between the "scrolling" and the "stopped" MainScrollEvent posts.
     * topCollapsed records that a stop was already posted while the bar is collapsed, and
     * onStateChanged clears it once the bar leaves that state.
     */
    public boolean offsetUpdating = false;
    public boolean topCollapsed = false;
    /**
     * All in pixels. scrollY is the last value given to updateScrollTopVisibility. absOffset is
     * the magnitude of the last app bar offset that was handled. topOffset is the status bar
     * height minus 5 dp, set in initRecyclerContent.
     */
    public int scrollY;
    public int absOffset;
    public int topOffset;
    public AppBarStateChangeListener appBarListener = new AppBarStateChangeListener() {
        // Throttle state. A sample that arrives within updateInterval (100 ms) of the last
        // processed one only updates lastOffset.
        public long lastUpdateTime = 0L;
        public long updateInterval = 100L;
        public int lastOffset = 0;

        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
            // When the top style has its own status bar colour, that style owns the tab strip
            // colour. The listener then leaves the colour alone and also skips resetting
            // topCollapsed.
            if (topStyleBean != null && !TextUtils.isEmpty(topStyleBean.statusBarColor)) {
                return;
            }

            // Collapsed gives a white tab strip and any intermediate state gives light grey.
            // Expanded keeps whatever colour was set last.
            if (state != State.EXPANDED) {
                if (state == State.COLLAPSED) {
                    tabLayout.setBackgroundColor(whiteColor);
                }
                else {
                    tabLayout.setBackgroundColor(lightGreyBgColor);
                }
            }

            if (state != State.COLLAPSED) {
                topCollapsed = false;
            }
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            super.onOffsetChanged(appBarLayout, verticalOffset);

            // Movement detection. A processed sample whose offset differs from lastOffset means
            // scrolling started and posts true once. A processed sample with an unchanged offset
            // means scrolling stopped and posts false. Example: offset -120 followed more than 100
            // ms later by -120 again posts the stop event after the earlier start.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastUpdateTime > updateInterval) {
                lastUpdateTime = currentTime;

                if (verticalOffset != lastOffset) {
                    if (!offsetUpdating) {
                        EventBus.getDefault().post(new MainScrollEvent("mainpageFragment", true));
                        offsetUpdating = true;
                    }
                }
                else {
                    // A stop is posted unless the bar is collapsed and a stop was already posted
                    // for this collapse. The first stop in the collapsed state sets topCollapsed
                    // so that a repeat is skipped.
                    if (offsetUpdating && (getState() != State.COLLAPSED || !topCollapsed)) {
                        if (getState() == State.COLLAPSED) {
                            topCollapsed = true;
                        }
                        EventBus.getDefault().post(new MainScrollEvent("mainpageFragment", false));
                        offsetUpdating = false;
                    }
                }
                // lastOffset follows every sample, throttled or not, so the next processed sample
                // is compared with the most recent offset.
                lastOffset = verticalOffset;
            } else {
                lastOffset = verticalOffset;
            }

            // The header animation and the scroll-top check run only when the offset magnitude has
            // changed since the last handled sample.
            if (absOffset == Math.abs(verticalOffset)) {
                return;
            }
            updateHeaderAnimation(verticalOffset);
            absOffset = Math.abs(verticalOffset);
            updateScrollTopVisibility(scrollY);
        }
    };
    public MainTopStyleBean getCurrentTopStyle() {
        return this.topStyleBean;
    }

    /**
     * Loads the home page at once when no popups are queued or the user is signed in. It skips the
     * load only when popups are waiting for a signed-out user.
     */
    public final void checkLoginStatus() {
        if (!PopupManager.getInstance().hasPopups() || UserCache.getInstance().isLogin()) {
            presenter.loadHomePage();
        }
    }

    @Override
    public MainPagePresenter createPresenter() {
        return new MainPagePresenter(this, getContext());
    }

    /**
     * Stamps the presenter's current store code, set in storeCallback, onto the good before
     * opening its detail page. It then reports the detail exposure.
     */
    public final void openGoodDetail(final GoodBean goodBean) {
        goodBean.setSapCode(presenter.getSapCode());
        GoodsDetailNavigator.open(getActivity(), goodBean);
        buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
    }

    /**
     * Signed-out users go to login, and the host's pending-scan flag is set first. Signed-in users
     * go straight to the barcode scanner. The cast requires the host activity to be MainActivity.
     */
    public final void handleEntryClick() {
        buriedPointBuilder.reportPageClick(PageExportEnum.ENTRY_CLICK);
        if (!UserCache.getInstance().isLogin()) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).setPendingScanLogin(true);
            }
            IntentNavigator navigator = new IntentNavigator(getContext());
            navigator.startActivityClass(LoginActivity.class);
        } else {
            ScanBarcodeActivity.start(getContext());
        }
    }

    public final void openOperationalTemplate(String pageId) {
        // Ids "000" and empty count as no target and are ignored. Any other id is posted on
        // EventBus as an AdClickEvent for a subscriber to open.
        if ("000".equals(pageId) || TextUtils.isEmpty(pageId)) return;

        AdClickEvent eventMessage = new AdClickEvent();
        eventMessage.categoryId = pageId;
        EventBus.getDefault().post(eventMessage);

        buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
    }

    @Override
    public void onPendingLoadsChanged(boolean useCache) {
        // Ends the loading and pull-to-refresh states first. It then shows the store no-goods
        // tips, passing useCache through, but only while the context is still valid.
        hideLoading();
        refreshLayout.finishRefresh();

        if (ActivityUtil.isContextValid(getContext())) {
            String message = ResourceUtils.getString(getContext(), R.string.label_store_no_data_tips);
            emptyErrorView.showStoreNoGoodTips(useCache, message);
        }
    }

    public final void bindViews(View rootView) {
        // Caches the colours and drawables that the section styling methods use later and finds
        // the top-level views. It must run before initRecyclerContent, which reads these fields.
        darkTextColor = rootView.getResources().getColor(R.color.cl_333333);
        int mainTextColor = rootView.getResources().getColor(R.color.cl_f02233);
        whiteColor = rootView.getResources().getColor(R.color.white);
        greyTextColor = rootView.getResources().getColor(R.color.cl_a8a8a8);
        int transparent = rootView.getResources().getColor(R.color.transparent);
        lightGreyBgColor = rootView.getResources().getColor(R.color.cl_f5f5f5);
        int blackAlpha = rootView.getResources().getColor(R.color.cl_aaaaaa);
        int defaultGreyColor = rootView.getResources().getColor(R.color.cl_666666);

        gradientBg = rootView.getResources().getDrawable(R.drawable.shape_bg_gradient_other_activities_radius10);
        whiteBothRadiusBg = rootView.getResources().getDrawable(R.drawable.shape_bg_white_both_radius_10);
        whiteRadiusBg = rootView.getResources().getDrawable(R.drawable.shape_bg_white_radius_6);

        greyMoreArrow = rootView.getResources().getDrawable(R.drawable.ic_grey_more_right);
        whiteMoreArrow = rootView.getResources().getDrawable(R.drawable.ic_white_more_right);
        hotBgGoods = rootView.getResources().getDrawable(R.drawable.ic_hot_bg_goods);
        hotIcon = rootView.getResources().getDrawable(R.drawable.ic_hot);
        hotRedIcon = rootView.getResources().getDrawable(R.drawable.ic_hot_red);

        titleBgView = rootView.findViewById(R.id.view_bg_title);
        ImageView styleBgImage = rootView.findViewById(R.id.ivw_style_bg);

        locationText = rootView.findViewById(R.id.tv_location);

        indexRecycler = rootView.findViewById(R.id.rv_index);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        refreshHeader = rootView.findViewById(R.id.refresh_header);

        transitBgView = rootView.findViewById(R.id.view_bg_transit);
        searchContainer = rootView.findViewById(R.id.cl_search);
        searchMarquee = rootView.findViewById(R.id.marqueeView);
        ImageView barcodeImage = rootView.findViewById(R.id.iv_barcode);

        scrollTopButton = rootView.findViewById(R.id.iv_scroll_top);
        CoordinatorLayout topContainer = rootView.findViewById(R.id.cl_container);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);

        searchHint = rootView.getResources().getString(R.string.label_search_store_goods);
        activityEndedText = rootView.getResources().getString(R.string.label_activity_ended);
        loadingDrawable = rootView.getResources().getDrawable(R.drawable.dialog_loading_whirl_white);
        Drawable defaultLoading = rootView.getResources().getDrawable(R.drawable.dialog_loading_whirl);

        barcodeView = rootView.findViewById(R.id.iv_barcode);
        locationView = rootView.findViewById(R.id.tv_location);
        // The barcode icon routes through onBarcodeClick. The location text opens the store
        // picker.
        barcodeView.setOnClickListener(v -> onBarcodeClick(v));
        locationView.setOnClickListener(v -> showStorePicker());
    }

    public final void onBarcodeClick(View view) {
        // The id check lets only the barcode icon reach handleEntryClick.
        if (view.getId() == R.id.iv_barcode) {
            handleEntryClick();
        }
    }

    public final void showStorePicker() {
        if (storePicker == null) {
            storePicker = new StoreSelectPopup(getContext(), buriedPointBuilder);
        }
        storePicker.show();
    }

    // 随 AppBar 偏移调整定位文字透明度、搜索框位置和标题背景高度
    public final void updateHeaderAnimation(int dy) {
        // Worked example at 1 px per dp with topOffset 20: minPaddingTop is 28, maxPaddingTop is
        // 60 and distance is 32. dy is the AppBarLayout offset, which is 0 when expanded and
        // negative as the bar scrolls up.
        int minPaddingTop = topOffset + DensityUtils.dp2px(8.0F);
        int maxPaddingTop = topOffset + headerMinHeight;

        // The integer halving moves the search box up at half the bar's speed. For example, dy -40
        // gives 60 - 20 = 40.
        int paddingTop = maxPaddingTop + dy / 2;

        float distance = maxPaddingTop - minPaddingTop;
        // ratio falls from 1 at dy 0 to 0 at dy -32 and is clamped there. dy -16 gives 0.5, so the
        // location text is half transparent.
        float ratio = dy / 1.0F / distance + 1;
        if (ratio < 0) {
            ratio = 0;
        }

        locationText.setAlpha(ratio);

        // ratio1 falls half as fast and reaches 0 at dy -64. The transit background fades in as
        // ratio1 falls, but only while presenter.primaryBannerLoaded is false.
        float ratio1 = dy / 2.0F / distance + 1;
        if (ratio1 < 0) {
            ratio1 = 0;
        }

        if (!presenter.primaryBannerLoaded) {
            transitBgView.setAlpha(1 - ratio1);
        }

        // The clamp holds the search box at minPaddingTop once the bar has moved far enough. In
        // the example this is 28 from dy -64 onward.
        paddingTop = Math.max(paddingTop, minPaddingTop);
        searchContainer.setTranslationY(paddingTop);

        int searchContainerTranslationX = DensityUtils.dp2px(148.0F);

        // alpha grows twice as fast as the location text fades. At ratio 0.5 alpha is already 1,
        // so the search box's left margin reaches the full 148 dp; at dy 0 the margin is 0.
        float alpha = (1 - ratio) * 2;
        if (alpha > 1) {
            alpha = 1;
        }

        ConstraintLayout.LayoutParams searchContainerParams = (ConstraintLayout.LayoutParams) searchContainer.getLayoutParams();
        searchContainerParams.setMargins((int)(alpha * searchContainerTranslationX), 0,0,0);
        searchContainer.setLayoutParams(searchContainerParams);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBgView.getLayoutParams();
        // The title background height is 50 dp plus 25 dp times ratio1. That gives 75 dp fully
        // expanded and 50 dp from dy -64 onward.
        layoutParams.height = (int) (headerMaxHeight + headerExtraRange * ratio1);
    }

    public void updateScrollTopVisibility(int scrollY) {
        // Stores scrollY for the app bar listener's later calls. The button shows once the app bar
        // offset plus the list scroll exceeds two screen widths. For example, a 1080 px wide
        // screen needs more than 2160 px combined.
        this.scrollY = scrollY;
        if (this.absOffset + scrollY > screenWidth * 2) {
            scrollTopButton.setVisibility(View.VISIBLE);
        }
        else {
            scrollTopButton.setVisibility(View.GONE);
        }
    }

    public final void bindBannerClicks(ConvenientBanner bannerView,final List<BannerBean> banners, final String dropScene) {
        BannerBinder.bind(bannerView, banners, new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions index into the same banners list that was bound, so the list must not
                // be replaced without binding again.
                BannerBean bannerBean = banners.get(position);
                // mappingType 0 routes to openOperationalTemplate with fastCategoryId. Any other
                // value is tagged with its source (1 for the primary scene, 2 for the secondary)
                // before BannerBinder handles the click.
                if (bannerBean.mappingType == 0) {
                    openOperationalTemplate(bannerBean.fastCategoryId);
                }
                else {
                    bannerBean.from = dropScene.equals(MainPagePresenter.PRIMARY_DROP_SCENE) ? 1 : 2;
                    buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                    BannerBinder.handleBannerClick(getContext(), bannerBean);
                }
            }
        });
    }

    @Override
    public void updateOtherActivitiesFooter(boolean success) {
        // Moves the other-activities section inside the header layout; nothing happens before
        // headers exist. childCount is read after removal. With the seven headers from
        // initRecyclerContent, six remain: success inserts at index 4, ahead of the promotions,
        // and failure at index 5, just before the bottom banner.
        LinearLayout footer = recommendAdapter.getHeaderLayout();
        if (footer != null) {
            recommendAdapter.removeHeaderView(otherActivitiesContainer);
            int childCount = footer.getChildCount();
            if (success) {
                recommendAdapter.addHeaderView(otherActivitiesContainer, childCount - 2);
            }
            else {
                recommendAdapter.addHeaderView(otherActivitiesContainer, childCount - 1);
            }
        }
    }

    @Override
    public void onBannersLoaded(boolean success, List<BannerBean> bannersBean, String keyName, String dropScene) {
        // Loading ends even on failure. A failed load leaves the banners with their previous
        // content.
        hideLoading();
        if (!success) return;

        if (dropScene.equals(MainPagePresenter.PRIMARY_DROP_SCENE)) {
            // Alpha is 1 when the primary list is empty and 0 otherwise.
            transitBgView.setAlpha(ListUtils.isEmpty(bannersBean) ? 1 : 0);

            bindBannerClicks(topBanner, bannersBean, MainPagePresenter.PRIMARY_DROP_SCENE);
        }
        else {
            bindBannerClicks(bottomBanner, bannersBean, MainPagePresenter.SECONDARY_DROP_SCENE);
        }
    }

    @Override
    public void onSearchWordsLoaded(List<SearchWordsBean> wordsBeanArray) {
        // The list is rebuilt in place because the marquee click handler reads searchWords by
        // position.
        searchWords.clear();
        if (!ListUtils.isEmpty(wordsBeanArray)) {
            searchWords.addAll(wordsBeanArray);
        }

        // At most one history entry is appended. It is the first one that had results and whose
        // category name is not already among the loaded words; the loop stops after adding it.
        List<SearchWordsBean> searchHistory = UserCache.getInstance().getSearchHistory();
        if (!ListUtils.isEmpty(searchHistory)) {
            List<String> categoryArray = new ArrayList<>();
            for (SearchWordsBean wordsBean : searchWords) {
                categoryArray.add(wordsBean.getCategoryName());
            }
            for (SearchWordsBean historyBean : searchHistory) {
                if (historyBean.isHasResult() && categoryArray.contains(historyBean.getCategoryName()) == false) {
                    searchWords.add(historyBean);
                    break;
                }
            }
        }

        // An empty result falls back to the default hint word. The marquee receives the list either
        // way.
        if (ListUtils.isEmpty(searchWords)) {
            searchWords.add(defaultSearchWord);
        }
        searchMarquee.setMessagesDefaultAnim(searchWords);
    }

    public final void addGoodToCart(final View animView, final GoodBean goodBean, int quantity, final int source) {
        // Returns at once when detached. Loading is shown for the request and hidden in the
        // callback.
        if (getActivity() == null) return;

        showLoading();

        // source 1 comes from the flash-sale add button. Only then is the fly-to-cart animation
        // prepared, from the tapped view to the host's cart view, and started after a successful
        // add.
        if (source == 1) {
            View cartView = ((MainActivity) getActivity()).getCartView();
            cartAnimHelper.prepare(animView, cartView);
        }

        cartHelper.addToCart(goodBean, 1, source, (success, data, error) -> {
            hideLoading();

            if (success) {
                if (source == 1) {
                    cartAnimHelper.start();
                }
            }
            else if (data != null && data.status == -2) {
                // A failed add whose data carries status -2 zeroes the good's remaining stock and
                // redraws the flash list. After that, a tap on its item no longer opens the detail
                // page, because that handler requires stock above 0.
                goodBean.setRemainStock(0);
                flashSaleAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStartupDataLoaded(boolean success, VersionBean versionBean, CouponsBean couponsBean, TemplateBean tipTemplate, boolean showPolicy) {
        // Does nothing on failure or when detached. Otherwise it queues up to five popups in this
        // order: agreement, upgrade, one-time coupon gift, coupon tips and home guide. None is
        // shown here.
        if (!success || getContext() == null) return;

        if (showPolicy) {
            AgreementTipPopwin agreementPopup = CheckPolicyComponent.createAgreementPopup(getActivity(), new AgreementTipPopwin.AgreementTipCallback() {
                @Override
                public void onConfirm(@NonNull BasePopupView popupView) {
                    // Confirming the agreement removes it from the queue and shows the next popup.
                    // Cancel does nothing.
                    PopupManager.getInstance().removePopup(popupView);
                    showPendingPopups();
                }

                @Override
                public void onCancel(@NonNull BasePopupView popupView) {
                }
            }, presenter, null);
            PopupManager.getInstance().addPopup(agreementPopup, true);
        }

        // An upgrade value of 0 means no upgrade popup. The same value picks the button style.
        // Confirm opens the store listing and cancel dismisses the popup.
        if (versionBean != null && versionBean.getUpgrade() != 0) {
            UpgradePopwin updatePopup = new UpgradePopwin(getContext());
            updatePopup.setVersion(versionBean.getNewVersion());
            updatePopup.setContent(versionBean.getContents());
            updatePopup.setButtonStyle(versionBean.getUpgrade());
            updatePopup.setListener(new CancelableCallback() {
                @Override
                public void onDone() {
                    openAppStore();
                }

                @Override
                public void onCancel() {
                    updatePopup.dismiss();
                }
            });
            PopupManager.getInstance().addPopup(updatePopup);
        }

        if (couponsBean != null) {
            CouponGiftOncePopup couponOncePopup = new CouponGiftOncePopup(getContext());
            couponOncePopup.setCouponsBean(couponsBean);
            couponOncePopup.setOnCouponGiftOnceListener(new CouponGiftOncePopup.OnCouponGiftOnceListener() {
                @Override
                public void onGetCoupon() {
                    // Claiming the gift shows loading. onCouponReceived ends the loading and, on
                    // success, dismisses the current popup.
                    showLoading();
                    presenter.loadCouponCount(couponsBean.couponPageId);
                }
            });
            PopupManager.getInstance().addPopup(couponOncePopup);
        }

        if (tipTemplate != null) {
            CouponTipsPopup couponTipsPopup = new CouponTipsPopup(getContext());
            couponTipsPopup.setImagePath(tipTemplate.getImagePath());
            couponTipsPopup.setOnCouponTipsListener(new CouponTipsPopup.OnCouponTipsListener() {
                @Override
                public void onConfirm() {
                    openCouponCenter(tipTemplate.getCouponPageId());
                    couponTipsPopup.dismiss();
                }
            });
            PopupManager.getInstance().addPopup(couponTipsPopup);
        }

        // The guide is queued only for signed-in users whose cache says it has not been shown. It
        // is anchored to the location text.
        if (UserCache.getInstance().isLogin() && !UserCache.getInstance().isShowGuideHomePage()) {
            GuideHomePagePopup guideHomePopup = new GuideHomePagePopup(getContext(), locationText);
            PopupManager.getInstance().addPopup(guideHomePopup);
        }

        // This fragment subscribes to CouponReceivedEvent itself, so this post reaches
        // onDialogActionEvent and then showPendingPopups. That call displays the queue if the
        // fragment is resumed.
        EventBus.getDefault().post(new CouponReceivedEvent());
    }

    public final void openAppStore() {
        // Tries the Play Store app first, by restricting a market: link to its package. If no
        // activity resolves it, a web listing link is offered to any handler. If neither resolves,
        // nothing happens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName()));
        intent.setPackage("com.android.vending");
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        }
        else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCouponReceived(boolean success, String couponName) {
        // Loading ends either way. A failed claim leaves the gift popup open.
        hideLoading();
        if (success) {
            ToastUtils.show(getString(R.string.label_get_coupon_once, couponName));
            PopupManager.getInstance().dismissCurrent();
        }
    }

    @Override
    public void onSeckillTemplateLoaded(boolean success, SeckillTemplateBean seckillBean) {
        // The section is hidden and its timer stopped first, so a failed or empty load leaves it
        // hidden rather than stale.
        flashSaleContainer.setVisibility(View.GONE);
        flashSaleCountdown.stopTimer();
        if (!success || seckillBean == null) return;

        // Changes go into a copy of the current constraints and are applied together at applyTo.
        // Styles 1 and 2 hide the title and place the countdown beside the image. Any other style
        // value gets the default red gradient with the countdown beside the title.
        ConstraintSet cSet = new ConstraintSet();
        cSet.clone(flashSaleContainer);
        int styleType = seckillBean.getStyleType();
        if (styleType != 1 && styleType != 2) {
            flashSaleContainer.setPadding(0, 0, 0, DensityUtils.dp2px(10.0F));
            flashSaleContainer.setBackgroundResource(R.drawable.shape_bg_gradient_eb3434_ff693f);
            flashSaleImage.setImageResource(R.drawable.ic_super_deals);
            flashSaleMoreText.setTextColor(getResources().getColor(R.color.white));
            flashSaleMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, whiteMoreArrow, null);
            flashSaleRecycler.setBackground(null);

            cSet.setVisibility(flashSaleBgImage1.getId(), View.GONE);
            cSet.setVisibility(flashSaleBgImage.getId(), View.VISIBLE);
            cSet.setVisibility(flashSaleTitleText.getId(), View.VISIBLE);

            cSet.setMargin(flashSaleImage.getId(), ConstraintSet.TOP, DensityUtils.dp2px(8.0F));

            cSet.setMargin(flashSaleRecycler.getId(), ConstraintSet.START, 0);
            cSet.setMargin(flashSaleRecycler.getId(), ConstraintSet.END, 0);
            cSet.setMargin(flashSaleRecycler.getId(), ConstraintSet.TOP, 0);

            cSet.connect(flashSaleCountdown.getId(), ConstraintSet.START, flashSaleTitleText.getId(), ConstraintSet.END);
            cSet.connect(flashSaleCountdown.getId(), ConstraintSet.TOP, flashSaleTitleText.getId(), ConstraintSet.TOP);
            cSet.connect(flashSaleCountdown.getId(), ConstraintSet.BOTTOM, flashSaleTitleText.getId(), ConstraintSet.BOTTOM);
        } else {
            cSet.setVisibility(flashSaleBgImage.getId(), View.GONE);
            cSet.setVisibility(flashSaleTitleText.getId(), View.GONE);

            cSet.setMargin(flashSaleRecycler.getId(), ConstraintSet.TOP, DensityUtils.dp2px(6.0F));

            cSet.connect(flashSaleCountdown.getId(), ConstraintSet.START, flashSaleImage.getId(), ConstraintSet.END);
            cSet.connect(flashSaleCountdown.getId(), ConstraintSet.TOP, flashSaleImage.getId(), ConstraintSet.TOP);
            cSet.connect(flashSaleCountdown.getId(), ConstraintSet.BOTTOM, flashSaleImage.getId(), ConstraintSet.BOTTOM);

            if (styleType == 1) {
                cSet.setVisibility(flashSaleBgImage1.getId(), View.VISIBLE);

                cSet.setMargin(flashSaleImage.getId(), ConstraintSet.TOP, DensityUtils.dp2px(15.0F));
                cSet.setMargin(flashSaleRecycler.getId(), ConstraintSet.START, DensityUtils.dp2px(10.0F));
                cSet.setMargin(flashSaleRecycler.getId(), ConstraintSet.END, DensityUtils.dp2px(10.0F));

                flashSaleContainer.setPadding(0, 0, 0, DensityUtils.dp2px(10.0F));
                flashSaleContainer.setBackgroundResource(R.drawable.shape_bg_gradient_other_activities_radius10);
                flashSaleRecycler.setBackgroundResource(R.drawable.shape_bg_white_radius_6);
                flashSaleImage.setImageResource(R.drawable.ic_super_deals1);
                flashSaleMoreText.setTextColor(getResources().getColor(R.color.white));
                flashSaleMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, whiteMoreArrow, null);
            } else {
                cSet.setVisibility(flashSaleBgImage1.getId(), View.GONE);
                cSet.setMargin(flashSaleImage.getId(), ConstraintSet.TOP, DensityUtils.dp2px(18.0F));
                cSet.setMargin(flashSaleRecycler.getId(), ConstraintSet.START, 0);
                cSet.setMargin(flashSaleRecycler.getId(), ConstraintSet.END, 0);
                flashSaleContainer.setPadding(0, 0, 0, 0);
                flashSaleContainer.setBackgroundResource(R.drawable.shape_bg_white_both_radius_10);
                flashSaleRecycler.setBackground(null);
                flashSaleImage.setImageResource(R.drawable.ic_super_deals2);
                flashSaleMoreText.setTextColor(getResources().getColor(R.color.cl_7b7b7b));
                flashSaleMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, greyMoreArrow, null);
            }
        }
        cSet.applyTo(flashSaleContainer);

        // The countdown, adapter style and items are set before the section becomes visible. The
        // adapter then goes through CartController.refreshIfChanged, the same call
        // onCartMessageEvent makes while the section is visible.
        flashSaleCountdown.setIndexPageStyle(styleType);
        flashSaleCountdown.setTimeStart(seckillBean.getCountDown());
        flashSaleAdapter.setActivityType(styleType);
        flashSaleAdapter.setList(seckillBean.getRecords());
        flashSaleContainer.setVisibility(View.VISIBLE);
        CartController.refreshIfChanged(flashSaleAdapter);
    }

    public final boolean checkFlashSaleEnded(boolean showMessage) {
        // The sale counts as ended only when the section is visible and its countdown is at or
        // below zero; a hidden section never counts. When ended, a toast shows if asked and the
        // seckill data reloads, which first hides the section in onSeckillTemplateLoaded. The
        // result lets click handlers abort.
        boolean ended = flashSaleContainer.getVisibility() == View.VISIBLE && flashSaleCountdown.getCurrentTime() <= 0L;
        if (ended) {
            if (showMessage) {
                ToastUtils.show(activityEndedText);
            }
            presenter.loadSeckill();
        }
        return ended;
    }

    @Override
    public void onCategoriesLoaded(boolean success, List<StoreGategoryRotationRes> categoryData, String keyName) {
        // A failed load hides the category chart, and a successful one shows it with the new data.
        if (success) {
            categoryChart.setVisibility(View.VISIBLE);
            categoryChart.setData(categoryData);
        }
        else {
            categoryChart.setVisibility(View.GONE);
        }
    }

    public final void openCouponCenter(int couponPageId) {
        // Opens the coupon center for the given page and reports it as an operational-template
        // exposure.
        CouponCenterActivity.launch(getContext(), couponPageId);
        buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
    }

    @Override
    public void hideLoading() {
        // Also stops pull-to-refresh. The null check covers calls made before bindViews has found
        // the layout.
        super.hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public final void initRecyclerContent() {
        // Builds nothing when detached. It must run after bindViews.
        if (getContext() == null) return;

        // topOffset is the status bar height minus 5 dp. The search box starts headerMinHeight
        // below it, which equals the position updateHeaderAnimation(0) gives.
        topOffset = DensityUtils.getStatusBarHeight(getContext()) - DensityUtils.dp2px(5.0F);
        int resultTop = headerMinHeight + topOffset;
        searchContainer.setTranslationY(resultTop);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)titleBgView.getLayoutParams();
        layoutParams.topMargin = topOffset;

        refreshHeader.setProgressDrawable(loadingDrawable);
        refreshHeader.setPrimaryColor(whiteColor);
        recommendAdapter = new RecommendAdapter();
        indexRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        indexRecycler.setAdapter(recommendAdapter);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Headers added below, top to bottom: top banner, category chart, season list, flash sale,
        // promotions, other activities and bottom banner. updateOtherActivitiesFooter computes its
        // insert indices from this order.
        View header = inflater.inflate(R.layout.view_index_banner, indexRecycler, false);
        topBanner = header.findViewById(R.id.cb_banner1);
        topBanner.setVisibility(View.GONE);
        recommendAdapter.addHeaderView(header);

        categoryChart = (CategoryChartView) inflater.inflate(R.layout.view_index_category, indexRecycler, false);
        categoryChart.setVisibility(View.GONE);
        recommendAdapter.addHeaderView(categoryChart);
        categoryChart.setBuriedPoint(buriedPointBuilder);
        categoryChart.setOnItemClick(new CategoryChartView.OnCategoryItemClickListener() {
            @Override
            public void onItemClick(FirstCategoryBean categoryBean) {
                // Category types: 0 opens a template, 1 is the scan entry, 2 the coupon center, 3
                // the IP page and 4 the invite page, which sends signed-out users to login. Types
                // 2 and 3 parse the first category id as an int, and parseInt throws
                // NumberFormatException on a non-numeric id. Other types do nothing.
                switch (categoryBean.getType()) {
                    case 0:
                        openOperationalTemplate(categoryBean.getFirstCategoryId());
                        break;
                    case 1:
                        handleEntryClick();
                        break;
                    case 2:
                        int couponId = Integer.parseInt(categoryBean.getFirstCategoryId());
                        openCouponCenter(couponId);
                        break;
                    case 3:
                        buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                        int activityId = Integer.parseInt(categoryBean.getFirstCategoryId());
                        IPActivity.launch(getContext(), activityId, categoryBean.getConfigType());
                        break;
                    case 4:
                        if (!UserCache.getInstance().isLogin()) {
                            LoginActivity.launch(getContext());
                        } else {
                            buriedPointBuilder.reportPageExposure(PageExportEnum.INVITE_H5_PAGE);
                            WebInviteUserActivity.openInviteWeb(getContext(), categoryBean.getClockId());
                        }
                        break;
                }
            }
        });

        // The season list sits inside the outer list with nested scrolling off, so drags scroll
        // the outer list. Taps on the cover, button or image of a row all open the same season
        // page.
        seasonRecycler = new RecyclerView(getContext());
        recommendAdapter.addHeaderView(seasonRecycler);
        seasonAdapter = new SeasonAdapter();
        seasonRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        seasonRecycler.setAdapter(seasonAdapter);
        seasonRecycler.setNestedScrollingEnabled(false);
        seasonAdapter.addChildClickViewIds(R.id.v_cover, R.id.iv_btn, R.id.iv_img);
        seasonAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                if (object instanceof SeasonBean) {
                    buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                    SeasonBean seasonBean = (SeasonBean) object;
                    OtherActActivity.launch(getContext(), seasonBean.getConfigId(), seasonBean.getType());
                }
            }
        });

        // The flash section starts hidden and onSeckillTemplateLoaded shows it. After it is added
        // as a header, its params are LinearLayout params, given 8 dp side margins and a 10 dp top
        // margin.
        flashSaleContainer = (ConstraintLayout) inflater.inflate(R.layout.view_index_flash_sale, indexRecycler, false);
        flashSaleImage = flashSaleContainer.findViewById(R.id.iv_flash_sale);
        flashSaleBgImage = flashSaleContainer.findViewById(R.id.iv_bg_flash);
        flashSaleBgImage1 = flashSaleContainer.findViewById(R.id.iv_bg_flash1);
        flashSaleRecycler = flashSaleContainer.findViewById(R.id.rv_flash_sale);
        flashSaleTitleText = flashSaleContainer.findViewById(R.id.tv_flash_sale);
        flashSaleMoreText = flashSaleContainer.findViewById(R.id.tv_flash_sale_more);
        flashSaleCountdown = flashSaleContainer.findViewById(R.id.cdv_countdown);
        recommendAdapter.addHeaderView(flashSaleContainer);
        flashSaleContainer.setVisibility(View.GONE);

        int marginWidth = DensityUtils.dp2px(8.0F);
        int marginHeight = DensityUtils.dp2px(10.0F);
        LinearLayout.LayoutParams cLayoutParams = (LinearLayout.LayoutParams) flashSaleContainer.getLayoutParams();
        cLayoutParams.topMargin = marginHeight;
        cLayoutParams.leftMargin = marginWidth;
        cLayoutParams.rightMargin = marginWidth;

        flashSaleAdapter = new FlashSaleAdapter();
        flashSaleRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        flashSaleRecycler.setAdapter(flashSaleAdapter);
        flashSaleAdapter.addChildClickViewIds(R.id.iv_add);
        flashSaleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every flash handler checks for an ended sale first. An item tap opens the detail
                // page only when stock is above 0.
                if (checkFlashSaleEnded(true)) return;

                Object object = adapter.getItem(position);
                if (object instanceof GoodBean) {
                    GoodBean goodBean = (GoodBean) object;
                    if (goodBean.getRemainStock() > 0) {
                        openGoodDetail(goodBean);
                    }
                }
            }
        });
        flashSaleAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (checkFlashSaleEnded(true)) return;

                Object object = adapter.getItem(position);
                if (object instanceof GoodBean) {
                    // The add icon adds one unit with source 1, so the fly-to-cart animation runs.
                    addGoodToCart(view, (GoodBean) object, 1, 1);
                }
            }
        });
        flashSaleMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkFlashSaleEnded(true)) return;

                buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                FlashSaleActivity.start(getContext(), 0, flashSaleCountdown.getCurrentTime());
            }
        });

        promotionContainer = new ConstraintLayout(getContext());
        // Padded with the same 8 dp and 10 dp as the flash section. PromotionSectionBuilder draws
        // the promotion items into this container.
        promotionContainer.setPadding(marginWidth, marginHeight, marginWidth, 0);
        recommendAdapter.addHeaderView(promotionContainer);

        promotionAdapter = new PromotionSectionBuilder(getContext(), promotionContainer);
        promotionAdapter.setOnItemClickListener(new PromotionSectionBuilder.OnPromotionClickListener() {
            @Override
            public void onPromotionClick(IndexPromotionBean promotionBean) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                PromotionActivity.launch(getActivity(), promotionBean.getConfigId());
            }
        });

        // Hidden until onTemplateLoaded finds goods, with the same margins as the flash section.
        otherActivitiesContainer = (ConstraintLayout) inflater.inflate(R.layout.view_index_other_activities, indexRecycler, false);
        otherMoreText = otherActivitiesContainer.findViewById(R.id.tv_other_more);
        otherTitleText = otherActivitiesContainer.findViewById(R.id.tv_other_title);
        otherBgView = otherActivitiesContainer.findViewById(R.id.view_bg);
        otherBgView2 = otherActivitiesContainer.findViewById(R.id.view_bg2);
        otherBgImage = otherActivitiesContainer.findViewById(R.id.iv_bg_other);
        otherTemplateRecycler = otherActivitiesContainer.findViewById(R.id.rv_template);
        recommendAdapter.addHeaderView(otherActivitiesContainer);

        otherActivitiesContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams cLayoutParams2 = (LinearLayout.LayoutParams) otherActivitiesContainer.getLayoutParams();
        cLayoutParams2.topMargin = marginHeight;
        cLayoutParams2.leftMargin = marginWidth;
        cLayoutParams2.rightMargin = marginWidth;

        otherActivitiesAdapter = new OtherActivitiesAdapter();
        otherTemplateRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        otherTemplateRecycler.setAdapter(otherActivitiesAdapter);
        otherActivitiesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodBean good = (GoodBean) adapter.getItem(position);
                if (good != null) {
                    openGoodDetail(good);
                }
            }
        });
        otherMoreText.setOnClickListener(view -> {
            // The link does nothing until a template with goods has loaded.
            if (templateBean != null) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                OtherActActivity.launch(getActivity(), templateBean.getConfigId(), templateBean.getType());
            }
        });

        View header2 = inflater.inflate(R.layout.view_index_banner2, indexRecycler, false);
        bottomBanner = header2.findViewById(R.id.cb_banner2);
        recommendAdapter.addHeaderView(header2);

        // No tabs exist until onRecommendTabsLoaded fills the lists.
        tabTitles.clear();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        tabHandle = new ComTabLayoutHandle(getContext());
        tabHandle.setTabLayout(tabLayout);
        tabHandle.setViewPager(viewPager);
        tabHandle.setFragmentManager(getChildFragmentManager());
        tabHandle.setTitles(tabTitles);
        tabHandle.setFragments(tabFragments);
        tabHandle.setPageSelectListener(new ComTabLayoutHandle.PageSelectListener() {
            @Override
            public void onPageSelected2(int position) {
                buriedPointBuilder.reportPageClick(PageExportEnum.CUSTOM_CATEGORY);
            }
        });
        tabHandle.setupStyledTabs();

        // Screen width is the unit of the scroll-top threshold. The offset listener is attached
        // only after every view it touches has been found.
        screenWidth = DensityUtils.getScreenWidth(getContext());
        appBarLayout.addOnOffsetChangedListener(appBarListener);

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls every recommend tab to its top, then expands the bar without animation.
                // It calls updateHeaderAnimation(0) directly so the header matches the expanded
                // state at once.
                for (Fragment fragment : tabFragments) {
                    if (fragment instanceof RecommendGoodsFragment) {
                        ((RecommendGoodsFragment) fragment).scrollToTop();
                    }
                }
                appBarLayout.setExpanded(true, false);
                updateHeaderAnimation(0);
            }
        });

        // The marquee starts with the default word alone until onSearchWordsLoaded replaces the
        // list.
        searchWords = new ArrayList<>();
        defaultSearchWord = new SearchWordsBean(searchHint);
        searchWords.add(defaultSearchWord);
        searchMarquee.setMessagesDefaultAnim(searchWords);
        searchMarquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // A position past the end of the list, for example after the list was rebuilt
                // shorter, is ignored.
                if (searchWords.size() <= position) return;

                SearchWordsBean object = searchWords.get(position);
                SearchActivity.start(getContext(), object);
                buriedPointBuilder.reportPageExposure(PageExportEnum.SEARCH);
            }
        });

        // Only pull-to-refresh is enabled. A refresh clears the image memory cache only when the
        // network is available, then reloads the store, which runs all section loads again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (ActivityUtil.isNetworkAvailable(getContext())) {
                    ImageLoader.getInstance(getContext()).clearMemory();
                }
                loadStoreInfo();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    public void onRecommendTabsLoaded(boolean success, List<RecommendTabBean> tabsArray) {
        // Creates one fragment per tab. With a single tab, that fragment is told so and the tab
        // strip is hidden while the pager shows; an empty list hides both. Selection starts at tab
        // 0.
        if (!ListUtils.isEmpty(tabsArray)) {
            tabTitles.clear();
            tabFragments.clear();
            for (RecommendTabBean tabBean : tabsArray) {
                tabTitles.add(tabBean.getRecommendName());
                tabFragments.add(RecommendGoodsFragment.newInstance(tabBean.getRecommendId(), tabsArray.size() == 1));
            }
            tabHandle.initTitleTabs(0);
            tabLayout.setVisibility(tabsArray.size() > 1 ? View.VISIBLE : View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
        else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSeasonsLoaded(boolean success, List<SeasonBean> seasonArray) {
        // Hide first, then show only when the load succeeded with seasons, so failure leaves the
        // list hidden.
        seasonRecycler.setVisibility(View.GONE);
        if (success && !ListUtils.isEmpty(seasonArray)) {
            seasonAdapter.setList(seasonArray);
            seasonRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPromotionsLoaded(boolean success, List<IndexPromotionBean> promotions) {
        // Same pattern as seasons: failure or an empty list leaves the promotions hidden.
        promotionContainer.setVisibility(View.GONE);
        if (success && !ListUtils.isEmpty(promotions)) {
            promotionAdapter.renderPromotions(promotions);
            promotionContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTemplateLoaded(boolean success, TemplateBean templateBean) {
        // A failed load leaves the section as it was, and success without a template or goods
        // hides it. The shared margins are reset before the switch so that style 3's 10 dp inset
        // does not carry over. A style value outside 0 to 3 keeps the colours from the previous
        // call.
        if (success) {
            if (templateBean == null || ListUtils.isEmpty(templateBean.getData())) {
                otherActivitiesContainer.setVisibility(View.GONE);
            }
            else {
                this.templateBean = templateBean;
                otherActivitiesContainer.setVisibility(View.VISIBLE);
                otherBgImage.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) otherTemplateRecycler.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams)otherTitleText.getLayoutParams();
                layoutParams2.topMargin = 0;

                switch (templateBean.getStyleType()) {
                    case 0:
                        otherMoreText.setTextColor(whiteColor);
                        otherMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, whiteMoreArrow, null);
                        otherTitleText.setTextColor(whiteColor);
                        otherTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, hotIcon, null);
                        otherBgView.setVisibility(View.VISIBLE);
                        otherBgView2.setVisibility(View.INVISIBLE);
                        otherTemplateRecycler.setBackground(hotBgGoods);
                        otherActivitiesContainer.setBackground(whiteRadiusBg);
                        layoutParams2.bottomToBottom = R.id.view_bg;
                        break;
                    case 1:
                        otherMoreText.setTextColor(greyTextColor);
                        otherMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, greyMoreArrow, null);
                        otherTitleText.setTextColor(whiteColor);
                        otherTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, hotIcon, null);
                        otherBgView.setVisibility(View.INVISIBLE);
                        otherBgView2.setVisibility(View.VISIBLE);
                        otherTemplateRecycler.setBackground(null);
                        otherActivitiesContainer.setBackground(whiteRadiusBg);
                        layoutParams2.bottomToBottom = R.id.view_bg2;
                        break;
                    case 2:
                        otherMoreText.setTextColor(greyTextColor);
                        otherMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, greyMoreArrow, null);
                        otherTitleText.setTextColor(darkTextColor);
                        otherTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, hotRedIcon, null);
                        otherBgView.setVisibility(View.INVISIBLE);
                        otherBgView2.setVisibility(View.INVISIBLE);
                        otherTemplateRecycler.setBackground(null);
                        otherActivitiesContainer.setBackground(whiteBothRadiusBg);
                        layoutParams2.topMargin = DensityUtils.dp2px(6.0F);
                        layoutParams2.bottomToBottom = R.id.view_bg;
                        break;
                    case 3:
                        // Style 3 alone shows the background image, uses the gradient container
                        // and insets the goods list by 10 dp on three sides.
                        otherBgImage.setVisibility(View.VISIBLE);
                        otherMoreText.setTextColor(whiteColor);
                        otherMoreText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, whiteMoreArrow, null);
                        otherTitleText.setTextColor(whiteColor);
                        otherTitleText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        otherBgView.setVisibility(View.INVISIBLE);
                        otherBgView2.setVisibility(View.INVISIBLE);
                        otherTemplateRecycler.setBackground(whiteRadiusBg);
                        otherActivitiesContainer.setBackground(gradientBg);
                        layoutParams2.bottomToBottom = R.id.view_bg;
                        layoutParams2.topMargin = DensityUtils.dp2px(6.0F);
                        int padding = DensityUtils.dp2px(10.0F);
                        layoutParams.leftMargin = padding;
                        layoutParams.rightMargin = padding;
                        layoutParams.bottomMargin = padding;
                        break;
                }

                otherTitleText.setText(templateBean.getTitle());
                List<GoodBean> goodsArray = templateBean.getData();

                // The adapter gets the same style value, so item rendering follows the section
                // style.
                otherActivitiesAdapter.setActivityType(templateBean.getStyleType());
                otherActivitiesAdapter.setList(goodsArray);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Banners auto-scroll only while the fragment is shown.
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopBannerAutoScroll();
        }
        else {
            startBannerAutoScroll();
        }
    }

    public final void startBannerAutoScroll() {
        // Both banners turn every 4000 ms.
        topBanner.startTurning(4000L);
        bottomBanner.startTurning(4000L);
    }

    public final void stopBannerAutoScroll() {
        topBanner.stopTurning();
        bottomBanner.stopTurning();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner scrolling and clears resumed, so popups wait until the next resume.
        stopBannerAutoScroll();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the empty view asks for another location check, the store is loaded again.
        if (emptyErrorView.retryLocationCheck()) {
            loadStoreInfo();
        }

        if (isVisible()) {
            startBannerAutoScroll();
        }

        // resumed is set before showPendingPopups, which requires it. The silent flash-sale check
        // then reloads a sale whose timer ran out while the fragment was paused.
        resumed = true;
        showPendingPopups();
        checkFlashSaleEnded(false);
    }

    @Override
    public boolean shouldRegisterNetReceiver() {
        return true;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views are bound and helpers created before initRecyclerContent, which
        // uses them.
        bindViews(rootView);
        storeDataLoader = new LocationHelper2();
        cartHelper = new CartController(getContext(), buriedPointBuilder);
        cartAnimHelper = new CartFlyAnimator(getContext());
        initRecyclerContent();
    }

    @Override
    public void loadData() {
        // 店铺位置定位
        loadStoreInfo();

        // checkLoginStatus is called here only when the popup manager holds no popups. It then
        // loads the home page only if hasPopups is false or the user is signed in.
        if (PopupManager.getInstance().isEmpty()) {
            checkLoginStatus();
        }
        // Runs after the store load and login check, and again on every login event.
        resetUserSession();
    }

    public final void loadStoreInfo() {
        // Restarts banner turning and asks for the current store. storeCallback handles the
        // result.
        startBannerAutoScroll();
        storeDataLoader.requestStore(getActivity(), storeCallback);
    }

    public LocationHelper2.StoreCallback storeCallback = new LocationHelper2.StoreCallback() {
        @Override
        public void onStoreResult(boolean success, StoreBean storeInfo) {
            if (success && storeInfo != null) {
                String storeName = storeInfo.getStoreName();
                // Long names keep the first 16 and last 3 characters around three dots drawn in
                // serif. Example: a 25-character name becomes 22 characters, and the span covers
                // indices 16 to 19, which are exactly the dots.
                if (!TextUtils.isEmpty(storeName) && storeName.length() > 19) {
                    String hideMiddleString = storeName.substring(0, 16) + "···" + storeName.substring(storeName.length() - 3);
                    SpannableString spannableString = new SpannableString(hideMiddleString);
                    spannableString.setSpan(new TypefaceSpan("serif"), 16, hideMiddleString.length()-3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    locationText.setText(spannableString);
                } else {
                    locationText.setText(storeName);
                }
                // The store code is set before the section loads start. The banner load runs
                // twice, once for each drop scene.
                presenter.setSapCode(storeInfo.getSapCode());

                presenter.loadSearchWords();
                presenter.loadBanners(MainPagePresenter.PRIMARY_DROP_SCENE);
                presenter.loadHomeContent();
                presenter.loadBanners(MainPagePresenter.SECONDARY_DROP_SCENE);
                presenter.loadSeckillAndSeasons();
                presenter.loadTemplate();
                presenter.loadPromotions();
                presenter.loadRecommendTabs();
            }
            else {
                // With no store, loading ends and the empty state is checked in place of the
                // sections.
                hideLoading();

                emptyErrorView.checkEmptyState(null, false);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoreInfo event) {
        // A StoreInfo event, such as a store change, reloads the store and every section.
        loadStoreInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogActionEvent(CouponReceivedEvent event) {
        // Posted by onStartupDataLoaded after it fills the queue, and by any other sender.
        showPendingPopups();
    }

    public final void showPendingPopups() {
        // 空/错误页显示时不处理弹窗
        if (emptyErrorView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Both this fragment's resumed flag and the base class isResumed must be set.
        if (!resumed || !isResumed) return;

        // An agreement popup at the head of the queue is dropped when the policy is already
        // accepted, so it is not shown again.
        if (!ListUtils.isEmpty(PopupManager.getInstance().getPopups())) {
            BasePopupView dialog = (BasePopupView) PopupManager.getInstance().getPopups().get(0);
            if (dialog instanceof AgreementTipPopwin && CheckPolicyComponent.INSTANCE.getPolicyChecked()) {
                PopupManager.getInstance().getPopups().remove(dialog);
            }
        }

        // Shows the next queued popup.
        PopupManager.getInstance().showNext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityTemplateEvent(MessageEvent2 event) {
        // target and action are checked independently. For example, target 2 with action 10
        // reloads the bottom banners and the promotions.
        if (event.target == 1) {
            presenter.loadBanners(MainPagePresenter.PRIMARY_DROP_SCENE);
        }
        else if (event.target == 2) {
            presenter.loadBanners(MainPagePresenter.SECONDARY_DROP_SCENE);
        }
        else if (event.target == 3) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvitationEnd(InvitationEndEvent event) {
        // An ended invitation reloads the home content.
        presenter.loadHomeContent();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Any login change resets the session and empties the popup queue. Only a sign-in then
        // runs checkLoginStatus, which with an empty queue loads the home page.
        resetUserSession();
        PopupManager.getInstance().clearPopups();
        if ("LOGIN_IN".equals(event.type)) {
            checkLoginStatus();
        }

        // A known store code means the store has resolved, so the bar is expanded and the
        // recommend tabs reload.
        if (presenter.getSapCode() != null) {
            appBarLayout.setExpanded(true);
            presenter.loadRecommendTabs();
        }
    }

    public void resetUserSession() {
        // Calls getUserInfo on the user cache; loadData and onLoginEvent both call this.
        UserCache.getInstance().getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomTabChange(TabSwitchEvent event) {
        // Only type 1 events that leave home tab 0 are reported. Tabs 1 to 4 each map to one page
        // exposure and other targets do nothing.
        if (event.type != 1 || event.fromTab != 0) return;

        if (event.toTab == 1) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.CATEGORY_PAGE);
        }
        else if (event.toTab == 2) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.SHOPPING_CART_TAB);
        }
        else if (event.toTab == 3) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.MY_PAGE);
        }
        else if (event.toTab == 4) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.SIGN);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent event) {
        // Cart changes refresh the flash-sale list only while it is shown. onSeckillTemplateLoaded
        // refreshes it when the section appears.
        if (flashSaleContainer.getVisibility() == View.VISIBLE) {
            CartController.refreshIfChanged(flashSaleAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        // The countdown timer stops and the popup queue empties before the base class tears down
        // the view.
        if (flashSaleCountdown != null) {
            flashSaleCountdown.stopTimer();
        }

        PopupManager.getInstance().clearPopups();
        super.onDestroyView();
    }

    @Override
    public void onVisible() {
        // On becoming visible, queued popups are offered again and an expired flash sale is
        // reloaded without a toast.
        super.onVisible();
        showPendingPopups();

        checkFlashSaleEnded(false);
    }

    @Override
    public void onRetry() {
        // Retry reloads the store, which runs all section loads again.
        super.onRetry();

        loadStoreInfo();
    }

    @Override
    public void onErrorViewButtonClick(int id) {
        super.onErrorViewButtonClick(id);

        // Only when the fragment is visible and attached does it call the host's
        // updateLoginTabVisibility with 0.
        if (isVisible() && getActivity() != null) {
            ((MainActivity)getActivity()).updateLoginTabVisibility(0);
        }
    }
}
