package unnamed;

/**
 * Marker type for the view side of SPBasePresenter.
 */
public interface ShopView {
}
