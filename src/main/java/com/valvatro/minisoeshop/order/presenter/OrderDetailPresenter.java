/*
 * Drives the order detail screen for the order number taken from the launching intent.
 * loadOrderDetail fetches the detail into orderDetail, which most other methods read to build
 * display rows, share data, navigation arguments and the payment countdown. Actions such as
 * cancelling or refunding an item post the order number and usually trigger a reload. That reload
 * is asynchronous, so the view hears the action result before the fresh detail arrives. The
 * countdown runs on a java.util.Timer guarded by this object's monitor.
 */
package com.valvatro.minisoeshop.order.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPBasePresenter;
import com.valvatro.minisoeshop.bean.BaseResponse;
import com.valvatro.minisoeshop.order.bean.GoodEvaluate;
import com.valvatro.minisoeshop.order.bean.OrderArgsBean;
import com.valvatro.minisoeshop.order.bean.OrderDetailBean;
import com.valvatro.minisoeshop.order.bean.OrderOtherInfoBean;
import com.valvatro.minisoeshop.order.bean.OrderStatusEnum;
import com.valvatro.minisoeshop.share.bean.ShareOrderBean;
import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;
import com.valvatro.minisoeshop.store.bean.GoodBean;
import com.valvatro.minisoeshop.store.bean.StoreBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.DateUtil;
import unnamed.ListUtils;
import unnamed.OrderDetailView;
import unnamed.PriceFormatter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;

public class OrderDetailPresenter extends SPBasePresenter {
    private Activity activity;
    private OrderDetailView view;

    private String orderSn;

    /**
     * Null until a load returns data. Every reload replaces it. buildOrderArgs, startCountDown and
     * buildShareOrder dereference it directly, so they belong after onOrderDetailLoaded(true).
     */
    private OrderDetailBean orderDetail;

