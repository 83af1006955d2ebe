package unnamed;

/**
 * View contract for the order detail (OrderDetailPresenter -> OrderDetailActivity); the loaded
 * detail is read from the presenter.
 */
public interface OrderDetailView {
    void onOrderDetailLoaded(boolean success);

    /**
     * Confirm receipt (receiveOrder).
     */
    void onRemindShipmentResult(boolean success);

    /**
     * Cancel of an unpaid order with a reason.
     */
    void onCancelOrderWithReasonResult(boolean success);

    /**
     * Whole-order refund of a paid order (cancelOrder).
     */
    void onCancelOrderResult(boolean success);

    /**
     * Return of one order item.
     */
    void onRefundItemResult(boolean success);

    /**
     * Payment time left, "mm:ss"; called off the main thread.
     */
    void onPayTimeLeft(String timeLeft);
}
