/*
 * Shows the detail of one refund or goods-return request. onCreate caches localized strings,
 * colors and icons in initViews, shows a loading dialog and asks the presenter to load the detail.
 * The result comes back through showResult, which closes the dialog and, on success, runs
 * bindDetail. bindDetail fills the amount, store, bank and voucher views, updateStatusView chooses
 * the status text, color and icon, and updateTipView adds reason text and the retry buttons. All
 * of these read the same RefundApplyInfo held by the presenter, and the submit button starts
 * InputRefundInfoApplyActivity with a new argument bean built from it.
 */
package com.valvatro.minisoeshop.order.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.databinding.ActivityRefundApplyDetailBinding;
import com.valvatro.minisoeshop.order.bean.GoodReturnEnum;
import com.valvatro.minisoeshop.order.bean.OrderStatusEnum;
import com.valvatro.minisoeshop.order.bean.RefundApplyArgsBean;
import com.valvatro.minisoeshop.order.bean.RefundApplyInfo;
import com.valvatro.minisoeshop.order.presenter.RefundApplyDetailPresenter;
import com.valvatro.minisoeshop.store.view.CustomImageViewerPopup;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;

import java.util.ArrayList;

import unnamed.DateUtil;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.PriceFormatter;
import unnamed.RefundApplyView;
import unnamed.ResourceUtils;
import unnamed.StringUtils;

/**
 *  退款申请详情
 */
public class RefundApplyDetailActivity extends SPToolbarBaseActivity<RefundApplyDetailPresenter> implements RefundApplyView{
    /**
     * Inflated once in getContentView; initViews and every bind method use it.
     */
    public ActivityRefundApplyDetailBinding binding;

    //退款中的提示语
    public String refundingTips;
    //退款失败的原因描述
    public String refundErrorReason;
    //退款结束日期提示语
    public String endDateLabel;
    //门店自取时的地址描述图标
    public Drawable locationIcon;

    /**
     * Status-name colors for the failure and success states, loaded in initViews.
     */
    public int failedColor;
    public int successColor;
    //退货中、等待超时和退款中的颜色
    public int returningColor;

    //各种状态对应的图标
    public Drawable returnTimeOutIcon;
    public Drawable refundErrorIcon;
    public Drawable refundSuccessIcon;
    public Drawable returningIcon;
    public Drawable refundingIcon;

    //各种状态对应的文字描述
    public String returningText;
    public String returnSuccessText;
    public String returnFailedText;
    public String refundTimeOutText;
    public String refundingText;
    public String refundSuccessText;
    public String refundFailText;

    /**
     * RefundApplyArgsBean goes in as a Serializable extra under "argsBean".
     */
    public static void start(Context context, RefundApplyArgsBean argsBean){
        Bundle bundle = new Bundle();
        bundle.putSerializable("argsBean",argsBean);
        new IntentNavigator(context).startActivityWithBundle(RefundApplyDetailActivity.class, bundle);
    }

