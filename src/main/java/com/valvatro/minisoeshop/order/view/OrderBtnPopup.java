/*
 * Shows a small popup anchored to a view with a single logistics button; tapping it opens the
 * logistics screen for the attached order and then closes the popup. The view-taking constructor
 * builds an XPopup builder that offsets the popup from the anchor, turns off the shadow and
 * registers this popup as its custom content. Callers chain setOrderBean and setOffsetX and show
 * the popup through the public builder field. When the popup sits above its anchor, the button
 * gets a downward-pointing background, both in onCreate and again before each show.
 */
package com.valvatro.minisoeshop.order.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.activity.LogisticsActivity;
import com.valvatro.minisoeshop.order.bean.OrderListBean;

import unnamed.LogUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * 物流按钮弹窗
 */
public class OrderBtnPopup extends AttachPopupView {

    //物流按钮
    public TextView tvLogistics;
    public int backgroundResId;

    public Drawable backgroundDrawable;
    public XPopup.Builder builder;
    public OrderListBean orderBean;

    public OrderBtnPopup(@NonNull Context context, View view) {
        super(context);
        XPopup.Builder builder = new XPopup.Builder(context);
        // Unary minus binds before the shift, so this is (-width) >> 1, which is half the width to
        // the left: a width of 100 gives -50, and an odd width of 101 gives -51 because an
        // arithmetic shift rounds toward negative infinity.
        builder.offsetX(-view.getWidth() >> 1);
        // The popup moves up by a quarter of the anchor height, so a height of 80 gives -20.
        builder.offsetY(-view.getHeight() >> 2);
        builder.hasShadowBg(false);
        builder.setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated(BasePopupView popupView) {

            }

            @Override
            public boolean onBackPressed(BasePopupView popupView) {
                return false;
            }

            // This re-applies the same check onCreate makes, evaluating isShowUpToTarget on each
            // show rather than only at creation.
            @Override
            public void beforeShow(BasePopupView popupView) {
                // 弹窗显示在目标上方时使用朝下的背景
                if (isShowUpToTarget()) {
                    tvLogistics.setBackground(backgroundDrawable);
                }
            }

            @Override
            public void onKeyBoardStateChanged(BasePopupView popupView, int position) {
            }

            @Override
            public void onShow(BasePopupView popupView) {

            }

            @Override
            public void onDismiss(BasePopupView popupView) {

            }

            @Override
            public void beforeDismiss(BasePopupView popupView) {

            }
        });
        builder.atView(view);
        this.builder = builder;
        // setOffsetX later changes this same builder, so the builder field must be assigned here
        // for that chaining to work.
        builder.asCustom(this);
    }

    /**
     * This constructor leaves builder null, so setOffsetX requires the anchor-taking constructor.
     */
    public OrderBtnPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_order_btn;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvLogistics = findViewById(R.id.tv_logistics);
        backgroundDrawable = getResources().getDrawable(R.drawable.ic_bg_popup_view_white_down);
        // Zero means no custom background was set. A nonzero resource set before creation replaces
        // the layout's background, but the downward drawable below still overrides it when the
        // popup is shown above the target.
        if (backgroundResId != 0)
            tvLogistics.setBackgroundResource(backgroundResId);
        LogUtils.log("isShowUpToTarget():" + isShowUpToTarget());

        if (isShowUpToTarget()) {
            tvLogistics.setBackground(backgroundDrawable);
        }
        // The popup's own container background is cleared, so only the button's background is
        // visible.
        setBackground(null);
        tvLogistics.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogistics();
            }
        });
    }

    /**
     * The logistics screen is launched only when an order bean was set, but the popup is dismissed
     * in every case.
     */
    public void openLogistics() {
        if (orderBean != null) {
            LogisticsActivity.start(getContext(), orderBean.deliveryOrderId, orderBean.orderSn);
        }
        dismiss();
    }

    public OrderBtnPopup setOrderBean(OrderListBean bean) {
        orderBean = bean;
        return this;
    }

    public OrderBtnPopup setOffsetX(int value) {
        builder.offsetX(value);
        return this;
    }
}
