package com.valvatro.minisoeshop.barcode.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.valvatro.minisoeshop.barcode.presenter.ScanBarcodePresenter;
import com.valvatro.minisoeshop.base.SPBaseActivity;
import com.valvatro.minisoeshop.cart.bean.CartItemInfoListBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CartItemHolder;
import unnamed.IntentNavigator;
import unnamed.ScanBarcodeView;

/**
 * Camera barcode scanner. A code found in the current store is posted as a CartItemHolder (the
 * main screen switches to the cart tab, which offers the item) and the scanner closes.
 */
public class ScanBarcodeActivity extends SPBaseActivity<ScanBarcodePresenter> implements ScanBarcodeView {

    public DecoratedBarcodeView barcodeView;

    public static void start(Context context) {
        new IntentNavigator(context).startActivityClass(ScanBarcodeActivity.class);
    }

    @Override
    public View getContentView() {
        // Asked twice by the base class: the same view each time.
        if (barcodeView == null) {
            barcodeView = new DecoratedBarcodeView(this);
        }
        return barcodeView;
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
        presenter.requestCameraPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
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
            scanOnce();
        }
    }
}
