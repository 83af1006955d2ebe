/*
 * Backs the screen for adding or editing a delivery address. The constructor reads the edit mode
 * and the address being edited from the launching activity's extras. The other methods send
 * delete, save and region requests through request and report to the ActionListener. deleteAddress
 * also clears the address held by AddressManager when it is the one removed.
 */
package com.valvatro.minisoeshop.personal.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.personal.bean.RegionBean;

import java.util.List;

import retrofit2.Response;

import unnamed.ActionListener;
import unnamed.AddressManager;
import unnamed.ApiCallback;
import unnamed.ToastUtils;

public class AddAddressPresenter extends SPBasePresenter {

    public final ActionListener view;
    public String editStatus;
    public AddressBean address;
    public List<RegionBean> regions;

    /**
     * editStatus starts as VALUE_ADD, but once any extras exist it comes only from
     * KEY_EDIT_STATUS, and Bundle.getString gives null when that key is absent. address stays null
     * unless KEY_EDIT_VALUE holds an AddressBean.
     */
    public AddAddressPresenter(Activity activity, ActionListener view) {
        this.view = view;
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        this.editStatus = "VALUE_ADD";
        if (bundle != null) {
            this.editStatus = bundle.getString("KEY_EDIT_STATUS");
            this.address = (AddressBean) bundle.getSerializable("KEY_EDIT_VALUE");
        }
    }

    /**
     * id is compared with equals, so it must not be null. A failure passes the exception message
     * to onError.
     */
    public void deleteAddress(String id) {
        request(model.deleteAddress(id), new ApiCallback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Throwable e) {
                view.onError(e.getMessage());

            }

            @Override
            public void onSuccess(BaseResponse<Object> response, Response raw) {
                String msg = response.getMsg();
                AddressBean addressBean = AddressManager.getInstance().getSelectedAddress();
                if (addressBean != null && id.equals(addressBean.id)) {//如果删除地址是当前地址，要清除缓存
                    AddressManager.getInstance().setSelectedAddress(null);
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                view.onFinish();
            }
        });

    }

    public AddressBean getAddress() {
        return address;
    }

    public void loadRegions() {
        request(model.getRegionsByDepth(), new ApiCallback<BaseResponse<List<RegionBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                // A failure leaves regions unchanged, which is null if no earlier load succeeded.
                view.onChanged(false);
            }

            @Override
            public void onSuccess(BaseResponse<List<RegionBean>> response, Response raw) {
                // regions stays null until this succeeds. onChanged(true) signals that getRegions()
                // now has data.
                regions = response.getData();
                view.onChanged(true);
            }
        });
    }

    public String getEditStatus() {
        return editStatus;
    }

    public List<RegionBean> getRegions() {
        return regions;
    }

    public void saveAddress(AddressBean bean) {

        // Failure is reported as a warning, not an error. Success shows the server message, then
        // calls onSaveSuccess.
        request(model.saveAddress(bean), new ApiCallback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Throwable e) {
                view.onWarning(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<Object> response, Response raw) {
                String msg = response.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                view.onSaveSuccess();
            }
        });
    }
}
