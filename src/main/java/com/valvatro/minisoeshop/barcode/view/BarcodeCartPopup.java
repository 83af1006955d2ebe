/*
 * Bottom popup that lists matched cart items and lets the user choose a quantity before
 * confirming. The XPopup builder is set up without a shadow and without closing on outside taps.
 * Items can be set before or after the view exists: refreshCart does nothing until onCreate has
 * found the number field, and onCreate then calls it itself. The first listed item is the one
 * confirmed, with the field's quantity written onto it first.
 */
package com.valvatro.minisoeshop.barcode.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.adapter.CartBarcodeAdapter;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;
import com.valvatro.minisoeshop.store.view.AddMinusNumView;

import java.util.List;

import com.lxj.xpopup.XPopup;
import unnamed.ToastUtils;

public class BarcodeCartPopup extends BottomPopupView {

    public XPopup.Builder popupBuilder;
    public RecyclerView recyclerView;
    public AddMinusNumView numberField;
    public CartBarcodeAdapter adapter;

    public CartItemInfoListBean selectedItem;
    public List<CartItemInfoListBean> cartItems;
    public String minQuantityTip;
    public OnConfirmListener confirmListener;

    public BarcodeCartPopup(@NonNull Context context) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.hasShadowBg(false);
        popupBuilder.dismissOnTouchOutside(false);
        popupBuilder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_barcode_cart;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.rv_cart);
        numberField = findViewById(R.id.number_field);

        // Read once here so the decrease handler can show it without looking it up again.
        minQuantityTip = getContext().getString(R.string.label_goods_quantity_min);

        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        adapter = new CartBarcodeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        numberField.setAddMinusNumViewListener(new AddMinusNumView.OnNumChangeListener() {
            @Override
            public void onIncrease(int num) {
            }

            @Override
            public void onDecrease(int num) {
                // keep the quantity at least 1
                if(num == 0){
                    // Going from 1 to 0 snaps back to 1, so the minus button cannot reach zero.
                    numberField.setNum(1);
                    ToastUtils.show(minQuantityTip);
                }
            }
        });

        refreshCart();
    }

    /**
     * Expects a non-empty list: each refresh selects the first item and resets the quantity to 1.
     */
    public final void refreshCart(){
        if(numberField == null){
            return;
        }
        numberField.setNum(1);
        selectedItem = cartItems.get(0);
        adapter.setList(cartItems);
    }

    public void onCloseClicked(){
        dismiss();
    }

    public void onConfirmClicked(){
        if(confirmListener != null){
            // The quantity is written into the item object itself, so the listener gets the same
            // list entry with its updated quantity. Without a listener, confirming does nothing
            // and the quantity is not stored.
            selectedItem.quantity = numberField.getInputNum();
            confirmListener.onConfirm(selectedItem);
        }
    }

    /**
     * Calling this before onCreate only stores the list; it is shown when onCreate runs
     * refreshCart.
     */
    public void setCartItemBeans(List<CartItemInfoListBean> cartItemBeans) {
        this.cartItems = cartItemBeans;
        refreshCart();
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Receives the selected item once the user taps confirm.
     */
    public interface OnConfirmListener{
        void onConfirm(CartItemInfoListBean itemInfo);
    }
}
