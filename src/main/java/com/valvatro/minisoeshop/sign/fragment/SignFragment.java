/*
 * Runs the points and sign-in screen: it binds the views, asks SignPresenter for sign detail,
 * shake data, limited tasks, invite results and recommended goods, and draws each answer through
 * its SignView callback. The activity list in signActAdapter holds mixed SignActBaseBean items
 * (shake entry, limit-order card, new-user task, invite card). Each callback finds its own item by
 * type and then updates it in place, inserts it or removes it. The shared signDetail decides
 * whether signing, shaking and sharing go ahead, all keyed on getIsHdMember() == 1. initView must
 * run before any callback, because it creates the adapters and fills dayViews. onVisible throttles
 * reloads with lastLoadTime and needRefresh, and EventBus subscribers react to login, activation,
 * cart and tab-switch events.
 */
package com.valvatro.minisoeshop.sign.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment2;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.login.bean.UserBean;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.adapter.RecommendGoodsAdapter2;
import com.valvatro.minisoeshop.personal.activity.MyIntegralInfoActivity;
import com.valvatro.minisoeshop.personal.view.AccountActivationPopwin;
import com.valvatro.minisoeshop.sign.activity.ShakeActivity;
import com.valvatro.minisoeshop.sign.adapter.SignActAdapter;
import com.valvatro.minisoeshop.sign.bean.InviteUserBean;
import com.valvatro.minisoeshop.sign.bean.LimitOrderActBean;
import com.valvatro.minisoeshop.sign.bean.LimitTaskBean;
import com.valvatro.minisoeshop.sign.bean.NewUserTaskBean;
import com.valvatro.minisoeshop.sign.bean.ShakeBean;
import com.valvatro.minisoeshop.sign.bean.ShakeMemberBean;
import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;
import com.valvatro.minisoeshop.sign.bean.SignActBaseBean;
import com.valvatro.minisoeshop.sign.bean.SignDetailBean;
import com.valvatro.minisoeshop.sign.bean.SignSuccessEventBean;
import com.valvatro.minisoeshop.sign.presenter.SignPresenter;
import com.valvatro.minisoeshop.sign.view.ActivateMembersDialogHelper;
import com.valvatro.minisoeshop.sign.view.IntegralDayView;
import com.valvatro.minisoeshop.sign.view.SignWindow;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.view.CustomHeader;
import com.valvatro.minisoeshop.view.MStaggeredGridLayoutManager;
import com.valvatro.minisoeshop.view.marquee.MarqueeView;
import com.valvatro.minisoeshop.web.WebInviteUserActivity;
import com.valvatro.minisoeshop.web.WebViewRuleActivity;
import com.valvatro.minisolibrary.bean.SysLanEnum;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountActivatedEvent;
import unnamed.AdapterEmptyBinder;
import unnamed.CancelableCallback;
import unnamed.CartController;
import unnamed.CartFlyAnimator;
import unnamed.CartMessageEvent;
import unnamed.ClickGuard;
import unnamed.DateUtil;
import unnamed.DensityUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.FontSizeTagHandler;
import unnamed.GoodsDetailNavigator;
import unnamed.IntentNavigator;
import unnamed.InvitationEndEvent;
import unnamed.LineShareHelper;
import unnamed.LoginEvent;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ShareManager;
import unnamed.SignSuccessBanner;
import unnamed.SignView;
import unnamed.StatusBarUtil;
import org.greenrobot.eventbus.Subscribe;
import com.opensource.svgaplayer.SVGADrawable;
import unnamed.TabSwitchEvent;
import com.opensource.svgaplayer.SVGADynamicEntity;
import unnamed.UrlConfig;
import unnamed.UserCache;
import unnamed.WeChatShareHelper;

/**
 * Serves both as the presenter's view and as the click listener of the recommended-goods grid;
 * bindViews and initView fill its public view fields before any presenter callback can use them.
 */
public class SignFragment extends SPLazyBaseFragment2<SignPresenter> implements SignView, RecommendGoodsAdapter2.OnGoodsClickListener {

    public SmartRefreshLayout refreshLayout;
    public NestedScrollView scrollView;
    public TextView signDaysTitle;
    public TextView hintText;
    public TextView integralCountText;
    public MarqueeView<String> integralMarquee;
    public Group activeGroup;
    public LinearLayout signButtonLayout;
    public ImageView signButtonIcon;
    public TextView signButtonText;
    public LinearLayout recordLayout;
    public ImageView activateIcon;
    public SVGAImageView activateSvgView;
    public RecyclerView actRecyclerView;
    public MarqueeView<String> actMarqueeView;
    public LinearLayout activeGoodsLayout;
    public RecyclerView signGoodsRecycler;
    public View useButton;
    public View integralCountClick;
    public View signLayoutClick;
    public View signButtonView;
    public View activateButtonView;
    public View ruleTextView;

    /**
     * The seven streak cells; initView puts them into dayViews in this order, so the seventh one
     * (index 6) is the cell that also shows the continuity bonus.
     */
    public IntegralDayView integralView1, integralView2, integralView3, integralView4, integralView5, integralView6, integralView7;

    public RecommendGoodsAdapter2 recommendGoodsAdapter;
    public CartController cartHelper;
    public CartFlyAnimator flyAnimHelper;

    /**
     * Index i is day i + 1 of the streak; refreshSignViews and onSignSuccess index into this list
     * with getContinueSign, so its order must match the on-screen order.
     */
    public List<IntegralDayView> dayViews = new ArrayList<>();

    /**
     * Stays null until the first onSignDetailLoaded; performSign, openShake, refreshSignViews and
     * onSignSuccess check for null before reading it.
     */
    public SignDetailBean signDetail;

