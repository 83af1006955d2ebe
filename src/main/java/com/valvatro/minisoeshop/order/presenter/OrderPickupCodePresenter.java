/*
 * Shows a pickup code and renders it as a QR image. The constructor reads the code from the
 * intent's "pickup_code" extra. generateQrCode builds the bitmap on an io thread, sets it on the
 * given ImageView on the main thread, and reports true or false through the callback.
 */
package com.valvatro.minisoeshop.order.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.valvatro.minisoeshop.base.SPBasePresenter;

import unnamed.BooleanCallback2;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import unnamed.QrCodeUtils;
import unnamed.StringUtils;

public class OrderPickupCodePresenter extends SPBasePresenter {

    private BooleanCallback2 view;

    private String pickupCode;

    public OrderPickupCodePresenter(Activity activity, BooleanCallback2 view) {
        this.view = view;

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            pickupCode = bundle.getString("pickup_code");
        }
    }

    public String getPickupCodeText() {
        return pickupCode;
    }

    public void generateQrCode(final ImageView imageView) {
        // With a null or empty code nothing runs, and the callback is never called.
        if (!StringUtils.isEmpty(pickupCode)) {
            Observable.just(pickupCode).flatMap(new Function<String, ObservableSource<Bitmap>>() {
                @Override
                public ObservableSource<Bitmap> apply(String s) throws Exception {
                    // The size is read when the chain runs, so the ImageView must already be laid
                    // out. Before layout getWidth and getHeight return 0.
                    int width = imageView.getWidth();
                    int height = imageView.getHeight();

                    return Observable.just(QrCodeUtils.createQrCode(pickupCode, width, height, 0));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Bitmap bitmap) {
                    // The background is cleared so that it does not show behind the generated
                    // code.
                    imageView.setBackground(null);
                    imageView.setImageBitmap(bitmap);
                    view.onStateChanged(true);
                }

                @Override
                public void onError(Throwable e) {
                    // An exception thrown while building the bitmap arrives here and is reported
                    // as false.
                    view.onStateChanged(false);
                }

                @Override
                public void onComplete() {

                }
            });

        }
    }
}
