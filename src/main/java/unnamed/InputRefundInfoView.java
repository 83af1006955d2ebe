package unnamed;

/**
 * View contract for the refund bank-details screen (InputRefundInfoPresenter ->
 * InputRefundInfoApplyActivity): one result per refund route.
 */
public interface InputRefundInfoView {
    /**
     * Refund of a paid order (bank details).
     */
    void onBankRefundResult(boolean success);

    /**
     * Refund applied again for an earlier cancellation.
     */
    void onCancelRefundResult(boolean success);

    /**
     * Return of one order item.
     */
    void onOrderItemRefundResult(boolean success);
}
