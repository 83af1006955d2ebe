package unnamed;

import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;

/**
 * View contract for the camera barcode scanner (ScanBarcodePresenter -> ScanBarcodeActivity).
 */
public interface ScanBarcodeView {
    void showSearchResult(boolean success, CartItemInfoListBean item);

    void onCameraPermission(boolean granted);
}
