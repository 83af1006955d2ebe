/*
 * Lists shipping addresses, each with a check icon that marks the one whose id matches
 * selectedAddress. For addresses whose arrive flag is false, the icon is hidden and the info view
 * is disabled. A tap on a row's body is forwarded by position as onAddressSelected, and a tap on
 * its edit arrow as onAddressEdit. setSelectAddress only stores the reference, so the check marks
 * change on the next bind.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import java.util.List;

import unnamed.PhoneUtils;
import unnamed.StringUtils;

public class ShippingAddressSelectRecycleView extends CustomRecycleView<AddressBean> {

    public AddressBean selectedAddress;

    public OnAddressSelectListener addressSelectListener;

    public ShippingAddressSelectRecycleView(Context context) {
        super(context);
    }

    public ShippingAddressSelectRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShippingAddressSelectRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflateItemView(R.layout.item_shipping_ads_select);
        // Rows span the full list width and grow to fit their address text.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new MViewHolder(itemView);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void setData(List<AddressBean> data) {
        super.setData(data);
    }


    public void setSelectAddress(AddressBean selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public void setOnShippingAddressSelectRecycleViewListener(OnAddressSelectListener addressSelectListener) {
        this.addressSelectListener = addressSelectListener;
    }

    public interface OnAddressSelectListener {
        public void onAddressSelected(int position);

        public void onAddressEdit(int position);
    }

    public class MViewHolder extends CustomRecycleView<AddressBean>.CustomViewHolder {
        public ImageButton addressCheckIcon;
        public AddressInfoView addressInfoView;

        public MViewHolder(View itemView) {
            super(itemView);
            // addressInfoView is used right after super returns, so it must already be assigned by
            // then; every row's arrow shows the edit icon.
            addressInfoView.setArrowImage(R.drawable.ic_grey_edit);
        }

        @Override
        public void initViews(View itemView) {
            addressCheckIcon = itemView.findViewById(R.id.ibtn_check);
            addressInfoView = itemView.findViewById(R.id.cus_address_info);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            AddressBean addressBean = dataList.get(position);
            // Each bind starts from the unchecked icon, because holders are reused across rows.
            addressCheckIcon.setImageResource(R.drawable.ic_unselected_circle);
            // Matching is by id string, not by object identity, and only when the selected id is
            // non-empty. A null selectedAddress therefore leaves every row unchecked.
            if (selectedAddress != null && !StringUtils.isEmpty(selectedAddress.id) && selectedAddress.id.equals(addressBean.id)) {
                addressCheckIcon.setImageResource(R.drawable.ic_selected_circle);
            }
            // Name and phone are joined by one space, with the country code stripped from the
            // phone by PhoneUtils.
            addressInfoView.setNamePhone(addressBean.name + " " + PhoneUtils.stripCountryCode(addressBean.phoneNumber));
            // Label mode is on only when defaultStatus is exactly 1.
            addressInfoView.setLabelMode(addressBean.defaultStatus == 1);
            addressInfoView.setAddressText(addressBean.getAddressDetail());
            // A new listener is set on every bind so that its captured position matches the row
            // currently shown.
            addressInfoView.setOnAddressInfoViewListener(new AddressInfoView.AddressInfoViewListener() {
                @Override
                public void onLayoutClick() {
                    if (addressSelectListener != null) {
                        addressSelectListener.onAddressSelected(position);
                    }
                }

                @Override
                public void onArrowClick() {
                    if (addressSelectListener != null) {
                        addressSelectListener.onAddressEdit(position);
                    }
                }
            });

            // Runs last so that the arrive flag can override the visibility and enabled state set
            // above.
            updateCheckState(addressBean);
        }

        public final void updateCheckState(AddressBean dataBean) {
            // INVISIBLE keeps the icon's space, so text stays aligned. Example: with arrive false
            // the icon is hidden and the info view disabled; a later bind with arrive true
            // restores both.
            addressCheckIcon.setVisibility(View.INVISIBLE);
            addressInfoView.setEnabled(false);
            if (dataBean.arrive) {
                addressCheckIcon.setVisibility(VISIBLE);
                addressInfoView.setEnabled(true);
            }
        }

    }
}
