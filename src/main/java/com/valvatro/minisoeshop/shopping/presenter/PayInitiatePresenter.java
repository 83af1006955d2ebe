/*
 * Drives the checkout step that turns a cart or a direct purchase into a payment, or re-fetches
 * payment data for an order that already exists. The constructor copies everything it needs from
 * the launching Activity's intent extras. startPayment then picks one of three server calls,
 * depending on whether an order number was passed and whether the purchase is direct. Every
 * response goes through applyPaymentResult, which either opens an external payment app chosen by
 * the returned payment method or stores the payment info and tells the view it loaded. A separate
 * one-second countdown runs on a Timer and notifies the view when it reaches zero.
 */
package com.valvatro.minisoeshop.shopping.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.shopping.bean.DeliveryInfoBean;
import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;
import com.valvatro.minisoeshop.shopping.bean.PaymentGiftBean;
import com.valvatro.minisoeshop.shopping.bean.PaymentInfoBean;
import com.valvatro.minisoeshop.shopping.bean.PaymentMethodEnum;
import com.valvatro.minisoeshop.shopping.bean.PaymentSkuDetailBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

import unnamed.CreateOrderEvent;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.ApiCallback;
import unnamed.IntentNavigator;
import org.greenrobot.eventbus.EventBus;
import unnamed.PayInitiateView;
import unnamed.CartController;
import unnamed.ListUtils;

public class PayInitiatePresenter extends SPBasePresenter {
    private String addressId;
    private String contactPhone;
    private PayInitiateView view;
    /**
     * Seconds left in the countdown. It is reset to 60 only when it has already reached zero, so
     * stopping at 30 and restarting resumes from 30.
     */
    private int countdown = 60;
    private String discountCouponCode;
    private String postCouponCode;
    private String note;
    private Timer timer;
    private PaymentInfoBean paymentInfo;
    private ArrayList<PaymentSkuDetailBean> skuDetails;
    private boolean useIntegral;
    private String sapCode;
    private Activity activity;
    /**
     * When non-empty, startPayment re-requests payment for this existing order instead of creating
     * a new one.
     */
    private String orderSn;
    private DeliveryInfoBean deliveryInfo;
    private ArrayList<GoodBean> giftBeans = null;
    /**
     * Selects the direct-purchase endpoint, which also carries the selected gifts.
     */
    private boolean directPurchase = false;

    public PayInitiatePresenter(Activity activity, PayInitiateView view) {
        this.view = view;
        this.activity = activity;
        // Without extras every field keeps its default, including a null deliveryInfo. Both
        // creation paths read deliveryInfo without a null check, so the delivery extra must be
        // present whenever no order number is passed.
        Bundle bundle = this.activity.getIntent().getExtras();
        if (bundle != null) {
            addressId = bundle.getString("KEY_ADDRESSID");
            deliveryInfo = (DeliveryInfoBean) bundle.getSerializable("KEY_DELIVERYTYPE");
            sapCode = bundle.getString("KEY_SAPCODE");
            useIntegral = bundle.getBoolean("KEY_USEINTEGRAL");
            skuDetails = bundle.getParcelableArrayList("KEY_SKUCODELIST");
            // These four strings default to empty rather than null, so the emptiness checks on the
            // coupon codes decide whether the codes are sent.
            note = bundle.getString("KEY_NOTE", "");
            postCouponCode = bundle.getString("KEY_POSTCOUPONCODE", "");
            discountCouponCode = bundle.getString("KEY_DISCOUNTCOUPONCODE", "");
            contactPhone = bundle.getString("KEY_CONTACTPHONE", "");
            directPurchase = bundle.getBoolean("KEY_IS_DIRECT_PURCHASE", false);
            giftBeans = bundle.getParcelableArrayList("KEY_GIFT_BEAN");
            orderSn = bundle.getString("KEY_ORDERSN");
        }
    }

