/*
 * Shows delivery tracking for an order: a pickup code block, the driver's contact card and a list
 * of delivery entries. onCreate sets up the list and asks the presenter for the LogisticsBean. On
 * success the bean is kept in a field and shown; on failure the message is shown as a toast. What
 * is visible depends on the delivery type and on the status of the first list entry, and the phone
 * icon dials the driver's number from the stored bean.
 */
package com.valvatro.minisoeshop.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.databinding.ActivityLogisticsBinding;
import com.valvatro.minisoeshop.order.adapter.LogisticsAdapter;
import com.valvatro.minisoeshop.order.bean.DeliveryStatusEnum;
import com.valvatro.minisoeshop.order.bean.GrabListVoListBean;
import com.valvatro.minisoeshop.order.bean.LogisticsBean;
import com.valvatro.minisoeshop.order.presenter.LogisticsPresenter;
import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.ListUtils;
import unnamed.LogisticsView;
import unnamed.StringUtils;
import unnamed.ToastUtils;

public class LogisticsActivity extends SPToolbarBaseActivity<LogisticsPresenter> implements LogisticsView {
    public ActivityLogisticsBinding binding;
    public LogisticsAdapter adapter;

    @Override
    public View getContentView() {
        if (binding == null) {
            binding = ActivityLogisticsBinding.inflate(LayoutInflater.from(this));
        }
        return binding.getRoot();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecyclerView();
        loadLogistics();
    }

    public final void initRecyclerView() {
        // Hides the divider inherited from the toolbar base screen.
        dividerView.setVisibility(View.GONE);
        adapter = new LogisticsAdapter();
        binding.infoList.setLayoutManager(new LinearLayoutManager(this));
        binding.infoList.setAdapter(adapter);
        binding.infoList.setNestedScrollingEnabled(false);
        binding.phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDriver();
            }
        });
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.label_delivery_info);
    }

    @Override
    public LogisticsPresenter createPresenter() {
        return new LogisticsPresenter(this, this);
    }

    public final void loadLogistics() {
        showDialog();
        presenter.loadLogistics();
    }

    @Override
    public void onLogisticsLoaded(boolean success, LogisticsBean logisticsBean, String msg) {
        dismissDialogs();
        if (success) {
            // Stored before drawing so callDriver can read the phone number later; a failed load
            // keeps any earlier bean.
            this.logisticsBean = logisticsBean;
            showLogistics(logisticsBean);
        } else {
            ToastUtils.show(msg);
        }
    }

    public LogisticsBean logisticsBean;
    public final void showLogistics(LogisticsBean logisticsBean) {

        // The code and contact blocks are only updated for a non-empty list; with an empty list
        // they keep their current state, and the adapter still receives the list.
        List<GrabListVoListBean> list = logisticsBean.getGrabListVoList();
        if(!ListUtils.isEmpty(list)){
            // Only the first entry's status is used: if entry 0 is STATUS_IN_DELIVERY, the pickup
            // code shows whatever the later entries say.
            DeliveryStatusEnum statusEnum = list.get(0).getDeliveryStatusEnum();
            //J&T及配送失败时隐藏取件码
            if (logisticsBean.getDeliveryTypeEnum() == DeliveryTypeEnum.JANDT
                    || logisticsBean.getDeliveryTypeEnum() == DeliveryTypeEnum.FAILURE) {

                // The type check wins over the status, so a J&T delivery in STATUS_PICKING_UP
                // still hides the code. For statuses not listed in the next branch, firstGroup is
                // left as it was.
                binding.firstGroup.setVisibility(View.GONE);
            } else if (statusEnum == DeliveryStatusEnum.STATUS_CREATE
                    || statusEnum == DeliveryStatusEnum.STATUS_PICKING_UP
                    || statusEnum == DeliveryStatusEnum.STATUS_IN_DELIVERY) {
                binding.firstGroup.setVisibility(View.VISIBLE);
                binding.takeCodeNumText.setText(logisticsBean.getPickupCode());
            }

            //配送失败，隐藏配送员信息
            if(logisticsBean.getDeliveryTypeEnum() == DeliveryTypeEnum.FAILURE){
                // A failed delivery hides the contact card whatever the status; the listed
                // statuses show it only when both the driver's name and phone are non-empty.
                binding.contactLayout.setVisibility(View.GONE);
            }else if(statusEnum == DeliveryStatusEnum.STATUS_RETURNED
                    || statusEnum == DeliveryStatusEnum.STATUS_PICKING_UP
                    || statusEnum == DeliveryStatusEnum.STATUS_IN_DELIVERY
                    || statusEnum == DeliveryStatusEnum.JT_SENDING
                    || statusEnum == DeliveryStatusEnum.JT_DELIVERY_PROBLEM
                    || statusEnum == DeliveryStatusEnum.JT_PICK_UP_PROBLEM
                    || statusEnum == DeliveryStatusEnum.JT_DELIVERY_PROCESS
                    || statusEnum == DeliveryStatusEnum.JT_WILL_BE_RETURNED
                    || statusEnum == DeliveryStatusEnum.JT_RETURNED_ITEMS
                    || statusEnum == DeliveryStatusEnum.JT_SUCCESS){

                // A driver with a name but no phone, or a phone but no name, gets the card hidden.
                if(!TextUtils.isEmpty(logisticsBean.getDriverName()) && !TextUtils.isEmpty(logisticsBean.getDriverPhone())){
                    binding.contactLayout.setVisibility(View.VISIBLE);
                    ImageLoader.ImageRequest imageBuilder = ImageLoader.with(this);
                    imageBuilder.placeholder(R.drawable.ic_default_avatar);
                    imageBuilder.load(logisticsBean.getDriverUrl());
                    imageBuilder.into(binding.avatarImage);
                    binding.nameText.setText(logisticsBean.getDriverName());
                    binding.phoneText.setText(logisticsBean.getDriverPhone());
                }else{
                    binding.contactLayout.setVisibility(View.GONE);
                }
            }else{
                binding.contactLayout.setVisibility(View.GONE);
            }
        }

        adapter.setList(list);
    }

    public void callDriver() {
        // Before the first successful load there is no bean and the tap does nothing; an empty
        // phone number does nothing as well.
        if (logisticsBean == null)
            return;
        String num = logisticsBean.getDriverPhone();
        if (!StringUtils.isEmpty(num)) {
            new IntentNavigator(this)
                    .callPhone(num);
        }
    }

    public static void start(Context context, String deliveryId, String orderSn) {
        Bundle bundle = new Bundle();
        // Both values go in under fixed keys, which the receiving side must read with the same
        // names.
        bundle.putString("KEY_DELIVERY_ID", deliveryId);
        bundle.putString("KEY_ORDER_SN", orderSn);
        new IntentNavigator(context)
                .startActivityWithBundle(LogisticsActivity.class, bundle);
    }

}
