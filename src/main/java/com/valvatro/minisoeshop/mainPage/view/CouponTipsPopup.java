/*
 * A centered popup that shows one coupon image, loaded from imagePath, which must be set before
 * the popup is created. Tapping the image calls the listener's onConfirm without dismissing the
 * popup, and the close button dismisses it. Every dismissal removes the popup from PopupManager
 * and posts a CouponReceivedEvent, however the popup was closed.
 */
package com.valvatro.minisoeshop.mainPage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.CouponReceivedEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoader;
import com.lxj.xpopup.XPopup;
import unnamed.PopupManager;

/**
 * Coupon tips popup.
 */
public class CouponTipsPopup extends CenterPopupView {

    /**
     * Builder created with this popup as its custom view.
     */
    public XPopup.Builder popupBuilder;
    public ImageView couponImage;
    public String imagePath;
    public OnCouponTipsListener listener;

    /**
     * Instantiates a new Coupon tips popup.
     *
     * @param context the context
     */
    public CouponTipsPopup(@NonNull Context context) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.asCustom(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        couponImage = findViewById(R.id.iv_coupon);

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        // The coupon image doubles as the confirm button.
        findViewById(R.id.iv_coupon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCouponClicked();
            }
        });

        ImageLoader.ImageRequest imageRequest = ImageLoader.with(getContext());
        // imagePath is read once, at creation, so setting it later does not reload the image.
        imageRequest.load(imagePath);
        imageRequest.into(couponImage);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        PopupManager.getInstance().removePopup(this);
        // There is no pay-page flag here, so the event is posted on every dismissal.
        EventBus.getDefault().post(new CouponReceivedEvent());
    }

    /**
     * On close clicked.
     */
    public void onCloseClicked() {
        dismiss();
    }

    /**
     * On coupon clicked.
     */
    public void onCouponClicked() {
        // Without a listener, a tap on the image is ignored.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_coupon_tips;
    }

    /**
     * Sets image path.
     *
     * @param imagePath the image path
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Sets on coupon tips listener.
     *
     * @param listener the listener
     */
    public void setOnCouponTipsListener(OnCouponTipsListener listener) {
        this.listener = listener;
    }

    /**
     * The interface On coupon tips listener.
     */
    public interface OnCouponTipsListener {
        /**
         * On confirm.
         */
        public void onConfirm();
    }
}
