/*
 * Binds the rows of a multi-type home page list, one layout and one bind method per item type: top
 * banner, category entries, season list, flash sale, promotions, an activity goods strip, an ad
 * banner and recommend tabs. convert reloads colours and drawables, collapses the row, then
 * dispatches on the view type. Each bind method re-expands the row only when its data is present,
 * so an empty section takes no space. Clicks report to the shared BuriedPoint.Builder before
 * opening a screen. The last bound flash-sale views, tab layout, recommend fragments and promotion
 * helper are kept in fields, so the fragment can later refresh, restyle or stop them.
 */
package com.valvatro.minisoeshop.mainPage.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.activity.ScanBarcodeActivity;
import com.valvatro.minisoeshop.bean.response.StoreGategoryRotationRes;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.coupon.activity.CouponCenterActivity;
import com.valvatro.minisoeshop.handle.ComTabLayoutHandle;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.mainPage.activity.FlashSaleActivity;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.mainPage.bean.IndexBean;
import com.valvatro.minisoeshop.mainPage.bean.IndexPromotionBean;
import com.valvatro.minisoeshop.mainPage.bean.RecommendTabBean;
import com.valvatro.minisoeshop.mainPage.bean.SeasonBean;
import com.valvatro.minisoeshop.mainPage.bean.SeckillTemplateBean;
import com.valvatro.minisoeshop.mainPage.bean.TemplateBean;
import com.valvatro.minisoeshop.mainPage.fragment.MainPageFragment2;
import com.valvatro.minisoeshop.mainPage.fragment.RecommendGoodsFragment2;
import com.valvatro.minisoeshop.mainPage.view.CategoryChartView;
import com.valvatro.minisoeshop.promotion.activity.IPActivity;
import com.valvatro.minisoeshop.promotion.activity.OtherActActivity;
import com.valvatro.minisoeshop.promotion.activity.PromotionActivity;
import com.valvatro.minisoeshop.store.activity.GoodDetailActivity2;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.CountdownView;
import com.valvatro.minisoeshop.web.WebInviteUserActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerBinder;
import unnamed.UserCache;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import unnamed.IntentNavigator;
import org.greenrobot.eventbus.EventBus;
import unnamed.DensityUtils;
import unnamed.CartController;
import unnamed.PromotionSectionBuilder;
import unnamed.ListUtils;
import unnamed.AdClickEvent;

public class IndexAdapter extends BaseMultiItemQuickAdapter<IndexBean, BaseViewHolder> {
    /**
     * Colour and drawable fields are reloaded by initResources on every convert call and read by
     * the styling code in bindFlashSale, bindOtherActivities, moreimg and setTabBackground.
     */
    public int darkTextColor;
    public int whiteColor;
    public int greyTextColor;
    public int lightGreyColor;
    public Drawable whiteRadiusBg;
    public Drawable whiteRadius6Bg;
    public Drawable otherActivitiesBg;
    public Drawable greyMoreArrow;
    public Drawable whiteMoreArrow;
    public Drawable hotGoodsBg;
    public Drawable hotIcon;
    public Drawable hotRedIcon;
    /**
     * Set on every recommend-tab bind, even when there are no tabs, so setTabBackground can still
     * reach it; null until the first such bind.
     */
    public TabLayout tabLayout;
    /**
     * Fragments for the current recommend tabs, rebuilt on every bind and set to null when the tab
     * list is empty; refreshRecommendFragments walks it.
     */
    public List<Fragment> recommendFragments;
    public MainPageFragment2 fragment;
    public BuriedPoint.Builder buriedPointBuilder;
    /**
     * Flash-sale fields point at the views and adapter of the most recent flash-sale bind only;
     * refreshFlashSaleItems, stopCountdown, getCountdownView and the "more" click read them later.
     */
    public FlashSaleAdapter flashSaleAdapter;
    public ConstraintLayout flashSaleLayout;
    public CountdownView countdownView;
    public PromotionSectionBuilder promotionHelper;
    /**
     * The layout that promotionHelper was built for; compared by reference to decide whether the
     * helper must be rebuilt.
     */
    private ConstraintLayout promotionHelperLayout;
    public IndexItemChildClickListener indexItemChildClickListener;

