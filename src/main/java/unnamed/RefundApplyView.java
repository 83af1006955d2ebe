package unnamed;

/**
 * View contract for the refund application detail (RefundApplyDetailPresenter ->
 * RefundApplyDetailActivity); the loaded info is read from the presenter.
 */
public interface RefundApplyView {
    void showResult(boolean success);
}
