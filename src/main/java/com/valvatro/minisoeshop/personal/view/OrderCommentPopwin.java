/*
 * Bottom sheet for rating an order on three star bars, plus a written proposal that may be empty.
 * The ratings start at 5 and change through one shared listener. The confirm button runs
 * submitComment, which rejects any zero score with a toast. Otherwise it packs orderSn, the scores
 * and the proposal into an OrderCommendBean and hands it first to the OrderCommentListener, then
 * to OrderCommentPresenter. The presenter answers through onSubmitCommentResult, which toasts on
 * success and passes the outcome on. The caller sets orderSn and the listener before submitting,
 * and dismissal is also passed to the listener.
 */
package com.valvatro.minisoeshop.personal.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.order.bean.OrderCommendBean;
import com.valvatro.minisoeshop.order.presenter.OrderCommentPresenter;
import com.xl.ratingbar.MyRatingBar;

import unnamed.OrderCommentView;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;
import com.lxj.xpopup.XPopup;

/**
 * Des：订单评价
 **/

public class OrderCommentPopwin extends BottomPopupView implements OrderCommentView {
    public XPopup.Builder popupBuilder;
    public OrderCommentListener listener;
    public OrderCommentPresenter presenter;
    public EditText proposalEdit;
    public String orderSn;

    public OrderCommentPopwin(@NonNull Context context) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        // The popup moves above the soft keyboard while the proposal field is in use.
        popupBuilder.moveUpToKeyboard(Boolean.TRUE);
        // Registers this view as the content the builder shows.
        popupBuilder.asCustom(this);
        // The presenter reports back through onSubmitCommentResult on this popup.
        presenter = new OrderCommentPresenter(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_order_comment;
    }

    public MyRatingBar skuQualityBar;
    public MyRatingBar waiterAttitudeBar;
    public MyRatingBar logisticsBar;

    /**
     * Each score starts at 5, so a bar the user never touches passes the zero checks in
     * submitComment.
     */
    public float skuQualityScore = 5;
    public float waiterAttitudeScore = 5;
    public float logisticsScore = 5;

    /**
     * One listener serves all three bars and picks the score to update by the bar's view id. A bar
     * with any other id changes nothing.
     */
    public MyRatingBar.OnRatingChangeListener ratingChangeListener = new MyRatingBar.OnRatingChangeListener() {
        @Override
        public void onRatingChange(MyRatingBar view, float fraction) {
            int id = view.getId();
            if(id == R.id.cus_bar_skuQuality){
                skuQualityScore = fraction;
            }else if(id == R.id.cus_bar_waiterAttitude){
                waiterAttitudeScore = fraction;
            }else if(id == R.id.cus_bar_logisticsComment){
                logisticsScore = fraction;
            }
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        // initViews must run before the listeners are attached, because it is what assigns the
        // three bars.
        initViews();
        skuQualityBar.setOnRatingChangeListener(ratingChangeListener);
        waiterAttitudeBar.setOnRatingChangeListener(ratingChangeListener);
        logisticsBar.setOnRatingChangeListener(ratingChangeListener);
        // Making the popup and the edit field focusable lets the proposal field receive keyboard
        // input.
        setFocusable(true);
        proposalEdit.setFocusable(true);

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if(listener != null){
            listener.onDismiss();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Guards against a call made before initViews has assigned the field.
        if(proposalEdit != null){
            proposalEdit.setFocusable(true);
        }
    }

    public void initViews(){
        ConstraintLayout parentLayout = findViewById(R.id.clt_layout);
        skuQualityBar = findViewById(R.id.cus_bar_skuQuality);
        waiterAttitudeBar = findViewById(R.id.cus_bar_waiterAttitude);
        logisticsBar = findViewById(R.id.cus_bar_logisticsComment);
        proposalEdit = findViewById(R.id.edt_proposal);
        findViewById(R.id.ivw_close) .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopup();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment();
            }
        });
    }

    public void submitComment(){
        // The checks run in the order quality, service, logistics, and the first zero stops the
        // submit. With scores 4, 0, 0 only the service toast shows and nothing is sent.
        if(skuQualityScore == 0){
            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_comment_quality));
            return;
        }
        if(waiterAttitudeScore == 0){
            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_comment_service));
            return;
        }
        if(logisticsScore == 0){
            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_comment_logistics));
            return;
        }
        String proposal = proposalEdit.getText().toString();
        //评价、回调
        OrderCommendBean commendBean = new OrderCommendBean();
        commendBean.setOrderSn(orderSn);
        commendBean.setSkuQuality(skuQualityScore);
        commendBean.setWaiterAttitude(waiterAttitudeScore);
        commendBean.setLogisticsComment(logisticsScore);
        commendBean.setSkuQuality(skuQualityScore);
        commendBean.setProposal(proposal);
        // The listener gets the bean before the presenter call, so it sees the submission even if
        // the request later fails.
        if(listener != null){
            listener.onSubmit(commendBean);
        }
        presenter.submitComment(commendBean);

    }



    public void closePopup(){
        dismiss();
    }

    @Override
    public void onSubmitCommentResult(boolean isSucceed) {
        //订单评论结果
        if(isSucceed){
            ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_comment_success));
        }
        if(listener != null){
            listener.onResult(isSucceed);
        }
    }

    public void setOrderCommentPopwinListener(OrderCommentListener listener){
        this.listener = listener;
    }

    public interface OrderCommentListener{
        void onSubmit(OrderCommendBean commendBean);
        void onDismiss();
        void onResult(boolean isSucceed);
    }
}
