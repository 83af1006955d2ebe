package unnamed;

/**
 * View contract of the second registration step (RegisterInfoActivity) for RegisterInfoPresenter.
 */
public interface RegisterView {

    void onRegisterResult(boolean isOk);
}
