/*
 * Builds, in code, a vertical screen with a digits-only field and a confirm button; the button
 * hands the trimmed text to the presenter, and the presenter's answer comes back through
 * showSearchResult. A found item leaves the screen on the default EventBus and the screen closes,
 * while any other answer keeps it open with the typed text still in the field for another try.
 */
package com.valvatro.minisoeshop.barcode.activity;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.presenter.InputBarcodePresenter;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;

import org.greenrobot.eventbus.EventBus;

import unnamed.CartItemHolder;
import unnamed.InputBarcodeView;

/**
 * Barcode typed by hand: looked up in the current store like a scan; a found item is posted as a
 * CartItemHolder and the screen closes.
 */
public class InputBarcodeActivity extends SPBaseActivity<InputBarcodePresenter> implements InputBarcodeView {

    public LinearLayout contentView;
    public EditText barcodeEdit;

    @Override
    public View getContentView() {
        // Asked twice by the base class: the same view each time.
        if (contentView == null) {
            // getLayoutId returns 0, and this view is the screen's whole content.
            contentView = new LinearLayout(this);
            contentView.setOrientation(LinearLayout.VERTICAL);
            barcodeEdit = new EditText(this);
            // Number input class, so the keyboard offers digits only.
            barcodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            Button confirmButton = new Button(this);
            confirmButton.setText(R.string.label_confirm);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Surrounding whitespace is trimmed; an empty field still sends an empty
                    // string to the presenter.
                    presenter.searchBarcode(barcodeEdit.getText().toString().trim());
                }
            });
            contentView.addView(barcodeEdit);
            contentView.addView(confirmButton);
        }
        return contentView;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public InputBarcodePresenter createPresenter() {
        return new InputBarcodePresenter(this);
    }

    @Override
    public void showSearchResult(boolean success, CartItemInfoListBean item) {
        // A failed lookup, or success with a null item, does nothing here, so the user can edit
        // the code and confirm again.
        if (success && item != null) {
            CartItemHolder holder = new CartItemHolder();
            holder.cartItem = item;
            // Posted before finish, while the activity is still alive; the holder carries only the
            // item.
            EventBus.getDefault().post(holder);
            finish();
        }
    }
}
