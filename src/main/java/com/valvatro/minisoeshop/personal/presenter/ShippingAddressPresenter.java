/*
 * Loads one page of the user's shipping addresses, 20 per page at the pageNo the caller gives, and
 * passes the records to the view. A response without data becomes an empty list, and a failure
 * goes to showLoadError with the exception message. The presenter keeps no page state, so the
 * caller tracks pageNo.
 */
package com.valvatro.minisoeshop.personal.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.personal.bean.AddressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import unnamed.ShippingAddressView;
import unnamed.ApiCallback;

public class ShippingAddressPresenter extends SPBasePresenter {

    public final ShippingAddressView view;

    public ShippingAddressPresenter(ShippingAddressView view) {
        this.view = view;
    }

    /**
     * 获取地址列表
     */
    public void loadAddresses(int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        request(model.listAddresses(toRequestBody(params)), new ApiCallback<BaseResponse<CusListBean<AddressBean>>>() {
            @Override
            public void onFailure(Throwable e) {
                // The exception message may be null.
                view.showLoadError(e.getMessage());
            }

            @Override
            public void onSuccess(BaseResponse<CusListBean<AddressBean>> response, Response retRequest) {
                CusListBean<AddressBean> data = response.getData();
                if (data != null){
                    List<AddressBean> addressBeans = data.getRecords();
                    // The records are passed on as is, so a null records field reaches the view as
                    // null, unlike the empty-list fallback below.
                    view.showAddresses(addressBeans);
                }else {
                    view.showAddresses(new ArrayList<>());
                }

            }
        });
    }
}
