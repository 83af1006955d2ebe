package unnamed;

/**
 * View of the order comment popup (OrderCommentPopwin), fed by OrderCommentPresenter.
 */
public interface OrderCommentView {

    void onSubmitCommentResult(boolean isSucceed);
}
