/*
 * Backs the order confirmation screen: it reads the SKU codes and purchase flags from the
 * launching intent, asks for the device location, then fetches the reachable addresses and the
 * order confirmation info. The info comes from the direct-purchase endpoint or the regular
 * endpoint, chosen by directPurchase. Each request is built from the fields as they stand at call
 * time: selectedAddress, discountCoupon, deliveryInfo and location. The activity sets and reads
 * these fields through the getters and setters. loadOrderConfirmData fetches the address list
 * first and the order info second. reloadOrderInfo and refreshAddressList each re-fetch one part
 * alone, and every result is reported through OrderConfirmView.
 */
package com.valvatro.minisoeshop.shopping.presenter;

import android.location.Location;
import android.os.Bundle;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.shopping.bean.DeliveryInfoBean;
import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;
import com.valvatro.minisoeshop.shopping.bean.OrderConfirmInfoBean;
import com.valvatro.minisoeshop.shopping.bean.PaymentSkuDetailBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AddressManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;
import unnamed.LocationHelper2;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import unnamed.OrderConfirmView;
import unnamed.ResourceUtils;
import unnamed.StoreManager;
import unnamed.ToastUtils;

public class OrderConfirmPresenter extends SPBasePresenter {
    /**
     * Replaced in the constructor by the "KEY_SKU_CODE" extra when the intent has extras, which
     * Android returns as null if that key is absent.
     */
    public List<String> skuCodes = new ArrayList<>();
    /**
     * Cache that loadAddressList clears and refills in place, so the same instance handed out by
     * getAddressListCache reflects each new response.
     */
    public List<AddressBean> addressList;
    public boolean barcodeGoods;
    public boolean directPurchase = false;
    /**
     * True from construction until the first order-info response arrives; it gates the one-time
     * check that closes the screen when the order cannot be placed.
     */
    public boolean firstLoad;
    public OrderConfirmInfoBean orderConfirmInfo; //订单状态信息
    public AddressBean selectedAddress; //地址信息
    public DeliveryInfoBean deliveryInfo; //配送信息
    public String remark; //备注
    public CouponBean discountCoupon; //折扣券信息类
    public CouponBean selectedCoupon; //当前选中的优惠券实体类
    /**
     * Chooses how the order-info handlers treat selectedCoupon: true keeps the previous choice if
     * it is still offered and usable, false auto-selects from scratch.
     */
    public boolean refreshing; //当前 是否在刷新订单信息
    /**
     * Filled asynchronously by locationCallback, so requests sent before a fix arrives go without
     * latitude and longitude.
     */
    public Location location;

    /**
     * A failed lookup leaves any earlier location untouched.
     */
    public LocationHelper2.LocationCallback locationCallback = new LocationHelper2.LocationCallback() {
        @Override
        public void onLocationResult(boolean success, Location location) {
            if (success) {
                OrderConfirmPresenter.this.location = location;
            }
        }
    };

    public ConfirmOrderActivity activity;
    public OrderConfirmView view;

    public OrderConfirmPresenter(ConfirmOrderActivity activity, OrderConfirmView view) {
        this.activity = activity;
        firstLoad = true;

        // Without extras, skuCodes keeps its empty list and both flags stay false.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            skuCodes = bundle.getStringArrayList("KEY_SKU_CODE");
            barcodeGoods = bundle.getBoolean("KEY_BARCODE_GOODS");
            directPurchase = bundle.getBoolean("KEY_IS_DIRECT_PURCHASE", false);
        }

