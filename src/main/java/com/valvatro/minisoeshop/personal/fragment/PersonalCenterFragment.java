/*
 * Renders the personal-center screen: a user header with avatar, name and points, a coupon count,
 * four order-status tabs with counts, a banner carousel, a tool list, and a marquee of delivery
 * updates. Two lifecycle hooks start each refresh: onResume (only while the fragment is visible)
 * and onVisible. Both call refreshData, which asks PersonalCenterPresenter to load data. The
 * presenter answers through the PersonalCenterView callbacks, which update the views. EventBus
 * subscribers react to login and logout, phone activation, bottom-tab switches and the end of an
 * invitation. Most clicks check UserCache first, sending logged-out users to login, and otherwise
 * navigate and report a page exposure through buriedPointBuilder.
 */
package com.valvatro.minisoeshop.personal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment2;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.coupon.activity.MyCouponActivity;
import com.valvatro.minisoeshop.login.activity.LoginActivity;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.order.activity.OrderListActivity;
import com.valvatro.minisoeshop.order.bean.ExpressInfoBean;
import com.valvatro.minisoeshop.personal.activity.AppSettingActivity;
import com.valvatro.minisoeshop.personal.activity.CompleteInformationActivity;
import com.valvatro.minisoeshop.personal.activity.FeedbackActivity;
import com.valvatro.minisoeshop.personal.activity.MyIntegralInfoActivity;
import com.valvatro.minisoeshop.personal.activity.ShippingAddressActivity;
import com.valvatro.minisoeshop.personal.bean.OrderCountBean;
import com.valvatro.minisoeshop.personal.bean.PersonalCommonToolsBean;
import com.valvatro.minisoeshop.personal.presenter.PersonalCenterPresenter;
import com.valvatro.minisoeshop.personal.view.AccountActivationPopwin;
import com.valvatro.minisoeshop.personal.view.PersonalCommonToolsRecycleView;
import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;
import com.valvatro.minisoeshop.view.BottomTabView;
import com.valvatro.minisoeshop.view.CustomRecycleView;
import com.valvatro.minisoeshop.view.marquee.MarqueeCustomView;
import com.valvatro.minisoeshop.web.WebInviteUserActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountActivatedEvent;
import unnamed.BannerBinder;
import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.InvitationEndEvent;
import unnamed.ListUtils;
import unnamed.LoginEvent;
import unnamed.PersonalCenterView;
import unnamed.PhoneUtils;
import unnamed.PriceFormatter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabSwitchEvent;
import unnamed.UserCache;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

/**
 * The view fields below are assigned only in bindViews, which runs at the start of initView, so
 * any method that touches them needs initView to have run first.
 */
public class PersonalCenterFragment extends SPLazyBaseFragment2<PersonalCenterPresenter> implements PersonalCenterView {

    RoundedImageView avatarView;
    TextView nameView;
    TextView loginOutInfoView;
    TextView integralText;
    TextView activationText;
    ConstraintLayout activationInfoView;

    /**
     * Shows the coupon count in red when logged in, or a grey "- -" placeholder when logged out;
     * it is written only by updateCouponCount.
     */
    TextView couponCountView2;

    /**
     * The four status tabs get their counts from showOrderCounts, and resetOrderCounts sets them
     * back to zero.
     */
    BottomTabView unpaidTab;
    BottomTabView shipmentsTab;
    BottomTabView deliveryTab;
    BottomTabView evaluateTab;

    ConvenientBanner bannerView;
    PersonalCommonToolsRecycleView toolsView;
    MarqueeCustomView marqueeView;
    View lineView;

    /**
     * These red dots are switched on or off by the presenter through showIntegralBubble and
     * showCouponBubble, and refreshData and the logout event force them hidden.
     */
    ImageView coinRedPoint;
    ImageView couponRedPoint;

    View couponEntry;

