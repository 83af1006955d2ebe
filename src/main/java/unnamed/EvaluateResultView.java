package unnamed;

/**
 * View contract for the evaluation result screen (GoodEvaluateResultPresenter ->
 * GoodEvaluateResultActivity); the loaded data is read from the presenter.
 */
public interface EvaluateResultView {
    void onResultsLoaded(boolean success);

    void onShareLoaded(boolean success);
}