    public void startCountdown() {
        // Cancels any earlier timer first, so two tasks never decrement the same counter.
        stopCountdown();
        if (countdown <= 0) {
            countdown = 60;
        }
        timer = new Timer();
        // Timer tasks run on the Timer's own background thread, so onCountdownFinished is called
        // off the main thread. With delay 0 and period 1000 the first tick fires at once: 60
        // becomes 59 immediately, and 0 is reached on the 60th tick, about 59 seconds after the
        // start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                // Only the exact value zero stops the timer and notifies the view.
                if (countdown == 0) {
                    stopCountdown();
                    view.onCountdownFinished();
                }
            }
        }, 0, 1000);
    }

    public void stopCountdown() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Launches the app with the given package when it is installed and reports true. Otherwise it
     * reports false and shows a toast built from the label string, with pkg as the format
     * argument, so pkg is only display text.
     */
    private void openPaymentApp(String packageName, String pkg) {
        if (IntentNavigator.isPackageInstalled(activity, packageName)) {
            IntentNavigator intentNavigator = new IntentNavigator(activity);
            intentNavigator.launchPackage(packageName);
            view.onPaymentAppLaunched(true);
        } else {
            view.onPaymentAppLaunched(false);
            ToastUtils.show(String.format(ResourceUtils.getString(activity, R.string.label_please_pay), pkg));
        }
    }

    /**
     * Maps the bank name from the response, compared case-insensitively, to one of three app
     * packages. Any other name, including null, takes the last branch: it reports false and shows
     * the same toast without launching anything.
     */
    private void openBankApp(PaymentInfoBean paymentInfoBean) {
        if ("bca".equalsIgnoreCase(paymentInfoBean.getBank())) {
            openPaymentApp("com.bca", paymentInfoBean.getBank());
        } else if (("bri".equalsIgnoreCase(paymentInfoBean.getBank()))) {
            openPaymentApp("bri.delivery.brimobile", paymentInfoBean.getBank());
        } else if (("bni".equalsIgnoreCase(paymentInfoBean.getBank()))) {
            openPaymentApp("src.com.bni", paymentInfoBean.getBank());
        } else {
            view.onPaymentAppLaunched(false);
            ToastUtils.show(String.format(ResourceUtils.getString(activity, R.string.label_please_pay), paymentInfoBean.getBank()));
        }
    }

    /**
     * Creates a new order from the cart. Coupon codes are sent only when non-empty. A pickup
     * delivery sends the contact phone and pickup time, and every other delivery type sends the
     * address id instead.
     */
    private void submitPayment() {
        Map<String, Object> param = new HashMap<>();
        DeliveryTypeEnum deliveryTypeEnum = DeliveryTypeEnum.getEnumByType(deliveryInfo.getType());
        param.put("deliveryType", deliveryInfo.getType());
        param.put("sapCode", sapCode);
        param.put("useIntegral", useIntegral);
        param.put("note", note);
        if (!TextUtils.isEmpty(postCouponCode)) {
            param.put("postCouponCode", postCouponCode);
        }
        if (!TextUtils.isEmpty(discountCouponCode)) {
            param.put("discountCouponCode", discountCouponCode);
        }
        param.put("paymentSkuDetailDtos", skuDetails);
        if (deliveryTypeEnum == DeliveryTypeEnum.PICKUPDATE) {
            param.put("contactPhone", contactPhone);
            param.put("pickUpDate", deliveryInfo.getTime());
        } else {
            param.put("memberReceiveAddressId", addressId);
        }


        request(model.createPayment(toRequestBody(param)), new ApiCallback<BaseResponse<PaymentInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<PaymentInfoBean> data, Response response) {
                // create order success, get new cart info
                CartController cartController = new CartController(activity, null);
                cartController.getCartList(null);
                EventBus.getDefault().post(new CreateOrderEvent());
                applyPaymentResult(data);
            }

            @Override
            public void onFailure(Throwable e) {
                view.onPaymentInfoLoaded(false);
            }
        });
    }

    /**
     * Sends the same parameters as submitPayment to the direct-purchase endpoint, plus the chosen
     * gifts when any were passed.
     */
    private void submitPaymentWithGifts() {
        Map<String, Object> param = new HashMap<>();
        DeliveryTypeEnum deliveryTypeEnum = DeliveryTypeEnum.getEnumByType(deliveryInfo.getType());
        param.put("deliveryType", deliveryInfo.getType());
        param.put("sapCode", sapCode);
        param.put("useIntegral", useIntegral);
        param.put("note", note);
        if (!TextUtils.isEmpty(postCouponCode)) {
            param.put("postCouponCode", postCouponCode);
        }
        if (!TextUtils.isEmpty(discountCouponCode)) {
            param.put("discountCouponCode", discountCouponCode);
        }
        param.put("paymentSkuDetailDtos", skuDetails);
        if (deliveryTypeEnum == DeliveryTypeEnum.PICKUPDATE) {
            param.put("contactPhone", contactPhone);
            param.put("pickUpDate", deliveryInfo.getTime());
        } else {
            param.put("memberReceiveAddressId", addressId);
        }
        if (!ListUtils.isEmpty(giftBeans)) {
            List<Map<String, Object>> promotionGiftList = new ArrayList<>();
            // The list is put into the map before it is filled. The map holds the same reference,
            // so the entries added later still reach the request.
            param.put("selectedBranches", promotionGiftList);
            Map<String, Object> promotionMap = new HashMap<String, Object>();
            promotionGiftList.add(promotionMap);
            List<PaymentGiftBean> selectedGifts = new ArrayList<>();
            promotionMap.put("selectedGifts", selectedGifts);
            // All gifts go into a single promotion entry whose id and name come from the first
            // gift. Example: gifts A (quantity 1) and B (quantity 2) give selectedBranches =
            // [{promotionId and promotionName of A, selectedGifts: [A×1, B×2]}].
            for (int i = 0; i < giftBeans.size(); i++) {
                GoodBean goodBean = giftBeans.get(i);
                if (i == 0) {
                    promotionMap.put("promotionId", goodBean.getPromotionId());
                    promotionMap.put("promotionName", goodBean.getPromotionName());
                }

                PaymentGiftBean giftBean = new PaymentGiftBean();
                giftBean.setQuantity(goodBean.getQuantity());
                giftBean.setSkuCode(goodBean.getSkuCode());
                selectedGifts.add(giftBean);
            }
        }

        request(model.directPurchasePayment(toRequestBody(param)), new ApiCallback<BaseResponse<PaymentInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<PaymentInfoBean> data, Response response) {
                // create order success, get new cart info
                CartController cartController = new CartController(activity, null);
                cartController.getCartList(null);
                EventBus.getDefault().post(new CreateOrderEvent());
                applyPaymentResult(data);
            }

            @Override
            public void onFailure(Throwable e) {
                view.onPaymentInfoLoaded(false);
            }
        });
    }

    public String getOrderSn() {
        return orderSn;
    }

    /**
     * A non-empty orderSn takes precedence over both creation paths.
     */
    public void startPayment() {
        if (!StringUtils.isEmpty(orderSn)) {
            queryPaymentOrder();
        } else {
            if (!directPurchase) {
                submitPayment();
            } else {
                submitPaymentWithGifts();
            }
        }
    }

    /**
     * Asks for the payment data of orderSn again. Unlike the creation paths, it neither refreshes
     * the cart nor posts CreateOrderEvent.
     */
    private void queryPaymentOrder() {
        Map<String, Object> param = new HashMap<>();
        param.put("orderSn", this.orderSn);

        request(model.payAgain(toRequestBody(param)), new ApiCallback<BaseResponse<PaymentInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<PaymentInfoBean> data, Response response) {
                applyPaymentResult(data);
            }

            @Override
            public void onFailure(Throwable e) {
                view.onPaymentInfoLoaded(false);
            }
        });
    }

    /**
     * Set only after a response that carries no payment method. It stays null before that, and is
     * left unchanged when an app was launched instead.
     */
    public PaymentInfoBean getPaymentInfo() {
        return paymentInfo;
    }

    /**
     * Has three outcomes. Null data reports failure. A non-empty payment method launches the
     * matching app and skips onPaymentInfoLoaded. Anything else stores the result and reports
     * success.
     */
    private void applyPaymentResult(BaseResponse<PaymentInfoBean> data) {
        PaymentInfoBean result = data.getData();
        if (result != null) {
            if (!StringUtils.isEmpty(result.getPaymentMethod())) {
                PaymentMethodEnum methodEnum = PaymentMethodEnum.getPaymentMethodEnum(result.getPaymentMethod());
                // A method other than the three matched here falls through without any view
                // callback.
                if (methodEnum == PaymentMethodEnum.GOPAY) {
                    //go pay
                    openPaymentApp("com.gojek.app", "gojek");
                } else if (methodEnum == PaymentMethodEnum.SHOPEEPAY) {
                    // shopee pay
                    openPaymentApp("com.shopee.ph", "shopee");
                } else if (methodEnum == PaymentMethodEnum.BANK_TRANSFER) {
                    // bank transfer
                    openBankApp(result);
                }

            } else {
                paymentInfo = result;
                view.onPaymentInfoLoaded(true);
            }
        } else {
            view.onPaymentInfoLoaded(false);
        }
    }
}