    /**
     * The numbers passed to addItemType must match the item types carried by the IndexBean
     * entries, since BaseMultiItemQuickAdapter picks the layout from that type. Types 0 and 6
     * share the banner layout and differ only in which list they bind and how banner clicks are
     * tagged.
     */
    public IndexAdapter(MainPageFragment2 fragment, List<IndexBean> data, BuriedPoint.Builder buriedPointBuilder) {
        super(data);
        this.fragment = fragment;
        this.buriedPointBuilder = buriedPointBuilder;
        addItemType(0, R.layout.view_index_banner);
        addItemType(1, R.layout.view_index_category);
        addItemType(2, R.layout.view_season);
        addItemType(3, R.layout.view_index_flash_sale);
        addItemType(4, R.layout.view_promotion);
        addItemType(5, R.layout.view_index_other_activities);
        addItemType(6, R.layout.view_index_banner);
        addItemType(7, R.layout.view_index_recommend);
    }

    /**
     * Null until a flash-sale row has been bound, then the container of the latest bound row.
     */
    public ConstraintLayout getFlashSaleLayout() {
        return flashSaleLayout;
    }


    /**
     * Reports the goods-detail exposure before starting the screen, so every detail opened from
     * this adapter is counted the same way.
     */
    public final void startGoodDetail(GoodBean goodBean) {
        buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
        GoodDetailActivity2.start(getContext(), goodBean);
    }

