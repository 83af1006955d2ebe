/*
 * Shows the page reached after payment: an optional pickup code with its QR image, a banner
 * carousel, a paged two-column grid of recommended goods, and a one-time coupon popup. onCreate
 * binds the views, styles the page and asks LocationHelper2 for the current store. Only when a
 * store comes back does it put the store code on the presenter and request banners, the first
 * goods page and coupons. Results return through the HomeDataCallback methods, which fill the
 * views and close the loading dialog. Buttons lead to order detail, home or back, and EventBus
 * events reload the banners or re-sync cart counts in the grid.
 */
package com.valvatro.minisoeshop.shopping.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.coupon.bean.CouponsBean;
import com.valvatro.minisoeshop.mainPage.activity.MainActivity;
import com.valvatro.minisoeshop.mainPage.adapter.RecommendGoodsAdapter;
import com.valvatro.minisoeshop.mainPage.bean.BannerBean;
import com.valvatro.minisoeshop.mainPage.view.CouponGiftOncePopup;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.shopping.bean.PaymentInfoBean;
import com.valvatro.minisoeshop.shopping.presenter.PayResultPresenter;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisoeshop.view.MStaggeredGridLayoutManager;
import com.valvatro.minisoeshop.view.StaggeredGridSpaceItemDecoration;
import com.valvatro.minisolibrary.view.RotationChartView.RotationChartView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityStack;
import unnamed.BannerBinder;
import unnamed.CartController;
import unnamed.CartMessageEvent;
import unnamed.CartNotifier;
import unnamed.DensityUtils;
import unnamed.GoodsDetailNavigator;
import unnamed.HomeDataCallback;
import unnamed.IntentNavigator;
import unnamed.ListUtils;
import unnamed.LocationHelper2;
import unnamed.MessageEvent2;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.RefreshHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ResourceUtils;
import unnamed.StatusBarUtil;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

