package unnamed;

/**
 * View of the change-password screen (ModifyPwdActivity), fed by ModifyPwdPresenter.
 */
public interface ModifyPwdView {

    void onModifyPwdResult(boolean isSuccess);
}
