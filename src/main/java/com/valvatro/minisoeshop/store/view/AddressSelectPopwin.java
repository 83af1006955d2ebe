/*
 * Bottom sheet that lists shipping addresses, lets the user pick one that can be delivered to, and
 * opens the add or edit address screen. The caller passes the list and any current selection
 * through setDataList and setSelectAddress before the popup is created. onCreate then defaults the
 * selection to the first address and hands both to the recycler view. Picks, add requests and
 * edits are reported through AddressSelectListener. updateAddressList swaps in a new list once the
 * popup exists. refreshSelection, clearSelectedIfClicked and isClickedSameAsSelected compare the
 * selected and last edited addresses by id.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.activity.AddAddressActivity;
import com.valvatro.minisoeshop.personal.bean.AddressBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.IntentNavigator;
import unnamed.ListUtils;
import unnamed.StringUtils;
import com.lxj.xpopup.XPopup;

public class AddressSelectPopwin extends BottomPopupView {
    private XPopup.Builder builder;
    private int itemHeight;
    private ShippingAddressSelectRecycleView recyclerView;
    private List<AddressBean> addressList;
    private AddressBean selectedAddress;
    /**
     * The address last opened for editing, kept so its id can later be compared with the
     * selection.
     */
    private AddressBean clickedAddress;
    private AddressSelectPopwin.AddressSelectListener listener;

    public AddressSelectPopwin(@NonNull Context context) {
        super(context);
        builder = new XPopup.Builder(context);
        // Keeps the sheet in place when a soft keyboard opens.
        builder.moveUpToKeyboard(Boolean.FALSE);
        builder.asCustom(this);
    }

    private ShippingAddressSelectRecycleView.OnAddressSelectListener itemListener = new ShippingAddressSelectRecycleView.OnAddressSelectListener() {
        @Override
        public void onAddressSelected(int pos) {
            // 选中可送达的地址后关闭popwin
            if (listener != null && !ListUtils.isEmpty(addressList)) {
                // An address whose arrive flag is false is ignored: the tap neither changes the
                // selection nor closes the sheet.
                AddressBean addressBean = addressList.get(pos);
                if (addressBean.arrive) {
                    selectedAddress = addressBean;
                    recyclerView.setSelectAddress(selectedAddress);
                    recyclerView.refresh();
                    listener.onAddressSelected(addressBean);
                    dismiss();
                }
            }
        }

        @Override
        public void onAddressEdit(int pos) {
            // 编辑地址，跳转编辑页
            AddressBean bean = addressList.get(pos);
            // The bundle carries the bean under "KEY_EDIT_VALUE" with status "VALUE_EDIT" for
            // AddAddressActivity.
            clickedAddress = bean;
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_EDIT_VALUE", bean);
            bundle.putString("KEY_EDIT_STATUS", "VALUE_EDIT");
            new IntentNavigator(getContext()).startActivityWithBundle(AddAddressActivity.class, bundle);
            // onEditFinished fires as soon as the edit screen is launched, not when it returns.
            if (listener != null) listener.onEditFinished();
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.rcv_shipping_ads);
        findViewById(R.id.btn_add).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddAddress();
            }
        });
        findViewById(R.id.ivw_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        // Runs only when the popup is created, so a list supplied later through updateAddressList
        // gets no first-item default.
        if (!ListUtils.isEmpty(addressList) && selectedAddress == null) {
            selectedAddress = addressList.get(0);
        }
        refreshRcvHeight();
        recyclerView.setSelectAddress(selectedAddress);
        recyclerView.setData(addressList);
        recyclerView.setOnShippingAddressSelectRecycleViewListener(itemListener);
    }

    public void openAddAddress() {
        Bundle bundle = new Bundle();
        // Adding sends status "VALUE_ADD" with no address, and onAddAddress fires right after the
        // launch.
        bundle.putString("KEY_EDIT_STATUS", "VALUE_ADD");
        new IntentNavigator(getContext()).startActivityWithBundle(AddAddressActivity.class, bundle);
        if (listener != null) listener.onAddAddress();

    }

    public void onCloseClick() {
        dismiss();
    }

    private void refreshRcvHeight() {
        // On the first pass with items it waits for layout, then takes each item's height as total
        // height over count, e.g. 600 px over 3 addresses gives 200; later calls reuse that figure
        // with the new count.
        if (itemHeight == 0 && !ListUtils.isEmpty(addressList)) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    itemHeight = recyclerView.getHeight() / addressList.size();
                    setRcvHeight(itemHeight * addressList.size());
                }
            });
        } else {
            setRcvHeight(itemHeight * addressList.size());
        }
    }

    private void setRcvHeight(int height) {
        // The cap is 45 percent of screen height, e.g. 900 px on a 2000 px screen: five 200 px
        // items (1000) are clipped to 900, while four (800) wrap their content.
        double maxHeight = DensityUtils.getScreenHeight(getContext()) * 0.45;
        if (height >= maxHeight) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = Double.valueOf(maxHeight).intValue();
            recyclerView.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Touches recyclerView, so it needs onCreate to have run; the current selection is passed on
     * unchanged.
     */
    public void updateAddressList(List<AddressBean> list) {
        addressList = list;
        refreshRcvHeight();
        recyclerView.setSelectAddress(selectedAddress);
        recyclerView.setData(list);
    }

    /**
     * Finds the selected address by id in the current list and swaps in that object. When nothing
     * matches, it clears the selection and returns false. With no selection it also returns
     * false.
     */
    public boolean refreshSelection() {
        boolean isFind = false;
        if (selectedAddress != null && !ListUtils.isEmpty(addressList)) {
            // The loop does not stop at a match, so with duplicate ids the last matching entry
            // becomes the selection.
            for (AddressBean address : addressList) {
                if (!StringUtils.isEmpty(address.id) && address.id.equals(selectedAddress.id)) {
                    selectedAddress = address;
                    isFind = true;
                }
            }
        }
        if (!isFind) {// 重置地址选中状态
            selectedAddress = null;
        }
        return isFind;
    }

    public boolean clearSelectedIfClicked() {
        // Both fields are cleared only on an id match; otherwise the edited address stays
        // remembered.
        if (selectedAddress != null && clickedAddress != null && selectedAddress.id.equals(clickedAddress.id)) {
            selectedAddress = null;//clickedAddress的ID和selectedAddress的ID相同时，清空selectedAddress
            clickedAddress = null;
            return true;
        }
        return false;
    }

    public boolean isClickedSameAsSelected() {
        if (selectedAddress != null && clickedAddress != null) {
            // Same id test as clearSelectedIfClicked, without clearing anything.
            return selectedAddress.id.equals(clickedAddress.id);
        }
        return false;
    }

    public AddressBean getSelectAddress() {
        return selectedAddress;
    }

    public void setDataList(List<AddressBean> list) {
        addressList = list;
    }

    public void setOnAddressSelectListener(AddressSelectPopwin.AddressSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectAddress(AddressBean address) {
        selectedAddress = address;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_select_shipping_address;
    }

    public interface AddressSelectListener {
        void onAddressSelected(AddressBean address);
        void onAddAddress();
        void onEditFinished();
    }
}
