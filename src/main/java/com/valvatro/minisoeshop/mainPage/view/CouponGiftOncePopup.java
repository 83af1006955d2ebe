/*
 * A centered coupon popup that shows a list of gift coupons and a banner image, both taken from a
 * CouponsBean. The constructor binds the popup to its own XPopup builder. Callers must set the
 * coupons bean before the popup is created, because onCreate reads it to fill the list and load
 * the image. The get-coupon area only notifies the listener and leaves dismissal to it, while the
 * close button dismisses directly. Dismissing removes the popup from PopupManager and posts a
 * CouponReceivedEvent, except when the popup is flagged as shown from the pay page.
 */
package com.valvatro.minisoeshop.mainPage.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.coupon.bean.CouponsBean;
import com.valvatro.minisoeshop.mainPage.adapter.CouponGiftAdapter;

import unnamed.CouponReceivedEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.ImageLoader;
import com.lxj.xpopup.XPopup;
import unnamed.PopupManager;

/**
 * Coupon gift once popup.
 */
public class CouponGiftOncePopup extends CenterPopupView {

    /**
     * Builder created with this popup as its custom view.
     */
    public XPopup.Builder popupBuilder;
    public ImageView couponImage;
    public RecyclerView couponRecycler;
    public CouponGiftAdapter couponAdapter;
    public CouponsBean couponsBean;
    /**
     * When true, dismissal skips both the PopupManager removal and the event post.
     */
    public boolean fromPayPage;
    public OnCouponGiftOnceListener listener;

    /**
     * Instantiates a new Coupon gift once popup.
     *
     * @param context the context
     */
    public CouponGiftOncePopup(@NonNull Context context) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.asCustom(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        couponImage = findViewById(R.id.iv_coupon);
        couponRecycler = findViewById(R.id.rv_coupon);

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        // Tapping the get-coupon area does not dismiss the popup; the listener decides what
        // happens next.
        findViewById(R.id.v_get_coupon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetCouponClicked();
            }
        });

        couponAdapter = new CouponGiftAdapter();
        couponRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        couponRecycler.setAdapter(couponAdapter);
        // couponsBean must already be set here, because a null bean throws before the image
        // request is made.
        couponAdapter.setList(couponsBean.coupons);

        ImageLoader.ImageRequest imageRequest = ImageLoader.with(getContext());
        // The same shape serves as placeholder and as error image, so the image slot is filled
        // even when loading fails.
        imageRequest.placeholder(R.drawable.shape_bg_fff0da_radius_10);
        imageRequest.error(R.drawable.shape_bg_fff0da_radius_10);
        imageRequest.load(couponsBean.imagePath);
        imageRequest.into(couponImage);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (fromPayPage) {
            return;
        }
        PopupManager.getInstance().removePopup(this);
        // The event is posted only after the popup has been removed from PopupManager.
        EventBus.getDefault().post(new CouponReceivedEvent());
    }

    /**
     * On close clicked.
     */
    public void onCloseClicked() {
        dismiss();
    }

    /**
     * On get coupon clicked.
     */
    public void onGetCouponClicked() {
        // With no listener set, the tap does nothing.
        if (listener != null) {
            listener.onGetCoupon();
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_coupon_gift_once;
    }

    /**
     * Sets coupons bean.
     *
     * @param couponsBean the coupons bean
     */
    public void setCouponsBean(CouponsBean couponsBean) {
        this.couponsBean = couponsBean;
    }

    /**
     * Sets from pay page.
     *
     * @param fromPayPage the from pay page
     */
    public void setFromPayPage(boolean fromPayPage) {
        this.fromPayPage = fromPayPage;
    }

    /**
     * Sets on coupon gift once listener.
     *
     * @param listener the listener
     */
    public void setOnCouponGiftOnceListener(OnCouponGiftOnceListener listener) {
        this.listener = listener;
    }

    /**
     * The interface On coupon gift once listener.
     */
    public interface OnCouponGiftOnceListener {
        /**
         * On get coupon.
         */
        public void onGetCoupon();
    }
}
