package unnamed;

import com.valvatro.minisoeshop.sign.bean.LimitTaskBean;
import com.valvatro.minisoeshop.sign.bean.ShakeBean;
import com.valvatro.minisoeshop.sign.bean.ShakeResultBean;
import com.valvatro.minisoeshop.sign.bean.SignDetailBean;
import com.valvatro.minisoeshop.store.bean.GoodBean;

import java.util.List;

/**
 * View contract of the Sign tab (SignFragment) for SignPresenter.
 */
public interface SignView {

    /**
     * The sign-in detail with the points balance put into it.
     */
    void onSignDetailLoaded(SignDetailBean detailBean);

    void onLoadFailed();

    void onSignSuccess();

    void onShakeLoaded(ShakeBean shakeBean);

    /**
     * The invitation task; null when it failed or is empty.
     */
    void updateInviteUser(ShakeResultBean resultBean);

    void onLimitTasksLoaded(LimitTaskBean taskBean);

    /**
     * The member was reloaded after an activation (also called when that failed).
     */
    void onAccountActivated();

    /**
     * noMore is the server's "last page" flag.
     */
    void onRecommendLoaded(boolean success, List<GoodBean> goods, boolean noMore, String msg);
}
