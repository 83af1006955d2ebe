package unnamed;

/**
 * Screen that creates or re-fetches an order's payment (PayInitiateActivity).
 */
public interface PayInitiateView {
    /**
     * true: payment info to choose a method for; false: the request failed.
     */
    void onPaymentInfoLoaded(boolean success);

    /**
     * The order already names a payment app; true when that app was started.
     */
    void onPaymentAppLaunched(boolean launched);

    /**
     * The wait for the payment request ran out.
     */
    void onCountdownFinished();
}
