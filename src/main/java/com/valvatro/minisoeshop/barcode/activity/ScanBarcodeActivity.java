/*
 * Shows the camera preview with a link over its bottom edge for typing the code by hand, asks the
 * presenter for camera permission on create, and then scans one code at a time. Each decoded text
 * goes to the presenter, whose answer arrives in showSearchResult: a found item is posted and the
 * screen closes, anything else starts the next single scan. Scanning therefore loops until a hit,
 * a switch to manual input, or the user leaving. The preview follows the activity through onResume
 * and onPause, and a refused permission closes the screen.
 */
package com.valvatro.minisoeshop.barcode.activity;

import android.content.Context;
import android.os.Bundle;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.barcode.presenter.ScanBarcodePresenter;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CartItemHolder;
import unnamed.DensityUtils;
import unnamed.IntentNavigator;
import unnamed.ScanBarcodeView;

/**
 * Camera barcode scanner. A code found in the current store is posted as a CartItemHolder (the
 * main screen switches to the cart tab, which offers the item) and the scanner closes.
 */
public class ScanBarcodeActivity extends SPBaseActivity<ScanBarcodePresenter> implements ScanBarcodeView {

    public DecoratedBarcodeView barcodeView;
    public FrameLayout contentView;

    /**
     * Convenience launcher for other screens.
     */
    public static void start(Context context) {
        new IntentNavigator(context).startActivityClass(ScanBarcodeActivity.class);
    }

    @Override
    public View getContentView() {
        // Asked twice by the base class: the same view each time. Under the camera view, a link
        // opens the screen that takes the barcode typed by hand in place of the scanner.
        if (contentView == null) {
            barcodeView = new DecoratedBarcodeView(this);
            TextView inputText = new TextView(this);
            inputText.setId(R.id.tv_input_barcode);
            inputText.setText(R.string.label_input_barcode);
            inputText.setTextColor(Color.WHITE);
            // 16dp on the sides and top, 32dp at the bottom, converted to pixels, which lifts the
            // link clear of the bottom edge.
            inputText.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(16), DensityUtils.dp2px(16), DensityUtils.dp2px(32));
            inputText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new IntentNavigator(ScanBarcodeActivity.this).startActivityClass(InputBarcodeActivity.class);
                    // The scanner finishes so it is not left in the back stack behind the
                    // manual-input screen.
                    finish();
                }
            });
            contentView = new FrameLayout(this);
            contentView.addView(barcodeView);
            // Added after barcodeView, so the FrameLayout draws the link on top of the preview.
            contentView.addView(inputText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        return contentView;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public ScanBarcodePresenter createPresenter() {
        return new ScanBarcodePresenter(this, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The answer comes back through onCameraPermission, which starts the first scan.
        presenter.requestCameraPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // barcodeView already exists here because getContentView builds it; resume and pause tie
        // the camera to the screen being visible.
        barcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    /**
     * Scans one code and looks it up; the next scan starts after a failed lookup.
     */
    public void scanOnce() {
        // decodeSingle reports only the first decoded result and then stops, so each further scan
        // needs another call, made after a failed lookup.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                presenter.searchBarcode(result.getText());
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    @Override
    public void onCameraPermission(boolean granted) {
        if (granted) {
            scanOnce();
        } else {
            // Without camera access the screen has nothing to show, so it closes.
            finish();
        }
    }

    @Override
    public void showSearchResult(boolean success, CartItemInfoListBean item) {
        if (success && item != null) {
            CartItemHolder holder = new CartItemHolder();
            holder.cartItem = item;
            EventBus.getDefault().post(holder);
            finish();
        } else {
            // A miss starts the next single scan, keeping the scanner live.
            scanOnce();
        }
    }
}
