/*
 * Shows one order's full detail and the actions allowed in its current state. onCreate wires the
 * views and asks OrderDetailPresenter to load the order. onOrderDetailLoaded then runs
 * bindOrderDetail, which fills every section and calls updateActionButtons to pick the status icon
 * and the buttons. Each bottom button carries a String tag, and the two click dispatchers read
 * that tag, so updateActionButtons and the dispatchers must agree on the tag strings. Refund,
 * cancel, payment, logistics and re-order actions either open other screens or go through the
 * presenter behind a loading dialog that the matching on...Result callback hides. Retry and the
 * two subscribed events reload the detail and repeat the whole binding.
 */
package com.valvatro.minisoeshop.order.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.cart.CartActivity;
import com.valvatro.minisoeshop.cart.bean.CartBean;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;
import com.valvatro.minisoeshop.component.buriedPoint.bean.PageExportEnum;
import com.valvatro.minisoeshop.order.bean.OrderDetailBean;
import com.valvatro.minisoeshop.order.bean.OrderListBean;
import com.valvatro.minisoeshop.order.bean.OrderStatusEnum;
import com.valvatro.minisoeshop.order.bean.RefundApplyArgsBean;
import com.valvatro.minisoeshop.order.presenter.OrderDetailPresenter;
import com.valvatro.minisoeshop.order.view.CancelOrderReasonPopwin;
import com.valvatro.minisoeshop.order.view.OrderBtnPopup;
import com.valvatro.minisoeshop.order.view.OrderOtherInfoRecycleView;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.share.ShareWindow;
import com.valvatro.minisoeshop.shopping.activity.PayInitiateActivity;
import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;
import com.valvatro.minisoeshop.shopping.bean.PaymentMethodEnum;
import com.valvatro.minisoeshop.shopping.view.DeliveryGoodRecycleView;
import com.valvatro.minisoeshop.store.activity.StoreInfoActivity;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.view.AddressInfoView;
import com.valvatro.minisoeshop.view.ExpandableTextView.ExpandTextView;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;
import com.valvatro.minisoeshop.view.PriceTextView;
import com.valvatro.minisoeshop.view.TitleTipsCenterPopwin;
import com.valvatro.minisoeshop.view.TitleTipsCenterPopwinV2;
import com.valvatro.minisolibrary.base.BasePresenter;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CancelableCallback;
import unnamed.CartController;
import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.DrawableClickHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.IntentNavigator;
import unnamed.OrderDetailRefreshEvent;
import unnamed.OrderDetailView;
import unnamed.OrderEvaluatedEvent;
import unnamed.OrderListStatusEvent;
import unnamed.PhoneUtils;
import unnamed.PriceFormatter;
import unnamed.ResourceUtils;
import unnamed.ShareContentBuilder;
import unnamed.StatusBarUtil;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

