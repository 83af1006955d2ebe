/*
 * Shows the orders of one status as a paged list with pull-to-refresh, load-more, live payment
 * countdowns and actions on each row. Refresh and load-more both call presenter.loadOrderPage, and
 * the result arrives in onOrderPageLoaded. That callback fills the orders list shared with the
 * adapter and passes each new page to startCountDown. On each tick the countdown rewrites the pay
 * buttons of visible rows and reloads the list once an order's time runs out. Confirming receipt,
 * an evaluation event or a status event on the bus all lead back to refreshOrders.
 */
package com.valvatro.minisoeshop.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPLazyBaseFragment;
import com.valvatro.minisoeshop.cart.CartActivity;
import com.valvatro.minisoeshop.order.activity.GoodEvaluateActivity;
import com.valvatro.minisoeshop.order.activity.LogisticsActivity;
import com.valvatro.minisoeshop.order.activity.OrderDetailActivity;
import com.valvatro.minisoeshop.order.activity.OrderPickupCodeActivity;
import com.valvatro.minisoeshop.order.adapter.OrderListAdapter;
import com.valvatro.minisoeshop.order.bean.GoodEvaluate;
import com.valvatro.minisoeshop.order.bean.OrderListBean;
import com.valvatro.minisoeshop.order.bean.OrderStatusEnum;
import com.valvatro.minisoeshop.order.presenter.OrderListPresenter;
import com.valvatro.minisoeshop.order.view.OrderBtnPopup;
import com.valvatro.minisoeshop.share.ShareWindow;
import com.valvatro.minisoeshop.share.bean.ShareOrderBean;
import com.valvatro.minisoeshop.shopping.activity.PayInitiateActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CartController;
import unnamed.CountdownTimer;
import unnamed.DateUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.ListUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.OrderEvaluatedEvent;
import unnamed.OrderListStatusEvent;
import unnamed.OrderListView;
import unnamed.RefreshHelper;
import unnamed.ShareContentBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;

public class OrderListFragment extends SPLazyBaseFragment<OrderListPresenter> implements OrderListView {
    /**
     * The adapter is built with this same list, so changes here show after notifyDataSetChanged.
     */
    private List<OrderListBean> orders = new ArrayList<>();
    /**
     * Keys are each order's index in orders. They are passed to the adapter as row positions.
     */
    private Map<Integer, OrderListBean> countDownItems = new HashMap<>();
    private CountdownTimer countDownTimer;
    /**
     * One-based page last requested; 1 marks a fresh load that replaces the list.
     */
    private int pageNumber = 1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private OrderListAdapter adapter = new OrderListAdapter(orders);
    private LinearLayoutManager layoutManager;
    /**
     * Status filter from the arguments, sent with every page request; stays null when no arguments
     * were set.
     */
    private String status;
    private CartController cartHelper;
    /**
     * The share dialog currently open, kept so the next share can dismiss it first.
     */
    private ShareWindow shareWindow;

