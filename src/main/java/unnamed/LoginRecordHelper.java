package unnamed;

import android.content.Context;

import com.valvatro.minisoeshop.login.bean.TokenKeyBean;

/**
 * Records a finished login as a marketing event with the login type that was cached.
 */
public class LoginRecordHelper {
    public Context context;

    public LoginRecordHelper(Context context) {
        this.context = context;
    }

    public void record() {
        TokenKeyBean loginBean = UserCache.getInstance().getLoginBean();
        new CartNotifier(context).notifyLogin(loginBean == null ? "" : loginBean.getLoginType());
    }
}
