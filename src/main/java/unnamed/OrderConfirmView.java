package unnamed;

/**
 * Order confirm screen (ConfirmOrderActivity) as OrderConfirmPresenter reports to it.
 */
public interface OrderConfirmView {
    /**
     * The confirm info (items, delivery, coupons, amounts) was loaded again.
     */
    void onOrderInfoLoaded(boolean isSuccess);

    /**
     * The reachable addresses were loaded, so the amounts and submit state follow.
     */
    void onPriceUpdated(boolean isSuccess);

    void onError(String message);
}
