/*
 * Binds each order summary to item_order_list_layout: title, paid amount, status, quantity,
 * creation date and a nested horizontal strip of product thumbnails. After the text,
 * updateActionButtons hides every action control and reveals only those that fit the order status
 * and delivery type. Tapping the appointment time opens a pickup explanation popup. The adapter
 * keeps the last popup in pickupPopwin, so a new tap first dismisses the old one.
 */
package com.valvatro.minisoeshop.order.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.bean.OrderListBean;
import com.valvatro.minisoeshop.order.bean.OrderStatusEnum;
import com.valvatro.minisoeshop.order.view.PickupRolePopwin;
import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;
import com.valvatro.minisoeshop.view.PriceTextView;

import java.util.List;

import unnamed.DateUtil;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class OrderListAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {

    /**
     * The last popup opened by bindPickupClick, shared by all rows. It stays null until the first
     * tap.
     */
    public PickupRolePopwin pickupPopwin;

    public OrderListAdapter(List<OrderListBean> data) {
        super(R.layout.item_order_list_layout, data);
    }

    /**
     * Makes the view visible and constrains its end edge to the start of the view whose id is
     * endToStart. It edits the existing LayoutParams object in place. Hiding the view later does
     * not reset this anchor.
     */
    public final void showAndAnchorEndToStart(View view, int endToStart) {
        view.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)
                view.getLayoutParams();
        layoutParams.endToStart = endToStart;
    }

    @Override
    public void convert(final BaseViewHolder helper, OrderListBean item) {
        TextView nameTextView = helper.getView(R.id.tv_title);
        PriceTextView priceTextView = helper.getView(R.id.tv_price);
        nameTextView.setText(item.sapName);
        // createTime must be in "yyyy-MM-dd HH:mm:ss" form and is shown as day/month/year only.
        String timeStr = DateUtil.reformatDate(item.createTime, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
        priceTextView.setPrice(item.payAmount);
        // The quantity label goes after the number and the time label goes before the date.
        helper.setText(R.id.tv_status, item.statusName)
                .setText(R.id.tv_quantity, item.skuQuantity + nameTextView.getResources().getString(R.string.label_order_quantity))
                .setText(R.id.tv_time, nameTextView.getResources().getString(R.string.label_order_time) + timeStr);
        RecyclerView recyclerView = helper.getView(R.id.rv_item);
        // A new layout manager and OrderItemAdapter are made on every bind, so a recycled row
        // never keeps a previous order's thumbnails.
        recyclerView.setLayoutManager(new LinearLayoutManager(nameTextView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new OrderItemAdapter(item.skuPics);
        recyclerView.setAdapter(adapter);
        // A tap on a thumbnail is forwarded as a click on the whole row, so the outer list's click
        // handling treats it as a tap on the order.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                helper.itemView.performClick();
            }
        });
        updateActionButtons(helper, item);
    }

    /**
     * Sets every action control to GONE and view_line to visible before the switch. Rows are
     * recycled, and without this reset they would keep buttons from an earlier order.
     */
    public final void updateActionButtons(final BaseViewHolder helper, OrderListBean item) {
        DeliveryTypeEnum deliveryTypeEnum = DeliveryTypeEnum.getEnumByType(item.deliveryType);
        // The listener is attached on every bind, even when the appointment row stays hidden.
        bindPickupClick(helper.getView(R.id.tvw_appointmentTime));
        TextView tvPay = helper.getView(R.id.btn_pay);
        Button btnLogistics = helper.getView(R.id.btn_logistics);
        Button btnAppraise = helper.getView(R.id.btn_evaluate);
        Button btnPickup = helper.getView(R.id.btn_pickup_code);
        Button btnShare = helper.getView(R.id.btn_share_order);
        Button btnAgain = helper.getView(R.id.btn_another_list);
        ImageView ivMore = helper.getView(R.id.iv_ellipsis);
        Button btnConfirm = helper.getView(R.id.btn_confirm_receipt);
        ConstraintLayout cltPickup = helper.getView(R.id.clt_appointmentTime);
        View margin = helper.getView(R.id.view_margin);
        tvPay.setVisibility(View.GONE);
        btnLogistics.setVisibility(View.GONE);
        btnAppraise.setVisibility(View.GONE);
        btnPickup.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        btnAgain.setVisibility(View.GONE);
        ivMore.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
        cltPickup.setVisibility(View.GONE);
        margin.setVisibility(View.GONE);
        helper.setVisible(R.id.view_line, true);
        OrderStatusEnum orderStatusEnum = OrderStatusEnum.getEnumByType(item.status);
        switch (orderStatusEnum) {
            case PENDING_PAYMENT://待付款
                tvPay.setVisibility(View.VISIBLE);
                break;
            case UNPAID_CANCELLATION://待付款取消
                btnAgain.setVisibility(View.VISIBLE);
                break;
            case SHIPPED://待收货
                // A shipped pickup order shows the pickup code button and the appointment row,
                // with estimatedTime formatted in GMT+7 as day/month/year.
                if (deliveryTypeEnum == DeliveryTypeEnum.PICKUPDATE) {
                    btnPickup.setVisibility(View.VISIBLE);
                    cltPickup.setVisibility(View.VISIBLE);
                    TextView tvAppointmentTime = helper.getView(R.id.tvw_appointmentTime);
                    tvAppointmentTime.setText(DateUtil.format(item.estimatedTime, "GMT+7:00",
                            "dd/MM/yyyy"));
                } else {
                    // Other shipped orders show the logistics button. J&T orders also show confirm
                    // receipt, with view_margin anchored to its start.
                    if (deliveryTypeEnum == DeliveryTypeEnum.JANDT) {
                        btnConfirm.setVisibility(View.VISIBLE);
                        showAndAnchorEndToStart(margin, btnConfirm.getId());
                    }
                    btnLogistics.setVisibility(View.VISIBLE);
                }
                break;
            case DELIVERY_FAILED://物流失败
                btnLogistics.setVisibility(View.VISIBLE);
                break;
            case COMPLETED://交易完成
                btnShare.setVisibility(View.VISIBLE);
                btnAgain.setVisibility(View.VISIBLE);
                // Completed pickup orders hide the divider. Every other type shows the more icon
                // instead.
                if (deliveryTypeEnum == DeliveryTypeEnum.PICKUPDATE){
                    helper.setVisible(R.id.view_line, false);
                }else {
                    ivMore.setVisibility(View.VISIBLE);
                }
                break;
            case COMMENT://待评价
                // Awaiting review: view_margin is anchored to the evaluate button, and the more
                // icon is shown only for non-pickup orders.
                showAndAnchorEndToStart(margin, btnAppraise.getId());
                btnShare.setVisibility(View.VISIBLE);
                btnAgain.setVisibility(View.VISIBLE);
                btnAppraise.setVisibility(View.VISIBLE);
                if (deliveryTypeEnum != DeliveryTypeEnum.PICKUPDATE) {
                    ivMore.setVisibility(View.VISIBLE);
                }

                break;
            // Any other status hides the divider and leaves every action control hidden.
            default:
                helper.setVisible(R.id.view_line, false);
        }
    }

    /**
     * 为预约时间控件绑定点击，弹出自提说明弹窗
     *
     * @param view 被点击的控件
     */
    public final void bindPickupClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先关闭已有的弹窗
                if (pickupPopwin != null) {
                    pickupPopwin.dismiss();
                }
                // The popup uses the adapter's context. Storing it in the field lets the next tap
                // dismiss it.
                pickupPopwin = new PickupRolePopwin(getContext());
                pickupPopwin.show();
            }
        });
    }
}