    /**
     * Dispatches a tool tap by the tool's type: 1 opens the invite page, 2 shipping addresses, 3
     * the language picker and 4 feedback; any other type does nothing. The position indexes
     * toolsView's current list, which showShakeResult can reorder by inserting or removing the
     * invite tool.
     */
    private CustomRecycleView.OnViewHandleListener toolClickListener = new CustomRecycleView.OnViewHandleListener() {
        @Override
        public void onViewHandle(int position) {
            // A tap can arrive before the list is set or after it has been emptied, so this
            // returns early rather than indexing into nothing.
            if (toolsView == null
                    || ListUtils.isEmpty(toolsView.getDataList())) {
                return;
            }

            PersonalCommonToolsBean tool = toolsView.getDataList().get(position);
            if (tool == null) {
                return;
            }

            switch (tool.type) {
                case 1:
                    // The invite tool carries its ShakeResultBean in data; if data is null or of
                    // another type, the tap is ignored.
                    Object data = tool.data;
                    if (data instanceof ShakeResultBean) {
                        openInvite(((ShakeResultBean) data));
                    }
                    break;
                case 2:
                    onShippingAddressClick();
                    break;
                case 3:
                    showLanguagePicker();
                    break;
                case 4:
                    onFeedbackClick();
                    break;
            }
        }
    };

    /**
     * Created in initView; the click handlers use it to start activities by class.
     */
    IntentNavigator navigator;
    /**
     * The cached user, re-read from UserCache in refreshUserInfo and onCompleteInfoClick;
     * updateIntegralView reads this field instead of querying the cache itself.
     */
    UserBean user;

    View activationInfoEntry;
    View activationCloseView;

    /**
     * Logged-in users open their coupons and a MY_COUPON exposure is reported; logged-out users go
     * to login with no exposure.
     */
    void onCouponClick() {
        if (UserCache.getInstance().isLogin()) {
            navigator.startActivityClass(MyCouponActivity.class);
            buriedPointBuilder.reportPageExposure(PageExportEnum.MY_COUPON);
        } else {
            navigator.startActivityClass(LoginActivity.class);
        }
    }

    View loginClickView;

    /**
     * Decides login by whether UserCache has user info, not by isLogin, and stores the result in
     * the shared user field.
     */
    void onCompleteInfoClick() {
        user = UserCache.getInstance().getUserInfo();
        if (user == null) {
            navigator.startActivityClass(LoginActivity.class);
        } else {
            CompleteInformationActivity.launcher(getContext());
            buriedPointBuilder.reportPageExposure(PageExportEnum.COMPLETE_MATERIAL);
        }
    }

    View checkOrderView;

    View unpaidView;
    View shipmentsView;
    View deliveryView;
    View evaluateView;
    View settingView;

    View integralView;

    View activationLabel;

    NestedScrollView scrollView;

    /**
     * Loaded in bindViews: colorDefault paints the "- -" placeholders and colorRed paints live
     * points and coupon values.
     */
    private int colorDefault;
    private int colorRed;

