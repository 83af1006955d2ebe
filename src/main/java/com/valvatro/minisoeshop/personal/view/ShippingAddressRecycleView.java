/*
 * List of saved shipping addresses, each drawn through an AddressInfoView with a bold name and
 * phone and an edit icon in the arrow slot. Each bind sets the default-label mode, the name
 * followed by the phone passed through PhoneUtils.stripCountryCode, and the address detail. It
 * then installs a listener that hands the bound AddressBean to OnAddressClickListener when the
 * arrow is tapped. Taps on the rest of the layout do nothing.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.store.view.AddressInfoView;
import com.valvatro.minisoeshop.view.CustomRecycleView;

import unnamed.PhoneUtils;

public class ShippingAddressRecycleView extends CustomRecycleView<AddressBean> {

    public OnAddressClickListener listener;
    public ShippingAddressRecycleView(Context context) {
        super(context);
    }

    public ShippingAddressRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShippingAddressRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateItemView(R.layout.item_shipping_address);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MViewHolder(view);
    }

    @Override
    public void initView() {
        super.initView();

    }

    public class MViewHolder extends CustomViewHolder {
        public AddressInfoView infoView;

        public MViewHolder(View itemView) {
            super(itemView);

            // Styling is applied once per holder, not per bind, and stays in place across
            // recycling.
            infoView.setNamePhoneBold();
            infoView.setArrowImage(R.drawable.ic_grey_edit);
        }

        @Override
        public void initViews(View itemView) {
            infoView = (AddressInfoView) itemView.findViewById(R.id.cus_address_info);
        }

        @Override
        public void bindData(int i) {
            super.bindData(i);
            AddressBean address = dataList.get(i);
            // Only defaultStatus 1 counts as the default address; any other value gets the normal
            // label mode.
            boolean isDefault = address.defaultStatus == 1;
            infoView.setLabelMode(isDefault);
            // A space joins the name and the stripped phone number into one line of text.
            infoView.setNamePhone(address.name + " " + PhoneUtils.stripCountryCode(address.phoneNumber));
            infoView.setAddressText(address.getAddressDetail());

            // A new listener is installed on every bind, so a recycled holder reports the address
            // it currently shows rather than the one it was first bound to.
            infoView.setOnAddressInfoViewListener(new AddressInfoView.AddressInfoViewListener() {
                @Override
                public void onLayoutClick() {

                }

                @Override
                public void onArrowClick() {
                    // Without a registered listener, arrow taps are ignored.
                    if (listener != null) {
                        listener.onAddressClick(address);
                    }
                }
            });
        }
    }

    public void setShippingAddressListener(OnAddressClickListener listener) {
        this.listener = listener;
    }

    public interface OnAddressClickListener {
        void onAddressClick(AddressBean address);
    }
}