    @Override
    public RefundApplyDetailPresenter createPresenter() {
        return new RefundApplyDetailPresenter(this,this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_apply_detail;
    }

    @Override
    public String getTitleText() {
        // Returns null, which leaves the toolbar title to updateStatusView once the status is
        // known.
        return null;
    }

    /**
     * The three checks are independent and run in order, so a later match replaces reason text set
     * by an earlier one. For example, a goods return in RETURN_FAILED while the order is REFUNDING
     * ends up showing the contact text, not the refunding tip. When nothing matches, the reason
     * view keeps the visibility set by the layout.
     */
    public final void updateTipView(){
        RefundApplyInfo info = presenter.getRefundApplyInfo();
        OrderStatusEnum orderStatusEnum = info.getOrderRefundEnum();
        GoodReturnEnum goodReturnEnum = info.getGoodReturnEnum();
        if (orderStatusEnum == OrderStatusEnum.REFUNDING ||
                goodReturnEnum == GoodReturnEnum.REFUNDING){
            //退款中
            binding.tvwReason.setVisibility(View.VISIBLE);
            binding.tvwReason.setText(refundingTips);
        }

        if (goodReturnEnum == GoodReturnEnum.RETURN_FAILED){
           //退货失败
            binding.tvwReason.setVisibility(View.VISIBLE);
            // Contact text built by joining an asterisk, a localized send-email label, a fixed
            // contact address and a localized contact label.
            String mail = "*" + ResourceUtils.getString(this,R.string.label_send_email_to)+"：customerservice.id@eshop.example "
                    +ResourceUtils.getString(this,R.string.label_contact_us);
            binding.tvwReason.setText(mail);
        }

        if (goodReturnEnum == GoodReturnEnum.REFUND_FAIL ||
                orderStatusEnum == OrderStatusEnum.REFUND_FAILED){
            //退款失败
            String reason = StringUtils.isEmpty(info.reason) ? "" : info.reason;
            binding.tvwReason.setVisibility(View.VISIBLE);
            binding.tvwReason.setText(refundErrorReason + "\n" + reason);
            //重试按钮
            binding.groupBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Goods-return states are tested first, and only the last three branches also look at the
     * order-level status, so RETURN_SUCCESS wins over an order status of REFUND_FAILED. Each
     * branch sets the status name's text and color and remembers an icon and a title text. If
     * nothing matches, the title and the icon stay as they were.
     */
    public final void updateStatusView(){
        RefundApplyInfo info = presenter.getRefundApplyInfo();
        OrderStatusEnum orderStatusEnum = info.getOrderRefundEnum();
        GoodReturnEnum goodReturnEnum = info.getGoodReturnEnum();

        Drawable drawable = null;
        //title显示的文字
        String textShow = "";
        if (goodReturnEnum == GoodReturnEnum.RETURNING){
            //退货中
            drawable = returningIcon;
            textShow = returningText;

            binding.tvwStatusName.setTextColor(returningColor);
            binding.tvwStatusName.setText(returningText);
        } else if (goodReturnEnum == GoodReturnEnum.RETURN_SUCCESS){
            //退货成功
            drawable = refundSuccessIcon;
            textShow = returnSuccessText;

            binding.tvwStatusName.setTextColor(successColor);
            binding.tvwStatusName.setText(returnSuccessText);
        }else if (goodReturnEnum == GoodReturnEnum.RETURN_FAILED){
            //退货失败
            drawable = refundErrorIcon;
            textShow = returnFailedText;

            binding.tvwStatusName.setTextColor(failedColor);
            binding.tvwStatusName.setText(returnFailedText);
        } else if (goodReturnEnum == GoodReturnEnum.REFUND_TIME_OUT){
            //等待确认超时
            drawable = returnTimeOutIcon;
            textShow = refundTimeOutText;

            binding.tvwStatusName.setTextColor(returningColor);
            binding.tvwStatusName.setText(refundTimeOutText);
        } else if (goodReturnEnum == GoodReturnEnum.REFUNDING ||
                orderStatusEnum == OrderStatusEnum.REFUNDING) {
            //退款中
            drawable = refundingIcon;
            textShow = refundingText;

            binding.tvwStatusName.setTextColor(returningColor);
            binding.tvwStatusName.setText(refundingText);
        } else if (goodReturnEnum == GoodReturnEnum.REFUND_SUCCESS ||
                orderStatusEnum == OrderStatusEnum.REFUND_SUCCESSFULLY){
            //退款成功
            drawable = refundSuccessIcon;
            textShow = refundSuccessText;

            binding.tvwStatusName.setTextColor(successColor);
            binding.tvwStatusName.setText(refundSuccessText);
        } else if (goodReturnEnum == GoodReturnEnum.REFUND_FAIL ||
                orderStatusEnum == OrderStatusEnum.REFUND_FAILED){
            //退款失败
            drawable = refundErrorIcon;
            textShow = refundFailText;

            binding.tvwStatusName.setTextColor(failedColor);
            binding.tvwStatusName.setText(refundFailText);
        }

        if (!StringUtils.isEmpty(textShow)){
            // titleView comes from the toolbar base class; it is set here because getTitleText
            // returns null.
            titleView.setText(textShow);
        }

        if (drawable != null){
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            binding.tvwStatusName.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public final void bindDetail(){
        RefundApplyArgsBean bean = presenter.getArgsBean();
        // When the presenter has no info yet, nothing is bound and every view keeps its layout
        // state.
        RefundApplyInfo info = presenter.getRefundApplyInfo();

        if (info != null) {
            //头部标题显示和退款结果状态的显示
            updateStatusView();

            //退款金额
            binding.tvwAmount.setText("RP" + PriceFormatter.format(info.returnAmount + ""));

            //门店自取
            if (bean != null && bean.refundType == 1) {
                // A refundType of 1 shows the store block: the address with the location icon, and
                // the closing date formatted in the GMT+7:00 zone as dd/MM/yyyy. Other types leave
                // the block as the layout defines it.
                binding.cltStoreLayout.setVisibility(View.VISIBLE);
                //门店地址
                LabelTextView addressView = binding.cusLabelAddress;
                addressView.setLabelVisible(true);
                addressView.setLabelDrawable(locationIcon);
                addressView.setLabelText(StringUtils.isEmpty(info.storeAddress) ? "" : info.storeAddress);

                //门店自取显示领取截至时间
                binding.tvwRefundEndDate.setText(endDateLabel + " "
                        + DateUtil.format(info.closingDate, "GMT+7:00", "dd/MM/yyyy"));
            }

            //姓名
            binding.tvwName.setText(StringUtils.isEmpty(info.realName) ? "" : info.realName);

            //银行
            binding.tvwBank.setText(StringUtils.isEmpty(info.bankInfo) ? "" : info.bankInfo);

            //账号
            binding.tvwAccountNum.setText(StringUtils.isEmpty(info.accountNumber)
                    ? "" : info.accountNumber);

            //转账凭证
            if (!StringUtils.isEmpty(info.voucherPicture)) {
                // The voucher group shows and the image loads only when a picture URL is present;
                // otherwise showVoucherPreview also finds no URL and does nothing.
                binding.groupVoucher.setVisibility(View.VISIBLE);

                ImageLoader.ImageRequest request = ImageLoader.with(this);
                request.load(info.voucherPicture);
                request.into(binding.ivwTransVoucher);
            }

            //处理退款失败的原因和超时提示
            updateTipView();
        }
    }

    /**
     * Opens the preview only when info and a voucher picture exist. The clicked view is passed as
     * the source for position 0 of a one-element list, built with an anonymous ArrayList subclass,
     * and the indicator is turned on.
     */
    public void showVoucherPreview(ImageView ivwPhoto){
        RefundApplyInfo info = presenter.getRefundApplyInfo();

        if (info != null && !StringUtils.isEmpty(info.voucherPicture)) {
            CustomImageViewerPopup previewPopup = new CustomImageViewerPopup(this);
            previewPopup.setSrcView(ivwPhoto, 0);
            previewPopup.isShowIndicator(true);
            previewPopup.setImageUrls(new ArrayList<Object>(){{
                add(info.voucherPicture);
            }});
            previewPopup.show();
        }
    }

    @Override
    public void showResult(boolean success) {
        // The dialog closes on both outcomes; on failure, no view is bound.
        dismissDialogs();

        if (success){
            bindDetail();
        }
    }

    @Override
    public View getContentView() {
        if (binding == null){
            binding = ActivityRefundApplyDetailBinding.inflate(LayoutInflater.from(this));
        }
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews runs before the load so the strings, colors and icons that the bind methods
        // read are already set; it also attaches the click listeners through binding.
        initViews();

        showDialog();
        presenter.loadRefundApplyDetail();
    }

    public final void initViews() {
        refundingTips = getString(R.string.label_refunding_tips);
        refundErrorReason = getString(R.string.label_refund_error_reason);
        endDateLabel = getString(R.string.label_order_return_end_date);

        locationIcon = getResources().getDrawable(R.drawable.ic_location);

        failedColor = getResources().getColor(R.color.cl_fa6060);
        successColor = getResources().getColor(R.color.cl_48d2ac);
        returningColor = getResources().getColor(R.color.cl_fa9460);

        // refundSuccessIcon serves both the return-success and refund-success states, and
        // refundErrorIcon serves both failure states.
        returnTimeOutIcon = getResources().getDrawable(R.drawable.ic_return_timeout);
        refundErrorIcon = getResources().getDrawable(R.drawable.ic_refund_error);
        refundSuccessIcon = getResources().getDrawable(R.drawable.ic_refund_succ);

        returningIcon = getResources().getDrawable(R.drawable.ic_returning);
        refundingIcon = getResources().getDrawable(R.drawable.ic_refunding);

        returningText = getString(R.string.label_returning);
        returnSuccessText = getString(R.string.label_return_success);
        returnFailedText = getString(R.string.label_return_failed);
        refundTimeOutText = getString(R.string.label_refund_time_out);
        refundingText = getString(R.string.label_refunding);
        refundSuccessText = getString(R.string.label_refund_success);
        refundFailText = getString(R.string.label_refund_fail);

        //显示转账凭证
        binding.ivwTransVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoucherPreview((ImageView)v);
            }
        });

        //跳转到输入退款信息
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToRefundInput();
            }
        });
    }

    /**
     * Builds a new args bean instead of reusing the launch one. The order number and refund type
     * come from the launch arguments, while the amount, store address and cancel id come from the
     * loaded info, so the info must already be loaded when the button is pressed.
     */
    public void goToRefundInput(){
        RefundApplyArgsBean argsBean = presenter.getArgsBean();
        RefundApplyInfo info = presenter.getRefundApplyInfo();

        RefundApplyArgsBean bean = new RefundApplyArgsBean();
        bean.orderSn = argsBean.orderSn;
        //退货金额
        bean.amount = Double.valueOf(info.returnAmount);
        //退货方式
        bean.refundType = argsBean.refundType;
        //门店
        bean.storeAddress = info.storeAddress;
        //取消订单id
        bean.cancelId = info.cancelId;

        InputRefundInfoApplyActivity.start(this,bean);
    }
}
