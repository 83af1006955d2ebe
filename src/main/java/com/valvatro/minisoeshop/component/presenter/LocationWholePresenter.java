/*
 * Gets the device location through LocationHelper and uses it to ask for nearby stores.
 * requestLocation emits the raw location. loadNearbyStores runs the location through flatMap into
 * a store request, remembers it in the location field, and then reduces the response to its list.
 * Both streams subscribe on the io scheduler and deliver on the Android main thread.
 */
package com.valvatro.minisoeshop.component.presenter;

import android.app.Activity;
import android.location.Location;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.request.LocationBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import retrofit2.Call;

import unnamed.LocationHelper;

/**
 * 通用信息 接口获取
 * 定位信息
 * */
public class LocationWholePresenter extends SPBasePresenter {
    /**
     * Shared LocationHelper instance, set once in the constructor.
     */
    public LocationHelper mLocation;
    /**
     * Only setStoreBean writes this field. None of the requests here read it.
     */
    public StoreBean storeBean;

    /**
     * Last known location. loadNearbyStores sets it through assignLocation, and setLocation can
     * also set it.
     */
    public Location location;

    public LocationWholePresenter() {
        mLocation = LocationHelper.getInstance();
    }

    /**
     * Stores the location on the given presenter and returns the same object, so it can be used
     * inside an expression.
     */
    public static Location assignLocation(LocationWholePresenter presenter, Location location) {
        presenter.location = location;
        return location;
    }

    /**
     * 获取当前定位
     * */
    public void requestLocation(Activity activity, Observer<Location> mCallback) {
        // The location lookup runs on the io scheduler, and the Observer gets its result on the
        // main thread.
        mLocation.getLocation(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mCallback);
    }



    /**
     * 请求附近门店
     */
    public void loadNearbyStores(Activity activity, Observer<List<StoreBean>> mCallback) {
        // Errors from getLocation or from the store request go straight to the Observer's onError.
        // Only a null Location goes down the request without coordinates.
        mLocation.getLocation(activity)
                //将定位 Location 转化为 List<StoreBean>
                .flatMap(new Function<Location, ObservableSource<BaseResponse<List<StoreBean>>>>() {
                    @Override
                    public ObservableSource<BaseResponse<List<StoreBean>>> apply(Location location) throws Exception {
                        LocationBean locationBean = new LocationBean();
                        // A null location leaves the location field unchanged.
                        if (location != null) {
                            assignLocation(LocationWholePresenter.this, location);
                            //Location 转 LocationBean 这包括了经纬度处理
                            BigDecimal latitude = new BigDecimal(location.getLatitude());
                            BigDecimal longitude = new BigDecimal(location.getLongitude());
                            // BigDecimal(double) uses the exact binary value. With ROUND_HALF_UP,
                            // 22.5431289 becomes 22.54313 (5 decimal places).
                            locationBean.setLatitude(latitude.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
                            locationBean.setLongitude(longitude.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
                            // type 1 is sent in both branches, so the server always gets it.
                            locationBean.setType(1);
                            //转一下列表数据
                            RequestBody body = toRequestBody(locationBean);
                            Call<BaseResponse<List<StoreBean>>> call = model.listNearbyStores(body);
                            // observeCall wraps the Retrofit call so its response can continue
                            // down this stream.
                            return observeCall(call);
                        } else {
                            //如果没有定位成功，不带经纬度请求
                            Map<String, Object> requestBody = new HashMap<>();
                            requestBody.put("type", 1);
                            RequestBody body = toRequestBody(requestBody);
                            // Without coordinates the body holds only type, so the server decides
                            // which stores to return.
                            return observeCall(model.listNearbyStores(body));
                        }
                    }
                })
                //只返回list 数据
                .map(new Function<BaseResponse<List<StoreBean>>, List<StoreBean>>() {
                    @Override
                    public List<StoreBean> apply(BaseResponse<List<StoreBean>> listBaseResponse) throws Exception {
                        // A null response or a null data field becomes an empty list.
                        if (listBaseResponse == null || listBaseResponse.getData() == null) {
                            return new ArrayList<>();
                        }
                        return listBaseResponse.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mCallback);
    }

    public StoreBean getStoreBean() {
        return storeBean;
    }

    public Location getLocation() {
        return location;
    }

    public void setStoreBean(StoreBean storeBean) {
        this.storeBean = storeBean;
    }

    /**
     * 设置定位
     * */
    public void setLocation(Location location) {
        this.location = location;
    }
}
