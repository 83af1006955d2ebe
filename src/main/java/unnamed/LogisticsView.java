package unnamed;

import com.valvatro.minisoeshop.order.bean.LogisticsBean;

/**
 * View contract for the delivery tracking screen (LogisticsPresenter -> LogisticsActivity).
 */
public interface LogisticsView {
    void onLogisticsLoaded(boolean success, LogisticsBean logisticsBean, String msg);
}