    public OrderDetailPresenter(Activity activity, OrderDetailView view) {
        this.view = view;
        this.activity = activity;

        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            // orderSn stays null without extras, and every request then sends a null order number.
            orderSn = extras.getString("KEY_ORDER_SN");
        }
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void loadOrderDetail() {
        request(model.getOrderDetail(orderSn), new ApiCallback<BaseResponse<OrderDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<OrderDetailBean> response, Response rawResponse) {
                // The field is assigned even when the data is null, so an empty response clears
                // the detail loaded earlier.
                orderDetail = response.getData();

                if (orderDetail != null) {
                    view.onOrderDetailLoaded(true);
                } else {
                    view.onOrderDetailLoaded(false);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                view.onOrderDetailLoaded(false);
            }
        });
    }

    public OrderDetailBean getCurrentOrderDetail() {
        return orderDetail;
    }

    public OrderArgsBean buildOrderArgs() {
        OrderArgsBean argsBean = new OrderArgsBean();
        argsBean.orderSn = orderSn;

        // storeName ends up null when the store info is absent.
        StoreBean storeBean = orderDetail.getOrderSkuStoreInfoVo();
        argsBean.storeName = (storeBean != null) ? storeBean.getStoreName() : null;
        return argsBean;
    }

    public List<GoodBean> getGoodList() {
        if (orderDetail != null) {
            // Marks every item as on sale and fully stocked in place and returns the same list. It
            // returns null when no detail is loaded or the list is empty.
            List<GoodBean> goodBeanList = orderDetail.getOmsOrderItemVos();
            if (!ListUtils.isEmpty(goodBeanList)) {
                for (GoodBean goodBean : goodBeanList) {
                    goodBean.setOnSell(true);
                    goodBean.setHasFulStock(true);
                }
                return goodBeanList;
            }
        }
        return null;
    }

    public void remindShipment() {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("orderSn", orderSn);

        // No reload follows here, unlike the cancel and refund paths.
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

    public void cancelOrderWithReason(String reason) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("orderSn", orderSn);
        bodyMap.put("reason", reason);

        request(model.cancelPayment(toRequestBody(bodyMap)), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, Response rawResponse) {
                // The reload is only started here, so the view's result callback runs before the
                // fresh detail arrives.
                loadOrderDetail();
                view.onCancelOrderWithReasonResult(true);
            }

            @Override
            public void onFailure(Throwable error) {
                view.onCancelOrderWithReasonResult(false);
            }
        });
    }

    public void cancelOrder() {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("orderSn", orderSn);

        request(model.cancelOrder(toRequestBody(bodyMap)), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response, Response rawResponse) {
                loadOrderDetail();
                view.onCancelOrderResult(true);
            }

            @Override
            public void onFailure(Throwable error) {
                // Unlike the other actions, a failed cancel also reloads, so the screen shows the
                // server's state either way.
                loadOrderDetail();
                view.onCancelOrderResult(false);
            }
        });
    }

    /**
     * The timer currently driving the countdown. A new one replaces it on each start, and it is
     * read and written only under this object's monitor.
     */
    private Timer timer;

    /**
     * Time left, lowered by 1000 on each 1000 ms tick, so it is in milliseconds.
     */
    private long countDown;

    public synchronized void startCountDown() {
        // Takes a fresh value from the loaded detail and cancels any running timer, so two
        // countdowns never overlap. Example: 2500 shows values for 2500, 1500 and 500. The fourth
        // tick sees -500, clamps it to 0, stops the timer, shows the zero value and reloads the
        // detail.
        countDown = orderDetail.getCountDown();
        stopCountDown();

        final Timer currentTimer = new Timer();
        timer = currentTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String countDownText;
                boolean expired = false;
                synchronized (OrderDetailPresenter.this) {
                    // Cancelling a Timer does not stop a task already running, so a task left from
                    // an older timer finds it is no longer current and exits without touching
                    // countDown.
                    if (timer != currentTimer) {
                        return;
                    }
                    if (countDown < 0) {
                        countDown = 0;
                        // The call is reentrant because the monitor is already held. It cancels
                        // this timer after the current run.
                        stopCountDown();
                        expired = true;
                    }

                    countDownText = DateUtil.format(countDown, "mm:ss");
                    countDown -= 1000;
                }

                // The reload and the view update run outside the lock. They run on the Timer's
                // background thread, not the main thread.
                if (expired) {
                    loadOrderDetail();
                }
                view.onPayTimeLeft(countDownText);
            }
        }, 0, 1000);
    }


    public synchronized void stopCountDown() {
        // A second call finds timer null and does nothing. Without a call, the timer keeps firing
        // until the countdown expires.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void applyItemRefund(GoodBean bean) {
        // A null bean is ignored with no callback. The detail reloads only on success.
        if (bean != null) {
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("orderItemId", bean.getId());
            bodyMap.put("orderSn", orderSn);

            request(model.returnOrder(toRequestBody(bodyMap)), new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response, Response rawResponse) {
                    loadOrderDetail();
                    view.onRefundItemResult(true);
                }

                @Override
                public void onFailure(Throwable error) {
                    view.onRefundItemResult(false);
                }
            });
        }
    }

    public ShareOrderBean buildShareOrder() {
        ShareOrderBean shareOrderBean = new ShareOrderBean();
        // Requires a loaded detail with non-null store info.
        shareOrderBean.storeName = orderDetail.getOrderSkuStoreInfoVo().getStoreName();

        // getGoodList also sets the on-sale and stock flags on the items as a side effect.
        // goodList stays unset when there are no items.
        List<GoodBean> goodList = getGoodList();
        if (!ListUtils.isEmpty(goodList)) {
            List<GoodEvaluate> goodEvaluateList = new ArrayList<>();
            GoodEvaluate evaluateBean;
            for (GoodBean goodBean : goodList) {
                evaluateBean = new GoodEvaluate();
                evaluateBean.skuCode = goodBean.getSkuCode();
                evaluateBean.skuName = goodBean.getSkuName();
                evaluateBean.skuPics = goodBean.getPic();
                evaluateBean.skuQuality = goodBean.getQuantity();
                goodEvaluateList.add(evaluateBean);
            }

            shareOrderBean.goodList = goodEvaluateList;
        }

        return shareOrderBean;
    }

    //生成订单信息
    public List<OrderOtherInfoBean> buildOrderInfoList() {
        // Rows are added in a fixed order. The order number and creation time are always present
        // once a detail is loaded, and the list is empty before that. Rows for the order number
        // and delivery number are built with 1, all others with 0.
        List<OrderOtherInfoBean> infoList = new ArrayList<>();

        if (orderDetail != null) {
            OrderStatusEnum orderStatus = orderDetail.getStatusEnum();
            DeliveryTypeEnum deliveryType = orderDetail.getDeliveryTypeEnum();

            //1.运费
            if ((deliveryType != DeliveryTypeEnum.PICKUPDATE) &&
                    (orderStatus == OrderStatusEnum.COMMENT ||
                            orderStatus == OrderStatusEnum.COMPLETED ||
                            orderStatus == OrderStatusEnum.REFUND_FAILED ||
                            orderStatus == OrderStatusEnum.REFUNDING)
            ) {
                // Shown only for non-pickup orders in a status from COMMENT through REFUNDING as
                // listed. Example: a COMPLETED courier order yields the delivery type name, a
                // space and the "Rp" amount.
                String title = ResourceUtils.getString(activity, R.string.label_express_service);

                String deliverTypeName = orderDetail.getDeliveryType();
                String countText = PriceFormatter.format(PriceFormatter.formatAmount(orderDetail.getFreightAmount()) + "");

                countText = "Rp" + countText;

                OrderOtherInfoBean orderInfoBean = new OrderOtherInfoBean(0, title,
                        deliverTypeName + " " + countText);
                infoList.add(orderInfoBean);
            }

            //2.付款方式
            if ((orderStatus == OrderStatusEnum.TO_BE_DELIVERED ||
                    orderStatus == OrderStatusEnum.SHIPPED ||
                    orderStatus == OrderStatusEnum.COMMENT ||
                    orderStatus == OrderStatusEnum.COMPLETED ||
                    orderStatus == OrderStatusEnum.REFUND_FAILED ||
                    orderStatus == OrderStatusEnum.REFUND_SUCCESSFULLY ||
                    orderStatus == OrderStatusEnum.REFUNDING ||
                    orderStatus == OrderStatusEnum.DELIVERY_FAILED) && !StringUtils.isEmpty(orderDetail.getPayType())
            ) {
                // It also needs a non-empty pay type, so an order in a listed status but with no
                // pay type gets no row.
                String title = ResourceUtils.getString(activity, R.string.label_order_pay_type);
                OrderOtherInfoBean orderInfoBean = new OrderOtherInfoBean(0, title, orderDetail.getPayType());
                infoList.add(orderInfoBean);
            }

            //3.订单编号
            String title = ResourceUtils.getString(activity, R.string.label_order_num);
            OrderOtherInfoBean orderInfoBean = new OrderOtherInfoBean(1, title, orderDetail.getOrderSn());
            infoList.add(orderInfoBean);

            //4.下单时间
            title = ResourceUtils.getString(activity, R.string.label_order_create_time);
            // Timestamps are rendered in the GMT+7:00 zone as full date and time.
            orderInfoBean = new OrderOtherInfoBean(0, title, DateUtil.format(orderDetail.getCreateTime(),
                    "GMT+7:00", "yyyy-MM-dd HH:mm:ss"));
            infoList.add(orderInfoBean);

            //5.付款时间
            if (!StringUtils.isEmpty(orderDetail.getPaymentTime())) {
                title = ResourceUtils.getString(activity, R.string.label_order_pay_time);
                orderInfoBean = new OrderOtherInfoBean(0, title, DateUtil.format(orderDetail.getPaymentTime(),
                        "GMT+7:00", "yyyy-MM-dd HH:mm:ss"));
                infoList.add(orderInfoBean);
            }

            //6.发货单号
            if ((deliveryType != DeliveryTypeEnum.PICKUPDATE) &&
                    (orderStatus == OrderStatusEnum.SHIPPED ||
                            orderStatus == OrderStatusEnum.COMMENT ||
                            orderStatus == OrderStatusEnum.COMPLETED) && !StringUtils.isEmpty(orderDetail.getDeliveryOrderId())
            ) {
                // Needs a non-pickup order in SHIPPED, COMMENT or COMPLETED status with a
                // non-empty delivery order id.
                title = ResourceUtils.getString(activity, R.string.label_order_delivery_num);
                orderInfoBean = new OrderOtherInfoBean(1, title, orderDetail.getDeliveryOrderId());
                infoList.add(orderInfoBean);
            }

            //7.取货时间
            if (deliveryType == DeliveryTypeEnum.PICKUPDATE &&
                    !StringUtils.isEmpty(orderDetail.getReceiveTime())) {
                // This is the only row specific to pickup orders, and it appears once a receive
                // time exists.
                title = ResourceUtils.getString(activity, R.string.label_pickup_time);
                orderInfoBean = new OrderOtherInfoBean(0, title, DateUtil.format(orderDetail.getReceiveTime(),
                        "GMT+7:00", "yyyy-MM-dd HH:mm:ss"));
                infoList.add(orderInfoBean);
            }
        }

        return infoList;
    }

    public boolean hasVirtualGoods() {
        if (orderDetail != null) {
            // Returns true at the first item whose skuType is 2. It returns false when no detail
            // is loaded or there are no items.
            List<GoodBean> goodList = orderDetail.getOmsOrderItemVos();

            if (!ListUtils.isEmpty(goodList)) {
                for (GoodBean goodBean : goodList) {
                    if (goodBean.getSkuType() == 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String getPickupCode() {
        String pickupCode = null;

        if (orderDetail != null) {
            // Null until a detail is loaded.
            pickupCode = orderDetail.getPickupCode();
        }

        return pickupCode;
    }

}
