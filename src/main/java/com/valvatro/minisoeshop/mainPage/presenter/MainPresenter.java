/*
 * Starts location updates on creation and checks the app version, telling the view whether the
 * response enables a tab of type 0; a failed request reports true.
 */
package com.valvatro.minisoeshop.mainPage.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.mainPage.bean.VersionBean;

import java.util.List;

import retrofit2.Response;

import unnamed.AddressManager;
import unnamed.ApiCallback;
import unnamed.AppLocationManager;
import unnamed.MainView;

public class MainPresenter extends SPBasePresenter {

    public MainView view;

    public MainPresenter(MainView view) {
        this.view = view;
        // A new location manager is started on each construction and not kept in a field.
        AppLocationManager locationService = new AppLocationManager();
        locationService.start();
    }

    public void loadData() {
        request(model.queryVersion(), new ApiCallback<BaseResponse<VersionBean>>() {
            @Override
            public void onFailure(Throwable e) {
                view.onVersionChecked(true);
            }

            @Override
            public void onSuccess(BaseResponse<VersionBean> data, Response response) {
                if (null != data.getData()) {
                    AddressManager.getInstance().setShopeepay(data.getData().getShopeepay());
                    // The shopeepay value is stored before the view gets the tab check result.
                    view.onVersionChecked(hasEnabledTab(data.getData().getEnabledVoList()));
                } else {
                    view.onVersionChecked(false);
                }
            }
        });
    }

    /**
     * Returns true at the first item with type 0 and enabled 0, for example [{1,0},{0,0}] gives
     * true; null or empty gives false.
     */
    public final boolean hasEnabledTab(List<VersionBean.TabItem> enabledVoList) {
        if (null == enabledVoList || enabledVoList.isEmpty()) {
            return false;
        }
        for (VersionBean.TabItem voListBean : enabledVoList) {
            if (voListBean.getType() == 0 && voListBean.getEnabled() == 0) {
                return true;
            }
        }
        return false;
    }

}
