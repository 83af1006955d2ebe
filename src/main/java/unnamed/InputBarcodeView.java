package unnamed;

import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;

/**
 * View contract for typing a barcode by hand (InputBarcodePresenter -> InputBarcodeActivity).
 */
public interface InputBarcodeView {
    void showSearchResult(boolean success, CartItemInfoListBean item);
}