public class OrderDetailActivity extends SPBaseActivity<OrderDetailPresenter> implements OrderDetailView {
    /**
     * Dark text colour, read once in initViews. It is applied to the red button only when a failed
     * delivery restyles that button as an outlined button.
     */
    public int textColorDark;
    /**
     * Light colour used as the red button's normal text colour. updateActionButtons reapplies it
     * on every call, so the dark text set for a failed delivery does not carry over after a
     * reload.
     */
    public int backgroundColorLight;
    /**
     * The status icons are all loaded once in initViews. updateActionButtons picks one per
     * OrderStatusEnum and falls back to the pending-payment icon for any status it has no branch
     * for.
     */
    public Drawable iconPendingPayment;
    public Drawable iconToBeDelivered;
    public Drawable iconShipping;
    public Drawable iconComment;
    public Drawable iconComplete;
    public Drawable iconRefundComplete;
    public Drawable iconRefunding;
    public Drawable iconRefundError;
    public Drawable iconDeliveryError;
    /**
     * Trailing warning icon on the status name for the refund states. setCompoundDrawables draws a
     * drawable with its own bounds, so the bounds are set to 12dp square before each use.
     */
    public Drawable iconStatusWarn;
    /**
     * Label icon for the store address row, which only pickup orders show.
     */
    public Drawable iconLocation;
    public ImageView backButton;
    public ImageView statusLabelIcon;
    public TextView statusNameText;
    /**
     * Pay button separate from the red bottom button. Both start payment for the same order and
     * both are shown only while payment is pending.
     */
    public Button payOrderButton;
    public TextView orderDescText;
    public AddressInfoView addressInfoView;
    public TextView estimatedTimeDescText;
    public TextView expressDeliveryText;
    public TextView estimatedTimeText;
    public TextView pickupTimeText;
    public LabelTextView storeAddressText;
    public TextView storeNameText;
    public DeliveryGoodRecycleView deliveryGoodRecycleView;
    public PriceTextView countPriceView;
    public PriceTextView discountPriceView;
    public PriceTextView voucherOngkirPriceView;
    public PriceTextView voucherPriceView;
    public PriceTextView deliveryFeePriceView;
    public TextView integralTipsText;
    public TextView pointText;
    public PriceTextView totalPaymentPriceView;
    public ConstraintLayout voucherOngkirLayout;
    public ConstraintLayout voucherLayout;
    public OrderOtherInfoRecycleView otherInfoRecycleView;
    /**
     * Secondary (white) and primary (red) bottom buttons. Their text and tag change per status, so
     * read their meaning from the tag set in updateActionButtons, not from the layout.
     */
    public Button whiteButton;
    public Button redButton;
    public View bottomBgView;
    public View deliveryInfoView;
    public View pickupInfoView;
    public ConstraintLayout remarkLayout;
    public ExpandTextView remarkTextView;
    public TextView callText;
    public TextView contactPhoneText;
    public ImageView shareButton;
    public ImageView moreButton;
    /**
     * Rebuilt on every share tap; any earlier window is dismissed first.
     */
    public ShareWindow shareWindow;
    /**
     * Replaced by a new popup on every showConfirmPopup call.
     */
    public TitleTipsCenterPopwinV2 confirmPopup;
    /**
     * Built lazily on first use and reused after that.
     */
    public TitleTipsCenterPopwin serviceEmailPopup;
    public CancelOrderReasonPopwin cancelReasonPopup;
    /**
     * Created in onCreate and null until then. Re-ordering depends on it.
     */
    public CartController cartController;
    /**
     * Logs a COPY_ORDER_SN click when the order number is copied from the info list.
     * bindOrderDetail attaches it after each bind.
     */
    public OrderOtherInfoRecycleView.OnCopyClickListener copyClickListener = new OrderOtherInfoRecycleView.OnCopyClickListener() {
        @Override
        public void onCopy() {
            OrderDetailActivity.accessBuriedPointBuilder(OrderDetailActivity.this).reportPageClick(PageExportEnum.COPY_ORDER_SN);
        }
    };
    /**
     * Item-level refund actions from the goods list. Each handler reads the loaded order's pay
     * type and treats BANK_TRANSFER and SHOPEEPAY as the form-based refund methods.
     */
    public DeliveryGoodRecycleView.InteractiveListener interactiveListener = new DeliveryGoodRecycleView.InteractiveListener() {
        @Override
        public void onRefundFailClick(GoodBean goodBean) {
            // For the two form-based methods this opens the refund detail page for the item:
            // refundType 1 with the item id, where a whole-order refund uses 0 and no id. Any
            // other method only shows the service-email popup.
            PaymentMethodEnum paymentMethodEnum = PaymentMethodEnum.getPaymentMethodEnum(((OrderDetailPresenter) accessPresenterForRefundFail(OrderDetailActivity.this)).getCurrentOrderDetail().getPayType());
            if (PaymentMethodEnum.BANK_TRANSFER == paymentMethodEnum || PaymentMethodEnum.SHOPEEPAY == paymentMethodEnum) {
                accessStartRefundApplyForItem(OrderDetailActivity.this, goodBean.getRegisterId(), 1, "" + goodBean.getId());
            } else {
                accessShowServiceEmailPopup(OrderDetailActivity.this);
            }
        }

        @Override
        public void onRefundStatusClick(GoodBean goodBean) {
            // Same pay-type test as onRefundFailClick, but any other payment method gets no
            // reaction at all.
            PaymentMethodEnum paymentMethodEnum = PaymentMethodEnum.getPaymentMethodEnum(((OrderDetailPresenter) accessPresenterForRefundStatus(OrderDetailActivity.this)).getCurrentOrderDetail().getPayType());
            if (PaymentMethodEnum.BANK_TRANSFER == paymentMethodEnum || PaymentMethodEnum.SHOPEEPAY == paymentMethodEnum) {
                accessStartRefundApplyForItem(OrderDetailActivity.this, goodBean.getRegisterId(), 1, "" + goodBean.getId());
            }
        }

        @Override
        public void onApplyRefundClick(GoodBean goodBean) {
            // Nothing is submitted until the user confirms the popup; the callback chosen below
            // runs only on confirm.
            final PaymentMethodEnum paymentMethodEnum = PaymentMethodEnum.getPaymentMethodEnum(((OrderDetailPresenter) accessPresenterForPayType(OrderDetailActivity.this)).getCurrentOrderDetail().getPayType());
            // The warning text switches to the gift variant when the order holds virtual goods.
            int tipRes = ((OrderDetailPresenter) accessPresenterForReturnTips(OrderDetailActivity.this)).hasVirtualGoods() ? R.string.label_order_return_tips_gift : R.string.label_order_return_tips;
            TitleTipsCenterPopwin.Callback2 callback;
            // Form-based methods open the refund input form with refundType 1, the item's unit
            // price as the amount and the item id. Other methods submit the refund at once through
            // the presenter, and onRefundItemResult hides the loading shown first.
            if (PaymentMethodEnum.BANK_TRANSFER == paymentMethodEnum || PaymentMethodEnum.SHOPEEPAY == paymentMethodEnum) {
                callback = new TitleTipsCenterPopwin.Callback2() {
                    @Override
                    public void execute() {
                        OrderDetailActivity.accessOpenRefundInputPage(OrderDetailActivity.this, 1, goodBean.getUnitPrice(), "" + goodBean.getId());
                    }
                };
            } else {
                callback = new TitleTipsCenterPopwin.Callback2() {
                    @Override
                    public void execute() {
                        showDialog();
                        ((OrderDetailPresenter) accessPresenterForReturnGood(OrderDetailActivity.this)).applyItemRefund(goodBean);
                    }
                };
            }
            // The title is always label_order_return_title; only the tips and the confirm action
            // vary.
            accessShowConfirmPopup(
                    OrderDetailActivity.this,
                    R.string.label_order_return_title,
                    tipRes,
                    callback
            );
        }
    };

