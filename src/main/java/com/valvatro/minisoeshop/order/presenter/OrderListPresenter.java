/*
 * Serves the paged order list and the shipment reminder from that list. loadOrderPage asks for one
 * page, filtered by status, and passes the records and the last-page flag to the view.
 * buildOrderArgs turns a list row into the arguments for the next screen.
 */
package com.valvatro.minisoeshop.order.presenter;

import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.bean.CusListBean;
import com.valvatro.minisoeshop.order.bean.OrderArgsBean;
import com.valvatro.minisoeshop.order.bean.OrderListBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.OrderListView;

public class OrderListPresenter extends SPBasePresenter {
    private final OrderListView view;


    public OrderListPresenter(OrderListView view) {
        this.view = view;
    }

    //加载订单列表
    public void loadOrderPage(int pageNo, String status) {
        Map<String, Object> bodyMap = new HashMap<>();
        // The page number is passed through unchanged, and the page size is fixed at 20.
        bodyMap.put("pageNo", pageNo);
        bodyMap.put("pageSize", 20);
        bodyMap.put("status", status);

        request(model.listOrders(toRequestBody(bodyMap)), new ApiCallback<BaseResponse<CusListBean<OrderListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<CusListBean<OrderListBean>> response, Response rawResponse) {
                CusListBean<OrderListBean> listData = response.getData();

                if (listData != null) {
                    boolean isLastPage = listData.isLastPage();
                    // The last-page flag from the server lets the view stop asking for more pages.
                    view.onOrderPageLoaded(true, listData.getRecords(), isLastPage, "");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the view gets no records, a last-page flag of false and the error's
                // message.
                view.onOrderPageLoaded(false, null, false, error.getMessage());
            }
        });
    }

    public void remindShipmentBySn(String orderSn) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("orderSn", orderSn);

        // This uses the same receiveOrder endpoint as the detail screen's remindShipment, keyed
        // only by the order number passed in.
        request(model.receiveOrder(toRequestBody(bodyMap)), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, Response rawResponse) {
                view.onRemindShipmentResult(true);
            }

            @Override
            public void onFailure(Throwable error) {
                view.onRemindShipmentResult(false);
            }
        });
    }

    public OrderArgsBean buildOrderArgs(OrderListBean orderListBean) {
        OrderArgsBean argsBean = new OrderArgsBean();

        if (orderListBean != null) {
            argsBean.orderSn = orderListBean.orderSn;
            // The store name comes from sapName. A null row yields an args bean with both fields
            // left null.
            argsBean.storeName = orderListBean.sapName;
        }

        return argsBean;
    }
}