    public static OrderListFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }

        recyclerView = rootView.findViewById(R.id.rv_cart);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);

        cartHelper = new CartController(getContext(), buriedPointBuilder);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        // Only child views with these ids reach itemChildClickListener, so a new button needs both
        // an id here and a case in the switch.
        adapter.addChildClickViewIds(R.id.btn_pay, R.id.btn_logistics, R.id.btn_evaluate, R.id.btn_pickup_code, R.id.btn_share_order,
                R.id.btn_another_list, R.id.iv_ellipsis, R.id.btn_confirm_receipt);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderListBean orderBean = (OrderListBean) adapter.getItem(position);
                if (orderBean != null) {
                    OrderDetailActivity.startOrderDetail(getContext(), orderBean.orderSn);
                }
            }
        });

        // Load-more stays off while the rows don't fill the screen, so a short first page cannot
        // trigger a second request.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshOrders();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request. onOrderPageLoaded rolls it back on
                // failure, so the next load-more asks for the same page again.
                pageNumber++;
                presenter.loadOrderPage(pageNumber, status);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.needBackHomeFinish = true;
    }

    @Override
    public void onDestroy() {
        // Stops the ticker so it no longer writes to rows after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Must run after the page has been appended to orders, because each key is derived from
     * orders.size(). With 10 rows before and a 5-row page, orders holds 15, so the third new order
     * (i = 2) gets key 15 - 5 + 2 = 12. Only pending-payment orders with a non-negative countdown
     * are registered.
     */
    private void startCountDown(List<OrderListBean> orderList) {
        for (int i = 0, listSize = orderList.size(); i < listSize; i++) {
            OrderListBean orderBean = orderList.get(i);
            if (orderBean.getStatusEnum() == OrderStatusEnum.PENDING_PAYMENT && orderBean.countDown >= 0) {
                countDownItems.put(orders.size() - listSize + i, orderBean);
            }
        }

        if (countDownItems.size() > 0 && countDownTimer == null) {
            countDownTimer = new CountdownTimer();
        }

        // only start a new tick when no countdown is running
        if (countDownTimer != null && (countDownTimer.getDisposable() == null || countDownTimer.getDisposable().isDisposed())) {
            countDownTimer.start(1000, new CountdownTimer.OnTickListener() {
                @Override
                public void onTick(long diffTime) {
                    // Stays true only if no entry had more than 1000 left, including when the map
                    // is empty; in that case the ticker is cancelled below.
                    boolean isAllFinished = true;
                    // update item
                    for (Map.Entry<Integer, OrderListBean> entry : countDownItems.entrySet()) {
                        Integer position = entry.getKey();
                        OrderListBean item = entry.getValue();
                        // Each tick subtracts 1000, the same value passed to start. For example,
                        // 2500 shows 1500, then 500, and on the next tick 500 is not above 1000,
                        // so that order triggers a reload.
                        if (item.countDown > 1000) {
                            item.countDown -= 1000;
                            item.time = " " + DateUtil.format(item.countDown, "mm:ss") + "s";
                            isAllFinished = false;

                            // 刷新UI
                            int startPos = layoutManager.findFirstVisibleItemPosition();
                            int endPos = layoutManager.findLastVisibleItemPosition();
                            if (position >= startPos && position <= endPos) {
                                View btnPay = adapter.getViewByPosition(position, R.id.btn_pay);
                                if (btnPay instanceof TextView) {
                                    ((TextView) btnPay).setText(String.format("%s%s", getString(R.string.label_to_pay), item.time));
                                }
                            }
                        } else {
                            // The reload resets to page 1, so on success the list and all
                            // countdowns are rebuilt. Until it lands, each finished entry requests
                            // another reload on every tick.
                            refreshOrders();
                        }
                    }

                    if (isAllFinished && countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            });
        }
    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    public void confirmReceipt(String orderSn) {
        // The loading indicator stays up until onRemindShipmentResult hides it.
        showLoading();
        presenter.remindShipmentBySn(orderSn);
    }

    @Override
    public void loadData() {
        // Starts the layout's own refresh, which calls onRefresh and so refreshOrders.
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderListStatusEvent(OrderListStatusEvent event) {
        refreshOrders();
    }

    private void refreshOrders() {
        // Resetting to page 1 makes onOrderPageLoaded clear the list, the countdowns and the
        // ticker before adding the result.
        pageNumber = 1;
        presenter.loadOrderPage(pageNumber, status);
    }

    private OnItemChildClickListener itemChildClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The row may be gone or the fragment detached by the time the click is delivered;
            // both cases are ignored.
            OrderListBean bean = (OrderListBean) adapter.getItem(position);
            Context context = getContext();
            if (bean == null || context == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.btn_pay:
                    PayInitiateActivity.launchByOrderSn(getActivity(), bean.orderSn);
                    break;
                case R.id.btn_logistics:
                    LogisticsActivity.start(context, bean.deliveryOrderId, bean.orderSn);
                    break;
                case R.id.btn_confirm_receipt:
                    confirmReceipt(bean.orderSn);
                    break;
                case R.id.btn_evaluate:
                    GoodEvaluateActivity.start(context, presenter.buildOrderArgs(bean));
                    break;
                case R.id.btn_pickup_code:
                    OrderPickupCodeActivity.start(context, bean.pickupCode);
                    break;
                case R.id.btn_another_list:
                    reorder(bean.orderSn);
                    break;
                case R.id.iv_ellipsis:
                    OrderBtnPopup popup = new OrderBtnPopup(context, view);
                    popup.setOrderBean(bean);
                    popup.show();
                    break;
                case R.id.btn_share_order:
                    shareOrder(bean);
                    break;
            }
        }
    };

    /**
     * The loading indicator stays up until the cart lookup answers. On failure it is only hidden;
     * on success the cart opens with the returned SKU codes.
     */
    private void reorder(String orderSn) {
        showLoading();
        cartHelper.fetchCartBySku(orderSn, (isSuccess, cart) -> {
            hideLoading();
            if (isSuccess) {
                CartActivity.startWithKeys(getContext(), cart.skuCodes);
            }
        });
    }

    /**
     * Opens a new share window for the row's pictures and store name, dismissing any window left
     * from an earlier share.
     */
    public void shareOrder(OrderListBean orderListBean) {
        if (shareWindow != null) {
            shareWindow.dismiss();
            shareWindow = null;
        }

        ShareOrderBean data = new ShareOrderBean();
        data.goodList = new ArrayList<>();
        if (!ListUtils.isEmpty(orderListBean.skuPics)) {
            for (String url : orderListBean.skuPics) {
                GoodEvaluate evaluate = new GoodEvaluate();
                evaluate.skuPics = url;
                // Every picture entry gets the same order-level quantity; an empty or null string
                // becomes 0.
                evaluate.skuQuality = StringUtils.isEmpty(orderListBean.skuQuantity) ? 0 : Integer.valueOf(orderListBean.skuQuantity);
                data.goodList.add(evaluate);
            }
        }
        data.storeName = orderListBean.sapName;

        shareWindow = new ShareWindow(getContext());
        ShareContentBuilder view = new ShareContentBuilder(getContext(), data);
        shareWindow.setCustomView(view);
        // The share text is built from the order serial number; the other three arguments are
        // null.
        shareWindow.showShareDialog(null, null, view.buildShareContent(orderListBean.orderSn), null);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        refreshOrders();
    }

    @Override
    public void onOrderPageLoaded(boolean success, List<OrderListBean> data, boolean hasNext, String msg) {
        // Ends the refresh or load-more animation on success and failure alike, passing hasNext
        // along.
        RefreshHelper.finishRefreshOrLoad(success, refreshLayout, hasNext);
        if (success) {
            // Page 1 means a refresh, so old rows, countdown entries and the running ticker are
            // dropped before the new page is added.
            if (pageNumber == 1) {
                orders.clear();
                countDownItems.clear();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                if (ListUtils.isEmpty(data)) {
                    emptyErrorView.showOrderEmpty(false);
                } else {
                    emptyErrorView.showOrderEmpty(true);
                }
            }
            orders.addAll(data);
            adapter.notifyDataSetChanged();
            // Called after addAll so that startCountDown can compute row indexes from
            // orders.size().
            startCountDown(data);

        } else {
            // Undoes the increment made in onLoadMore so the same page is asked for again; a
            // failed refresh keeps page 1.
            if (pageNumber > 1) {
                pageNumber--;
            }
        }
    }

    @Override
    public void onRemindShipmentResult(boolean success) {
        hideLoading();
        if (success) {
            ToastUtils.show(getString(R.string.tips_success_confirm_receipt));
            EventBus.getDefault().post(new OrderListStatusEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvaluateEvent(OrderEvaluatedEvent event) {
        refreshOrders();
    }

}
