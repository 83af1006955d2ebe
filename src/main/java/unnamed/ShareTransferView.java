package unnamed;

/**
 * View of the shared-link landing screen (ShareTransferActivity), fed by ShareTransferPresenter.
 */
public interface ShareTransferView {

    /** A goods link was checked: true when the good is sold in the current store. */
    void onGoodChecked(boolean hasGood);

    /** A coupon link was checked: the coupon page's status, or "" when it failed. */
    void onCouponChecked(String source);
}
