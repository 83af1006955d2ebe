package unnamed;

/**
 * View of the feedback form (FeedbackActivity), fed by FeedbackPresenter.
 */
public interface FeedbackView {

    void onSubmitSuccess();

    /** Loading the types, uploading the images or sending the feedback failed. */
    void onRequestFailed();
}