    /**
     * Always reports the click first. A logged-out user goes to login, and the host MainActivity
     * is flagged for a pending scan so it can act on that after login; the flag is set only when
     * the fragment is attached to a MainActivity. A logged-in user goes straight to the barcode
     * scanner.
     */
    public final void onEntryClick() {
        buriedPointBuilder.reportPageClick(PageExportEnum.ENTRY_CLICK);
        if (!UserCache.getInstance().isLogin()) {
            if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity) {
                ((MainActivity) (fragment.getActivity())).setPendingScanLogin(true);
            }

            new IntentNavigator(getContext()).startActivityClass(LoginActivity.class);
        } else {
            ScanBarcodeActivity.start(getContext());
        }
    }


    /**
     * Ignores an empty id and the id "000". Any other id is posted as an AdClickEvent on the
     * default EventBus, and the exposure is reported only in that case; for example "12" posts and
     * reports, "000" does nothing.
     */
    public final void openCategory(String categoryId) {
        if (!"000".equals(categoryId) && !TextUtils.isEmpty(categoryId)) {
            AdClickEvent adClickEvent = new AdClickEvent();
            adClickEvent.categoryId = categoryId;
            EventBus.getDefault().post(adClickEvent);
            buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
        }
    }

    /**
     * Ad banner for item type 6; passes isTop false, so clicked banners are tagged with from = 2.
     * A null or empty list returns early and leaves the row collapsed by convert.
     */
    public final void bindAdBanner(BaseViewHolder holder, List<BannerBean> bannerBeans) {
        if (ListUtils.isEmpty(bannerBeans)) {
            return;
        }
        ConvenientBanner banner = holder.getView(R.id.cb_banner1);
        setItemVisible(holder.itemView, true);
        setupBanner(banner, bannerBeans, false);
    }

    /**
     * Click handling is per position: mappingType 0 routes to openCategory with the banner's
     * fastCategoryId; every other type gets from set to 1 for the top banner or 2 for the ad
     * banner, reports the exposure and hands the banner to BannerBinder. startTurning(4000L) flips
     * pages automatically every 4000 ms, that is every 4 seconds.
     */
    public final void setupBanner(ConvenientBanner banner, List<BannerBean> bannerBeans, Boolean isTop) {
        BannerBinder.bind(banner, bannerBeans, position -> {
            BannerBean bannerBean = bannerBeans.get(position);
            if (bannerBean.mappingType == 0) {//商品分类
                openCategory(bannerBean.fastCategoryId);
            } else {
                bannerBean.from = isTop ? 1 : 2;
                buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                BannerBinder.handleBannerClick(getContext(), bannerBean);
            }
        });
        banner.startTurning(4000L);
    }

    /**
     * Top banner for item type 0; same as bindAdBanner but with isTop true, so clicks are tagged
     * with from = 1.
     */
    public final void bindBanner(BaseViewHolder holder, List<BannerBean> bannerBeans) {
        if (ListUtils.isEmpty(bannerBeans)) {
            return;
        }
        setItemVisible(holder.itemView, true);
        ConvenientBanner banner = holder.getView(R.id.cb_banner1);
        setupBanner(banner, bannerBeans, true);
    }

    /**
     * Shows the category entries and routes each tapped entry by its type. The row stays collapsed
     * for a null or empty list.
     */
    public final void bindCategory(BaseViewHolder holder, List<StoreGategoryRotationRes> categoryBeans) {
        if (ListUtils.isEmpty(categoryBeans)) {
            return;
        }
        setItemVisible(holder.itemView, true);
        CategoryChartView categoryChartView = holder.getView(R.id.vp_category);
        categoryChartView.setData(categoryBeans);
        categoryChartView.setBuriedPoint(buriedPointBuilder);
        categoryChartView.setOnItemClick(rotationRes -> {
            // Type 0 opens a category, 1 the scan entry, 2 the coupon centre, 3 the IP activity
            // and 4 the invite page. Any other type does nothing on tap. For types 2 and 3 the
            // first category id must parse as an int, otherwise Integer.parseInt throws
            // NumberFormatException.
            switch (rotationRes.getType()) {
                case 0:
                    openCategory(rotationRes.getFirstCategoryId());
                    break;
                case 1:
                    onEntryClick();
                    break;
                case 2:
                    buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                    CouponCenterActivity.launch(getContext(), Integer.parseInt(rotationRes.getFirstCategoryId()));
                    break;
                case 3:
                    buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                    IPActivity.launch(getContext(), Integer.parseInt(rotationRes.getFirstCategoryId()), rotationRes.getConfigType());
                    break;
                case 4:
                    // Logged-out users are sent to login and no exposure is reported; only a
                    // logged-in user reaches the invite page with the entry's clock id.
                    if (!UserCache.getInstance().isLogin()) {
                        LoginActivity.launch(getContext());
                    } else {
                        //个人邀请
                        buriedPointBuilder.reportPageExposure(PageExportEnum.INVITE_H5_PAGE);
                        WebInviteUserActivity.openInviteWeb(getContext(), rotationRes.getClockId());
                    }
                    break;
            }
        });
    }

    /**
     * The layout and countdown fields are captured before the null check, so that stopCountdown
     * and getCountdownView keep pointing at this row even when it is hidden.
     */
    public final void bindFlashSale(BaseViewHolder holder, SeckillTemplateBean flashSaleBean) {
        flashSaleLayout = holder.getView(R.id.cl_flash_sale);
        countdownView = holder.getView(R.id.cdv_countdown);
        // With no flash-sale data, the inner layout is hidden and the timer stopped; the row
        // itself stays collapsed, because convert already set it to 0x0 and GONE.
        if (flashSaleBean == null) {
            flashSaleLayout.setVisibility(View.GONE);
            countdownView.stopTimer();
            return;
        }

        setItemVisible(holder.itemView, true);
        flashSaleLayout.setVisibility(View.VISIBLE);

        ImageView flashSaleIv = holder.getView(R.id.iv_flash_sale);
        ImageView bgIv = holder.getView(R.id.iv_bg_flash);
        ImageView bgIv1 = holder.getView(R.id.iv_bg_flash1);
        RecyclerView flashSaleRv = holder.getView(R.id.rv_flash_sale);
        TextView title = holder.getView(R.id.tv_flash_sale);
        TextView more = holder.getView(R.id.tv_flash_sale_more);
        // A new adapter is created on every bind and replaces the field, so refreshFlashSaleItems
        // always acts on the most recently bound list.
        flashSaleAdapter = new FlashSaleAdapter();
        flashSaleRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        flashSaleRv.setAdapter(flashSaleAdapter);
        flashSaleAdapter.addChildClickViewIds(R.id.iv_add);
        // showPopupIfReady(true) returning true swallows the tap. Otherwise, only a GoodBean with
        // remaining stock above 0 opens the detail; a sold-out item with stock 0 does nothing.
        flashSaleAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (fragment.showPopupIfReady(true)) return;
            Object item = adapter.getItem(position);
            if (!(item instanceof GoodBean)) return;
            if (((GoodBean) item).getRemainStock() > 0)
                startGoodDetail(((GoodBean) item));
        });
        // Only the R.id.iv_add child is registered, so this fires for that view alone. It is
        // forwarded to the outer listener with the item as a GoodBean, and dropped when no
        // listener is set.
        flashSaleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (fragment.showPopupIfReady(true)) return;
            Object item = adapter.getItem(position);
            if (!(item instanceof GoodBean)) return;
            if (indexItemChildClickListener != null) {
                indexItemChildClickListener.onItemChildClick(adapter, view, ((GoodBean) item));
            }
        });

        // Reads countdownView when the tap happens, so the flash-sale screen receives the
        // remaining time of the most recently bound countdown.
        more.setOnClickListener((v) -> {
            if (fragment.showPopupIfReady(true))
                return;
            buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
            FlashSaleActivity.start(getContext(), 0, countdownView.getCurrentTime());
        });


        // The constraint set is cloned from the current layout, edited per style and applied at
        // the end. Each branch sets the visibility and margins of the views it moves, so a
        // recycled row switching style does not keep the previous style's constraints.
        ConstraintSet set = new ConstraintSet();
        set.clone(flashSaleLayout);
        int styleType = flashSaleBean.getStyleType();
        // styles 1 and 2 anchor the countdown to the header image, all others to the title
        if (styleType != 1 && styleType != 2) {
            // Default style, used for every styleType except 1 and 2: gradient background, header
            // background image and title shown, second background hidden, list flush with no
            // start, end or top margin, white "more" text and arrow.
            flashSaleLayout.setPadding(0, 0, 0, DensityUtils.dp2px(10));
            flashSaleLayout.setBackgroundResource(R.drawable.shape_bg_gradient_eb3434_ff693f);
            flashSaleIv.setImageResource(R.drawable.ic_super_deals);
            more.setTextColor(getContext().getResources().getColor(R.color.white));
            more.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, whiteMoreArrow, null);
            flashSaleRv.setBackground(null);
            set.setVisibility(bgIv1.getId(), View.GONE);
            set.setVisibility(bgIv.getId(), View.VISIBLE);
            set.setVisibility(title.getId(), View.VISIBLE);
            set.setMargin(flashSaleIv.getId(), ConstraintSet.TOP, DensityUtils.dp2px(8));
            set.setMargin(flashSaleRv.getId(), ConstraintSet.START, 0);
            set.setMargin(flashSaleRv.getId(), ConstraintSet.END, 0);
            set.setMargin(flashSaleRv.getId(), ConstraintSet.TOP, 0);
            set.connect(countdownView.getId(), ConstraintSet.START, title.getId(), ConstraintSet.END);
            set.connect(countdownView.getId(), ConstraintSet.TOP, title.getId(), ConstraintSet.TOP);
            set.connect(countdownView.getId(), ConstraintSet.BOTTOM, title.getId(), ConstraintSet.BOTTOM);
        } else {
            // Styles 1 and 2 hide the header background image and the title, and place the list 6
            // dp below the header.
            set.setVisibility(bgIv.getId(), View.GONE);
            set.setVisibility(title.getId(), View.GONE);
            set.setMargin(flashSaleRv.getId(), ConstraintSet.TOP, DensityUtils.dp2px(6));

            set.connect(countdownView.getId(), ConstraintSet.START, flashSaleIv.getId(), ConstraintSet.END);
            set.connect(countdownView.getId(), ConstraintSet.TOP, flashSaleIv.getId(), ConstraintSet.TOP);
            set.connect(countdownView.getId(), ConstraintSet.BOTTOM, flashSaleIv.getId(), ConstraintSet.BOTTOM);
            // Style 1 shows the second background, indents the list 10 dp on each side over a
            // white rounded background and uses white "more" text. Style 2 uses a plain white
            // card, a flush list, no bottom padding and grey "more" text.
            if (styleType == 1) {
                set.setVisibility(bgIv1.getId(), View.VISIBLE);
                set.setMargin(flashSaleIv.getId(), ConstraintSet.TOP, DensityUtils.dp2px(15));
                set.setMargin(flashSaleRv.getId(), ConstraintSet.START, DensityUtils.dp2px(10));
                set.setMargin(flashSaleRv.getId(), ConstraintSet.END, DensityUtils.dp2px(10));
                flashSaleLayout.setPadding(0, 0, 0, DensityUtils.dp2px(10));
                flashSaleLayout.setBackgroundResource(R.drawable.shape_bg_gradient_other_activities_radius10);
                flashSaleRv.setBackgroundResource(R.drawable.shape_bg_white_radius_6);
                flashSaleIv.setImageResource(R.drawable.ic_super_deals1);
                more.setTextColor(getContext().getResources().getColor(R.color.white));
                more.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, whiteMoreArrow, null);
            } else {
                set.setVisibility(bgIv1.getId(), View.GONE);
                set.setMargin(flashSaleIv.getId(), ConstraintSet.TOP, DensityUtils.dp2px(18));
                set.setMargin(flashSaleRv.getId(), ConstraintSet.START, 0);
                set.setMargin(flashSaleRv.getId(), ConstraintSet.END, 0);
                flashSaleLayout.setPadding(0, 0, 0, 0);
                flashSaleLayout.setBackgroundResource(R.drawable.shape_bg_white_both_radius_10);
                flashSaleRv.setBackground(null);
                flashSaleIv.setImageResource(R.drawable.ic_super_deals2);
                more.setTextColor(getContext().getResources().getColor(R.color.cl_7b7b7b));
                more.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, greyMoreArrow, null);
            }

        }
        // Applied before the countdown and list are filled, so the header layout is final when the
        // timer starts. The style type is also passed to the countdown and the list adapter, so
        // their item styling matches the header.
        set.applyTo(flashSaleLayout);
        countdownView.setIndexPageStyle(styleType);
        countdownView.setTimeStart(flashSaleBean.getCountDown());
        flashSaleAdapter.setActivityType(styleType);
        flashSaleAdapter.setList(flashSaleBean.getRecords());
        // Run after setList, so the freshly set items are checked against the cart at once.
        refreshFlashSaleItems();
    }

    /**
     * Builds the horizontal goods strip with its header, "more" link and item clicks; a null bean
     * leaves the row collapsed.
     */
    public final void bindOtherActivities(BaseViewHolder holder, TemplateBean otherBean) {
        if (otherBean == null) {
            return;
        }
        setItemVisible(holder.itemView, true);
        ConstraintLayout layout = holder.getView(R.id.cl_other_activities);
        TextView more = holder.getView(R.id.tv_other_more);
        TextView title = holder.getView(R.id.tv_other_title);
        View bgView = holder.getView(R.id.view_bg);
        View bg2View = holder.getView(R.id.view_bg2);
        ImageView bgImageView = holder.getView(R.id.iv_bg_other);
        RecyclerView otherRv = holder.getView(R.id.rv_template);
        OtherActivitiesAdapter otherActivitiesAdapter = new OtherActivitiesAdapter();
        otherRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        otherRv.setAdapter(otherActivitiesAdapter);
        // A null item at the tapped position is ignored; a non-null item is cast to GoodBean and
        // opens its detail.
        otherActivitiesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                GoodBean item = ((GoodBean) baseQuickAdapter.getItem(position));
                if (item != null) {
                    IndexAdapter.this.startGoodDetail(item);
                }
            }
        });
        // Captures otherBean, so "more" opens the list for the config id and type bound to this
        // row.
        more.setOnClickListener((v) -> {
            buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
            OtherActActivity.launch(getContext(), otherBean.getConfigId(), otherBean.getType());
        });
        // The background image, list margins and title top margin are reset before the switch, so
        // a recycled row never keeps style 3's extras. Only moreimg turns them back on.
        bgImageView.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams rvLp = (ConstraintLayout.LayoutParams) otherRv.getLayoutParams();
        rvLp.leftMargin = 0;
        rvLp.rightMargin = 0;
        rvLp.bottomMargin = 0;
        ConstraintLayout.LayoutParams tvHotLp = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        tvHotLp.topMargin = 0;
        // Style 0 uses white text with the hot icon, the first background view and the goods
        // background drawable. Style 2 uses dark text with the red icon and the title moved down 6
        // dp. Style 1 uses white title text, grey "more" text and anchors the title to the second
        // background. Style 3 is handled by moreimg.
        switch (otherBean.getStyleType()) {
            case 0:
                more.setTextColor(whiteColor);
                more.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, whiteMoreArrow, null);
                title.setTextColor(whiteColor);
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, hotIcon, null);

                bgView.setVisibility(View.VISIBLE);
                bg2View.setVisibility(View.INVISIBLE);
                otherRv.setBackground(hotGoodsBg);
                layout.setBackground(whiteRadius6Bg);
                // The title's bottom is tied to whichever background view is visible in that
                // style, view_bg here and view_bg2 in style 1.
                tvHotLp.bottomToBottom = R.id.view_bg;
                break;
            case 2:
                more.setTextColor(greyTextColor);
                more.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, greyMoreArrow, null);
                title.setTextColor(darkTextColor);
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, hotRedIcon, null);

                bgView.setVisibility(View.INVISIBLE);
                bg2View.setVisibility(View.INVISIBLE);
                otherRv.setBackground(null);
                layout.setBackground(whiteRadiusBg);
                tvHotLp.topMargin = DensityUtils.dp2px(6);
                tvHotLp.bottomToBottom = R.id.view_bg;
                break;
            case 1:
                more.setTextColor(greyTextColor);
                more.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, greyMoreArrow, null);
                title.setTextColor(whiteColor);
                title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, hotIcon, null);

                bgView.setVisibility(View.INVISIBLE);
                bg2View.setVisibility(View.VISIBLE);
                otherRv.setBackground(null);
                layout.setBackground(whiteRadius6Bg);
                tvHotLp.bottomToBottom = R.id.view_bg2;
                break;
            case 3:
                moreimg(more, title, bgView, bg2View, otherRv, layout, bgImageView, rvLp, tvHotLp);
                break;
        }
        // Title and list are set after styling. The style type goes to the item adapter as well,
        // so the cells match the header style.
        title.setText(otherBean.getTitle());
        List<GoodBean> data = otherBean.getData();
        otherActivitiesAdapter.setActivityType(otherBean.getStyleType());
        otherActivitiesAdapter.setList(data);
    }

    /**
     * Style 3 of the goods strip: shows the background image, uses white text without the hot
     * icon, and insets the list by 10 dp on the left, right and bottom over a white card. It edits
     * the layout params passed in by bindOtherActivities, which were zeroed there first.
     */
    private void moreimg(TextView more, TextView title, View bgView, View bg2View, RecyclerView otherRv, ConstraintLayout layout, ImageView bgImageView, ConstraintLayout.LayoutParams rvLp, ConstraintLayout.LayoutParams tvHotLp) {
        bgImageView.setVisibility(View.VISIBLE);
        more.setTextColor(whiteColor);
        more.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, whiteMoreArrow, null);
        title.setTextColor(whiteColor);
        title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

        bgView.setVisibility(View.INVISIBLE);
        bg2View.setVisibility(View.INVISIBLE);
        otherRv.setBackground(whiteRadius6Bg);
        layout.setBackground(otherActivitiesBg);
        tvHotLp.bottomToBottom = R.id.view_bg;
        tvHotLp.topMargin = DensityUtils.dp2px(6);
        rvLp.leftMargin = DensityUtils.dp2px(10);
        rvLp.rightMargin = DensityUtils.dp2px(10);
        rvLp.bottomMargin = DensityUtils.dp2px(10);
    }

    /**
     * Shows the promotion blocks through PromotionSectionBuilder; a null or empty list leaves the
     * row collapsed.
     */
    public final void bindPromotion(BaseViewHolder holder, List<IndexPromotionBean> promotionBeans) {
        if (ListUtils.isEmpty(promotionBeans)) {
            return;
        }
        setItemVisible(holder.itemView, true);
        ConstraintLayout promotionLayout = holder.getView(R.id.cl_promotion);
        // The helper is built against the bound layout and rebuilt when the row's layout changes.
        // Binds into the same layout render through that same instance and keep its click listener.
        if (promotionHelper == null || promotionHelperLayout != promotionLayout) {
            promotionHelperLayout = promotionLayout;
            promotionHelper = new PromotionSectionBuilder(getContext(), promotionLayout);
            // Each promotion tap reports the exposure, then opens the promotion screen for that
            // promotion's config id.
            promotionHelper.setOnItemClickListener(new PromotionSectionBuilder.OnPromotionClickListener() {
                @Override
                public void onPromotionClick(IndexPromotionBean promotion) {
                    buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
                    PromotionActivity.launch(getContext(), promotion.getConfigId());
                }
            });
        }
        // Rendering runs on every bind, including when the existing helper is reused, so the shown
        // promotions always match the latest list.
        promotionHelper.renderPromotions(promotionBeans);
    }

    /**
     * tabLayout is captured before the empty check, so setTabBackground still works when there are
     * no tabs. An empty list detaches the pager adapter, hides the pager, clears the fragments and
     * leaves the row collapsed.
     */
    public final void bindRecommendTabs(BaseViewHolder holder, List<RecommendTabBean> recommendTabBeans) {
        tabLayout = holder.getView(R.id.tab_layout);
        ViewPager2 viewPager = holder.getView(R.id.view_pager);

        if (ListUtils.isEmpty(recommendTabBeans)) {
            viewPager.setAdapter(null);
            viewPager.setVisibility(View.GONE);
            recommendFragments = null;
            return;
        }

        // Unlike the other sections, this row is given MATCH_PARENT height, so the pager fills the
        // list's height.
        setItemLayout(holder.itemView, true, true);
        viewPager.setVisibility(View.VISIBLE);
        // Tabs are shown only for two or more entries; with one entry there is nothing to switch
        // between. That single fragment is also created with the flag set to true, from size() ==
        // 1.
        tabLayout.setVisibility(recommendTabBeans.size() > 1 ? View.VISIBLE : View.GONE);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Titles and fragments are built in the same loop, so index i of each list belongs to the
        // same tab.
        List<String> tabTitles = new ArrayList<>();
        recommendFragments = new ArrayList<>();
        for (RecommendTabBean tabBean : recommendTabBeans) {
            tabTitles.add(tabBean.getRecommendName());
            recommendFragments.add(RecommendGoodsFragment2.newInstance(tabBean.getRecommendId(), recommendTabBeans.size() == 1));
        }
        // One handle per pager, so a later bind detaches the mediator of the one before.
        ComTabLayoutHandle tabLayoutHandle = (ComTabLayoutHandle) viewPager.getTag(R.id.view_pager);
        if (tabLayoutHandle == null) {
            tabLayoutHandle = new ComTabLayoutHandle(getContext());
            viewPager.setTag(R.id.view_pager, tabLayoutHandle);
        }
        tabLayoutHandle.setTabLayout(tabLayout);
        tabLayoutHandle.setViewPager2(viewPager);
        tabLayoutHandle.setTitles(tabTitles);
        tabLayoutHandle.setFragments(recommendFragments);
        // Each page switch is reported as a custom-category click.
        tabLayoutHandle.setPageSelectListener(new ComTabLayoutHandle.PageSelectListener() {
            @Override
            public void onPageSelected2(int position) {
                buriedPointBuilder.reportPageClick(PageExportEnum.CUSTOM_CATEGORY);
            }
        });
        // Called last, after tab layout, pager, titles, fragments and listener are all set, and
        // given the host fragment.
        tabLayoutHandle.setupViewPager2(fragment);
    }

    /**
     * Shows the season blocks in a vertical list; a null or empty list leaves the row collapsed.
     */
    public final void bindSeason(BaseViewHolder holder, List<SeasonBean> seasonBeans) {
        if (ListUtils.isEmpty(seasonBeans)) {
            return;
        }
        setItemVisible(holder.itemView, true);
        RecyclerView seasonRv = holder.getView(R.id.rv_season);
        SeasonAdapter seasonAdapter = new SeasonAdapter();
        seasonRv.setLayoutManager(new LinearLayoutManager(getContext()));
        seasonRv.setAdapter(seasonAdapter);
        // Nested scrolling is turned off, so this inner list does not scroll on its own inside the
        // outer list.
        seasonRv.setNestedScrollingEnabled(false);
        seasonAdapter.setList(seasonBeans);
        // The cover, the button and the image all lead to the same handler, which opens the
        // activity list for the season's config id and type.
        seasonAdapter.addChildClickViewIds(R.id.v_cover, R.id.iv_btn, R.id.iv_img);
        seasonAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            if (!(item instanceof SeasonBean))
                return;
            buriedPointBuilder.reportPageExposure(PageExportEnum.OPERATIONAL_TEMPLATE);
            SeasonBean seasonBean = (SeasonBean) item;
            OtherActActivity.launch(getContext(), seasonBean.getConfigId(), seasonBean.getType());
        });
    }

    /**
     * Scrolls every current recommend page to the top; it does nothing before any tabs were bound
     * or after an empty bind cleared the list.
     */
    public void refreshRecommendFragments() {
        if (ListUtils.isEmpty(recommendFragments)) {
            return;
        }
        for (Fragment fragment : recommendFragments) {
            if (fragment instanceof RecommendGoodsFragment2) {
                ((RecommendGoodsFragment2) fragment).scrollToTop();
            }
        }
    }

    /**
     * White when the tabs are pinned at the top, light grey otherwise; a no-op until a recommend
     * row has been bound.
     */
    public void setTabBackground(boolean isTopTab) {
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(isTopTab ? whiteColor : lightGreyColor);
        }
    }

    /**
     * Shorthand for setItemLayout with wrap-content height.
     */
    public void setItemVisible(View v, boolean visible) {
        setItemLayout(v, visible, false);
    }

    /**
     * The view's params are cast to RecyclerView.LayoutParams, so v must be a direct child of a
     * RecyclerView. Visible gives full width and either MATCH_PARENT or WRAP_CONTENT height.
     * Hidden gives 0x0 and GONE, so a row without data takes no space. For example, convert calls
     * it with false and bindSeason then calls it with true.
     */
    public void setItemLayout(View v, boolean visible, boolean match) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();
        if (visible) {
            layoutParams.height = match ? ViewGroup.LayoutParams.MATCH_PARENT :
                    ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            v.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = 0;
            layoutParams.width = 0;
            v.setVisibility(View.GONE);
        }
        // The params are set back on the view so the new size takes effect.
        v.setLayoutParams(layoutParams);
    }

    /**
     * Null until the first flash-sale bind, so calls made before that do nothing.
     */
    public void refreshFlashSaleItems() {
        if (flashSaleAdapter != null) {
            CartController.refreshIfChanged(flashSaleAdapter);
        }
    }

    /**
     * Receives the add-button taps from the flash-sale list, on rows bound after it is set as well
     * as on earlier ones, since the field is read at click time.
     */
    public void setOnIndexItemChildClickListener(IndexItemChildClickListener listener) {
        indexItemChildClickListener = listener;
    }

    /**
     * Stops the timer of the last bound flash-sale row, if any; convert also stops it itself when
     * the flash-sale data is null.
     */
    public void stopCountdown() {
        if (countdownView != null) {
            countdownView.stopTimer();
        }
    }

    /**
     * Resolves colours and drawables from the row view's resources. It runs at the start of every
     * convert call, so every bind method can rely on these fields being set.
     */
    public final void initResources(View v) {
        darkTextColor = v.getResources().getColor(R.color.cl_333333);
        v.getResources().getColor(R.color.cl_f02233);
        whiteColor = v.getResources().getColor(R.color.white);
        greyTextColor = v.getResources().getColor(R.color.cl_a8a8a8);
        v.getResources().getColor(R.color.transparent);
        lightGreyColor = v.getResources().getColor(R.color.cl_f5f5f5);
        v.getResources().getColor(R.color.cl_aaaaaa);
        v.getResources().getColor(R.color.cl_666666);
        otherActivitiesBg = v.getResources().getDrawable(R.drawable.shape_bg_gradient_other_activities_radius10);
        whiteRadiusBg = v.getResources().getDrawable(R.drawable.shape_bg_white_both_radius_10);
        whiteRadius6Bg = v.getResources().getDrawable(R.drawable.shape_bg_white_radius_6);
        greyMoreArrow = v.getResources().getDrawable(R.drawable.ic_grey_more_right);
        whiteMoreArrow = v.getResources().getDrawable(R.drawable.ic_white_more_right);
        hotGoodsBg = v.getResources().getDrawable(R.drawable.ic_hot_bg_goods);
        hotIcon = v.getResources().getDrawable(R.drawable.ic_hot);
        hotRedIcon = v.getResources().getDrawable(R.drawable.ic_hot_red);
    }

    @Override
    public void convert(BaseViewHolder holder, IndexBean item) {
        initResources(holder.itemView);
        setItemVisible(holder.itemView, false);
        switch (holder.getItemViewType()) {
            case 0:
                bindBanner(holder, item.getBannerBeans());
                break;
            case 1:
                bindCategory(holder, item.getCategoryBeans());
                break;
            case 3:
                bindFlashSale(holder, item.getFlashSaleBean());
                break;
            case 5:
                bindOtherActivities(holder, item.getOtherBean());
                break;
            case 4:
                bindPromotion(holder, item.getPromotionBeans());
                break;
            case 2:
                bindSeason(holder, item.getSeasonBeans());
                break;
            case 6:
                bindAdBanner(holder, item.getAdBeans());
                break;
            case 7:
                bindRecommendTabs(holder, item.getRecommendTabBeans());
                break;
        }
    }

    /**
     * Countdown of the most recent flash-sale bind, or null before one.
     */
    public CountdownView getCountdownView() {
        return countdownView;
    }

    /**
     * Called when the add button of a flash-sale item is tapped, with the list adapter, the tapped
     * view and that item as a GoodBean.
     */
    public interface IndexItemChildClickListener {
        void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, GoodBean goodBean);
    }
}