public class PayResultActivity extends SPToolbarBaseActivity<PayResultPresenter> implements HomeDataCallback {
    public RotationChartView bannerView;
    public RecyclerView recommendList;
    public RecommendGoodsAdapter recommendAdapter;
    public SmartRefreshLayout refreshLayout;
    public ConstraintLayout pickupCodeLayout;
    public ImageView pickupCodeImage;
    public BoldTextView pickupCodeText;
    public View titleBg;
    /**
     * Read in initViews and applied to the status bar in onCreate, so initViews must run before
     * that call.
     */
    public int statusBarColor;
    /**
     * Created in showPickupInfo. addGoodToCart depends on it, so grid add buttons only work after
     * showPickupInfo has run, which onCreate ensures.
     */
    public CartController cartManager;
    public ImageView scrollTopButton;
    public NestedScrollView scrollView;
    /**
     * Assigned only when coupons load. onRequestFailed dismisses it after a coupon claim succeeds.
     */
    public CouponGiftOncePopup couponPopup;
    /**
     * When the store lookup fails, nothing loads and no dialog is shown. On success, the store
     * code is set before the three requests, and openGoodDetail later reads the same code back
     * from the presenter.
     */
    public LocationHelper2.StoreCallback storeCallback = new LocationHelper2.StoreCallback() {
        @Override
        public void onStoreResult(boolean success, StoreBean storeBean) {
            if (success) {
                // One dialog covers all three requests. The goods and coupon results close it, but
                // the banner result does not.
                showDialog();
                presenter.setSapCode(storeBean.getSapCode());
                presenter.loadBanners("4");
                presenter.loadGoods(true);
                presenter.loadCoupons();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public String getTitleText() {
        return "";
    }

    public static void launchWithPayInfo(Context context, PaymentInfoBean paymentInfoBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PAY_INFO", paymentInfoBean);
        new IntentNavigator(context).startActivityWithBundle(PayResultActivity.class, bundle);
    }

    public final void initViews() {
        // Only reads the color here; onCreate applies it to the status bar after this method
        // returns.
        statusBarColor = getResources().getColor(R.color.cl_f5f5f5);
        titleBg = findViewById(R.id.clt_title_bg);
        bannerView = findViewById(R.id.rChartView_banner);
        recommendList = findViewById(R.id.rv_recommend_goods);
        refreshLayout = findViewById(R.id.srl_refresh);
        pickupCodeLayout = findViewById(R.id.clt_pickup_code);
        pickupCodeImage = findViewById(R.id.ivw_code);
        pickupCodeText = findViewById(R.id.tvw_pickup_code);
        scrollTopButton = findViewById(R.id.iv_scroll_top);
        scrollView = findViewById(R.id.nsv_scroll);

        findViewById(R.id.btn_check_pay_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPayDetail();
            }
        });

        findViewById(R.id.btn_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });

        findViewById(R.id.view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * When MainActivity is on the stack, it is switched to its first tab and a home exposure is
     * reported. In either case the stack is then unwound back to MainActivity.
     */
    public void goHome() {
        Activity activity = ActivityStack.getInstance().getActivity(MainActivity.class);
        if (activity != null) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.switchTab(0);
            buriedPointBuilder.reportPageExposure(PageExportEnum.HOME_PAGE);
        }
        ActivityStack.getInstance().backToActivity(MainActivity.class);
    }

    public void goBack() {
        buriedPointBuilder.reportPageExposure(PageExportEnum.GO_BACK);
        finish();
    }

    public void goPayDetail() {
        goOrderDetail(presenter.getOrderSn());
    }

    @Override
    public PayResultPresenter createPresenter() {
        return new PayResultPresenter(this, this);
    }

    public final void openGoodDetail(GoodBean goodBean) {
        // The good from the adapter is changed in place, so the detail screen receives the store
        // this page loaded for.
        goodBean.setSapCode(presenter.getSapCode());
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_GOOD_INFO", goodBean);
        GoodsDetailNavigator.open(this, bundle);
        buriedPointBuilder.reportPageExposure(PageExportEnum.GOODDETAILS);
    }

    public final void showBanners(List<BannerBean> bannerList) {
        // An empty banner list hides the carousel instead of showing an empty one.
        if (ListUtils.isEmpty(bannerList)) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            List<String> imageUrlList = new ArrayList<>();
            for (BannerBean bannerBean : bannerList) {
                // Only image paths go to the carousel. The click listener maps the clicked index
                // back into bannerList, so both lists must stay in the same order.
                imageUrlList.add(bannerBean.imagePaths);
            }
            bannerView.setPageUrls(imageUrlList);
            bannerView.setPageListener(new RotationChartView.PageListener() {
                @Override
                public void onPageClick(int index) {
                    BannerBean bannerBean = bannerList.get(index);
                    // mappingType 0 opens a store category in MainActivity; any other type is
                    // handed to BannerBinder.
                    if (bannerBean.mappingType == 0) {
                        Activity activity = ActivityStack.getInstance().getActivity(MainActivity.class);
                        if (null != activity) {
                            // A fastCategoryId of "000" or an empty one does nothing, and so does
                            // a missing MainActivity. Otherwise the category is shown there and
                            // this page finishes, so MainActivity comes back into view.
                            if ("000".equals(bannerBean.fastCategoryId) || TextUtils.isEmpty(bannerBean.fastCategoryId)) {
                                return;
                            }
                            MainActivity mainActivity = (MainActivity) activity;
                            mainActivity.showStoreCategory(bannerBean.fastCategoryId);
                            buriedPointBuilder.reportPageExposure(PageExportEnum.CATEGORY_PAGE);
                            finish();
                        }
                    } else {
                        BannerBinder.handleBannerClick(PayResultActivity.this, bannerBean);
                    }
                }

                @Override
                public void onPageSelected(int index) {
                }
            });
        }
    }

