package unnamed;

import com.valvatro.minisoeshop.personal.bean.IntegralDetailBean;

import java.util.List;

/**
 * View of the points screen (MyIntegralInfoActivity), fed by MyIntegralInfoPresenter.
 */
public interface MyIntegralInfoView {

    /** The member info was reloaded into UserCache (also called on failure). */
    void onUserInfoRefreshed();

    /** One page of points records; null when the request failed. */
    void showIntegralRecords(List<IntegralDetailBean> integralDetailBeans);
}
