/*
 * Shipping-address list screen. The presenter loads addresses for the current loadMode and reports
 * back through showAddresses or showLoadError; loadMode 0 replaces the list and shows an
 * empty-state stub when nothing comes back, while any other mode appends. The add button and a tap
 * on an address both open AddAddressActivity, and the KEY_EDIT_STATUS extra tells it whether to
 * add or edit. An AddressEvent triggers a reload.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.personal.presenter.ShippingAddressPresenter;
import com.valvatro.minisoeshop.personal.view.ShippingAddressRecycleView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddressEvent;
import unnamed.IntentNavigator;
import unnamed.ShippingAddressView;
import org.greenrobot.eventbus.Subscribe;

public class ShippingAddressActivity extends SPToolbarBaseActivity<ShippingAddressPresenter>
        implements ShippingAddressView {
    public int loadMode = 0;
    public ShippingAddressRecycleView addressList;
    public ViewStub emptyViewStub;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shipping_address;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.label_set_shipping_ads);
    }

    /**
     * addressListener is a field declared further down, but field initialisers run when the
     * instance is constructed, so it is already set when onCreate passes it to the list.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressList = findViewById(R.id.rcv_list);
        emptyViewStub = findViewById(R.id.view_empty);
        findViewById(R.id.btn_add).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToAddAddress();
                    }
                }
        );
        presenter.needBackHomeFinish = true;
        makeTitleBold();
        dividerView.setVisibility(View.GONE);
        addressList.setShippingAddressListener(addressListener);
        showDialog();
        presenter.loadAddresses(loadMode);
    }

    /**
     * Reloads with the current loadMode on the main thread, without the loading dialog that
     * onCreate and onRetry show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressEvent event) {
        presenter.loadAddresses(loadMode);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        showDialog();
        presenter.loadAddresses(loadMode);
    }

    @Override
    public void showAddresses(List<AddressBean> addressBeans) {
        dismissDialogs();
        if (loadMode == 0) {
            if (addressBeans.size() < 1) {
                // Making a ViewStub visible inflates its layout on first use. An empty result
                // clears the list through setData.
                emptyViewStub.setVisibility(View.VISIBLE);
                addressList.setData(addressBeans);
            } else {
                emptyViewStub.setVisibility(View.GONE);
                addressList.setData(addressBeans);
            }
        } else {
            addressList.addData(addressBeans);
        }
    }

    /**
     * Only dismisses the dialog and, in mode 0, shows the empty stub. The error text is not
     * displayed, and the list keeps whatever rows it already had.
     */
    @Override
    public void showLoadError(String error) {
        dismissDialogs();
        if (loadMode == 0) {
            emptyViewStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ShippingAddressPresenter createPresenter() {
        return new ShippingAddressPresenter(this);
    }

    /**
     * Opens AddAddressActivity in edit mode, passing the tapped address as a Serializable extra
     * under KEY_EDIT_VALUE.
     */
    public ShippingAddressRecycleView.OnAddressClickListener addressListener = new ShippingAddressRecycleView.OnAddressClickListener() {
        @Override
        public void onAddressClick(AddressBean addressBean) {
            Bundle args = new Bundle();
            args.putSerializable("KEY_EDIT_VALUE", addressBean);
            args.putString("KEY_EDIT_STATUS", "VALUE_EDIT");
            new IntentNavigator(ShippingAddressActivity.this).startActivityWithBundle(AddAddressActivity.class, args);
        }
    };

    /**
     * Add mode sends only the status extra and no address.
     */
    public void navigateToAddAddress() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_EDIT_STATUS", "VALUE_ADD");
        new IntentNavigator(ShippingAddressActivity.this).startActivityWithBundle(AddAddressActivity.class, bundle);
    }
}
