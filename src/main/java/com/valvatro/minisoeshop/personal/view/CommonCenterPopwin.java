/*
 * Centered confirm dialog whose title, tip text and button labels are stored by chained setters
 * and applied to the views in onCreate. Title and tip stay hidden unless given text, while an
 * empty button label keeps the layout's default. Both buttons only forward to ButtonListener with
 * the popup itself, so closing it is left to the listener. The popup spans the screen width and
 * the back key does not dismiss it.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.DensityUtils;
import com.lxj.xpopup.XPopup;
import unnamed.KeyboardUtils;

/**
 * 通用居中自定义弹窗
 */
public class CommonCenterPopwin extends CenterPopupView {

    /** 取消/确认按钮回调 */
    public ButtonListener listener;

    public CommonCenterPopwin(@NonNull Context context) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        popupBuilder.popupWidth(DensityUtils.getScreenWidth(context));
        popupBuilder.dismissOnBackPressed(Boolean.FALSE);
        popupBuilder.asCustom(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bindViews(getPopupImplView());
        // Both optional views start hidden and show only when text was stored, so setters called
        // after creation are not applied by this method.
        tipsView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(tipsSpannable)) {
            tipsView.setText(tipsSpannable);
            tipsView.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
    }

    @Override
    protected void onDismiss() {
        KeyboardUtils.hideSoftInput(this);
        super.onDismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_common_center;
    }

    public TextView titleView;
    public TextView tipsView;
    public TextView cancelButton;
    public TextView confirmButton;
    public View confirmView;
    public View cancelView;

    public XPopup.Builder popupBuilder;

    public String titleText;
    public Spannable tipsSpannable;
    public String cancelText;
    public String confirmText;

    /**
     * 初始化控件并绑定按钮点击事件
     */
    public final void bindViews(View v){
        titleView = v.findViewById(R.id.tvw_title);
        tipsView = v.findViewById(R.id.tvw_tips_content);
        cancelButton = v.findViewById(R.id.btn_cancel);
        confirmButton = v.findViewById(R.id.btn_confirm);
        // confirmView and cancelView look up the same ids as the two buttons, so each pair refers
        // to one view.
        confirmView = v.findViewById(R.id.btn_confirm);
        cancelView = v.findViewById(R.id.btn_cancel);

        confirmView.setOnClickListener(view -> onConfirmClick());
        cancelView.setOnClickListener(view -> onCancelClick());
    }

    /**
     * Without a listener a tap does nothing and the dialog stays open.
     */
    public final void onCancelClick(){
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    public final void onConfirmClick(){
        if (listener != null) {
            listener.onConfirm(this);
        }
    }

    /**
     * 设置按钮点击监听器
     * @param cancelListener 按钮点击回调接口
     * @return CommonCenterPopwin 链式调用
     */
    public CommonCenterPopwin setButtonListener(ButtonListener cancelListener){
        this.listener = cancelListener;
        return this;
    }

    /**
     * 设置提示内容文本
     * @param tipsContent 提示内容字符串
     * @return CommonCenterPopwin 链式调用
     */
    public CommonCenterPopwin setTipsText(String tipsContent){
        // Plain text is wrapped in a SpannableString so both tip setters fill the same field; the
        // later call wins.
        this.tipsSpannable = new SpannableString(tipsContent);
        return this;
    }
    
    /**
     * 设置富文本提示内容
     * @param spannable 富文本内容
     * @return CommonCenterPopwin 链式调用
     */
    public CommonCenterPopwin setTipsSpannable(Spannable spannable){
        this.tipsSpannable = spannable;
        return this;
    }

    /**
     * 设置标题文本
     * @param title 标题内容
     * @return CommonCenterPopwin 链式调用
     */
    public CommonCenterPopwin setTitleText(String title) {
        this.titleText = title;
        return this;
    }

    /**
     * 设置确认按钮文本
     * @param confirmText 确认按钮显示文字
     * @return CommonCenterPopwin 链式调用
     */
    public CommonCenterPopwin setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public CommonCenterPopwin setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * 弹窗按钮监听器接口
     * 定义确认和取消按钮的点击回调
     */
    public interface ButtonListener{
        void onCancel(CommonCenterPopwin centerPopWin);
        void onConfirm(CommonCenterPopwin centerPopWin);
    }
}
