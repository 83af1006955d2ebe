package unnamed;

/**
 * Store switching screen (SwitchStoreActivity), fed by SwitchStorePresenter.
 */
public interface StoreSwitchView {

    /** The address list request ended. */
    void onAddressListUpdated(boolean success);

    /** The stores near the device location arrived. */
    void onStoreListUpdated(boolean success);

    /** The addresses and the stores near the selected address arrived. */
    void onAddressUpdated(boolean success);
}
