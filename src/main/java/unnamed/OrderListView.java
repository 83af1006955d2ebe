package unnamed;

import com.valvatro.minisoeshop.order.bean.OrderListBean;

import java.util.List;

/**
 * View contract for one order-list tab (OrderListPresenter -> OrderListFragment).
 */
public interface OrderListView {
    /**
     * noMore is the page's isLastPage flag.
     */
    void onOrderPageLoaded(boolean success, List<OrderListBean> data, boolean noMore, String msg);

    void onRemindShipmentResult(boolean success);
}