    /**
     * Entry point. It stores the order number under KEY_ORDER_SN in a Bundle and starts this
     * activity through IntentNavigator.
     */
    public static void startOrderDetail(Context context, String orderSn) {
        Bundle bd = new Bundle();
        bd.putString("KEY_ORDER_SN", orderSn);
        new IntentNavigator(context).startActivityWithBundle(OrderDetailActivity.class, bd);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Returns true so the base activity attaches its error view; onRetry below reloads the detail
     * when the user retries.
     */
    @Override
    public boolean shouldAttachErrorView() {
        return true;
    }

    /**
     * Caches the colours and icons, looks up every view and wires every click. onCreate calls it
     * right after super.onCreate, and every other method assumes these fields are already set.
     */
    public final void initViews() {
        textColorDark = getResources().getColor(R.color.cl_333333);
        backgroundColorLight = getResources().getColor(R.color.cl_f5f5f5);
        iconPendingPayment = getResources().getDrawable(R.drawable.ic_odd_pending_payment);
        iconToBeDelivered = getResources().getDrawable(R.drawable.ic_odd_tobe_delivery);
        iconShipping = getResources().getDrawable(R.drawable.ic_odd_shipping);
        iconComment = getResources().getDrawable(R.drawable.ic_odd_comment);
        iconComplete = getResources().getDrawable(R.drawable.ic_odd_complete);
        iconRefundComplete = getResources().getDrawable(R.drawable.ic_odd_refund_complete);
        iconRefunding = getResources().getDrawable(R.drawable.ic_odd_refunding);
        iconRefundError = getResources().getDrawable(R.drawable.ic_odd_refund_error);
        iconDeliveryError = getResources().getDrawable(R.drawable.ic_odd_delivery_error);
        iconStatusWarn = getResources().getDrawable(R.drawable.ic_order_status_warn);
        iconLocation = getResources().getDrawable(R.drawable.ic_grey_location);

        // Some lookups cast and some rely on generic inference; both give the same view objects.
        backButton = findViewById(R.id.ivw_back);
        statusLabelIcon = findViewById(R.id.ivw_status_label);
        statusNameText = findViewById(R.id.tvw_status_name);
        payOrderButton = (Button) findViewById(R.id.btn_pay_order);
        orderDescText = (TextView) findViewById(R.id.tvw_order_des);
        addressInfoView = (AddressInfoView) findViewById(R.id.cus_address_info);
        estimatedTimeDescText = (TextView) findViewById(R.id.tvw_ed_time_des);
        expressDeliveryText = findViewById(R.id.tvw_express_delivery);
        estimatedTimeText = (TextView) findViewById(R.id.tvw_ed_time);
        pickupTimeText = (TextView) findViewById(R.id.tvw_pickup_time);
        storeAddressText = (LabelTextView) findViewById(R.id.tvw_store_address);
        storeNameText = (TextView) findViewById(R.id.tvw_store_name);
        deliveryGoodRecycleView = (DeliveryGoodRecycleView) findViewById(R.id.rcv_delivery_good);
        countPriceView = (PriceTextView) findViewById(R.id.cus_count_price);
        discountPriceView = (PriceTextView) findViewById(R.id.cus_discount_price);
        voucherOngkirPriceView = (PriceTextView) findViewById(R.id.cus_voucher_ongkir);
        voucherPriceView = (PriceTextView) findViewById(R.id.cus_voucher);
        deliveryFeePriceView = (PriceTextView) findViewById(R.id.cus_delivery_fee);
        integralTipsText = findViewById(R.id.tvw_integral_tips);
        pointText = findViewById(R.id.tvw_m_point);
        totalPaymentPriceView = (PriceTextView) findViewById(R.id.cus_total_payment);
        voucherOngkirLayout = findViewById(R.id.clt_voucher_ongkir);
        voucherLayout = findViewById(R.id.clt_voucher);
        otherInfoRecycleView = (OrderOtherInfoRecycleView) findViewById(R.id.rcv_other_info);
        whiteButton = (Button) findViewById(R.id.btn_white);
        redButton = findViewById(R.id.btn_red);
        bottomBgView = findViewById(R.id.view_bg);
        deliveryInfoView = findViewById(R.id.view_delivery_info);
        pickupInfoView = findViewById(R.id.view_pickup_info);
        remarkLayout = findViewById(R.id.clt_remark);
        remarkTextView = findViewById(R.id.exView_remark);
        callText = findViewById(R.id.tvw_call);
        contactPhoneText = (TextView) findViewById(R.id.tvw_contact_phone);
        shareButton = (ImageView) findViewById(R.id.ivw_share);
        moreButton = (ImageView) findViewById(R.id.iv_ellipsis);

        // Fixed views go straight to their handlers. The white and red buttons go through the tag
        // dispatchers, because their action depends on the order status.
        findViewById(R.id.iv_ellipsis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(v);
            }
        });
        findViewById(R.id.ivw_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareWindow();
            }
        });
        findViewById(R.id.ivw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        findViewById(R.id.btn_white).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondaryButtonClick(v);
            }
        });
        findViewById(R.id.ll_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreInfo();
            }
        });
        findViewById(R.id.tvw_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callStore();
            }
        });
        findViewById(R.id.btn_red).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrimaryButtonClick(v);
            }
        });
        findViewById(R.id.btn_pay_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payNow();
            }
        });
    }

    /**
     * Same action as the TAG_PAY_ORDER branch of the red button: both launch payment for the
     * presenter's order number and log a PAY_NOW exposure.
     */
    public void payNow() {
        PayInitiateActivity.launchByOrderSn(this, presenter.getOrderSn());
        buriedPointBuilder.reportPageExposure(PageExportEnum.PAY_NOW);
    }

    /**
     * Dispatches on the tag that updateActionButtons put on the red button. A null or unknown tag
     * matches no branch, so the tap does nothing. For example, a SHIPPED order with JANDT delivery
     * carries TAG_CONFIRM_RECEIPT, so a tap shows loading and calls remindShipment.
     * onRemindShipmentResult then hides the loading and shows a toast on success.
     */
    public void onPrimaryButtonClick(View view) {
        final String tag = (String) view.getTag();
        if ("TAG_PAY_ORDER".equals(tag)) {
            PayInitiateActivity.launchByOrderSn(this, presenter.getOrderSn());
            buriedPointBuilder.reportPageExposure(PageExportEnum.PAY_NOW);
        } else if ("TAG_COMMENT_IMMEDIATELY".equals(tag)) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.TO_EVALUATE);
            // The evaluation page gets arguments the presenter builds from the loaded order. After
            // evaluating, an OrderEvaluatedEvent reloads this screen through onEvaluateEvent.
            GoodEvaluateActivity.start(this, presenter.buildOrderArgs());
        } else if ("TAG_PICKUP_CODE".equals(tag)) {
            OrderPickupCodeActivity.start(this, presenter.getPickupCode());
        } else if ("TAG_CONFIRM_RECEIPT".equals(tag)) {
            showDialog();
            presenter.remindShipment();
        } else if ("TAG_DELIVERY_INFO".equals(tag)) {
            buriedPointBuilder.reportPageExposure(PageExportEnum.EXPRESS);
            OrderDetailBean orderDetailBean = presenter.getCurrentOrderDetail();
            LogisticsActivity.start(this, orderDetailBean.getDeliveryOrderId(), orderDetailBean.getOrderSn());
        }
    }

    /**
     * Dispatches on the tag that updateActionButtons put on the white button. A null or unknown
     * tag does nothing.
     */
    public void onSecondaryButtonClick(View view) {
        String tag = (String) view.getTag();
        if ("TAG_CANCEL_ORDER".equals(tag)) {
            showCancelOrderDialog();
        } else if ("TAG_REFUND".equals(tag)) {
            requestRefund();
        } else if ("TAG_DELIVERY_INFO".equals(tag)) {
            OrderDetailBean orderDetailBean = presenter.getCurrentOrderDetail();
            LogisticsActivity.start(this, orderDetailBean.getDeliveryOrderId(), orderDetailBean.getOrderSn());
            buriedPointBuilder.reportPageExposure(PageExportEnum.EXPRESS);
        } else if ("TAG_ONE_MORE_ORDER".equals(tag)) {
            // Takes the order number from the loaded detail rather than from
            // presenter.getOrderSn(), so it needs a detail to have been loaded.
            addOrderAgainToCart(presenter.getCurrentOrderDetail().getOrderSn());
        }
    }

    /**
     * A reason picker still on screen is dismissed and dropped first, so only one picker is
     * tracked at a time.
     */
    public final void showCancelOrderDialog() {
        if (this.cancelReasonPopup != null && this.cancelReasonPopup.isShow()) {
            this.cancelReasonPopup.dismiss();
            this.cancelReasonPopup = null;
        }
        CancelOrderReasonPopwin popwin = new CancelOrderReasonPopwin(this);
        popwin.setOnReasonSelectedListener(new CancelOrderReasonPopwin.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(String reason) {
                // Loading is shown before cancelling and is cleared by onCancelOrderWithReasonResult.
                showDialog();
                ((OrderDetailPresenter) accessPresenterForCancel(OrderDetailActivity.this)).cancelOrderWithReason(reason);
                // The CANCEL_ORDER exposure is logged when a reason is chosen, not when the picker
                // opens.
                accessBuriedPointBuilderForCancel(OrderDetailActivity.this).reportPageExposure(PageExportEnum.CANCEL_ORDER);
            }
        });
        this.cancelReasonPopup = popwin;
        this.cancelReasonPopup.show();
    }

    @Override
    public OrderDetailPresenter createPresenter() {
        // Passes this activity for both constructor arguments.
        return new OrderDetailPresenter(this, this);
    }

    /**
     * Fills every section from presenter.getCurrentOrderDetail(). onOrderDetailLoaded calls it
     * after each successful load, so it runs again after every retry or event-driven reload. With
     * no detail it returns after only setting the goods list's use type.
     */
    public final void bindOrderDetail() {
        deliveryGoodRecycleView.setUseType(2);

        final OrderDetailBean orderDetailBean = presenter.getCurrentOrderDetail();
        if (orderDetailBean == null) {
            return;
        }

        final StoreBean storeBean = orderDetailBean.getOrderSkuStoreInfoVo();
        // The call link is shown only when the store has a phone number; nothing here hides it
        // again.
        if (storeBean != null && !TextUtils.isEmpty(storeBean.getStorePhone())) {
            callText.setVisibility(View.VISIBLE);
        }

        // Buttons and section visibility are settled first. The code below then shows the pickup
        // or delivery section again for this delivery type and fills it.
        updateActionButtons(orderDetailBean);

        statusNameText.setText(orderDetailBean.getStatusName());

        final AddressBean receiveAddressBean = orderDetailBean.getMemberReceiveAddressVo();
        if (receiveAddressBean != null) {
            // An address with defaultStatus 1 shows in label mode.
            addressInfoView.setLabelMode(receiveAddressBean.defaultStatus == 1);
            // The row reads the name, a space, then the phone number with its country code
            // stripped.
            addressInfoView.setNamePhone(receiveAddressBean.name + " " + PhoneUtils.stripCountryCode(receiveAddressBean.phoneNumber));
            addressInfoView.setAddressText(receiveAddressBean.getAddressDetail());
        }

        // INSTANT deliveries show date and time, for example "05/03/2024 14:30:00". Every other
        // type shows only the date, "05/03/2024". Both are rendered in the fixed GMT+7:00 zone.
        DeliveryTypeEnum deliveryTypeEnum = orderDetailBean.getDeliveryTypeEnum();
        String format;
        if (deliveryTypeEnum == DeliveryTypeEnum.INSTANT) {
            format = "dd/MM/yyyy HH:mm:ss";
        } else {
            format = "dd/MM/yyyy";
        }
        String estimatedTime = DateUtil.format(orderDetailBean.getEstimatedTime(), "GMT+7:00", format);
        // PICKUPDATE orders get the pickup section: the estimated time as the pickup time, the
        // store address with a location label, and the contact phone without its country code, or
        // empty text. Every other type gets the delivery section instead.
        if (deliveryTypeEnum == DeliveryTypeEnum.PICKUPDATE) {
            pickupInfoView.setVisibility(View.VISIBLE);
            pickupTimeText.setText(estimatedTime);
            storeAddressText.setLabelVisible(true);
            storeAddressText.setLabelDrawable(iconLocation);
            storeAddressText.setLabelText(storeBean.getStoreAddress());
            contactPhoneText.setText(!StringUtils.isEmpty(orderDetailBean.getContactPhone()) ? PhoneUtils.stripCountryCode(orderDetailBean.getContactPhone()) : "");
        } else {
            deliveryInfoView.setVisibility(View.VISIBLE);
            // The text is the delivery type name, a space, "Rp", then the freight amount passed
            // through formatAmount and then format.
            expressDeliveryText.setText(orderDetailBean.getDeliveryType() + " Rp" +
                    PriceFormatter.format("" + PriceFormatter.formatAmount(orderDetailBean.getFreightAmount())));
            estimatedTimeText.setText(estimatedTime);
        }
        if (storeBean != null) {
            storeNameText.setText(storeBean.getStoreName());
        }

        deliveryGoodRecycleView.setData(presenter.getGoodList());

        // Each price view gets the formatAmount result as a String; the view does its own display
        // formatting.
        countPriceView.setPrice("" + PriceFormatter.formatAmount(orderDetailBean.getTotalAmount()));
        discountPriceView.setPrice("" + PriceFormatter.formatAmount(orderDetailBean.getAllPromotionAmount()));
        // The two voucher rows are made visible only for a positive amount. A zero or negative
        // amount leaves them as the layout set them.
        if (orderDetailBean.getPostCouponAmount() > 0) {
            voucherOngkirLayout.setVisibility(View.VISIBLE);
            voucherOngkirPriceView.setPrice("" + PriceFormatter.formatAmount(orderDetailBean.getPostCouponAmount()));
        }
        if (orderDetailBean.getDiscountCouponAmount() > 0) {
            voucherLayout.setVisibility(View.VISIBLE);
            voucherPriceView.setPrice("" + PriceFormatter.formatAmount(orderDetailBean.getDiscountCouponAmount()));
        }
        // The fee row uses getOldFreightAmount, while the delivery-type line above uses
        // getFreightAmount.
        deliveryFeePriceView.setPrice("" + PriceFormatter.formatAmount(orderDetailBean.getOldFreightAmount()));
        // The points rows are shown only when points were deducted and are hidden otherwise, so a
        // reload with no points clears them.
        if (orderDetailBean.getDeductibleIntegral() > 0) {
            pointText.setVisibility(View.VISIBLE);
            integralTipsText.setVisibility(View.VISIBLE);
            // Fills label_integral_points_used with two values: the formatted number of points
            // used, and "Rp" followed by the formatted amount those points covered.
            final String integralDes = String.format(ResourceUtils.getString(this, R.string.label_integral_points_used),
                    PriceFormatter.format("" + PriceFormatter.formatAmount(orderDetailBean.getDeductibleIntegral())),
                    "Rp" + PriceFormatter.format("" + PriceFormatter.formatAmount(orderDetailBean.getIntegralAmount())));
            pointText.setText(integralDes);
        } else {
            pointText.setVisibility(View.GONE);
            integralTipsText.setVisibility(View.GONE);
        }
        totalPaymentPriceView.setPrice("" + PriceFormatter.formatAmount(orderDetailBean.getPayAmount()));

        // With a note, the remark block is shown and the info list switches to a background
        // rounded only at the bottom, so the two read as one card.
        if (!StringUtils.isEmpty(orderDetailBean.getNote())) {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkTextView.setText(orderDetailBean.getNote());
            otherInfoRecycleView.setBackgroundResource(R.drawable.shape_bg_white_bottom_both_radius_10);
        }
        // The info rows are rebuilt from the presenter on every bind, and the copy listener is
        // reattached with them.
        otherInfoRecycleView.setData(presenter.buildOrderInfoList());
        otherInfoRecycleView.setOnCopyClickListener(copyClickListener);
    }

    /**
     * Resets first, then sets. Every button, the bottom background, the order description and both
     * info sections are hidden, and the button styles are restored. This way a reload after a
     * status change shows only what the new status needs. Each status branch below then turns on
     * its own controls.
     */
    public final void updateActionButtons(OrderDetailBean orderDetailBean) {
        if (orderDetailBean == null) {
            return;
        }
        Drawable iconDrawable = iconPendingPayment;
        OrderStatusEnum statusEnum = orderDetailBean.getStatusEnum();
        DeliveryTypeEnum deliveryTypeEnum = orderDetailBean.getDeliveryTypeEnum();

        shareButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        orderDescText.setVisibility(View.GONE);
        bottomBgView.setVisibility(View.GONE);
        payOrderButton.setVisibility(View.GONE);
        whiteButton.setVisibility(View.GONE);
        redButton.setVisibility(View.GONE);
        whiteButton.setBackgroundResource(R.drawable.shape_line_dddddd_radius_48);
        redButton.setBackgroundResource(R.drawable.shape_bg_e72722_radius_48);
        redButton.setTextColor(backgroundColorLight);

        deliveryInfoView.setVisibility(View.GONE);
        pickupInfoView.setVisibility(View.GONE);
        // Any running payment countdown is stopped before the status decides whether a new one
        // starts. Only PENDING_PAYMENT restarts it.
        presenter.stopCountDown();
        // Pickup orders show the pickup section for every status; the delivery section is turned
        // on per status below.
        if (deliveryTypeEnum == DeliveryTypeEnum.PICKUPDATE) {
            pickupInfoView.setVisibility(View.VISIBLE);
        }
        // Pending payment shows the pay button, pay on red and cancel on white, and the delivery
        // section unless the order is a pickup. It also starts the countdown that drives
        // onPayTimeLeft.
        if (statusEnum == OrderStatusEnum.PENDING_PAYMENT) {
            iconDrawable = iconPendingPayment;
            bottomBgView.setVisibility(View.VISIBLE);
            deliveryInfoView.setVisibility(deliveryTypeEnum == DeliveryTypeEnum.PICKUPDATE ? View.GONE : View.VISIBLE);
            payOrderButton.setVisibility(View.VISIBLE);
            whiteButton.setVisibility(View.VISIBLE);
            redButton.setVisibility(View.VISIBLE);
            redButton.setTag("TAG_PAY_ORDER");
            redButton.setText(ResourceUtils.getString(this, R.string.label_to_pay));
            whiteButton.setTag("TAG_CANCEL_ORDER");
            whiteButton.setText(ResourceUtils.getString(this, R.string.label_pay_return));
            presenter.startCountDown();
        } else if (statusEnum == OrderStatusEnum.TO_BE_DELIVERED) {
            if (deliveryTypeEnum != DeliveryTypeEnum.PICKUPDATE) {
                iconDrawable = iconToBeDelivered;
                bottomBgView.setVisibility(View.VISIBLE);
                deliveryInfoView.setVisibility(View.VISIBLE);
                whiteButton.setVisibility(View.VISIBLE);
                whiteButton.setTag("TAG_REFUND");
                whiteButton.setText(ResourceUtils.getString(this, R.string.label_pay_refund));
            }
        } else if (statusEnum == OrderStatusEnum.SHIPPED) {
            iconDrawable = iconShipping;
            bottomBgView.setVisibility(View.VISIBLE);
            whiteButton.setVisibility(View.VISIBLE);
            if (deliveryTypeEnum != DeliveryTypeEnum.PICKUPDATE) {
                deliveryInfoView.setVisibility(View.VISIBLE);
                whiteButton.setTag("TAG_DELIVERY_INFO");
                whiteButton.setText(ResourceUtils.getString(this, R.string.label_delivery_info));
                if (deliveryTypeEnum == DeliveryTypeEnum.JANDT) {
                    redButton.setVisibility(View.VISIBLE);
                    redButton.setTag("TAG_CONFIRM_RECEIPT");
                    redButton.setText(ResourceUtils.getString(this, R.string.label_confirm_receipt));
                }
            } else {
                whiteButton.setTag("TAG_REFUND");
                whiteButton.setText(ResourceUtils.getString(this, R.string.label_pay_refund));
                redButton.setVisibility(View.VISIBLE);
                redButton.setTag("TAG_PICKUP_CODE");
                redButton.setText(ResourceUtils.getString(this, R.string.label_pickup_code));
            }

        } else if (statusEnum == OrderStatusEnum.COMMENT) {
            iconDrawable = iconComment;
            bottomBgView.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            if (deliveryTypeEnum != DeliveryTypeEnum.PICKUPDATE) {
                moreButton.setVisibility(View.VISIBLE);
            }
            whiteButton.setVisibility(View.VISIBLE);
            whiteButton.setTag("TAG_ONE_MORE_ORDER");
            whiteButton.setText(ResourceUtils.getString(this, R.string.label_another_list));
            redButton.setVisibility(View.VISIBLE);
            redButton.setTag("TAG_COMMENT_IMMEDIATELY");
            redButton.setText(ResourceUtils.getString(this, R.string.label_comment_immediately));
        } else if (statusEnum == OrderStatusEnum.COMPLETED) {
            iconDrawable = iconComplete;
            shareButton.setVisibility(View.VISIBLE);
            if (deliveryTypeEnum != DeliveryTypeEnum.PICKUPDATE) {
                moreButton.setVisibility(View.VISIBLE);
            }
            bottomBgView.setVisibility(View.VISIBLE);
            whiteButton.setVisibility(View.VISIBLE);
            whiteButton.setTag("TAG_ONE_MORE_ORDER");
            whiteButton.setText(ResourceUtils.getString(this, R.string.label_another_list));
        } else if (statusEnum == OrderStatusEnum.UNPAID_CANCELLATION) {
            iconDrawable = iconComplete;
            deliveryInfoView.setVisibility(deliveryTypeEnum == DeliveryTypeEnum.PICKUPDATE ? View.GONE : View.VISIBLE);
            bottomBgView.setVisibility(View.VISIBLE);
            whiteButton.setVisibility(View.VISIBLE);
            whiteButton.setTag("TAG_ONE_MORE_ORDER");
            whiteButton.setText(ResourceUtils.getString(this, R.string.label_another_list));
        } else if (statusEnum == OrderStatusEnum.REFUND_SUCCESSFULLY) {
            iconDrawable = iconRefundComplete;
            deliveryInfoView.setVisibility(deliveryTypeEnum == DeliveryTypeEnum.PICKUPDATE ? View.GONE : View.VISIBLE);
            estimatedTimeDescText.setVisibility(View.GONE);
            estimatedTimeText.setVisibility(View.GONE);
        } else if (statusEnum == OrderStatusEnum.REFUNDING) {
            iconDrawable = iconRefunding;
        } else if (statusEnum == OrderStatusEnum.REFUND_FAILED) {
            iconDrawable = iconRefundError;
            iconStatusWarn.setBounds(0, 0, DensityUtils.dp2px(12f), DensityUtils.dp2px(12f));
            statusNameText.setCompoundDrawables(null, null, iconStatusWarn, null);
            DrawableClickHelper.setOnDrawableClickListener(statusNameText, new DrawableClickHelper.OnDrawableClickListener() {
                @Override
                public void onDrawableClick(View view, Drawable drawableEnd) {
                    accessShowServiceEmailPopup(OrderDetailActivity.this);
                }
            });
        } else if (statusEnum == OrderStatusEnum.DELIVERY_FAILED) {
            iconDrawable = iconDeliveryError;
            bottomBgView.setVisibility(View.VISIBLE);
            deliveryInfoView.setVisibility(View.VISIBLE);
            PaymentMethodEnum paymentMethodEnum = orderDetailBean.getPaymentMethodEnum();
            if (paymentMethodEnum == PaymentMethodEnum.SHOPEEPAY || paymentMethodEnum == PaymentMethodEnum.BANK_TRANSFER) {
                whiteButton.setVisibility(View.VISIBLE);
                whiteButton.setTag("TAG_REFUND");
                whiteButton.setText(ResourceUtils.getString(this, R.string.label_pay_refund));
            }
            redButton.setBackgroundResource(R.drawable.shape_line_dddddd_radius_48);
            redButton.setVisibility(View.VISIBLE);
            redButton.setTag("TAG_DELIVERY_INFO");
            redButton.setTextColor(textColorDark);
            redButton.setText(ResourceUtils.getString(this, R.string.label_delivery_info));
        }

        // Shared by the three refund states. A delivery-info button appears when a delivery time
        // is known and the order is not a pickup. For the two form-based methods, the warning icon
        // opens the whole-order refund detail instead. For REFUND_FAILED this listener is set
        // after the service-email one above.
        if (statusEnum == OrderStatusEnum.REFUNDING || statusEnum == OrderStatusEnum.REFUND_SUCCESSFULLY
                || statusEnum == OrderStatusEnum.REFUND_FAILED) {
            if (!StringUtils.isEmpty(orderDetailBean.getDeliveryTime()) && deliveryTypeEnum != DeliveryTypeEnum.PICKUPDATE) {
                bottomBgView.setVisibility(View.VISIBLE);
                whiteButton.setVisibility(View.VISIBLE);
                whiteButton.setTag("TAG_DELIVERY_INFO");
                whiteButton.setText(ResourceUtils.getString(this, R.string.label_delivery_info));
            }
            PaymentMethodEnum paymentMethodEnum = orderDetailBean.getPaymentMethodEnum();
            if (paymentMethodEnum == PaymentMethodEnum.SHOPEEPAY || paymentMethodEnum == PaymentMethodEnum.BANK_TRANSFER) {
                iconStatusWarn.setBounds(0, 0, DensityUtils.dp2px(12f), DensityUtils.dp2px(12f));
                statusNameText.setCompoundDrawables(null, null, iconStatusWarn, null);
                DrawableClickHelper.setOnDrawableClickListener(statusNameText, new DrawableClickHelper.OnDrawableClickListener() {
                    @Override
                    public void onDrawableClick(View view, Drawable drawableEnd) {
                        accessStartRefundApply(OrderDetailActivity.this);
                    }
                });
            }
        }
        // Applied once at the end, so each branch only chooses the icon.
        statusLabelIcon.setImageDrawable(iconDrawable);
    }

    /**
     * Gives the popup only the delivery order id and the order number, in a new OrderListBean, and
     * anchors it to the tapped view. updateActionButtons shows this button only for COMMENT and
     * COMPLETED orders that are not pickups.
     */
    public void showMoreMenu(View view) {
        OrderDetailBean orderDetailBean = presenter.getCurrentOrderDetail();
        OrderListBean listBean = new OrderListBean();
        listBean.deliveryOrderId = orderDetailBean.getDeliveryOrderId();
        listBean.orderSn = orderDetailBean.getOrderSn();
        OrderBtnPopup orderBtnPopup = new OrderBtnPopup(this, view);
        orderBtnPopup.setOffsetX(0);
        orderBtnPopup.setOrderBean(listBean);
        orderBtnPopup.show();
    }

    public void goBack() {
        finish();
    }

    /**
     * Any window still shown is dismissed and dropped first, so every tap builds a new window. Its
     * custom view and share content both come from the presenter's share data for this order.
     */
    public void showShareWindow() {
        if (this.shareWindow != null) {
            this.shareWindow.dismiss();
            this.shareWindow = null;
        }
        final ShareContentBuilder shareConfig = new ShareContentBuilder(this, presenter.buildShareOrder());
        if (this.shareWindow == null) {
            this.shareWindow = new ShareWindow(this);
            this.shareWindow.setCustomView(shareConfig);
        }
        this.shareWindow.showShareDialog(null, null, shareConfig.buildShareContent(presenter.getOrderSn()), null);
    }

    /**
     * Builds the refund form's arguments: the presenter's order number, the given amount and
     * refund type, the store address and the item id. A whole-order refund passes 0, the pay
     * amount and null; an item refund passes 1, the unit price and the item id.
     */
    public final void openRefundInputPage(int refundType, double price, String orderItemId) {
        final OrderDetailBean detail = presenter.getCurrentOrderDetail();
        final StoreBean storeBean = detail.getOrderSkuStoreInfoVo();
        RefundApplyArgsBean applyArgs = new RefundApplyArgsBean();
        applyArgs.orderSn = presenter.getOrderSn();
        applyArgs.amount = price;
        applyArgs.refundType = refundType;
        applyArgs.storeAddress = storeBean.getStoreAddress();
        applyArgs.orderItemId = orderItemId;
        InputRefundInfoApplyActivity.start(OrderDetailActivity.this, applyArgs);
    }

    /**
     * Whole-order variant: refundType 0 with no item id, using the order-level register id.
     */
    public final void startRefundApply() {
        String registerId = presenter.getCurrentOrderDetail().getRegisterId();
        startRefundApplyForItem(registerId, 0, null);
    }

    /**
     * An empty register id opens nothing, and the user gets no message.
     */
    public final void startRefundApplyForItem(String registerId, int refundType, String orderItemId) {
        if (!StringUtils.isEmpty(registerId)) {
            RefundApplyArgsBean applyArgs = new RefundApplyArgsBean();
            applyArgs.orderSn = presenter.getOrderSn();
            applyArgs.registerId = registerId;
            applyArgs.refundType = refundType;
            applyArgs.orderItemId = orderItemId;
            RefundApplyDetailActivity.start(OrderDetailActivity.this, applyArgs);
        }
    }

    /**
     * Each result callback hides the loading dialog shown before its request, whether the request
     * succeeded or failed.
     */
    @Override
    public void onRemindShipmentResult(boolean success) {
        dismissDialogs();
        if (success) {
            ToastUtils.show(ResourceUtils.getString(this, R.string.tips_success_confirm_receipt));
        }
    }

    @Override
    public void onCancelOrderResult(boolean success) {
        dismissDialogs();
    }

    @Override
    public void onRefundItemResult(boolean success) {
        dismissDialogs();
    }

    /**
     * The detail is bound only on success. On failure only the loading is hidden, and the error
     * view with onRetry remains the path back.
     */
    @Override
    public void onOrderDetailLoaded(boolean success) {
        dismissDialogs();
        if (success) {
            bindOrderDetail();
        }
    }

    /**
     * On success it shows a centred toast and posts an OrderListStatusEvent on the default
     * EventBus for any subscribers.
     */
    @Override
    public void onCancelOrderWithReasonResult(boolean success) {
        dismissDialogs();
        if (success) {
            ToastUtils.showCenter(ResourceUtils.getString(this, R.string.label_cancel_success) + "!");
            EventBus.getDefault().post(new OrderListStatusEvent());
        }
    }

    /**
     * Shows loading and asks the presenter to load again; onOrderDetailLoaded rebinds on success.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        showDialog();
        presenter.loadOrderDetail();
    }

    /**
     * Driven by the countdown that PENDING_PAYMENT starts. The update is posted to the UI thread,
     * so it may be called from any thread. An empty time leaves the description as it was.
     */
    @Override
    public void onPayTimeLeft(String timeLeft) {
        if (!StringUtils.isEmpty(timeLeft)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    orderDescText.setVisibility(View.VISIBLE);
                    final String infoLeftTimeFormat = ResourceUtils.getString(OrderDetailActivity.this, R.string.label_info_left_time);
                    orderDescText.setText(String.format(infoLeftTimeFormat, timeLeft));
                }
            });
        }
    }

    /**
     * The click is logged even when no detail is loaded; the exposure is logged only when the
     * store page actually opens.
     */
    public void openStoreInfo() {
        buriedPointBuilder.reportPageClick(PageExportEnum.STORE_INFORMATION);
        final OrderDetailBean orderDetailBean = presenter.getCurrentOrderDetail();
        if (orderDetailBean != null) {
            StoreInfoActivity.start(this, orderDetailBean.getOrderSkuStoreInfoVo());
            buriedPointBuilder.reportPageExposure(PageExportEnum.STORE_INFORMATION);
        }
    }

    /**
     * Shows loading, asks the cart controller for the cart built from this order's SKUs, and on
     * success opens the cart with the returned SKU codes. Loading is hidden either way.
     */
    public final void addOrderAgainToCart(String orderSn) {
        showDialog();
        cartController.fetchCartBySku(orderSn, new CartController.CartCallback() {
            @Override
            public void onCart(boolean success, CartBean cartBean) {
                dismissDialogs();
                if (success) {
                    CartActivity.startWithKeys(OrderDetailActivity.this, cartBean.skuCodes);
                }
            }
        });
    }

    /**
     * Form-based methods confirm with no tips text, then open the refund form for the full pay
     * amount. Other methods warn with label_order_refund_tips, then cancel the order through the
     * presenter, and onCancelOrderResult hides the loading. The REQUEST_REFUND exposure is logged
     * when the popup opens, before any choice.
     */
    public final void requestRefund() {
        final OrderDetailBean detail = presenter.getCurrentOrderDetail();
        final PaymentMethodEnum paymentMethodEnum = detail.getPaymentMethodEnum();
        if (PaymentMethodEnum.SHOPEEPAY == paymentMethodEnum
                || PaymentMethodEnum.BANK_TRANSFER == paymentMethodEnum) {
            showConfirmPopup(
                    R.string.label_order_refund_title,
                    -1,
                    new TitleTipsCenterPopwin.Callback2() {
                        @Override
                        public void execute() {
                            openRefundInputPage(0, detail.getPayAmount(), null);
                        }
                    }
            );
        } else {
            showConfirmPopup(
                    R.string.label_order_refund_title,
                    R.string.label_order_refund_tips,
                    new TitleTipsCenterPopwin.Callback2() {
                        @Override
                        public void execute() {
                            showDialog();
                            ((OrderDetailPresenter) accessPresenterForRefund(OrderDetailActivity.this)).cancelOrder();
                        }
                    }
            );
        }
        buriedPointBuilder.reportPageExposure(PageExportEnum.REQUEST_REFUND);
    }

    /**
     * A popup still on screen is dismissed and a new one is always built, so the confirmPopup
     * field holds only the most recent one. The cancel and confirm labels are fixed; only the
     * title, the tips and the action vary.
     */
    public final void showConfirmPopup(
            final int titleRes,
            final int tipsRes,
            final TitleTipsCenterPopwin.Callback2 callback
    ) {
        if (confirmPopup != null && confirmPopup.isShow()) {
            confirmPopup.dismiss();
        }
        confirmPopup = new TitleTipsCenterPopwinV2(this);
        final String title = ResourceUtils.getString(this, titleRes);
        // A tips id of -1 (the bank refund) means a popup without tips text.
        final String tips = tipsRes == -1 ? "" : ResourceUtils.getString(this, tipsRes);
        final String cancelText = ResourceUtils.getString(this, R.string.label_cancel);
        final String confirmText = ResourceUtils.getString(this, R.string.label_ok2);
        confirmPopup.setTitle(title);
        confirmPopup.setTipsContent(tips);
        confirmPopup.setCancelText(cancelText);
        confirmPopup.setConfirmText(confirmText);
        confirmPopup.setListener(new CancelableCallback() {
            @Override
            public void onDone() {
                // The popup is dismissed before the callback runs, so a callback that opens
                // another screen or dialog does not leave this popup open.
                confirmPopup.dismiss();
                callback.execute();
            }

            @Override
            public void onCancel() {
                confirmPopup.dismiss();
            }
        });
        confirmPopup.show();
    }

    /**
     * Built on first use with a single confirm button and kept for later calls, so the tips text
     * is composed only once per activity.
     */
    public final void showServiceEmailPopup() {
        if (serviceEmailPopup == null) {
            final String tips = ResourceUtils.getString(this, R.string.label_send_email_to)
                    + "：service@shop.example "
                    + ResourceUtils.getString(this, R.string.label_contact_us);
            TitleTipsCenterPopwin temp = new TitleTipsCenterPopwin(this);
            temp.setTitle(ResourceUtils.getString(this, R.string.label_try_following));
            temp.setTipsContent(tips);
            temp.setConfirmText(ResourceUtils.getString(this, R.string.label_confirm));
            temp.setSingleButton();
            temp.setListener(new CancelableCallback() {
                @Override
                public void onDone() {
                    // Confirming only dismisses the popup. With a single button, onCancel does
                    // nothing.
                    accessServiceEmailPopup(OrderDetailActivity.this).dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            serviceEmailPopup = temp;
        }
        serviceEmailPopup.show();
    }

    /**
     * Logs the click first. The dialer opens only when a detail is loaded and its store has a
     * non-empty phone number.
     */
    public void callStore() {
        buriedPointBuilder.reportPageClick(PageExportEnum.CONTACT_STORE);
        final OrderDetailBean orderDetailBean = presenter.getCurrentOrderDetail();
        if (orderDetailBean != null) {
            final StoreBean storeBean = orderDetailBean.getOrderSkuStoreInfoVo();
            if (storeBean != null && !StringUtils.isEmpty(storeBean.getStorePhone())) {
                new IntentNavigator(this).callPhone(storeBean.getStorePhone());
            }
        }
    }

    /**
     * Order matters here. initViews must run before any view field is used. The cart controller
     * needs the base class's analytics builder. Loading starts last, once every listener is
     * attached.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        presenter.needBackHomeFinish = true;
        StatusBarUtil.setTranslucentStatus(this);
        cartController = new CartController(this, buriedPointBuilder);

        // The back button's top padding adds the status-bar height to 15dp. For example, at
        // density 3 with a 72px status bar, 15dp is 45px, so the padding becomes 45, 117, 45 and
        // 45 (left, top, right, bottom). This keeps the button below the translucent status bar.
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        int padding = DensityUtils.dp2px(15f);
        backButton.setPadding(padding, statusBarHeight + padding, padding, padding);

        addressInfoView.setArrowVisibility(View.GONE);
        deliveryGoodRecycleView.setOnInteractiveListener(interactiveListener);
        // Loading stays visible until onOrderDetailLoaded hides it.
        showDialog();
        presenter.loadOrderDetail();
    }

    /**
     * Stops the payment countdown so it no longer drives onPayTimeLeft after the screen is gone.
     * The null check covers a presenter that was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stopCountDown();
        }
    }

    /**
     * Runs on the main thread, as the annotation requires. Both subscribed events simply show
     * loading and reload the detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluateEvent(OrderEvaluatedEvent event) {
        showDialog();
        presenter.loadOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailEvent(OrderDetailRefreshEvent event) {
        showDialog();
        presenter.loadOrderDetail();
    }

    // Static accessors used by the anonymous listeners above.
    public static void accessStartRefundApply(OrderDetailActivity activity) {
        activity.startRefundApply();
    }

    /**
     * Returns the popup field as it is; null until showConfirmPopup has run.
     */
    public static TitleTipsCenterPopwinV2 accessConfirmPopup(OrderDetailActivity activity) {
        return activity.confirmPopup;
    }

    /**
     * Each of these returns the same presenter field typed as BasePresenter, so the listeners
     * above cast it back to OrderDetailPresenter.
     */
    public static BasePresenter accessPresenterForRefund(OrderDetailActivity orderDetailActivity) {
        return orderDetailActivity.presenter;
    }

    public static BasePresenter accessPresenterForPayType(OrderDetailActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter accessPresenterForReturnTips(OrderDetailActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter accessPresenterForReturnGood(OrderDetailActivity orderDetailActivity) {
        return orderDetailActivity.presenter;
    }

    public static void accessOpenRefundInputPage(OrderDetailActivity activity, int refundType, double price, String orderItemId) {
        activity.openRefundInputPage(refundType, price, orderItemId);
    }

    /**
     * Returns null until showServiceEmailPopup has built the popup once.
     */
    public static TitleTipsCenterPopwin accessServiceEmailPopup(OrderDetailActivity activity) {
        return activity.serviceEmailPopup;
    }

    public static BasePresenter accessPresenterForCancel(OrderDetailActivity activity) {
        return activity.presenter;
    }

    public static BasePresenter accessPresenterForRefundFail(OrderDetailActivity orderDetailActivity) {
        return orderDetailActivity.presenter;
    }

    public static BasePresenter accessPresenterForRefundStatus(OrderDetailActivity activity) {
        return activity.presenter;
    }

    /**
     * Both builder accessors return the same analytics builder that the base class provides.
     */
    public static BuriedPoint.Builder accessBuriedPointBuilderForCancel(OrderDetailActivity activity) {
        return activity.buriedPointBuilder;
    }

    public static void accessStartRefundApplyForItem(OrderDetailActivity activity, String registerId, int refundType, String orderItemId) {
        activity.startRefundApplyForItem(registerId, refundType, orderItemId);
    }

    public static void accessShowServiceEmailPopup(OrderDetailActivity activity) {
        activity.showServiceEmailPopup();
    }

    public static BuriedPoint.Builder accessBuriedPointBuilder(OrderDetailActivity activity) {
        return activity.buriedPointBuilder;
    }

    public static void accessShowConfirmPopup(OrderDetailActivity activity, int titleRes, int tipsRes, TitleTipsCenterPopwin.Callback2 callback) {
        activity.showConfirmPopup(titleRes, tipsRes, callback);
    }
}