        this.view = view;
        this.addressList = new ArrayList<>();
        // Starts the location request; the result arrives later through locationCallback and only
        // affects requests built after it lands.
        new LocationHelper2().requestLocation(activity, locationCallback);
    }

    //判断订单是否可用
    public boolean checkOrderAvailable() {
        // Returns false with no order info. Otherwise it returns true if no item has skuType 2, or
        // if every item of another type is in stock and on sale. An empty item list yields true.
        // Example: items [type 2, type 1 out of stock] give hasGiftGood=true and
        // availableGood=false, so the result is false.
        if (orderConfirmInfo != null) {
            List<GoodBean> goodBeans = orderConfirmInfo.getItemInfoList();
            boolean hasGiftGood = false;
            boolean availableGood;

            if (!ListUtils.isEmpty(goodBeans)) {
                availableGood = true;
                for (GoodBean bean : goodBeans) {
                    if (bean.getSkuType() == 2) {
                        hasGiftGood = true;
                    }

                    // Items of type 2 never affect availability; once one other item fails, the
                    // flag stays false for the rest of the loop.
                    if (availableGood && bean.getSkuType() != 2
                            && (!bean.isHasFulStock() || !bean.isOnSell())) {
                        availableGood = false;
                    }
                }
            } else {
                availableGood = true;
            }

            return (!hasGiftGood) || (availableGood);
        }
        return false;
    }

    /**
     * Builds the same parameters as loadConfirmInfo plus "skuCode", and calls the direct-purchase
     * endpoint. Side effects run in doOnNext, so they happen only when a caller subscribes. The
     * handler below must stay in step with the one in loadConfirmInfo.
     */
    public final Observable<BaseResponse<OrderConfirmInfoBean>> loadConfirmInfoWithSkuCode() {
        Map<String, Object> params = new HashMap<>();
        StoreBean store = StoreManager.getInstance().getCurrentStore();

        if (discountCoupon != null) {
            params.put("discountCouponCode", discountCoupon.couponCode);
        }
        if (selectedAddress != null) {
            params.put("addressId", selectedAddress.id);
        }
        params.put("skuCodeList", skuCodes);
        params.put("sapCode", store.getSapCode());

        if (!ListUtils.isEmpty(skuCodes)) {
            // Only the first code is sent under "skuCode"; the full list still goes under
            // "skuCodeList".
            params.put("skuCode", skuCodes.get(0));
        }

        // A zero in either coordinate is treated as no fix. For example, latitude 0 with longitude
        // 30 sends neither value.
        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            params.put("latitude", location.getLatitude());
            params.put("longitude", location.getLongitude());
        }

        return observeCall(model.directPurchaseOrder(toRequestBody(params))).doOnNext(new Consumer<BaseResponse<OrderConfirmInfoBean>>() {
            @Override
            public void accept(BaseResponse<OrderConfirmInfoBean> orderConfirmInfoBeanBaseResponse) throws Exception {
                if (orderConfirmInfoBeanBaseResponse != null) {
                    // getData may be null, in which case getCoupons returns null and the coupon
                    // selection below is cleared.
                    orderConfirmInfo = orderConfirmInfoBeanBaseResponse.getData();

                    List<CouponBean> coupons = getCoupons();
                    // While refreshing, the old selection is kept only if a coupon with the same
                    // code is in the new list with status 1. Example: selected "A" and the new
                    // list holds "A" with status 2, so the selection is cleared. If "A" is
                    // missing, it is cleared too.
                    if (refreshing) {
                        if (selectedCoupon == null || ListUtils.isEmpty(coupons)) {
                            selectedCoupon = null;
                        } else {
                            boolean hasCoupon = false;
                            for (CouponBean coupon : coupons) {
                                // Matching is by couponCode only; the first match decides and the
                                // loop stops.
                                if (coupon.couponCode.equals(selectedCoupon.couponCode)) {
                                    hasCoupon = true;
                                    if (coupon.status != 1) {
                                        selectedCoupon = null;
                                    }
                                    break;
                                }

                            }
                            if (!hasCoupon) {
                                selectedCoupon = null;
                            }
                        }
                    } else {
                        // On a fresh load only the first coupon is considered: it is selected if
                        // its status is 1. A usable coupon further down the list is not picked.
                        selectedCoupon = null;
                        if (!ListUtils.isEmpty(coupons)) {
                            CouponBean firstCoupon = coupons.get(0);
                            if (firstCoupon.status == 1) {
                                selectedCoupon = firstCoupon;
                            }
                        }
                    }
                }

                // Runs once. firstLoad is cleared before checking, so a later reload never closes
                // the screen. It finishes the activity when the info is null, the order has no
                // store, or no item qualifies for payment (see getPaymentSkuDetails). A toast is
                // shown in the last two cases.
                if (firstLoad) {
                    firstLoad = false;

                    boolean finish = false;

                    if (orderConfirmInfo == null) {
                        finish = true;
                    } else {
                        if (!orderConfirmInfo.isHasStore()) {
                            finish = true;
                            ToastUtils.show(ResourceUtils.getString(activity, R.string.tips_confirm_order_hasStore));
                        } else if (ListUtils.isEmpty(getPaymentSkuDetails())) {
                            finish = true;
                            ToastUtils.show(ResourceUtils.getString(activity, R.string.tips_confirm_order_no_goods));
                        }
                    }

                    if (finish) {
                        activity.finish();
                    }
                }

                // Reached even when the activity was just finished or the response was null.
                view.onOrderInfoLoaded(true);
            }
        });
    }


    /**
     * Regular variant for multiple SKUs: the same parameters as loadConfirmInfoWithSkuCode without
     * "skuCode", sent to generateConfirmOrder. Its doOnNext body repeats that method's coupon
     * reconciliation and first-load check line for line, so a change to one must be mirrored in
     * the other.
     */
    public final Observable<BaseResponse<OrderConfirmInfoBean>> loadConfirmInfo() {
        Map<String, Object> params = new HashMap<>();

        StoreBean store = StoreManager.getInstance().getCurrentStore();

        if (discountCoupon != null) {
            params.put("discountCouponCode", discountCoupon.couponCode);
        }
        if (selectedAddress != null) {
            params.put("addressId", selectedAddress.id);
        }
        params.put("skuCodeList", skuCodes);
        params.put("sapCode", store.getSapCode());

        if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
            params.put("latitude", location.getLatitude());
            params.put("longitude", location.getLongitude());
        }

        return observeCall(model.generateConfirmOrder(toRequestBody(params))).doOnNext(new Consumer<BaseResponse<OrderConfirmInfoBean>>() {
            @Override
            public void accept(BaseResponse<OrderConfirmInfoBean> orderConfirmInfoBeanBaseResponse) throws Exception {
                if (orderConfirmInfoBeanBaseResponse != null) {
                    orderConfirmInfo = orderConfirmInfoBeanBaseResponse.getData();

                    List<CouponBean> coupons = getCoupons();
                    // Same coupon rules as in loadConfirmInfoWithSkuCode: keep a still-usable
                    // previous choice when refreshing, otherwise pick the first coupon if its
                    // status is 1.
                    if (refreshing) {
                        if (selectedCoupon == null || ListUtils.isEmpty(coupons)) {
                            selectedCoupon = null;
                        } else {
                            boolean hasCoupon = false;
                            for (CouponBean coupon : coupons) {
                                if (coupon.couponCode.equals(selectedCoupon.couponCode)) {
                                    hasCoupon = true;
                                    if (coupon.status != 1) {
                                        selectedCoupon = null;
                                    }
                                    break;
                                }

                            }
                            if (!hasCoupon) {
                                selectedCoupon = null;
                            }
                        }
                    } else {
                        selectedCoupon = null;
                        if (!ListUtils.isEmpty(coupons)) {
                            CouponBean firstCoupon = coupons.get(0);
                            if (firstCoupon.status == 1) {
                                selectedCoupon = firstCoupon;
                            }
                        }
                    }
                }

                // Same one-time close check as the direct-purchase variant.
                if (firstLoad) {
                    firstLoad = false;

                    boolean finish = false;

                    if (orderConfirmInfo == null) {
                        finish = true;
                    } else {
                        if (!orderConfirmInfo.isHasStore()) {
                            finish = true;
                            ToastUtils.show(ResourceUtils.getString(activity, R.string.tips_confirm_order_hasStore));
                        } else if (ListUtils.isEmpty(getPaymentSkuDetails())) {
                            finish = true;
                            ToastUtils.show(ResourceUtils.getString(activity, R.string.tips_confirm_order_no_goods));
                        }
                    }

                    if (finish) {
                        activity.finish();
                    }
                }

                view.onOrderInfoLoaded(true);
            }
        });
    }

    public List<AddressBean> getAddressListCache() {
        // Returns the live cache, not a copy; callers see it change after each loadAddressList
        // response.
        return addressList;
    }

    /**
     * Each parameter is added only when its source exists. The result is delivered on the main
     * thread, so the doOnNext below and anything chained after it run there.
     */
    public Observable<BaseResponse<List<AddressBean>>> loadAddressList() {
        Map<String, Object> params = new HashMap<>();
        StoreBean store = StoreManager.getInstance().getCurrentStore();

        if (selectedAddress != null) {
            params.put("addressId", selectedAddress.id);
        }
        if (store != null) {
            params.put("sapCode", store.getSapCode());
        }

        if (deliveryInfo != null) {
            params.put("deliveryType", deliveryInfo.getType());
        }

        return observeCall(model.listArrivableAddresses(toRequestBody(params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseResponse<List<AddressBean>>>() {
                    @Override
                    public void accept(BaseResponse<List<AddressBean>> addressBeanListBaseResponse) throws Exception {
                        // A null data payload leaves the previous cache and selection untouched; a
                        // non-null empty list clears the cache but keeps selectedAddress.
                        if (addressBeanListBaseResponse != null && addressBeanListBaseResponse.getData() != null) {
                            addressList.clear();

                            List<AddressBean> newAddresses = addressBeanListBaseResponse.getData();
                            if (!ListUtils.isEmpty(newAddresses)) {
                                addressList.addAll(newAddresses);
                                boolean hasAddress = false;
                                if (selectedAddress != null) {
                                    for (AddressBean address : addressList) {
                                        // The old selection survives only if an entry with the
                                        // same id is marked arrive. It is then swapped for the
                                        // freshly returned object so its fields are current.
                                        if (selectedAddress.id.equals(address.id) && address.arrive) {
                                            hasAddress = true;
                                            selectedAddress = address;
                                            break;
                                        }
                                    }
                                }
                                // Falls back to the first entry even if that entry is not marked
                                // arrive. Example: the selected id is now unreachable, so the
                                // first address in the list becomes the selection.
                                if (selectedAddress == null || !hasAddress) {
                                    selectedAddress = addressList.get(0);
                                }
                            }
                        }
                        // Called for every response, including ones with no data.
                        view.onPriceUpdated(true);
                    }
                });
    }

    public List<CouponBean> getCoupons() {
        return orderConfirmInfo == null ? null : orderConfirmInfo.getCoupons();
    }

    /**
     * @return 返回 运送时间配置
     */
    public List<DeliveryInfoBean> getDeliveryInfos() {
        return orderConfirmInfo == null ? null : orderConfirmInfo.getDeliveryVoList();
    }

    public DeliveryTypeEnum getDeliveryType() {
        // Defaults to INSTANT until a delivery option is set.
        return deliveryInfo == null ? DeliveryTypeEnum.INSTANT : deliveryInfo.getDeliveryTypeEnum();
    }

    public String getDiscountAmount() {
        return orderConfirmInfo == null ? null : orderConfirmInfo.getDiscountCouponAmount();
    }

    public List<CouponBean> getDiscountCouponList() {
        // Never returns null, so callers such as getUsableDiscountCoupons can iterate directly.
        if (orderConfirmInfo != null && orderConfirmInfo.getDiscountCoupons() != null) {
            return orderConfirmInfo.getDiscountCoupons();
        }
        return new ArrayList<>();
    }

    //获取可用折扣券集合
    public List<CouponBean> getUsableDiscountCoupons() {
        // Status 1 is the same usable marker that the coupon auto-selection in the order-info
        // handlers checks.
        List<CouponBean> couponBeans = new ArrayList<>();
        for (CouponBean bean : getDiscountCouponList()) {
            if (bean.status == 1) {
                couponBeans.add(bean);
            }
        }
        return couponBeans;
    }

    //直接购买时获取有库存、在售且 skuType 为 2 的商品集合
    public ArrayList<GoodBean> getAvailableDirectGoods() {
        // Empty unless this is a direct purchase. It keeps items that are in stock, on sale and of
        // skuType 2, the type that getPaymentSkuDetails excludes.
        ArrayList<GoodBean> goods = new ArrayList<>();
        if (isDirectPurchase()) {
            if (orderConfirmInfo != null) {
                List<GoodBean> srcGoods = orderConfirmInfo.getItemInfoList();
                if (!ListUtils.isEmpty(srcGoods)) for (GoodBean good : srcGoods) {
                    if (good.isHasFulStock() && good.isOnSell() && good.getSkuType() == 2) {
                        goods.add(good);
                    }
                }
            }
        }
        return goods;
    }

    public List<GoodBean> getGoodsList() {
        return orderConfirmInfo == null ? null : orderConfirmInfo.getItemInfoList();
    }

    public OrderConfirmInfoBean getOrderConfirmInfo() {
        return this.orderConfirmInfo;
    }

    public void loadOrderConfirmData() {
        // Reset so the first response auto-selects a coupon instead of trying to keep an old one.
        refreshing = false;
        // Seeded from the shared AddressManager before the address request, so "addressId" is sent
        // and loadAddressList can keep this address if it is still reachable.
        selectedAddress = AddressManager.getInstance().getSelectedAddress();
        // Sequences the two calls: the order-info request is built only after the address list has
        // settled selectedAddress. That way it carries the chosen "addressId". An error in either
        // step reaches onError.
        loadAddressList().flatMap(new Function<BaseResponse<List<AddressBean>>, ObservableSource<BaseResponse<OrderConfirmInfoBean>>>() {
            @Override
            public ObservableSource<BaseResponse<OrderConfirmInfoBean>> apply(BaseResponse<List<AddressBean>> listBaseResponse) throws Exception {
                // Runs on the main thread because loadAddressList already observes there; the
                // dialog is shown before the order-info call starts.
                activity.showDialog();
                return directPurchase ? loadConfirmInfoWithSkuCode() : loadConfirmInfo();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<OrderConfirmInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<OrderConfirmInfoBean> orderConfirmInfoBeanBaseResponse) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    //获取自提收货时间列表
    public List<DeliveryInfoBean> getPickUpDeliveryInfos() {
        // Wraps each pick-up date string in a DeliveryInfoBean of type PICKUPDATE marked arrive 1.
        // Returns null rather than an empty list when there is no info or no dates.
        if (orderConfirmInfo != null) {
            if (!ListUtils.isEmpty(orderConfirmInfo.getPickUpDates())) {
                List<String> pickupDates = orderConfirmInfo.getPickUpDates();
                List<DeliveryInfoBean> infoBeans = new ArrayList<>();
                for (String date : pickupDates) {
                    DeliveryInfoBean bean = new DeliveryInfoBean();
                    bean.setType(DeliveryTypeEnum.PICKUPDATE.type);
                    bean.setArrive(1);
                    bean.setTime(date);
                    infoBeans.add(bean);
                }
                return infoBeans;
            }
        }
        return null;
    }

    public ArrayList<PaymentSkuDetailBean> getPaymentSkuDetails() {
        // Collects the code and type of items that are in stock, on sale and not of skuType 2. It
        // never returns null. The first-load check closes the screen when this list is empty.
        ArrayList<PaymentSkuDetailBean> paymentSkuDetailBeans = new ArrayList<>();
        if (orderConfirmInfo != null) {
            List<GoodBean> goodBeans = orderConfirmInfo.getItemInfoList();
            if (!ListUtils.isEmpty(goodBeans)) {
                for (GoodBean goodBean : goodBeans) {
                    if (goodBean.isHasFulStock() && goodBean.isOnSell() && goodBean.getSkuType() != 2) {
                        paymentSkuDetailBeans.add(new PaymentSkuDetailBean(goodBean.getSkuCode(), goodBean.getSkuType()));
                    }
                }
            }
        }
        return paymentSkuDetailBeans;
    }

    public String getRemark() {
        return remark;
    }

    public AddressBean getSelectedAddress() {
        return selectedAddress;
    }

    public CouponBean getSelectedCoupon() {
        return selectedCoupon;
    }

    public CouponBean getDiscountCoupon() {
        return discountCoupon;
    }

    public DeliveryInfoBean getDeliveryInfo() {
        return deliveryInfo;
    }

    public List<String> getSkuCodes() {
        return skuCodes;
    }

    public boolean isDirectPurchase() {
        return directPurchase;
    }

    public boolean isBarcodeGoods() {
        return barcodeGoods;
    }

    public boolean hasUsableCoupon() {
        // True as soon as any coupon has status 1; false for a null or empty list.
        List<CouponBean> list = getCoupons();
        boolean usable = false;
        if (!ListUtils.isEmpty(list)) {
            for (CouponBean bean : list) {
                if (bean.status == 1) {
                    usable = true;
                    break;
                }
            }
        }
        return usable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void refreshAddressList() {
        // Refreshes only the addresses. Success is reported by loadAddressList's own doOnNext
        // through onPriceUpdated(true), and failure by onPriceUpdated(false) here.
        loadAddressList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<List<AddressBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<AddressBean>> baseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onPriceUpdated(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void reloadOrderInfo(boolean refreshing) {
        // The flag stays set after this call and governs coupon handling for every later response
        // until loadOrderConfirmData resets it.
        this.refreshing = refreshing;
        (directPurchase ? loadConfirmInfoWithSkuCode() : loadConfirmInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<OrderConfirmInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<OrderConfirmInfoBean> orderConfirmInfoBeanBaseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void setOrderConfirmInfo(OrderConfirmInfoBean orderConfirmInfo) {
        this.orderConfirmInfo = orderConfirmInfo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelectedAddress(AddressBean selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public void setSelectedCoupon(CouponBean selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    /**
     * The next order-info request sends this coupon's code as "discountCouponCode"; setting null
     * drops that parameter.
     */
    public void setDiscountCoupon(CouponBean discountCoupon) {
        this.discountCoupon = discountCoupon;
    }

    public void setDeliveryInfo(DeliveryInfoBean deliveryInfo) {
        // Also feeds the "deliveryType" sent by loadAddressList and the value returned by
        // getDeliveryType.
        this.deliveryInfo = deliveryInfo;
    }
}
