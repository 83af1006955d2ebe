/*
 * Drives a store-switching screen. It fetches the member's shipping addresses and nearby stores
 * through the base presenter's model, keeps the results in in-memory lists, and reports each
 * outcome to StoreSwitchView as a success or failure flag. Requests are built as Observables,
 * subscribed on the io scheduler and delivered on the main thread. Location-based loads first ask
 * LocationHelper2 for a fix and start the network call from its callback. reloadStores chains the
 * address request into a store request for the selected address, and writes the address list and
 * selection inside its flatMap step. loadNearbyStores searches around the device position alone.
 */
package com.valvatro.minisoeshop.store.presenter;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.bean.request.LocationBean;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ListUtils;
import unnamed.LocationHelper2;
import unnamed.StoreSwitchView;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SwitchStorePresenter extends SPBasePresenter {

    /**
     * Used both to read the launch extras and as the context for location requests.
     */
    private Activity activity;
    private StoreSwitchView view;
    /**
     * Replaced, not refilled, when a store response carries data, so a reference taken earlier
     * from getStoreList may no longer be the presenter's list.
     */
    private List<StoreBean> storeList;
    private List<AddressBean> addressList;
    /**
     * Which tab the screen opens on; the constructor overrides it from the launch intent.
     */
    private String tabType = "TYPE_LOCATION";
    /**
     * Address that reloadStores centres the store search on; it is kept across reloads and cleared
     * when the address list comes back empty.
     */
    private AddressBean selectedAddress;
    /**
     * Page sent with each address request, at a fixed page size of 20; reloadStores puts it back
     * to 1.
     */
    private int pageNo = 1;

    public SwitchStorePresenter(Activity activity, StoreSwitchView view) {
        this.activity = activity;
        this.view = view;
        storeList = new ArrayList<>();
        addressList = new ArrayList<>();
        // Without extras the default "TYPE_LOCATION" stays; extras without a "KEY_ADD_TAB" entry
        // fall back to the same default.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            tabType = bundle.getString("KEY_ADD_TAB", "TYPE_LOCATION");
        }
    }

    /**
     * 获取门店列表
     */
    public List<StoreBean> getStoreList() {
        return storeList;
    }

    /**
     * 请求地址列表
     */
    public void loadAddresses() {
        createAddressRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BaseResponse<CusListBean<AddressBean>>>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseResponse<CusListBean<AddressBean>> response) {
                    // A null response or null data leaves the previous addresses in place, yet the
                    // view below is still told the load succeeded.
                    if (response != null && response.getData() != null) {
                        CusListBean<AddressBean> list = response.getData();

                        // Cleared before refilling so repeated loads do not append a second copy
                        // of the same records.
                        addressList.clear();

                        List<AddressBean> addrList = list.getRecords();

                        if (!ListUtils.isEmpty(addrList)) {
                            addressList.addAll(addrList);
                        } else {
                            // 地址列表为空，不再请求门店列表
                            selectedAddress = null;
                            storeList.clear();
                        }
                    }
                    // Reached for every delivered response, including the empty and null cases
                    // above.
                    view.onAddressListUpdated(true);
                }

                @Override
                public void onError(Throwable e) {
                    view.onAddressListUpdated(false);
                }
            });
    }

    /**
     * 为切换地址标签页创建请求
     */
    public Observable<BaseResponse<CusListBean<AddressBean>>> createAddressRequest() {
        // Becomes the request body through toRequestBody, e.g. {pageNo: 1, pageSize: 20} for the
        // first page.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        return observeCall(model.listAddresses(toRequestBody(params)));
    }

    public AddressBean getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(AddressBean selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public List<AddressBean> getAddressList() {
        return addressList;
    }

    /**
     * 附近门店标签页，获取整个附近门店列表
     */
    public void loadNearbyStores() {
        // The device fix serves as both the search point and the member position, with location
        // type 1.
        new LocationHelper2().requestLocation(activity, (succ, location) -> {
            Observable<BaseResponse<List<StoreBean>>> request = createStoreRequest(1, location, location);
            request.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse<List<StoreBean>>>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponse<List<StoreBean>> response) {
                            // Cleared first so a response without data leaves an empty list rather
                            // than the old stores.
                            storeList.clear();
                            if (response != null && response.getData() != null) {
                                // Takes the response's own list object instead of copying its
                                // items into storeList.
                                storeList = response.getData();
                            }
                            view.onStoreListUpdated(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onStoreListUpdated(false);
                        }
                    });
        });
    }

    /**
     * 为门店标签页创建请求
     */
    public Observable<BaseResponse<List<StoreBean>>> createStoreRequest(int locationType, Location location, Location memberLocation) {
        // Without a location no network call is made; the caller gets a single fresh BaseResponse,
        // and its own data checks decide what follows.
        if (location != null) {
            BigDecimal latitude = new BigDecimal(location.getLatitude());
            BigDecimal longitude = new BigDecimal(location.getLongitude());
            LocationBean locationBean = new LocationBean();
            // Coordinates are rounded half-up to five decimals, e.g. a latitude of 31.2304166 is
            // sent as 31.23042.
            locationBean.setLatitude(latitude.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
            locationBean.setLongitude(longitude.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
            locationBean.setType(locationType);
            // Member coordinates are optional; without them only the search point and the type are
            // sent.
            if (memberLocation != null) {
                BigDecimal memberLatitude = BigDecimal.valueOf(memberLocation.getLatitude());
                BigDecimal memberLongitude = BigDecimal.valueOf(memberLocation.getLongitude());
                locationBean.setMemberLatitude(memberLatitude.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
                locationBean.setMemberLongitude(memberLongitude.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
            }
            return observeCall(model.listNearbyStores(toRequestBody(locationBean)));
        } else {
            return Observable.just(new BaseResponse<>());
        }
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    /**
     * 重新请求地址列表，再按选中的地址请求门店列表
     */
    public void reloadStores() {
        // Both lists are emptied up front, so until results arrive the presenter holds no stores
        // or addresses.
        storeList.clear();
        addressList.clear();
        pageNo = 1;
        // The device fix caught here is passed further down as the member position of the store
        // request.
        new LocationHelper2().requestLocation(activity, (succ, location) -> createAddressRequest()
                .flatMap(new Function<BaseResponse<CusListBean<AddressBean>>, Observable<BaseResponse<List<StoreBean>>>>() {
                    @Override
                    public Observable<BaseResponse<List<StoreBean>>> apply(BaseResponse<CusListBean<AddressBean>> response) throws Exception {
                        if (response != null && response.getData() != null) {
                            CusListBean<AddressBean> list = response.getData();
                            // Swaps in the records list from the response in place of the list
                            // cleared above.
                            addressList = list.getRecords();
                            if (!ListUtils.isEmpty(addressList)) {
                                // An earlier selection is kept even when it is not among the new
                                // records; only a missing selection falls back to the first
                                // record.
                                if (selectedAddress == null) {
                                    selectedAddress = addressList.get(0);// 默认使用第一条
                                }
                            } else {
                                // With no addresses the chain emits an empty response, so no store
                                // request is made and onNext still reports success to the view.
                                return Observable.just(new BaseResponse<>());
                            }
                        } else {
                            return Observable.just(new BaseResponse<>());
                        }

                        // A Location with an empty provider name carries the chosen address's
                        // coordinates into createStoreRequest, with location type 0.
                        Location storeLocation = new Location("");
                        storeLocation.setLatitude(selectedAddress.latitude);
                        storeLocation.setLongitude(selectedAddress.longitude);
                        return createStoreRequest(0, storeLocation, location);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<List<StoreBean>>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<StoreBean>> response) {
                        // A response without data leaves storeList as the list cleared at the
                        // start of the reload.
                        if (response != null && response.getData() != null) {
                            storeList = response.getData();
                        }
                        view.onAddressUpdated(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onAddressUpdated(false);
                    }
                }));
    }
}