    public final void showPickupInfo() {
        // The cart controller is created here, ahead of any add-to-cart tap. The store request
        // that drives all later loading also starts here.
        cartManager = new CartController(this, buriedPointBuilder);
        new LocationHelper2().requestStore(this, storeCallback);
        PaymentInfoBean paymentInfoBean = presenter.getPaymentInfo();
        if (null != paymentInfoBean) {
            // Only a non-empty pickup code fills in the text, shows the block and loads the QR
            // image.
            if (!StringUtils.isEmpty(paymentInfoBean.getPickupCode())) {
                pickupCodeText.setText(paymentInfoBean.getPickupCode());
                pickupCodeLayout.setVisibility(View.VISIBLE);
                // Posted to the image view's queue, so the QR load runs after the current onCreate
                // work rather than inside it.
                pickupCodeImage.post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadPickupQrCode(pickupCodeImage);
                    }
                });
            }
            new CartNotifier(this).trackAmount(paymentInfoBean.getAmount());
        }
    }

    public final void setupContent() {
        final int screenHeight = DensityUtils.getScreenHeight(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The top button appears once the page is scrolled past twice the screen height.
                // For example, on a 2000 px screen it shows only beyond 4000 px, and it hides
                // again below that.
                if (scrollY > screenHeight * 2) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                } else {
                    scrollTopButton.setVisibility(View.GONE);
                }
            }
        });

        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, 0);
            }
        });

        titleBg.setBackgroundResource(R.color.cl_f5f5f5);
        dividerView.setVisibility(View.GONE);

        recommendAdapter = new RecommendGoodsAdapter();
        // Two vertical columns, with 8 dp converted to pixels as the spacing for the same
        // two-column layout.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new MStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, buriedPointBuilder);
        recommendList.setLayoutManager(staggeredGridLayoutManager);
        recommendList.addItemDecoration(new StaggeredGridSpaceItemDecoration(DensityUtils.dp2px(8.0F), 2));
        recommendList.setAdapter(recommendAdapter);
        // With nested scrolling off, the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        recommendList.setNestedScrollingEnabled(false);
        recommendList.setFocusable(false);

        // Pull-to-refresh is off, and load-more is disabled until the content fills the screen.
        // Load-more asks for the next page with loadGoods(false), while the store callback made
        // the first request with true.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadGoods(false);
            }
        });

        recommendAdapter.setListener(new RecommendGoodsAdapter.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(GoodBean item) {
                openGoodDetail(item);
            }

            @Override
            public void onAddClick(View view, GoodBean item, int position) {
                // The grid's add button always passes a count of 1.
                addGoodToCart(view, item, position, 1);
            }
        });
    }

    public final void goOrderDetail(String orderSn) {
        // Any order detail screen already on the stack is closed before a new one starts.
        Activity activity = ActivityStack.getInstance().getActivity(OrderDetailActivity.class);
        if (null != activity) {
            activity.finish();
        }
        OrderDetailActivity.startOrderDetail(this, orderSn);
        buriedPointBuilder.reportPageExposure(PageExportEnum.ORDER_DETAILS);
    }

    public final void addGoodToCart(View view, GoodBean goodBean, int position, int count) {
        showDialog();
        // Passes 1 as the second argument and count as the third. The dialog closes on any result,
        // but only success shows a toast.
        cartManager.addToCart(goodBean, 1, count, (success, cartBean, removeSkuCode) -> {
            dismissDialogs();
            if (success) {
                ToastUtils.show(ResourceUtils.getString(PayResultActivity.this, R.string.label_cart_add_success));
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. Any MessageEvent2 reloads the banners with the
     * same argument as the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityTemplateEvent(MessageEvent2 ev) {
        // 刷新配置数据
        presenter.loadBanners("4");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartMessageEvent(CartMessageEvent msg) {
        CartController.refreshIfChanged(recommendAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.needBackHomeFinish = true;

        // Order matters here: initViews fills statusBarColor and the view fields that setupContent
        // and showPickupInfo use.
        initViews();
        StatusBarUtil.setStatusBarColor(this, statusBarColor, false);
        setupContent();
        showPickupInfo();
    }

    @Override
    public void onBannersLoaded(boolean success, List<BannerBean> bannerList, String template, String align) {
        // On failure, the template string becomes the toast text.
        if (success) {
            showBanners(bannerList);
        } else {
            ToastUtils.show(template);
        }
    }

    @Override
    public void onGoodsLoaded(boolean success, List<GoodBean> goodsList, boolean noMoreData, String error) {
        dismissDialogs();
        // Ends the load-more state whether or not the request succeeded, and passes noMoreData
        // along.
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, noMoreData);
        if (success) {
            // Page 1 replaces the grid's items, and later pages append to them.
            if (presenter.getPageNo() == 1) {
                recommendAdapter.setList(goodsList);
            } else {
                recommendAdapter.addData(goodsList);
            }
            // 更新商品列表购物车中的数量
            CartController.refreshIfChanged(recommendAdapter);
        } else {
            ToastUtils.show(error);
        }
    }

    @Override
    public void onCouponsLoaded(boolean success, CouponsBean couponsBean) {
        dismissDialogs();
        // A popup is built only when coupons came back. Each call creates a new popup and replaces
        // the field.
        if (success && null != couponsBean) {
            couponPopup = new CouponGiftOncePopup(this);
            couponPopup.setCouponsBean(couponsBean);
            couponPopup.setFromPayPage(true);
            couponPopup.setOnCouponGiftOnceListener(new CouponGiftOncePopup.OnCouponGiftOnceListener() {
                @Override
                public void onGetCoupon() {
                    showDialog();
                    // The claim uses the coupon page id, and its result comes back in
                    // onRequestFailed.
                    presenter.loadCouponCount(couponsBean.couponPageId);
                }
            });
            couponPopup.show();
        }
    }

    @Override
    public void onRequestFailed(boolean success, String couponValue) {
        this.dismissDialogs();
        // With success true, the claimed value is shown in a toast and the popup is closed.
        // Otherwise only the loading dialog is closed.
        if (success) {
            ToastUtils.show(getString(R.string.label_get_coupon_once, couponValue));
            couponPopup.dismiss();
        }
    }
}
