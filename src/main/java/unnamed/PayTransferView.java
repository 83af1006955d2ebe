package unnamed;

import com.midtrans.sdk.corekit.core.PaymentMethod;

/**
 * Payment method screen (PayTransferActivity).
 */
public interface PayTransferView {
    /**
     * The payment token for the method was fetched (or not).
     */
    void onTokenRequested(boolean isOk, PaymentMethod payMethod);

    /**
     * The time to pay ran out.
     */
    void onBackToOrder();

    /**
     * Time left to pay, as "mm:ss".
     */
    void showLeftTime(String leftTime);
}