    /**
     * The login check covers every view routed here, settings included. The number passed to
     * OrderListActivity.start picks the list: 0 for all orders from "check order", then 1 to 4 for
     * unpaid, shipments, delivery and evaluate. The activation banner and the activation label
     * both open the activation popup.
     */
    void onViewClick(View v) {
        if (!UserCache.getInstance().isLogin()) {
            navigator.startActivityClass(LoginActivity.class);
        } else {
            switch (v.getId()) {
                case com.valvatro.minisoeshop.R.id.tv_check_order:
                    OrderListActivity.start(getContext(), 0);
                    buriedPointBuilder.reportPageExposure(PageExportEnum.MY_ORDER);
                    break;
                case com.valvatro.minisoeshop.R.id.btv_unpaid:
                    OrderListActivity.start(getContext(), 1);
                    break;
                case com.valvatro.minisoeshop.R.id.btv_shipments:
                    OrderListActivity.start(getContext(), 2);
                    break;
                case com.valvatro.minisoeshop.R.id.btv_delivery:
                    OrderListActivity.start(getContext(), 3);
                    break;
                case com.valvatro.minisoeshop.R.id.btv_evaluate:
                    OrderListActivity.start(getContext(), 4);
                    break;
                case com.valvatro.minisoeshop.R.id.ivw_setting:
                    navigator.startActivityClass(AppSettingActivity.class);
                    buriedPointBuilder.reportPageExposure(PageExportEnum.SET_UP);
                    break;
                case com.valvatro.minisoeshop.R.id.clt_integral:
                    MyIntegralInfoActivity.start(getContext());
                    buriedPointBuilder.reportPageExposure(PageExportEnum.MY_SCORES);
                    break;
                case com.valvatro.minisoeshop.R.id.clt_activation_info:
                case com.valvatro.minisoeshop.R.id.tvw_activation:
                    showActivationPopup();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Replaced on each showActivationPopup, so at most one popup instance is held.
     */
    private AccountActivationPopwin activationPopup;

    /**
     * Built lazily on the first showLanguagePicker call and reused afterwards.
     */
    private OptionsPickerView<String> languagePicker;

    /**
     * Holds the masked phone number; refreshUserInfo sets it only for phone-registered users.
     */
    private String userAccount;

    public void onShippingAddressClick() {
        if (UserCache.getInstance().isLogin()) {
            navigator.startActivityClass(ShippingAddressActivity.class);
            buriedPointBuilder.reportPageExposure(PageExportEnum.SHIPPING_ADDRESS);
        } else {
            navigator.startActivityClass(LoginActivity.class);
        }
    }

    public void onFeedbackClick() {
        if (UserCache.getInstance().isLogin()) {
            navigator.startActivityClass(FeedbackActivity.class);
        } else {
            navigator.startActivityClass(LoginActivity.class);
        }
    }

    /**
     * Uses LoginActivity.launch rather than the navigator for logged-out users. When data is null
     * the invite page is opened with clock id 0.
     */
    public void openInvite(ShakeResultBean data) {
        if (!UserCache.getInstance().isLogin()) {
            LoginActivity.launch(getContext());
            return;
        }

        buriedPointBuilder.reportPageExposure(PageExportEnum.INVITE_H5_PAGE);
        WebInviteUserActivity.openInviteWeb(getContext(), data != null ? data.getClockId() : 0);
    }

    /**
     * The picker, its language list and its preselected index are fixed when it is first built.
     * Later opens show the same picker without re-reading getLanguages or getLanguageIndex.
     */
    private void showLanguagePicker() {
        if (languagePicker == null) {
            final List<String> languages = presenter.getLanguages();
            OptionsPickerBuilder builder = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int i, int i1, int i2, View view) {
                    // i is the index in the first and only column, taken from the languages list
                    // captured when the picker was built.
                    String selectLanguage = languages.get(i);
                    presenter.changeLanguage(selectLanguage);
                }
            });

            builder.setLayoutRes(com.valvatro.minisoeshop.R.layout.view_menu_language, new CustomListener() {
                @Override
                public void customLayout(View view) {
                    final TextView tv_cancel = view.findViewById(com.valvatro.minisoeshop.R.id.tvw_cancel);
                    final TextView tv_finish = view.findViewById(com.valvatro.minisoeshop.R.id.tv_finish);
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // languagePicker is read only when a button is clicked, which can
                            // happen only after the build on the lines below has assigned it.
                            languagePicker.dismiss();
                        }
                    });
                    tv_finish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the wheel's current selection to the OnOptionsSelectListener
                            // above, which then applies the language through the presenter.
                            languagePicker.returnData();
                        }
                    });
                }
            });
            builder.setOutSideColor(getResources().getColor(com.valvatro.minisoeshop.R.color.cl_9f000000));
            int defaultIndex = presenter.getLanguageIndex();
            builder.setSelectOptions(defaultIndex);

            languagePicker = builder.build();
            languagePicker.setPicker(languages);
        }

        // The SWITCH_LANGUAGE exposure below is reported on every open, not only when a language
        // is chosen.
        languagePicker.show();

        buriedPointBuilder.reportPageExposure(PageExportEnum.SWITCH_LANGUAGE);
    }

    @Override
    public int getLayoutId() {
        return com.valvatro.minisoeshop.R.layout.fragment_personal_center;
    }

    @Override
    public boolean shouldAttachErrorView() {
        return false;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs first because every later step reads view fields that bindViews assigns.
        bindViews(rootView);
        navigator = new IntentNavigator(getContext());

        // Banner height keeps the 702:180 ratio of the screen width
        final int height = Float.valueOf(DensityUtils.getScreenWidth(getContext()) * 180f / 702f).intValue();
        // For example, a 1080 px wide screen gives 1080 * 180 / 702 = 276.9, which intValue
        // truncates to a banner height of 276 px.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.height = height;

        toolsView.setData(presenter.getCommonTools());
        toolsView.setViewHandleListener(toolClickListener);

        ConstraintLayout.LayoutParams slp = (ConstraintLayout.LayoutParams) scrollView.getLayoutParams();
        // The top margin scales with screen width at 56/375 using integer division; a 1080 px
        // screen gives 1080 * 56 / 375 = 161 px.
        slp.topMargin = DensityUtils.getScreenWidth(getContext()) * 56 / 375;

        // Draws the logged-in or logged-out state from the local cache before any presenter data
        // arrives.
        resetHome();
    }

    @Override
    public void showCouponBubble(boolean show) {
        couponRedPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showIntegralBubble(boolean show) {
        coinRedPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveEvent(AccountActivatedEvent event) {
        // Only phone activations trigger a reload; the popup opened by this fragment also uses
        // "TYPE_PHONE".
        if (event.getType().equals("TYPE_PHONE")) {
            presenter.loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onLoginEvent(LoginEvent event) {
        // Any login event rebuilds the header from the cache and resets the coupon count to 0 or
        // "- -". The dots are cleared only for "LOGIN_OUT", because refreshData does not run again
        // on its own when the user logs out.
        resetHome();

        if (event != null) {
            if ("LOGIN_OUT".equals(event.type)) {
                coinRedPoint.setVisibility(View.GONE);
                couponRedPoint.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomTabChange(TabSwitchEvent event) {
        // Only type-1 switches away from tab 3 are reported, and the target tab picks the page. A
        // target of 3 or any index above 4 reports nothing.
        if (event.type == 1 && event.fromTab == 3) {
            if (event.toTab == 0) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.HOME_PAGE);
            } else if (event.toTab == 1) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.CATEGORY_PAGE);
            } else if (event.toTab == 2) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.SHOPPING_CART_TAB);
            } else if (event.toTab == 4) {
                buriedPointBuilder.reportPageExposure(PageExportEnum.SIGN);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvitationEnd(InvitationEndEvent event) {
        // Reloads the invite entry only while resumed; when the fragment is not resumed, the next
        // refreshData call loads it anyway.
        if (isResumed) {
            presenter.loadShakeResult();
        }
    }

    private void bindViews(View rootView) {
        colorDefault = rootView.getResources().getColor(com.valvatro.minisoeshop.R.color.cl_333333);
        colorRed = rootView.getResources().getColor(com.valvatro.minisoeshop.R.color.cl_e31b1b);
        rootView.getResources().getDrawable(com.valvatro.minisoeshop.R.drawable.ic_white_more);

        avatarView = rootView.findViewById(com.valvatro.minisoeshop.R.id.riv_avatar);
        nameView = rootView.findViewById(com.valvatro.minisoeshop.R.id.tv_name);
        loginOutInfoView = rootView.findViewById(com.valvatro.minisoeshop.R.id.tvw_login_out_info);
        integralText = rootView.findViewById(com.valvatro.minisoeshop.R.id.tv_integral);
        activationText = rootView.findViewById(com.valvatro.minisoeshop.R.id.tvw_activation);
        activationInfoView = rootView.findViewById(com.valvatro.minisoeshop.R.id.clt_activation_info);
        couponCountView2 = rootView.findViewById(com.valvatro.minisoeshop.R.id.tvw_my_coupon_num);
        unpaidTab = rootView.findViewById(com.valvatro.minisoeshop.R.id.btv_unpaid);
        shipmentsTab = rootView.findViewById(com.valvatro.minisoeshop.R.id.btv_shipments);
        deliveryTab = rootView.findViewById(com.valvatro.minisoeshop.R.id.btv_delivery);
        evaluateTab = rootView.findViewById(com.valvatro.minisoeshop.R.id.btv_evaluate);
        bannerView = rootView.findViewById(com.valvatro.minisoeshop.R.id.rChartView_banner);
        toolsView = rootView.findViewById(com.valvatro.minisoeshop.R.id.rcv_tools);
        marqueeView = rootView.findViewById(com.valvatro.minisoeshop.R.id.marqueeView);
        lineView = rootView.findViewById(com.valvatro.minisoeshop.R.id.view_line_1);
        coinRedPoint = rootView.findViewById(com.valvatro.minisoeshop.R.id.iv_red_point_coin);
        couponRedPoint = rootView.findViewById(com.valvatro.minisoeshop.R.id.iv_red_point_coupon);
        couponEntry = rootView.findViewById(com.valvatro.minisoeshop.R.id.clt_my_coupon);
        loginClickView = rootView.findViewById(com.valvatro.minisoeshop.R.id.view_click_login);
        activationCloseView = rootView.findViewById(com.valvatro.minisoeshop.R.id.ivw_activation_close);
        checkOrderView = rootView.findViewById(com.valvatro.minisoeshop.R.id.tv_check_order);
        unpaidView = rootView.findViewById(com.valvatro.minisoeshop.R.id.btv_unpaid);
        shipmentsView = rootView.findViewById(com.valvatro.minisoeshop.R.id.btv_shipments);
        deliveryView = rootView.findViewById(com.valvatro.minisoeshop.R.id.btv_delivery);
        evaluateView = rootView.findViewById(com.valvatro.minisoeshop.R.id.btv_evaluate);
        settingView = rootView.findViewById(com.valvatro.minisoeshop.R.id.ivw_setting);
        integralView = rootView.findViewById(com.valvatro.minisoeshop.R.id.clt_integral);
        activationInfoEntry = rootView.findViewById(com.valvatro.minisoeshop.R.id.clt_activation_info);
        activationLabel = rootView.findViewById(com.valvatro.minisoeshop.R.id.tvw_activation);
        scrollView = rootView.findViewById(com.valvatro.minisoeshop.R.id.nsv);

        // The coupon entry, the login area and the activation close button have their own
        // handlers; the views below share onViewClick.
        couponEntry.setOnClickListener(v -> onCouponClick());
        loginClickView.setOnClickListener(v -> onCompleteInfoClick());
        activationCloseView.setOnClickListener(v -> hideActivationInfo());

        // One shared listener dispatches by view id in onViewClick, so each view wired here needs
        // a matching case there or its tap does nothing.
        View.OnClickListener viewClickListener = v -> onViewClick(v);
        checkOrderView.setOnClickListener(viewClickListener);
        unpaidView.setOnClickListener(viewClickListener);
        shipmentsView.setOnClickListener(viewClickListener);
        deliveryView.setOnClickListener(viewClickListener);
        evaluateView.setOnClickListener(viewClickListener);
        settingView.setOnClickListener(viewClickListener);
        integralView.setOnClickListener(viewClickListener);
        activationInfoEntry.setOnClickListener(viewClickListener);
        activationLabel.setOnClickListener(viewClickListener);
    }

    @Override
    public void showBanners(boolean finish, Object data, String msg) {
        setupBanner(presenter.getBannerImagePaths());
    }

    /**
     * A null or empty list hides the whole carousel. Otherwise the pages, indicator and click
     * handler are set up again on each call.
     */
    private void setupBanner(List<String> newImageUrls) {
        if (!ListUtils.isEmpty(newImageUrls)) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new PersonalCenterFragment.BannerImageHolder();
                }
            }, newImageUrls);
            bannerView.setPageIndicator(new int[]{com.valvatro.minisoeshop.R.drawable.icon_page_indicator, com.valvatro.minisoeshop.R.drawable.icon_page_indicator_focused});
            bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            bannerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position indexes presenter.getBanners(), so that list has to match the
                    // order of the image paths given to setPages.
                    BannerBean bannerBean = presenter.getBanners().get(position);
                    // mappingType 0 opens a store category inside MainActivity, and only when
                    // fastCategoryId is non-empty and the fragment is attached; every other type
                    // goes to BannerBinder.
                    if (bannerBean.mappingType == 0) {
                        if (!TextUtils.isEmpty(bannerBean.fastCategoryId)
                                && getActivity() != null) {
                            ((MainActivity) getActivity()).showStoreCategory(bannerBean.fastCategoryId);
                        }
                    } else {
                        BannerBinder.handleBannerClick(getContext(), bannerBean);
                    }
                }
            });

            // With one image, both the indicator and looping are turned off; with three images,
            // both are on.
            final boolean isMultiple = newImageUrls.size() > 1;
            bannerView.setPointViewVisible(isMultiple);
            bannerView.setCanLoop(isMultiple);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    private void resetHome() {
        refreshUserInfo();
        // Passing 0 shows "0" in red when logged in, or "- -" when logged out, until
        // showCouponCount delivers the real value.
        updateCouponCount(0);

        // The delivery marquee and its divider start hidden; only showExpressInfo shows them
        // again, when it has at least one complete item.
        marqueeView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The isVisible check stops a hidden fragment from loading on resume, and onVisible covers
        // the later moment it is shown. When both hooks fire, refreshData runs twice.
        if (isVisible()) {
            refreshData();
        }
    }

    /**
     * Left empty because all loading goes through refreshData.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshData();
    }

    /**
     * When logged in, user info, coupon count, order counts, express info and points are all
     * requested. The store selector and the invite entry are loaded in both states.
     */
    private void refreshData() {
        if (UserCache.getInstance().isLogin()) {
            presenter.loadUserInfo();
            presenter.loadCouponCount();
            presenter.loadOrderCounts();
            presenter.loadExpressInfo();
            presenter.loadMemberIntegral();
        } else {
            coinRedPoint.setVisibility(View.GONE);
            couponRedPoint.setVisibility(View.GONE);
        }

        presenter.showStoreSelector();
        presenter.loadShakeResult();
    }

    @Override
    public PersonalCenterPresenter createPresenter() {
        return new PersonalCenterPresenter(getContext(), this);
    }

    /**
     * When the cache has no user, the header shows the default avatar, a login/register prompt,
     * placeholder points and zeroed tabs. When a user is present, it shows their avatar, points
     * and display name.
     */
    private void refreshUserInfo() {
        user = UserCache.getInstance().getUserInfo();
        if (user == null) {
            avatarView.setImageResource(com.valvatro.minisoeshop.R.drawable.ic_default_avatar);
            nameView.setText(ResourceUtils.getString(getContext(), com.valvatro.minisoeshop.R.string.label_person_login_register));
            updateIntegralView(false);
            resetOrderCounts();
        } else {
            // An empty image path leaves the avatar as it was, for example the default image set
            // while logged out.
            if (!TextUtils.isEmpty(user.getImagePath())) {
                ImageLoader.ImageRequest imgRequest = ImageLoader.with(getContext());
                imgRequest.placeholder(com.valvatro.minisoeshop.R.drawable.ic_default_avatar);
                imgRequest.error(com.valvatro.minisoeshop.R.drawable.ic_default_avatar);
                imgRequest.load(user.getImagePath());
                imgRequest.into(avatarView);
            }
            updateIntegralView(true);

            String displayName = user.getName();
            String temp = null;
            // Register type "0" means a phone account: the country code is stripped, then the
            // number is masked. Any other type shows the email account. A non-empty name always
            // takes precedence over either.
            if ("0".equals(user.getRegisterType())) { // phone
                temp = PhoneUtils.maskPhone(PhoneUtils.stripCountryCode(user.getPhone()));
                userAccount = temp;
            } else { // email
                temp = user.getEmailAccount();
            }
            if (StringUtils.isEmpty(displayName)) {
                nameView.setText(temp);
            } else {
                nameView.setText(displayName);
            }
        }
    }

    /**
     * Sets all four tabs to zero, used on logout and before applying new counts.
     */
    private void resetOrderCounts() {
        unpaidTab.setCount(0);
        shipmentsTab.setCount(0);
        deliveryTab.setCount(0);
        evaluateTab.setCount(0);
    }

    /**
     * Shows formatted points in red when logged in, or "- -" in grey with the logged-out hint. It
     * then resets the activation views. A logged-in user without a phone gets the activation label
     * in place of the points, plus the tip banner unless it was closed before.
     */
    private void updateIntegralView(boolean loggedIn) {
        if (loggedIn) {
            loginOutInfoView.setVisibility(View.GONE);
            if (user != null) {
                integralText.setTextColor(colorRed);
                integralText.setText(PriceFormatter.format(user.getIntegral()));
            }
        } else {
            integralText.setText("- -");
            integralText.setTextColor(colorDefault);
            loginOutInfoView.setVisibility(View.VISIBLE);
        }

        integralText.setVisibility(View.VISIBLE);
        activationText.setVisibility(View.GONE);
        activationInfoView.setVisibility(View.GONE);

        if (loggedIn && user != null) {
            final String phone = user.getPhone();
            if (StringUtils.isEmpty(phone)) {
                if (!UserCache.getInstance().isCloseActivationTips()) {
                    activationInfoView.setVisibility(View.VISIBLE);
                }

                // INVISIBLE rather than GONE keeps the space of the points text, so the activation
                // label can take its place without the layout shifting.
                integralText.setVisibility(View.INVISIBLE);
                activationText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The login state comes from UserCache, not from the argument. The count is truncated toward
     * zero, so 3.9 shows as "3".
     */
    private void updateCouponCount(double couponCount) {
        if (UserCache.getInstance().isLogin()) {
            couponCountView2.setTextColor(colorRed);
            couponCountView2.setText(String.valueOf(Double.valueOf(couponCount).intValue()));
        } else {
            couponCountView2.setText("- -");
            couponCountView2.setTextColor(colorDefault);
        }
    }

    @Override
    public void showCouponCount(double couponCount) {
        updateCouponCount(couponCount);
    }

    @Override
    public void showOrderCounts(List<OrderCountBean> orderCounts) {
        // Zeroing first makes a status that is missing from the new response drop to zero. Only
        // positive values are written, so if several entries carry the same key, the last positive
        // one wins: key0 values 2 then 5 show 5.
        resetOrderCounts();
        for (OrderCountBean orderCount : orderCounts) {
            if (orderCount.key0 > 0) {
                unpaidTab.setCount(orderCount.key0);
            }
            if (orderCount.key1 > 0) {
                shipmentsTab.setCount(orderCount.key1);
            }
            if (orderCount.key2 > 0) {
                deliveryTab.setCount(orderCount.key2);
            }
            if (orderCount.key3 > 0) {
                evaluateTab.setCount(orderCount.key3);
            }
        }
    }

    /**
     * Finds the first tool of type 1. If data says to show it, the tool's data is updated, or a
     * new invite tool is created at the front. Otherwise any existing invite tool is removed. The
     * edited presenter list is then pushed back to toolsView.
     */
    @Override
    public void showShakeResult(ShakeResultBean data) {
        List<PersonalCommonToolsBean> tools = presenter.getCommonTools();
        if (ListUtils.isEmpty(tools)) {
            return;
        }

        int index = -1;
        if (tools != null && tools.size() > 0) {
            for (int i = 0; i < tools.size(); i++) {
                if (tools.get(i).type == 1) {
                    index = i;
                    break;
                }
            }
        }
        if (data != null && data.isShow()) {
            if (index == -1) {
                PersonalCommonToolsBean shakeTool = new PersonalCommonToolsBean(com.valvatro.minisoeshop.R.drawable.ic_invite_user_entrance,
                        ResourceUtils.getString(getContext(), com.valvatro.minisoeshop.R.string.label_invite_dialog_title), 1);
                shakeTool.data = data;
                // Index 0 puts the invite entry first in the tool list.
                tools.add(0, shakeTool);
            } else {
                tools.get(index).data = data;
            }
            toolsView.setData(tools);
        } else {
            if (index > -1) {
                tools.remove(index);
                toolsView.setData(tools);
            }
        }
    }

    @Override
    public void showExpressInfo(List<ExpressInfoBean> infos) {
        // Hidden first, so an empty or fully filtered result also clears items shown by an earlier
        // call.
        marqueeView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);

        if (ListUtils.isEmpty(infos)) {
            return;
        }

        List<View> views = new ArrayList<>();
        for (ExpressInfoBean info : infos) {
            // Only items with a non-empty explanation, status name and picture become marquee
            // rows; the others are skipped.
            if (!TextUtils.isEmpty(info.explain)
                    && !TextUtils.isEmpty(info.statusName)
                    && !TextUtils.isEmpty(info.skuPic)) {
                View itemView = createDeliveryItem(info);
                views.add(itemView);
            }
        }

        if (ListUtils.isEmpty(views)) {
            return;
        }

        lineView.setVisibility(View.VISIBLE);
        marqueeView.setVisibility(View.VISIBLE);
        marqueeView.showViews(views);
    }

    @Override
    public void showOrderCountError(String msg) {
    }

    @Override
    public void onUserInfoRefreshed() {
        // Hides the loading indicator, then redraws the header from the updated cache.
        hideLoading();
        refreshUserInfo();
    }

    private View createDeliveryItem(ExpressInfoBean info) {
        // Each delivery row is inflated without a parent; a tap opens that order's details by
        // orderSn and reports an EXPRESS exposure.
        View view = LayoutInflater.from(getContext()).inflate(com.valvatro.minisoeshop.R.layout.personal_delivery, null);

        TextView statusView = view.findViewById(com.valvatro.minisoeshop.R.id.tvw_delivery_status);
        TextView detailView = view.findViewById(com.valvatro.minisoeshop.R.id.tvw_delivery_detail);
        ImageView goodImage = view.findViewById(com.valvatro.minisoeshop.R.id.ivw_good);

        ImageLoader.ImageRequest imgRequest = ImageLoader.with(this);
        imgRequest.load(info.skuPic);
        imgRequest.into(goodImage);

        // The empty fallbacks only matter if a caller other than showExpressInfo passes an item,
        // because that method already drops items with empty fields.
        statusView.setText(StringUtils.isEmpty(info.statusName) ? "" : info.statusName);
        detailView.setText(StringUtils.isEmpty(info.explain) ? "" : info.explain);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.startOrderDetail(getContext(), info.orderSn);
                buriedPointBuilder.reportPageExposure(PageExportEnum.EXPRESS);
            }
        });
        return view;
    }

    /**
     * Stores the choice in UserCache, so updateIntegralView no longer shows the tip banner on
     * later refreshes.
     */
    private void hideActivationInfo() {
        activationInfoView.setVisibility(View.GONE);
        UserCache.getInstance().setCloseActivationTips(true);
    }

    /**
     * Any earlier popup is dismissed before a new one is made, so only one is shown at a time. A
     * successful activation reloads user info so the header can pick up the new phone.
     */
    private void showActivationPopup() {
        if (activationPopup != null) {
            activationPopup.dismiss();
            activationPopup = null;
        }
        activationPopup = new AccountActivationPopwin(getActivity(), "TYPE_PHONE");
        activationPopup.setActivationListener(new AccountActivationPopwin.ActivationListener() {
            @Override
            public void onActivated(String userType, String info) {
                presenter.loadUserInfo();
            }
        });
        activationPopup.show();
    }

    /**
     * ConvenientBanner creates one holder per page. createView builds a rounded image with 6 dp
     * corners stretched to fill the page, and UpdateUI loads that page's URL into it using the
     * fragment's context.
     */
    public class BannerImageHolder implements Holder<String> {

        private RoundedImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new RoundedImageView(context);
            imageView.setCornerRadius(DensityUtils.dp2px(6.0F));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ImageLoader.ImageRequest imgRequest = ImageLoader.with(PersonalCenterFragment.this.getContext());
            imgRequest.load(data);
            imgRequest.into(imageView);
        }
    }
}