    public SignActAdapter signActAdapter;
    /**
     * Countdown handed back by the shake screen in onActivityResult and passed into the next
     * openShake bundle, so the shake screen starts from the last countdown it reported.
     */
    public long countDownTime = 0;
    /**
     * Latest vertical scroll offset from the scroll listener; getScrollState and isTopBarVisible
     * compare it with 300dp.
     */
    public int scrollY = 0;

    /**
     * Time of the last sign-detail load. Starting at 0 makes the first onVisible always reload,
     * because the current time is far more than five minutes past 0.
     */
    public long lastLoadTime = 0;
    /**
     * Created on the first showActivateMembersDialog call and reused after that, so its callback
     * is attached only once.
     */
    public ActivateMembersDialogHelper activateMembersHelper;

    public AccountActivationPopwin accountActivationPopup;

    /**
     * Dispatches a child click on the activity list first by the item's type and then by the id of
     * the clicked child view; any other type or id falls through with no action.
     */
    public final OnItemChildClickListener itemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
            SignActBaseBean baseBean = signActAdapter.getItem(position);
            if (baseBean instanceof ShakeBean) {
                switch (view.getId()) {
                    case R.id.view_top:
                        // Only a shake item in the top row opens the shake screen; a shake item in
                        // row 1 is handled like the limit-order card and reports LIMIT_CARD before
                        // switching tabs.
                        if (position == 0) {
                            //摇一摇
                            openShake();
                        } else if (position == 1) {
                            buriedPointBuilder.reportPageClick(PageExportEnum.LIMIT_CARD);
                            onSignSuccessGoToTab();
                        }
                        break;
                    case R.id.layout_rule_title:
                        // Flips the expand flag stored on the bean and rebinds just this row, so
                        // the row's rule text opens or closes on its next bind.
                        baseBean.setShowDetail(!baseBean.isShowDetail());
                        adapter.notifyItemChanged(position);
                        break;
                }
            } else if (baseBean instanceof LimitOrderActBean) {
                switch (view.getId()) {
                    case R.id.view_top:
                        // Tapping the card body leaves the sign tab for tab 2 through
                        // onSignSuccessGoToTab, which also posts SignSuccessEventBean.
                        buriedPointBuilder.reportPageExposure(PageExportEnum.LIMIT_CARD);
                        onSignSuccessGoToTab();
                        break;
                    case R.id.layout_rule_title:
                        baseBean.setShowDetail(!baseBean.isShowDetail());
                        adapter.notifyItemChanged(position);
                        break;
                }
            } else if (baseBean instanceof InviteUserBean) {
                InviteUserBean inviteUserBean = (InviteUserBean) baseBean;

                // The share content is built once, from the invite URL for this item's clockId,
                // and only the two share buttons below use it.
                ShareManager shareContent = new ShareManager();
                String url = WebInviteUserActivity.buildShareUrl(inviteUserBean.getClockId());
                shareContent.setContent(null, null, url, null);
                switch (view.getId()) {
                    case R.id.view_top:
                        buriedPointBuilder.reportPageExposure(PageExportEnum.INVITE_H5_PAGE);
                        WebInviteUserActivity.openInviteWeb(getContext(), inviteUserBean.getClockId());
                        break;
                    case R.id.bt_invite_wechat:
                        // Sharing is offered only to members; a non-member gets the activation
                        // dialog instead of the share sheet.
                        if (signDetail.getIsHdMember() == 1) {
                            WeChatShareHelper shareHelper = new WeChatShareHelper();
                            shareHelper.share(getContext(), shareContent);
                        } else {
                            showActivateMembersDialog();
                        }
                        break;
                    case R.id.bt_invite_line:
                        if (signDetail.getIsHdMember() == 1) {
                            LineShareHelper util = new LineShareHelper();
                            util.share(getContext(), shareContent);
                        } else {
                            showActivateMembersDialog();
                        }
                        break;
                }
            } else if (baseBean instanceof NewUserTaskBean) {

                // A new-user task row sends the user to tab 0 whichever child was clicked, because
                // this branch does not look at the view id.
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.switchTab(0);
                }
            }
        }
    };

    public boolean needRefresh = false;

    /**
     * The presenter's page number decides the mode: page 1 replaces the grid and later pages
     * append to it. The refresh or load-more spinner is finished in either case, even when the
     * load failed.
     */
    @Override
    public void onRecommendLoaded(boolean success, List<GoodBean> goods, boolean hasMore, String msg) {
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, hasMore);
        if (success) {
            // Example: a pull to refresh resets to page 1, so setList drops the old goods; a
            // load-more on page 3 keeps pages 1–2 and adds the new goods after them.
            if (presenter.getPageNo() == 1) {
                recommendGoodsAdapter.setList(goods);
            } else {
                recommendGoodsAdapter.addData(goods);
            }
            CartController.refreshIfChanged(recommendGoodsAdapter);
        }
        // Visibility follows the adapter's data rather than the answer, so a failed load-more
        // keeps the section shown, while a failed first load with no data hides it.
        if (recommendGoodsAdapter.getData().isEmpty()) {
            activeGoodsLayout.setVisibility(View.GONE);
            signGoodsRecycler.setVisibility(View.GONE);
        } else {
            activeGoodsLayout.setVisibility(View.VISIBLE);
            signGoodsRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds every view and wires the click targets. btn_to_sign is found twice, once as
     * signButtonLayout for styling and once as signButtonView for the click, and both the points
     * count and its row open the points detail.
     */
    public final void bindViews(View view) {
        view.getResources().getColor(R.color.cl_ff990B);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_sign);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        signDaysTitle = (TextView) view.findViewById(R.id.tv_sign_integral_title);
        hintText = (TextView) view.findViewById(R.id.tv_hint);
        LinearLayout integralLayout = (LinearLayout) view.findViewById(R.id.linearLayout2);
        integralCountText = (TextView) view.findViewById(R.id.tv_sign_integral_count);
        integralMarquee = (MarqueeView) view.findViewById(R.id.marqueeView_integral_count);
        activeGroup = (Group) view.findViewById(R.id.group_active);
        signButtonLayout = (LinearLayout) view.findViewById(R.id.btn_to_sign);
        signButtonIcon = (ImageView) view.findViewById(R.id.btn_to_sign_icon);
        signButtonText = (TextView) view.findViewById(R.id.btn_to_sign_text);
        activateIcon = (ImageView) view.findViewById(R.id.imageView17);
        activateSvgView = (SVGAImageView) view.findViewById(R.id.btn_activate);
        integralView1 = (IntegralDayView) view.findViewById(R.id.integralView);
        integralView2 = (IntegralDayView) view.findViewById(R.id.integralView2);
        integralView3 = (IntegralDayView) view.findViewById(R.id.integralView3);
        integralView4 = (IntegralDayView) view.findViewById(R.id.integralView4);
        integralView5 = (IntegralDayView) view.findViewById(R.id.integralView5);
        integralView6 = (IntegralDayView) view.findViewById(R.id.integralView6);
        integralView7 = (IntegralDayView) view.findViewById(R.id.integralView7);
        recordLayout = (LinearLayout) view.findViewById(R.id.layout_record);
        TextView recordText = (TextView) view.findViewById(R.id.tv_record);
        actRecyclerView = (RecyclerView) view.findViewById(R.id.rv_act);
        actMarqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        activeGoodsLayout = (LinearLayout) view.findViewById(R.id.ll_active_good);
        signGoodsRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_sign_goods);
        useButton = view.findViewById(R.id.tv_sign_use);
        integralCountClick = view.findViewById(R.id.tv_sign_integral_count);
        signLayoutClick = view.findViewById(R.id.linearLayout2);
        signButtonView = view.findViewById(R.id.btn_to_sign);
        activateButtonView = view.findViewById(R.id.btn_activate);
        ruleTextView = view.findViewById(R.id.textView41);
        useButton.setOnClickListener(v -> openHomeTab());
        integralCountClick.setOnClickListener(v -> openIntegralInfo());
        signLayoutClick.setOnClickListener(v -> openIntegralInfo());
        signButtonView.setOnClickListener(v -> performSign());
        activateButtonView.setOnClickListener(v -> showActivateMembersDialog());
        ruleTextView.setOnClickListener(v -> openRules());
    }

    /**
     * Reports the click even when detached, then shows the activation dialog only if a context
     * exists. Finishing the dialog opens the phone-activation popup, while cancelling it only
     * closes the dialog.
     */
    public final void showActivateMembersDialog() {
        this.buriedPointBuilder.reportPageClick(PageExportEnum.ACTIVATION_EMAIL);
        if (getContext() != null) {
            if (activateMembersHelper == null) {
                activateMembersHelper = new ActivateMembersDialogHelper(getContext());
                activateMembersHelper.setCallback(new CancelableCallback() {
                    @Override
                    public void onDone() {
                        // 完成事件
                        if (activateMembersHelper != null) {
                            activateMembersHelper.dismiss();
                        }
                        showAccountActivationPopup();
                    }

                    @Override
                    public void onCancel() {
                        // 取消事件
                        if (activateMembersHelper != null) {
                            activateMembersHelper.dismiss();
                        }
                    }
                });
            }
            activateMembersHelper.show();
        }
    }

    /**
     * Copies expireTime and orderIntegral into the first existing limit-order item and rebinds it,
     * keeping that bean instance. With no such item, it inserts the card at index 1, under the top
     * row, or at index 0 when the list is empty. Example: [Shake, Invite] becomes [Shake,
     * LimitOrder, Invite].
     */
    public void updateLimitOrderItem(LimitOrderActBean actBean) {

        if (signActAdapter != null) {

            List<SignActBaseBean> baseModels = signActAdapter.getData();
            int position = -1;
            for (int i = 0; i < baseModels.size(); i++) {
                SignActBaseBean model = baseModels.get(i);
                if (model instanceof LimitOrderActBean) {
                    position = i;

                    LimitOrderActBean originData = (LimitOrderActBean) model;
                    originData.setExpireTime(actBean.getExpireTime());
                    originData.setOrderIntegral(actBean.getOrderIntegral());
                    break;
                }
            }

            // A position of -1 means no limit-order item was found, so a new row must be added
            // rather than rebound.
            if (position > -1) {
                signActAdapter.notifyItemChanged(position);
            } else {
                if (signActAdapter.getItemCount() == 0) {
                    signActAdapter.addData(actBean);
                } else {
                    signActAdapter.addData(1, actBean);
                }
            }
        }


    }

    @Override
    public SignPresenter createPresenter() {
        return new SignPresenter(this);
    }

    /**
     * Returns 0 while the page is scrolled less than 300dp and -1 beyond that; StatusBarUtil
     * receives this value together with isTopBarVisible.
     */
    public int getScrollState() {
        if (scrollY < DensityUtils.dp2px(300)){
            return 0;
        }else{
            return -1;
        }
    }

    @Override
    public boolean shouldRegisterNetReceiver() {
        return true;
    }


    /**
     * Puts a shake row with a zero points range into the list before any data arrives;
     * onShakeLoaded later finds this same bean by type and fills it in place instead of adding a
     * second row.
     */
    public final void addShakePlaceholder(){
        ShakeBean shakeBean = new ShakeBean();
        shakeBean.setMaxIntegral(0);
        shakeBean.setMinIntegral(0);
        signActAdapter.addData(shakeBean);

    }

    // 刷新签到视图
    public void refreshSignViews() {
        if (signDetail != null) {

            // The streak record is shown only when a continuity reward exists and the streak is
            // not already at 7.
            if (signDetail.getContinuityDayReward() > 0 && signDetail.getContinueSign() != 7) {
                recordLayout.setVisibility(View.VISIBLE);
            } else {
                recordLayout.setVisibility(View.GONE);
            }

            // The marquee cycles between the bare count and the same count prefixed with "Rp". A
            // count of zero or less shows a static "0" in the text view instead, with the marquee
            // hidden.
            List<String> integralCount = new ArrayList<>();
            integralCount.add(String.format("%s", signDetail.getIntegralCount()));

            if (signDetail.getIntegralCount() > 0) {
                integralCount.add(String.format("Rp %s", signDetail.getIntegralCount()));
                integralMarquee.setMessagesDefaultAnim(integralCount);
                integralCountText.setVisibility(View.GONE);
                integralMarquee.setVisibility(View.VISIBLE);
            } else {
                integralCountText.setText("0");
                integralCountText.setVisibility(View.VISIBLE);
                integralMarquee.setVisibility(View.GONE);
            }

            integralMarquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int index, TextView textView) {
                    openIntegralInfo();
                }
            });

            for (int i = 0; i < dayViews.size(); i++) {
                IntegralDayView itemView = dayViews.get(i);
                // Days 1–6 show the daily reward and day 7 adds the continuity bonus; for example,
                // a daily reward of 10 and a continuity reward of 50 give six cells of 10 and a
                // last cell of 60.
                if (i == 6) {
                    itemView.setIntegralValue(signDetail.getEveryDayReward() + signDetail.getContinuityDayReward());
                } else {
                    itemView.setIntegralValue(signDetail.getEveryDayReward());
                }

                // For members, the first getContinueSign cells are marked, and the cell right
                // after them becomes a sign button while today is unsigned. Example: continueSign
                // 3 with isSign 0 marks cells 0–2 and makes cell 3 clickable. At 7 every cell is
                // marked and none is clickable.
                if (signDetail.getIsHdMember() == 1) {
                    // The title uses getCoutinueCount, a separate field from getContinueSign,
                    // which drives the cell selection.
                    showContinuousSignDays(signDetail.getCoutinueCount());
                    itemView.setSelect(i < signDetail.getContinueSign());
                    if (i == signDetail.getContinueSign() && signDetail.getIsSign() != 1) {
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                performSign();
                            }
                        });
                    } else {
                        itemView.setOnClickListener(null);
                    }

                } else {
                    // Non-members see no marked cells and cannot tap a cell to sign.
                    itemView.setSelect(false);
                    itemView.setOnClickListener(null);
                }
            }

            // The button's enabled state comes only from isSign, and this is the call that enables
            // it again after refreshLoginState or performSign disabled it.
            updateSignButton(signDetail.getIsSign() == 1);
        }
    }

    /**
     * Without a cached user or phone number, the sign area and sign button are hidden and the
     * looping activation animation is shown. With a phone, the sign area is shown but the button
     * stays disabled until sign detail arrives. It also attaches signActAdapter and its
     * child-click listener, so it needs the adapter created first.
     */
    public void refreshLoginState() {
        UserBean userBean = UserCache.getInstance().getUserInfo();
        if (userBean == null || userBean.getPhone() == null) {
            activeGroup.setVisibility(View.GONE);
            signButtonLayout.setVisibility(View.GONE);
            playActiveAnimation(activateSvgView);
            activateIcon.setVisibility(View.VISIBLE);
            hintText.setText(R.string.label_sign_activate_member);
        } else {
            activeGroup.setVisibility(View.VISIBLE);
            signButtonLayout.setVisibility(View.VISIBLE);
            signButtonLayout.setEnabled(false);
            activateSvgView.stopAnimation();
            activateSvgView.setVisibility(View.GONE);
            activateIcon.setVisibility(View.GONE);
            hintText.setText(R.string.label_sign_hint_point);
        }

        // Resets the streak title to 0 until refreshSignViews writes the loaded count.
        showContinuousSignDays(0);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        actRecyclerView.setLayoutManager(manager);
        actRecyclerView.setAdapter(signActAdapter);
        // Turning off change animations stops notifyItemChanged, which the update methods call
        // often, from cross-fading the row each time.
        if (actRecyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) actRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        signActAdapter.setOnItemChildClickListener(itemChildClickListener);
    }

    @Override
    public void onGoodsClick(GoodBean goodBean) {
        GoodsDetailNavigator.open(getActivity(), goodBean);

        buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
    }

    /**
     * Floats a "+value" label up from startView and removes it afterwards. The label is added to
     * the window's decor view and placed at startView's screen position through translation. It
     * then moves from half its own height below that point to two heights above it over 800 ms; a
     * 20px-tall label, for example, goes from +10px to −40px. It does nothing when the fragment is
     * detached.
     */
    public void showIntegralAnimation(View startView, long value) {
        if (getActivity() == null){
            return;
        }
        Window rootWindow = getActivity().getWindow();
        ViewGroup decorViewGroup = (ViewGroup)rootWindow.getDecorView();
        TextView textView = new TextView(getContext());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DensityUtils.dp2px(40), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.shape_bg_integral_anim);
        textView.setGravity(Gravity.CENTER);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setText(String.format("+%s", value));

        decorViewGroup.addView(textView);

        final int[] startLoc = new int[2];
        startView.getLocationOnScreen(startLoc);

        textView.setTranslationX(startLoc[0]);
        textView.setTranslationY(startLoc[1]);

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, -2f);
        translateAnimation.setDuration(800);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the label when the animation ends keeps the temporary views from piling
                // up in the decor view.
                decorViewGroup.removeView(textView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.startAnimation(translateAnimation);
    }

    @Override
    public void onAddClick(View startView, GoodBean goodBean, int position) {
        if (getActivity() == null){
            return;
        }
        showLoading();
        MainActivity mainActivity = (MainActivity) getActivity();
        View endView = mainActivity.getCartView();

        flyAnimHelper.prepare(startView, endView);

        cartHelper.addToCart(goodBean, 1, 1, (succeed, isSelect, msg) -> {
            hideLoading();
            if (succeed) {
                flyAnimHelper.start();
            }
        });
    }

    @Override
    public void onSignSuccess() {
        hideLoading();

        if (signDetail != null && signDetail.getIsHdMember() == 1) {
            // Example: continueSign 6 means today completes day 7, so the label starts at cell 6
            // and shows daily plus continuity points; continueSign 7 means a new cycle, so it
            // starts at cell 0.
            showIntegralAnimation(dayViews.get(signDetail.getContinueSign() == 7 ? 0 : signDetail.getContinueSign()), signDetail.getContinueSign() == 6 ? signDetail.getEveryDayReward() + signDetail.getContinuityDayReward() : signDetail.getEveryDayReward());

            presenter.loadSignDetail();
        }
        // The success event is posted even for non-members or when no detail is loaded.
        EventBus.getDefault().post(new SignSuccessEventBean());
        //展示签到 积分折扣弹层
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // Asks the home controller for a limit-order offer. When one exists, it shows the
            // SignWindow popup with that order's points and also updates the card in the list;
            // when none exists, it removes the card.
            mainActivity.getHomeController().getData(new SignSuccessBanner.OrderCallback() {
                @Override
                public void onOrderLoaded(LimitOrderActBean actBean) {
                    // The popup needs a live activity, so an answer that comes back after the
                    // activity closed is dropped, and the list card is not updated either.
                    if (getActivity() != null && !getActivity().isFinishing()){
                        SignWindow signPopup = new SignWindow(getActivity(), actBean.getOrderIntegral(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                buriedPointBuilder.reportPageClick(PageExportEnum.LIMIT_POPUP);
                                onSignSuccessGoToTab();
                            }
                        });
                        signPopup.show();
                        updateLimitOrderItem(actBean);
                    }
                }

                @Override
                public void onOrderEmpty() {
                    removeLimitOrderItem();
                }
            });

        }
    }

    @Override
    public void updateInviteUser(ShakeResultBean resultBean) {
        int position = -1;
        if (signActAdapter != null && signActAdapter.getItemCount() > 0) {
            for (int i = 0; i < signActAdapter.getItemCount(); i++) {
                SignActBaseBean baseBean = signActAdapter.getItem(i);
                if (baseBean instanceof InviteUserBean) {
                    position = i;
                }
            }
        }

        if (resultBean != null && resultBean.isShow()) {
            if (position == -1) {
                InviteUserBean inviteUserBean = new InviteUserBean();
                inviteUserBean.setClockId(resultBean.getClockId());
                inviteUserBean.setIntegral(resultBean.getIntegral());
                inviteUserBean.setInvitationType(resultBean.getInvitationType());
                signActAdapter.addData(inviteUserBean);
            } else {
                InviteUserBean inviteUserBean = (InviteUserBean) signActAdapter.getItem(position);
                inviteUserBean.setClockId(resultBean.getClockId());
                inviteUserBean.setIntegral(resultBean.getIntegral());
                inviteUserBean.setInvitationType(resultBean.getInvitationType());
                signActAdapter.notifyItemChanged(position);
            }

        } else if (position > -1) {
            signActAdapter.removeAt(position);
        }
    }

    /**
     * The bar counts as visible while the empty or error view is shown, and otherwise only once
     * the page has scrolled at least 300dp.
     */
    public boolean isTopBarVisible() {
        if (emptyErrorView != null && emptyErrorView.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (scrollY < DensityUtils.dp2px(300)) {
            return false;
        }
        return true;
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
    }

    @Override
    public void onSignDetailLoaded(SignDetailBean detailBean) {
        hideLoading();

        this.signDetail = detailBean;

        refreshSignViews();

        this.emptyErrorView.showSearchNoData(true, "");
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void onShakeLoaded(ShakeBean shakeBean) {
        if (shakeBean == null) {
            return;
        }

        // 消息轮播
        if (shakeBean.getShakeMemberBeans() != null && !shakeBean.getShakeMemberBeans().isEmpty()) {
            List<String> marqueeMessage = new ArrayList<>();
            for (ShakeMemberBean shakeMemberBean : shakeBean.getShakeMemberBeans()) {
                marqueeMessage.add(
                        String.format(getString(R.string.label_sign_hint_message), shakeMemberBean.getMemberName(), shakeMemberBean.getIntegral())
                );
            }

            actMarqueeView.setVisibility(View.VISIBLE);
            actMarqueeView.setMessagesDefaultAnim(marqueeMessage);
        }

        // Copies the four shake fields into the first existing shake row, which is normally the
        // placeholder from addShakePlaceholder, so that bean instance stays in the list. Only when
        // no shake row exists is this bean inserted at the top.
        if (signActAdapter != null) {

            List<SignActBaseBean> baseModels = signActAdapter.getData();
            int position = -1;
            for (int i = 0; i < baseModels.size(); i++) {
                SignActBaseBean model = baseModels.get(i);
                if (model instanceof ShakeBean) {
                    position = i;

                    ShakeBean originData = (ShakeBean) model;
                    originData.setMaxIntegral(shakeBean.getMaxIntegral());
                    originData.setMinIntegral(shakeBean.getMinIntegral());
                    originData.setShakeHour(shakeBean.getShakeHour());
                    originData.setShakeMemberBeans(shakeBean.getShakeMemberBeans());
                    break;
                }
            }

            if (position > -1) {
                signActAdapter.notifyItemChanged(position);
            } else {
                signActAdapter.addData(0, shakeBean);
            }

        }
    }

    @Override
    public void onLimitTasksLoaded(LimitTaskBean taskBean) {
        if (taskBean.getInviteesTaskVo() == null || taskBean.getInviteesTaskVo().getTaskStatus() == 2 || taskBean.getInviteesTaskVo().getExpireTime() == 0) {
            if (signActAdapter != null) {
                int index = -1;
                for (int i = 0; i < signActAdapter.getItemCount(); i++) {
                    SignActBaseBean baseBean = signActAdapter.getItem(i);
                    if (baseBean instanceof NewUserTaskBean) {
                        index = i;
                        break;
                    }
                }

                if (index >= 0) {
                    signActAdapter.removeAt(index);
                }
            }
        } else {

            if (signActAdapter == null) {
                return;
            }

            int index = -1;
            for (int i = 0; i < signActAdapter.getItemCount(); i++) {
                SignActBaseBean baseBean = signActAdapter.getItem(i);
                if (baseBean instanceof NewUserTaskBean) {
                    index = i;
                    break;
                }
            }

            NewUserTaskBean signActBaseBean = new NewUserTaskBean(getContext(), taskBean.getInviteesTaskVo().getTaskStatus());
            signActBaseBean.setExpireTime(taskBean.getInviteesTaskVo().getExpireTime());
            signActBaseBean.setInviteesIntegral(taskBean.getInviteesTaskVo().getInviteesIntegral());
            signActBaseBean.setInvitationType(taskBean.getInviteesTaskVo().getInvitationType());
            // The old row is removed before counting, so the insert index reflects the list
            // without it. The new row goes to index 1, under the top row, or to index 0 when the
            // list is empty.
            if (index >= 0) {
                signActAdapter.removeAt(index);
            }
            if (signActAdapter.getItemCount() > 0){
                signActAdapter.addData(1, signActBaseBean);
            }else{
                signActAdapter.addData(signActBaseBean);
            }
        }
    }

    @Override
    public void loadData() {
        //获取摇一摇结果
        presenter.loadShakeResult();
    }

    /**
     * Does nothing when logged out. It issues every presenter load plus the limit-order fetch, and
     * each answer arrives through its own callback, which finds its list item by type.
     */
    public void refreshData(){
        if (!UserCache.getInstance().isLogin()){
            return;
        }
        // Recommend is loaded with true, which the refresh path also uses, so the goods list
        // starts from its first page again.
        presenter.loadSignDetail();
        presenter.loadShakeGoods();
        presenter.loadRecommend(true);
        presenter.loadLimitTasks();
        presenter.loadShakeResult();

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.getHomeController().getData(new SignSuccessBanner.OrderCallback() {
                @Override
                public void onOrderLoaded(LimitOrderActBean actBean) {
                    updateLimitOrderItem(actBean);
                }

                @Override
                public void onOrderEmpty() {
                    removeLimitOrderItem();
                }
            });
        }
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bindViews(rootView);
        flyAnimHelper = new CartFlyAnimator(getContext());
        cartHelper = new CartController(getContext(), buriedPointBuilder);
        recommendGoodsAdapter = new RecommendGoodsAdapter2();
        recommendGoodsAdapter.setListener(this);
        // Recommended goods are laid out in a two-column vertical staggered grid.
        MStaggeredGridLayoutManager layoutManager = new MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, buriedPointBuilder);
        signGoodsRecycler.setLayoutManager(layoutManager);
        signGoodsRecycler.setAdapter(recommendGoodsAdapter);

        CustomHeader header = new CustomHeader(getContext());
        header.setAccentColor(Color.WHITE);
        header.setPrimaryColorId(R.color.cl_ffc649);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadRecommend(false);
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The parameter hides the field of the same name, so the field is written through
                // SignFragment.this.
                SignFragment.this.scrollY = scrollY;

                // The status bar colour changes only while the fragment is resumed, so scrolling a
                // hidden tab does not recolour another tab's bar.
                if (isResumed) {
                    StatusBarUtil.setStatusBarColor(getActivity(), getScrollState(), isTopBarVisible());
                }
            }
        });

        // Added in on-screen order; dayViews index i must match streak day i + 1.
        dayViews.add(integralView1);
        dayViews.add(integralView2);
        dayViews.add(integralView3);
        dayViews.add(integralView4);
        dayViews.add(integralView5);
        dayViews.add(integralView6);
        dayViews.add(integralView7);

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.getHomeController();
        }

        // When a countdown in the activity list ends, the whole page reloads, but only for a
        // logged-in user.
        signActAdapter = new SignActAdapter(getContext(), new SignActAdapter.CountdownFinishListener() {
            @Override
            public void onFinish() {
                if (UserCache.getInstance().isLogin()){
                    refreshData();
                }
            }
        });
        // The list's item animations are switched off through AdapterEmptyBinder before the first
        // item is added.
        AdapterEmptyBinder.setAnimationsEnabled(actRecyclerView, false);
        addShakePlaceholder();
        refreshLoginState();
    }

    /**
     * Draws the activation label that playActiveAnimation puts into the SVGA animation. It scales
     * the button background to a fixed 1330×224 canvas and draws the label in white, centred
     * across it. The text box is centred vertically using the font's top and bottom, then lifted
     * by 4dp.
     */
    public final Bitmap createActiveBitmap() {
        Bitmap finalBitmap = Bitmap.createBitmap(1330, 224, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);

        Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bg_btn_active);
        Rect src = new Rect(0, 0, background.getWidth(), background.getHeight());
        Rect dest = new Rect(0, 0, 1330, 224);
        canvas.drawBitmap(background, src, dest, new Paint());

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DensityUtils.dp2px(22));
        paint.setTextAlign(Paint.Align.LEFT);
        String content = getString(R.string.label_sign_activate_now);
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        int fontHeight = metricsInt.bottom - metricsInt.top;
        Rect textRect = new Rect();
        paint.getTextBounds(content, 0, content.length(), textRect);
        int fontWidth = textRect.right - textRect.left;
        int x = (canvas.getWidth() - fontWidth) / 2;
        // Since top is negative, subtracting it moves from the box top to the baseline. Example:
        // top −60 and bottom 16 give a height of 76, so (224 − 76) / 2 = 74 and 74 + 60 = 134,
        // minus 4dp.
        int y = (canvas.getHeight() - fontHeight) / 2 - metricsInt.top - DensityUtils.dp2px(4);
        paint.setColor(Color.WHITE);
        canvas.drawText(content, x, y, paint);
        return finalBitmap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomTabChange(TabSwitchEvent event) {
        if (event.type == 1 && event.fromTab == 4 && event.toTab == 0) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.HOME_PAGE);
        } else if (event.type == 1 && event.fromTab == 4 && event.toTab == 1) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.CATEGORY_PAGE);
        } else if (event.type == 1 && event.fromTab == 4 && event.toTab == 2) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.SHOPPING_CART_TAB);
        } else if (event.type == 1 && event.fromTab == 4 && event.toTab == 3) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.MY_PAGE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveCallback(AccountActivatedEvent accountTypeEvent) {
        if (accountTypeEvent.getType().equals("TYPE_PHONE")) {
            presenter.refreshMember();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.needBackHomeFinish = true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        if ("LOGIN_IN".equals(loginEvent.type)) {
            needRefresh = true;
            refreshLoginState();
            refreshData();
        }
        if ("LOGIN_OUT".equals(loginEvent.type)) {

            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.switchTab(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent messageEvent) {
        //刷新页面操作
        if (isHidden()){
            return;
        }
        CartController.refreshIfChanged(recommendGoodsAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInvitationEnd(InvitationEndEvent invitationEndEvent) {
        if (isResumed) {
            //更新摇一摇项，如果重新展示摇一摇，则需要获取一次摇一摇人员。应该在摇一摇结束后获取摇一摇人员。
            presenter.loadShakeResult();
        }
    }

    /**
     * ClickGuard drops repeat taps that come too fast, so a double tap opens the points detail
     * only once.
     */
    public final void openIntegralInfo() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        new IntentNavigator(getContext()).startActivityClass(MyIntegralInfoActivity.class);
    }

    /**
     * Also guarded against fast repeat taps; it assumes the host activity is MainActivity.
     */
    public final void openHomeTab() {
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (getActivity() != null) {
            ((MainActivity) getActivity()).switchTab(0);
        }
    }

    /**
     * The string resource is a format with one %s, which is replaced by the value wrapped in an
     * orange font tag and a custom size tag. FontSizeTagHandler(16) handles that size tag when the
     * HTML is parsed. Example: a value of 3 shows as an orange "3" inside the hint text.
     */
    public final void showContinuousSignDays(int value) {
        String textTemplate = getResources().getString(R.string.label_sign_hint_day);
        String formattedText = String.format(
                "<font>" + textTemplate + "</font>",
                "<font color=\"#FF7C00\">"
                        + "<size>"
                        + value
                        + "</size></font>");
        signDaysTitle.setText(Html.fromHtml(formattedText, null, new FontSizeTagHandler(16)));
    }

    /**
     * Any popup still open is dismissed and dropped before a new one is built, so only one
     * activation popup exists at a time.
     */
    public final void showAccountActivationPopup() {
        if (getContext() != null) {

            if (accountActivationPopup != null) {
                accountActivationPopup.dismiss();
                accountActivationPopup = null;
            }
            accountActivationPopup = new AccountActivationPopwin(getActivity(), "TYPE_PHONE", buriedPointBuilder);
            accountActivationPopup.show();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        refreshData();
    }

    @Override
    public void onErrorViewButtonClick(int index) {
        super.onErrorViewButtonClick(index);
        if (isResumed) {
            StatusBarUtil.setStatusBarColor(getActivity(), getScrollState(), isTopBarVisible());

        }
        if (isVisible()) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).updateLoginTabVisibility(4);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //更新摇一摇项
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 564:
                    countDownTime = data.getExtras().getLong("countDownTime", 0);
                    boolean usedIntegral = data.getExtras().getBoolean("useIntegral", false);
                    int position = -1;
                    if (signActAdapter != null && signActAdapter.getItemCount() > 0) {
                        for (int i = 0; i < signActAdapter.getItemCount(); i++) {
                            SignActBaseBean baseBean = signActAdapter.getItem(i);
                            if (baseBean instanceof ShakeBean) {
                                position = i;
                                break;
                            }
                        }

                        // Writes the returned countdown into the first shake row and rebinds it,
                        // then reloads the page. If points were spent it also switches to the home
                        // tab.
                        if (position >= 0) {
                            ShakeBean shakeBean = (ShakeBean) signActAdapter.getItem(position);
                            shakeBean.setShakeHour(countDownTime);
                            signActAdapter.notifyItemChanged(position);
                        }
                    }

                    refreshData();
                    //进入摇一摇页面，更新摇一摇 消耗了积分，切换到首页
                    if (usedIntegral) {
                        openHomeTab();
                    }
                    break;
            }
        }
    }

    /**
     * Members open the shake screen for result 564, carrying the saved countdown in the bundle;
     * anyone else is offered activation instead.
     */
    public void openShake() {
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (signDetail != null && signDetail.getIsHdMember() == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("countDownTime", countDownTime);
            new IntentNavigator(getContext()).startActivityForResultWithBundle(ShakeActivity.class, bundle,564);
            buriedPointBuilder.reportPageExposure(PageExportEnum.SHAKE);
        } else {
            showActivateMembersDialog();
        }
    }

    /**
     * Appends a language query to the agreement base URL: "cn" for ZH_CN and "in" for every other
     * language. Example: a base ending in "/" gives ".../appRule?lang=in" for a non-Chinese user.
     */
    public final void openRules() {
        buriedPointBuilder.reportPageExposure(PageExportEnum.RULE);
        SysLanEnum sysLanEnum = UserCache.getInstance().getLanguage();
        String url = UrlConfig.agreementUrl;
        url += "appRule?lang=" + (sysLanEnum == SysLanEnum.ZH_CN ? "cn" : "in");
        WebViewRuleActivity.openRule(getContext(), url, getResources().getString(R.string.label_rules_points_activity_zone));
    }

    /**
     * Signs only for a member who has not signed today (isSign == 0). The button is disabled at
     * once so repeat taps cannot send a second request, and onSignSuccess hides the loading
     * indicator.
     */
    public final void performSign() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        buriedPointBuilder.reportPageClick(PageExportEnum.SIGN_PHONE);
        if (signDetail != null && signDetail.getIsHdMember() == 1 && signDetail.getIsSign() == 0) {
            showLoading();
            signButtonLayout.setEnabled(false);
            presenter.signIn();
        }
    }

    @Override
    public void onAccountActivated() {
        if (activateMembersHelper != null) {
            activateMembersHelper.dismiss();
        }
        this.refreshLoginState();
        this.refreshData();
    }

    /**
     * A signed state shows the disabled "signed" background with no icon. An unsigned state
     * enables the button with the active background and the icon.
     */
    public final void updateSignButton(boolean isSigned) {
        if (isSigned) {
            signButtonLayout.setEnabled(false);
            signButtonLayout.setBackgroundResource(R.drawable.ic_bg_btn_signed);
            signButtonIcon.setVisibility(View.GONE);
            signButtonText.setText(getString(R.string.label_signed));
        } else {
            signButtonLayout.setEnabled(true);
            signButtonLayout.setBackgroundResource(R.drawable.ic_bg_btn_active);
            signButtonIcon.setVisibility(View.VISIBLE);
            signButtonText.setText(getString(R.string.label_sign));
        }
    }

    /**
     * Removes the first limit-order row if there is one; an empty list or a list without that row
     * is left unchanged.
     */
    public void removeLimitOrderItem() {

        if (signActAdapter != null && signActAdapter.getItemCount() > 0) {
            List<SignActBaseBean> baseModels = signActAdapter.getData();
            int position = -1;
            for (int i = 0; i < baseModels.size(); i++) {
                SignActBaseBean model = baseModels.get(i);
                if (model instanceof LimitOrderActBean) {
                    position = i;
                    break;
                }
            }
            if (position > -1) {
                signActAdapter.removeAt(position);
            }
        }


    }

    /**
     * Decodes active.svga from assets. When it is ready, it swaps the image keyed "img_706" for
     * the bitmap from createActiveBitmap, shows the view and starts it with loops set to 0, which
     * SVGAImageView treats as endless. The result is dropped if the activity has gone, and a parse
     * error leaves the view as it was.
     */
    public final void playActiveAnimation(SVGAImageView svgImageView) {
        SVGAParser svgaParser = new SVGAParser(getContext());
        svgaParser.init(getContext());
        svgaParser.decodeFromAssets("active.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // The activate label bitmap is drawn into the animation through SVGADynamicEntity, so the
                // button text comes from string resources.
                SVGADynamicEntity textDrawer = new SVGADynamicEntity();
                Bitmap bitmap = createActiveBitmap();
                textDrawer.setDynamicImage(bitmap, "img_706");

                SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity, textDrawer);
                svgImageView.setVisibility(View.VISIBLE);
                svgImageView.setLoops(0);
                svgImageView.setImageDrawable(svgaDrawable);
                svgImageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }



    /**
     * Posts the sign-success event before switching MainActivity to tab 2; no tab switch happens
     * when the activity is missing or finishing.
     */
    public void onSignSuccessGoToTab(){
        EventBus.getDefault().post(new SignSuccessEventBean());
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && !mainActivity.isFinishing() ){
            mainActivity.switchTab(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        long t = System.currentTimeMillis();

        if (t > lastLoadTime + (1000 * 60 * 5) ||  !DateUtil.isSameDay(t, lastLoadTime) || needRefresh) {
            needRefresh = false;
            this.presenter.loadSignDetail();
            this.presenter.loadShakeGoods();
            this.presenter.loadLimitTasks();
        }

        this.emptyErrorView.showNoNetworkIfOffline();
        this.presenter.loadRecommend(true);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.getHomeController().getData(new SignSuccessBanner.OrderCallback() {
                @Override
                public void onOrderLoaded(LimitOrderActBean actBean) {
                    updateLimitOrderItem(actBean);
                }

                @Override
                public void onOrderEmpty() {
                    removeLimitOrderItem();
                }
            });

        }
    }
}
