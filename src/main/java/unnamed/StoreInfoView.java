package unnamed;

/**
 * View side of StoreInfoPresenter (StoreInfoActivity); the presenter calls nothing on it.
 */
public interface StoreInfoView {
}
