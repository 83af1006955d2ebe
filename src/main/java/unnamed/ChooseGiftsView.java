package unnamed;

/**
 * Gift choosing screen (ChooseGiftsActivity).
 */
public interface ChooseGiftsView {
    /**
     * The chosen gifts were sent to the cart (or not).
     */
    void onSelectGiftsResult(boolean success);
}
