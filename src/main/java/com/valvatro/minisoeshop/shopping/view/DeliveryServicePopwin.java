/*
 * A bottom sheet on the order confirmation screen where the user picks express delivery (tab 0) or
 * store pickup (tab 1) and a row within that tab. Callers chain the setters to hand lists, an
 * initial tab and an initial position to the presenter or fields before the popup is shown.
 * onCreate then binds both lists, wires the tab, list and agreement listeners, and calls
 * switchTab. Every listener rewrites the shared tabType and selectPosition, and updateConfirmState
 * reads them to enable the confirm button. When confirmVisible is false, tapping a valid row
 * confirms at once and the popup closes.
 */
package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.shopping.activity.ConfirmOrderActivity;
import com.valvatro.minisoeshop.shopping.bean.DeliveryInfoBean;
import com.valvatro.minisoeshop.shopping.presenter.DeliveryServicePopwinPresenter;
import com.valvatro.minisoeshop.view.CustomRecycleView;
import com.valvatro.minisoeshop.view.CustomTopTabView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;
import unnamed.ToggleListener;
import com.lxj.xpopup.XPopup;

/**
 * 包含：1.快递配送 2.门店自提
 */
public class DeliveryServicePopwin extends BottomPopupView implements ToggleListener {

    /**
     * Cast from the Context in both constructors, so the popup must be built with a
     * ConfirmOrderActivity or construction throws ClassCastException; it is used for the loading
     * dialog and for pushing refreshed order info.
     */
    public ConfirmOrderActivity activity;

    public CustomTopTabView topTabView;

    public View deliveryLayout;
    public View storePickupLayout;

    /**
     * 0 is express delivery and 1 is store pickup; confirmSelection picks which presenter list to
     * index by this value.
     */
    public int tabType;

    public DeliveryServiceRecycleView deliveryServiceRecycleView;
    public StorePickupRecycleView storePickupRecycleView;
    public AfterSaleAgreementView afterSaleAgreementView;
    public Button confirmButton;
    public DeliveryChoiceListener choiceListener;
    public XPopup.Builder popwinBuilder;
    public DeliveryServicePopwinPresenter presenter;

    /**
     * Index into the list of the current tab; -1 means nothing chosen, which keeps the confirm
     * button disabled and makes confirmSelection do nothing.
     */
    public int selectPosition = -1;
    public boolean confirmVisible = true;

    public DeliveryServicePopwin(@NonNull Context context) {
        super(context);
        // The builder wraps this popup and disables moving up with the keyboard, so the sheet
        // stays put.
        popwinBuilder = new XPopup.Builder(context);
        popwinBuilder.moveUpToKeyboard(false);
        popwinBuilder.asCustom(this);
        presenter = new DeliveryServicePopwinPresenter(this);
        activity = (ConfirmOrderActivity) getContext();
    }

    /**
     * @param confirmVisible 为 false 时隐藏确认按钮，选择后直接确认
     */
    public DeliveryServicePopwin(@NonNull Context context, boolean confirmVisible) {
        super(context);
        popwinBuilder = new XPopup.Builder(context);
        popwinBuilder.moveUpToKeyboard(false);
        popwinBuilder.asCustom(this);
        presenter = new DeliveryServicePopwinPresenter(this);
        activity = (ConfirmOrderActivity) getContext();
        this.confirmVisible = confirmVisible;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_delivery_method;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        topTabView.setData(new ArrayList<String>(){{add(ResourceUtils.getString(getContext(),R.string.label_express_delivery));add(ResourceUtils.getString(getContext(),R.string.label_store_pickup));}});
        topTabView.setViewHandleListener(tabListener);
        deliveryServiceRecycleView.setViewHandleListener(deliveryListener);
        storePickupRecycleView.setViewHandleListener(storePickupListener);
        // The initial position is pushed only into the list of the initial tab; switchTab later
        // reads it back from that list, so selectPosition stays in step with what the list draws.
        if (tabType == 0) {
            deliveryServiceRecycleView.setSelectPosition(selectPosition);
        } else {
            storePickupRecycleView.setSelectPosition(selectPosition);
        }

        deliveryServiceRecycleView.setData(presenter.getDeliveryInfoList());
        // The pickup tab shows the presenter's selected delivery info list, not a separate store
        // list.
        storePickupRecycleView.setData(presenter.getSelectedDeliveryInfoList());
        // The agreement has to be set up before switchTab, because switchTab calls
        // updateConfirmState, which reads the agreement tick; it starts ticked, so a pickup tab
        // opened with a position has the button enabled.
        initAgreement();
        switchTab(tabType);

        if (confirmVisible) {
            confirmButton.setVisibility(VISIBLE);
        } else {
            confirmButton.setVisibility(GONE);
        }
    }

