package unnamed;

/**
 * Web payment page (PayTransferDokuActivity).
 */
public interface PayTransferDokuView {
    /**
     * The time to pay ran out.
     */
    void onBackToOrder();
}
