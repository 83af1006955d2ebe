package unnamed;

import com.valvatro.minisoeshop.login.bean.UserBean;

import java.io.File;

/**
 * View of the profile editor (CompleteInformationActivity), fed by CompleteInformationPresenter.
 */
public interface CompleteInformationView {

    /** The profile was saved; data is the submitted user, now also in UserCache. */
    void onSaveSuccess(UserBean data);

    void onSubmitFailed(String message);

    /** The avatar upload ended; file is the picked (uncompressed) file. */
    void onUploadResult(boolean isSuccess, File file);
}