    public final void initViews() {
        topTabView = findViewById(R.id.cus_tab);
        deliveryLayout = findViewById(R.id.clt_delivery);
        storePickupLayout = findViewById(R.id.clt_store_pickup);
        deliveryServiceRecycleView = findViewById(R.id.rcv_delivery_service);
        storePickupRecycleView = findViewById(R.id.rcv_store_pickup);
        afterSaleAgreementView = findViewById(R.id.view_agreement);
        confirmButton = findViewById(R.id.btn_confirm);

        findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        
        findViewById(R.id.ivw_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
    }

    /**
     * 确认当前选择并关闭弹窗
     */
    public void confirmSelection() {

        // With no selection the tap is ignored and the popup stays open.
        if (selectPosition >= 0) {
            // The popup is dismissed before the listener hears the result, so onConfirm runs with
            // the sheet already closing.
            dismiss();

            if (choiceListener != null) {
                DeliveryInfoBean deliveryInfoBean = null;
                if (tabType == 0) {
                    // selectPosition indexes the list of the current tab; a tabType other than 0
                    // or 1 passes a null bean to onConfirm.
                    deliveryInfoBean = presenter.getDeliveryInfoList().get(selectPosition);
                } else if (tabType == 1) {
                    deliveryInfoBean = presenter.getSelectedDeliveryInfoList().get(selectPosition);
                }
                choiceListener.onConfirm(tabType,deliveryInfoBean);
            }
        }

    }

    public CustomRecycleView.OnViewHandleListener tabListener = new CustomRecycleView.OnViewHandleListener() {
        @Override
        public void onViewHandle(int position) {
            // Tapping the tab that is already shown does nothing.
            if (tabType ==position) {
                return;
            }
            tabType = position;
            //选择配送类型，初始化view
            deliveryLayout.setVisibility(GONE);
            storePickupLayout.setVisibility(GONE);
            if (position ==0) {//切换到配送，判断是否需要跳转切换到门店自提
                // With no saved address, express delivery cannot be used: the tab snaps back to
                // pickup, its layout is shown again and a toast asks the user to complete an
                // address.
                if (ListUtils.isEmpty(presenter.getAddressList())) {
                    //地址列表为空
                    topTabView.selectTab(1);
                    tabType = 1;
                    storePickupLayout.setVisibility(VISIBLE);
                    ToastUtils.show(ResourceUtils.getString(getContext(),R.string.tips_complete_address));
                } else {
                    // When the presenter reports the delivery info as invalid, the view stays on
                    // pickup, shows the activity's loading dialog and reloads; onToggle switches
                    // to express only when it is called with true.
                    if (presenter.isDeliveryInvalid()) {
                        //需要重新获取配送信息
                        topTabView.selectTab(1);
                        tabType = 1;
                        storePickupLayout.setVisibility(VISIBLE);
                        activity.showDialog();
                        presenter.loadOrderConfirmInfo();
                    } else {
                        //显示快递配送列表
                        deliveryLayout.setVisibility(VISIBLE);
                        // Each tab keeps its own selection in its list, so switching restores the
                        // row chosen earlier on that tab.
                        selectPosition = deliveryServiceRecycleView.getSelectPosition();
                        updateConfirmState();
                    }
                }
            } else {
                storePickupLayout.setVisibility(VISIBLE);
                selectPosition = storePickupRecycleView.getSelectPosition();
                updateConfirmState();
            }
        }
    };

    public CustomRecycleView.OnViewHandleListener deliveryListener = new CustomRecycleView.OnViewHandleListener() {
        @Override
        public void onViewHandle(int position) {
            // Express rows need no agreement, so every tap is recorded and redrawn straight away.
            selectPosition = position;

            deliveryServiceRecycleView.setSelectPosition(position);//刷新单选状态
            deliveryServiceRecycleView.refresh();

            updateConfirmState();

            if (choiceListener != null) {
                if (tabType == 0) {//快递配送
                    // onDeliverySelected fires on each tap; with the confirm button hidden the
                    // choice is also confirmed immediately, which closes the popup.
                    choiceListener.onDeliverySelected(tabType, presenter.getDeliveryInfoList() != null?presenter.getDeliveryInfoList().get(position) : null);
                    if (!confirmVisible) {
                        confirmSelection();
                    }
                } else {//门店自提
                    choiceListener.onDeliverySelected(tabType, presenter.getSelectedDeliveryInfoList() != null? presenter.getSelectedDeliveryInfoList().get(position) : null);
                }
            }
        }
    };

    public CustomRecycleView.OnViewHandleListener storePickupListener = new CustomRecycleView.OnViewHandleListener() {
        @Override
        public void onViewHandle(int position) {
            // In hidden-confirm mode a pickup tap only counts when the agreement is ticked;
            // otherwise the old selection stays and a tip names the notice to accept.
            if (!confirmVisible) {//不显示确认按钮时，须先勾选协议
                if (afterSaleAgreementView.isSelected()) {
                    selectPosition = position;
                    storePickupRecycleView.setSelectPosition(position);//刷新单选状态
                    storePickupRecycleView.refresh();
                    // Confirms automatically only when the button would be enabled, i.e. the
                    // agreement is ticked and a row is chosen.
                    if (updateConfirmState()) {
                        if (!confirmVisible) {
                            confirmSelection();
                        }

                    }
                } else {
                    showAgreementTips();
                }
                return;
            }

            // With the button visible the tap just records and redraws the selection; confirming
            // waits for the button.
            selectPosition = position;
            storePickupRecycleView.setSelectPosition(position);//刷新单选状态
            storePickupRecycleView.refresh();
            if (updateConfirmState()) {
                if (!confirmVisible) {
                    confirmSelection();
                }

            }
        }
    };

    /**
     * Returns whether confirming is allowed and sets the button to match. Pickup needs both a
     * ticked agreement and a row; express needs only a row. Example: tab 1, position 2, agreement
     * unticked gives false and a disabled button.
     */
    public final boolean updateConfirmState() {
        if (tabType ==1) {
            if (!afterSaleAgreementView.isSelected()) {
                confirmButton.setEnabled(false);
                return false;
            }
            if (selectPosition < 0) {
                confirmButton.setEnabled(false);
                return false;
            }
        } else {
            if (selectPosition < 0) {
                confirmButton.setEnabled(false);
                return false;
            }
        }
        confirmButton.setEnabled(true);
        return true;
    }

    public final void initAgreement() {
        afterSaleAgreementView.setSelected(true);
        afterSaleAgreementView.addPickupNoticeSpan();
        afterSaleAgreementView.setOnViewListener(agreementListener);
    }

    public AfterSaleAgreementView.ViewListener agreementListener = new AfterSaleAgreementView.ViewListener() {
        @Override
        public void onPickupNoticeClick() {
            if (choiceListener != null) {
                choiceListener.onPickupNoticeClick();
            }
        }

        @Override
        public void onGiveawayRuleClick() {
            /**
             * 确认页不跳转领赠规则
             */
        }

        @Override
        public void onAfterSaleClick() {
            /**
             * 确认页不跳转售后服务协议
             */
        }

        @Override
        public void onSelectedChanged(boolean selected) {
            // Ticking or unticking the agreement re-evaluates the button at once.
            updateConfirmState();
            if (!confirmVisible) {
                // In hidden-confirm mode unticking clears the pickup selection, so after
                // re-ticking the user must tap a store again to confirm.
                if (!selected) {
                    /**
                     * 未勾选协议时重置门店选中状态
                     */
                    selectPosition = -1;
                    storePickupRecycleView.setSelectPosition(selectPosition);//刷新单选状态
                    storePickupRecycleView.refresh();
                }
            }

        }
    };

    public void onCloseClick(View view) {
        if (view.getId() == R.id.ivw_close) {
            dismiss();
        }
    }

    public void showAgreementTips() {
        // The toast joins the first tip string with the pickup notice title.
        final String message = getContext().getString(R.string.label_agreement_tips_first) + ResourceUtils.getString(getContext(),R.string.label_pickup_code_notice_title);

        ToastUtils.show(message);
    }

    /**
     * The setters only forward to the presenter or fields and return this for chaining; onCreate
     * binds the lists once, so later calls do not change what is shown.
     */
    public DeliveryServicePopwin setAddressList(List<AddressBean> addressList){
        presenter.setAddressList(addressList);

        return this;
    }

    public DeliveryServicePopwin setAddress(AddressBean address){
        presenter.setAddress(address);

        return this;
    }

    public int getTabType() {
        return tabType;
    }

    public DeliveryServicePopwin setDeliveryInfoList(List<DeliveryInfoBean> deliveryInfoList){
        presenter.setDeliveryInfoList(deliveryInfoList);

        return this;
    }

    /**
     * The list is forwarded to the presenter as sku codes.
     */
    public DeliveryServicePopwin setStoreNames(List<String> skuCodes){
        presenter.setSkuCodes(skuCodes);

        return this;
    }

    public DeliveryServicePopwin setStorePickupList(List<DeliveryInfoBean> selectedDeliveryInfoList){
        presenter.setSelectedDeliveryInfoList(selectedDeliveryInfoList);

        return this;
    }

    public DeliveryServicePopwin setChoiceListener(DeliveryChoiceListener choiceListener) {
        this.choiceListener = choiceListener;

        return this;
    }

    /**
     * Must be set before the popup is created, because onCreate hands it to the list of the
     * initial tab.
     */
    public DeliveryServicePopwin setInitialSelectPosition(int initialSelectPosition) {
        this.selectPosition = initialSelectPosition;

        return this;
    }

    public DeliveryServicePopwin setInitialTabType(int initialTabType) {
        this.tabType = initialTabType;

        return this;
    }

    /**
     * onDeliverySelected is called on each express or pickup list tap, and onConfirm after the
     * popup is dismissed with the chosen bean.
     */
    public interface DeliveryChoiceListener {

        void onPickupNoticeClick();

        public void onDeliverySelected(int tabType,DeliveryInfoBean deliveryInfoBean);

        void onConfirm(int tabType,DeliveryInfoBean deliveryInfoBean);
    }

    /**
     * Hides both layouts, shows the one for the tab, adopts that list's stored selection and
     * re-evaluates the confirm button.
     */
    public final void switchTab(int tabType){
        this.tabType = tabType;
        topTabView.selectTab(tabType);

        deliveryLayout.setVisibility(GONE);
        storePickupLayout.setVisibility(GONE);
        if (tabType == 0) {
            deliveryLayout.setVisibility(VISIBLE);
            selectPosition = deliveryServiceRecycleView.getSelectPosition();
        } else {
            storePickupLayout.setVisibility(VISIBLE);
            selectPosition = storePickupRecycleView.getSelectPosition();
        }

        updateConfirmState();

    }

    /**
     * Closes the activity's dialogs first, including the loading dialog shown during a reload. On
     * true it moves to express, rebinds that list from the presenter and passes the presenter's
     * order confirm info to the activity; on false it only shows an error toast.
     */
    @Override
    public void onToggle(boolean switchOn) {
        if (activity != null) {
            activity.dismissDialogs();
            if (switchOn) {//默认选项设为快递配送
                switchTab(0);

                deliveryServiceRecycleView.setData(presenter.getDeliveryInfoList());

                activity.updateOrderInfo(presenter.getOrderConfirmInfo());

            } else {//提示配送信息错误
                ToastUtils.show(ResourceUtils.getString(getContext(), R.string.label_delivery_info_error_tips));
            }
        }

    }
}
