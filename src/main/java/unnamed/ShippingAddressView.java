package unnamed;

import com.valvatro.minisoeshop.personal.bean.AddressBean;

import java.util.List;

/**
 * View of the address list (ShippingAddressActivity), fed by ShippingAddressPresenter.
 */
public interface ShippingAddressView {

    void showAddresses(List<AddressBean> addressBeans);

    void showLoadError(String error);
}
