/*
 * Loads order confirmation data for a set of SKUs and an optional delivery address at the current
 * store, and tells a ToggleListener whether any delivery options came back.
 * requestOrderConfirmInfo builds the request and, as each response passes, stores the confirmation
 * info and its delivery list before toggling the view; loadOrderConfirmInfo subscribes to it and
 * turns errors into a false toggle. isDeliveryInvalid then judges the stored delivery list. The
 * address and SKU codes must be set before a load to affect it, while the address list and
 * selected delivery list are held for callers to set and read.
 */
package com.valvatro.minisoeshop.shopping.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.shopping.bean.DeliveryInfoBean;
import com.valvatro.minisoeshop.shopping.bean.OrderConfirmInfoBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;
import io.reactivex.Observable;
import io.reactivex.Observer;
import unnamed.StoreManager;
import unnamed.ToggleListener;

public class DeliveryServicePopwinPresenter extends SPBasePresenter {


    public ToggleListener view;
    public OrderConfirmInfoBean orderConfirmInfo;
    public List<DeliveryInfoBean> deliveryInfoList;
    public AddressBean address;
    /**
     * Starts as an empty list, so the request sends an empty skuCodeList when none were set.
     */
    public List<String> skuCodes = new ArrayList<>();
    /**
     * Only set and read through its accessors; nothing here derives it.
     */
    public List<DeliveryInfoBean> selectedDeliveryInfoList;
    public List<AddressBean> addressList;


    public DeliveryServicePopwinPresenter(ToggleListener view) {
        this.view = view;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public void setSkuCodes(List<String> data) {
        skuCodes = data;
    }


    // 列表为空或存在无法送达的项时返回 true
    public boolean isDeliveryInvalid() {
        if (ListUtils.isEmpty(deliveryInfoList)) {
            return true;
        }
        for (DeliveryInfoBean bean : deliveryInfoList
        ) {
            // Checks every entry: arrive values 2 and -1 give true at the second entry, while 0
            // and 3 give false.
            if (bean.arrive < 0) {
                return true;
            }
        }
        return false;
    }

    public final Observable<BaseResponse<OrderConfirmInfoBean>> requestOrderConfirmInfo() {
        Map<String, Object> params = new HashMap<>();
        StoreBean store = StoreManager.getInstance().getCurrentStore();
        // addressId is left out of the request entirely when no address is set.
        if (address != null) {
            params.put("addressId", address.id);
        }
        params.put("skuCodeList", skuCodes);
        // Reads the current store when the request is built, so the store must be chosen before
        // this call.
        params.put("sapCode", store.getSapCode());
        return observeCall(model.generateConfirmOrder(toRequestBody(params)))
                .doOnNext(new Consumer<BaseResponse<OrderConfirmInfoBean>>() {
                    @Override
                    public void accept(BaseResponse<OrderConfirmInfoBean> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            orderConfirmInfo = response.getData();
                            List<DeliveryInfoBean> deliveryVoList = orderConfirmInfo.getDeliveryVoList();
                            // deliveryInfoList always follows the new response, even when empty.
                            deliveryInfoList = deliveryVoList;
                            if (!ListUtils.isEmpty(deliveryVoList)) {
                                view.onToggle(true);
                                return;
                            }
                        }
                        // A null response or null data keeps the previous orderConfirmInfo and
                        // deliveryInfoList but still toggles false.
                        view.onToggle(false);
                    }
                });
    }

    public List<AddressBean> getAddressList() {
        return addressList;
    }

    public List<DeliveryInfoBean> getDeliveryInfoList() {
        return deliveryInfoList;
    }

    public OrderConfirmInfoBean getOrderConfirmInfo() {
        return orderConfirmInfo;
    }

    public List<DeliveryInfoBean> getSelectedDeliveryInfoList() {
        return selectedDeliveryInfoList;
    }

    public void loadOrderConfirmInfo() {
        // Network work runs on the IO scheduler and callbacks on the main thread; onNext is empty
        // because doOnNext already stored the data and toggled the view.
        requestOrderConfirmInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<OrderConfirmInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(BaseResponse<OrderConfirmInfoBean> response) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed request toggles false, the same as an empty delivery list does.
                        view.onToggle(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setAddressList(List<AddressBean> addressList) {
        this.addressList = addressList;
    }

    /**
     * Replaces the list that isDeliveryInvalid checks; the next response with data overwrites it.
     */
    public void setDeliveryInfoList(List<DeliveryInfoBean> deliveryInfoList) {
        this.deliveryInfoList = deliveryInfoList;
    }

    public void setSelectedDeliveryInfoList(List<DeliveryInfoBean> selectedDeliveryInfoList) {
        this.selectedDeliveryInfoList = selectedDeliveryInfoList;
    }

}
