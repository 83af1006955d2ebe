/*
 * Shows the order-confirm block that switches between address delivery and store pickup: two tabs,
 * an address or store section, a delivery option line and a pickup phone field. The current tab
 * lives in deliveryType, and the chosen option for each tab is kept apart in expressInfo and
 * pickupInfo. Tab clicks and selectDeliveryType run the same steps in order: updateTabStyle,
 * refreshDeliveryView, refreshDeliveryInfo. Address and delivery choices come back from the two
 * popups through listener fields, update the stored state, refresh the text and are passed on to
 * the outer ExpressPickupTabListener. Lists and the selected address are read from the presenter,
 * which must be set before any path that reaches it.
 */
package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.personal.activity.AddAddressActivity;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.shopping.bean.DeliveryInfoBean;
import com.valvatro.minisoeshop.shopping.bean.DeliveryTypeEnum;
import com.valvatro.minisoeshop.shopping.presenter.OrderConfirmPresenter;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisoeshop.store.view.AddressInfoView;
import com.valvatro.minisoeshop.store.view.AddressSelectPopwin;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;

import java.util.List;

import unnamed.AddressEvent;
import unnamed.PriceFormatter;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.PhoneUtils;
import unnamed.IntentNavigator;
import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.ListUtils;

public class ExpressPickupTabView extends FrameLayout {

    /**
     * The code in this class only ever assigns the literals "TYPE_EXPRESS" or "TYPE_PICKUP" here,
     * and every branch compares against them.
     */
    public String deliveryType = "TYPE_EXPRESS";
    public View tabArrow;
    public BoldTextView expressTab;
    public BoldTextView pickupTab;
    public View tabBackground;
    public ConstraintLayout addAddressLayout;
    public AddressInfoView addressInfo;
    public LabelTextView storeAddressView;
    public ConstraintLayout deliveryLayout;
    public TextView deliveryInfoText;
    public ConstraintLayout storePickupLayout;
    public TextView pickupDateText;
    public TextView labelText;
    public EditText phoneEdit;
    public TextView distanceText;
    public BoldTextView expressDeliveryText;
    public TextView edTimeDesText;
    public TextView edTimeText;
    public int selectedTextColor;
    public int normalTextColor;
    public DeliveryServicePopwin deliveryPopwin;
    public AddressSelectPopwin addressPopwin;
    /**
     * Arrow widths in pixels, set after the first layout and again by showDistance; updateTabStyle
     * applies the one for the active tab.
     */
    public int pickupArrowWidth;
    public int expressArrowWidth;
    public ExpressPickupTabListener listener;
    public StoreBean store;
    /**
     * The chosen option per tab, kept separately so switching tabs keeps the other tab's choice;
     * null means nothing chosen, and refreshDeliveryInfo then shows the placeholder.
     */
    public DeliveryInfoBean expressInfo;
    public DeliveryInfoBean pickupInfo;
    public OrderConfirmPresenter presenter;
    public Drawable locationIcon;

    public ExpressPickupTabView(@NonNull Context context) {
        super(context);
        initLayout();
    }

    public ExpressPickupTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ExpressPickupTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Inflates the layout into this view and binds the children; initViews must run before
     * anything below touches the view fields.
     */
    public final void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_express_pickup_tab, this);
        initViews();

        // The phone field accepts digits only and at most 12 characters.
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        phoneEdit.addTextChangedListener(textWatcher);
        phoneEdit.setOnFocusChangeListener(focusListener);
        addressInfo.setOnAddressInfoViewListener(addressInfoViewListener);
        storeAddressView.setLabelVisible(true);
        storeAddressView.setLabelDrawable(locationIcon);

        // The arrow width depends on the measured view width, so compute it after layout
        post(new Runnable() {
            @Override
            public void run() {
                // Both tabs start with the same arrow width, half the view plus 35 dp, e.g. a 1080
                // px view at 3 px per dp gives 540 + 105 = 645 px.
                expressArrowWidth = getWidth() / 2 + DensityUtils.dp2px(35.0F);
                pickupArrowWidth = expressArrowWidth;
                // Re-applies the style so the arrow picks up the new width; the tab stays whatever
                // deliveryType holds at that moment.
                updateTabStyle(deliveryType);
            }
        });
    }

    /**
     * Colors and the icon are loaded before binding, since initLayout hands locationIcon to the
     * store address view right after this returns.
     */
    public final void initViews() {
        normalTextColor = getResources().getColor(R.color.cl_666666);
        selectedTextColor = getResources().getColor(R.color.cl_e31b1b);
        getResources().getColor(R.color.cl_e72722);
        locationIcon = getResources().getDrawable(R.drawable.ic_grey_location);

        tabArrow = findViewById(R.id.view_tab_arr);
        expressTab = findViewById(R.id.tvw_tab_express);
        pickupTab = findViewById(R.id.tvw_tab_pickup);
        tabBackground = findViewById(R.id.view_bg_radius);
        addAddressLayout = findViewById(R.id.clt_add_btn);
        addressInfo = findViewById(R.id.cus_address_info);
        storeAddressView = findViewById(R.id.view_store_address);
        deliveryLayout = findViewById(R.id.clt_delivery);
        deliveryInfoText = findViewById(R.id.tvw_delivery_info);
        storePickupLayout = findViewById(R.id.clt_store_pickup);
        pickupDateText = findViewById(R.id.tvw_pickup_date);
        labelText = findViewById(R.id.tvw_label);
        phoneEdit = findViewById(R.id.edt_pickup_phone);
        distanceText = findViewById(R.id.tvw_distance);
        expressDeliveryText = findViewById(R.id.tvw_express_delivery);
        edTimeDesText = findViewById(R.id.tvw_ed_time_des);
        edTimeText = findViewById(R.id.tvw_ed_time);

        // Both tab views go to onTabClick, which tells them apart by view id; the delivery row and
        // the date row open the same popup, whose first tab follows the current deliveryType.
        findViewById(R.id.tvw_tab_express).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(v);
            }
        });
        findViewById(R.id.llt_tab_pickup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(v);
            }
        });
        findViewById(R.id.view_delivery_click).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeliveryPopup();
            }
        });
        findViewById(R.id.view_date_click).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeliveryPopup();
            }
        });
        findViewById(R.id.view_store_address).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onStoreAddressClick();
            }
        });
        findViewById(R.id.clt_add_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddAddressClick();
            }
        });
        findViewById(R.id.tvw_tab_express).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(v);
            }
        });
        findViewById(R.id.llt_tab_pickup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(v);
            }
        });
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The label above the phone field is visible only while the field has focus; gaining focus
     * also notifies the outer listener.
     */
    public OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                labelText.setVisibility(VISIBLE);
            } else {
                labelText.setVisibility(GONE);
            }

            if (hasFocus) {
                phoneEdit.getText().length();
                if (listener != null) {
                    listener.onContactFocused();
                }
            }
        }
    };

    public AddressInfoView.AddressInfoViewListener addressInfoViewListener = new AddressInfoView.AddressInfoViewListener() {
        @Override public void onLayoutClick() {
            showAddressSelectPopup();
        }

        @Override public void onArrowClick() {
            showAddressSelectPopup();
        }
    };

    public DeliveryServicePopwin.DeliveryChoiceListener deliveryChoiceListener = new DeliveryServicePopwin.DeliveryChoiceListener() {
        @Override
        public void onConfirm(int type, DeliveryInfoBean delivery) {
            // Type 0 stores the choice as express and any other value as pickup, matching the
            // initial tab index showDeliveryPopup passes (0 express, 1 pickup). The text is
            // refreshed before the outer listener is told, so it sees the updated view.
            if (type == 0) {
                expressInfo = delivery;
            } else {
                pickupInfo = delivery;
            }
            refreshDeliveryInfo();
            if (listener != null) {
                listener.onDeliverySelected(delivery);
            }
        }

        @Override
        public void onPickupNoticeClick() {
            if (listener != null) {
                listener.onDeliveryPopupCancel();
            }
        }

        @Override
        public void onDeliverySelected(int type, DeliveryInfoBean delivery) {
            if (delivery != null && listener != null) {
                listener.onDeliveryItemChanged(delivery);
            }
        }
    };

    public AddressSelectPopwin.AddressSelectListener addressSelectListener =
            new AddressSelectPopwin.AddressSelectListener() {
                @Override
                public void onAddressSelected(AddressBean address) {
                    // A new address drops the chosen express option, so getTargetDelivery returns
                    // null for express until a new choice is made. The delivery text is
                    // refreshed here.
                    expressInfo = null;
                    updateAddressDisplay(address);
                    refreshDeliveryInfo();
                    if (listener != null) {
                        listener.onAddressSelected(address);
                    }
                }

                @Override
                public void onAddAddress() {
                    if (listener != null) {
                        listener.onAddAddress();
                    }
                }

                @Override
                public void onEditFinished() {
                    if (listener != null) {
                        listener.onAddressEditFinished();
                    }
                }
            };

    /**
     * Any view other than the express tab, in practice the pickup container, selects pickup.
     * Style, sections and option text are refreshed in that order before the listener hears the
     * new type.
     */
    public void onTabClick(View view) {
        if (view.getId() == R.id.tvw_tab_express) {
            deliveryType = "TYPE_EXPRESS";
        } else {
            deliveryType = "TYPE_PICKUP";
        }
        updateTabStyle(deliveryType);
        refreshDeliveryView();
        refreshDeliveryInfo();
        if (listener != null) {
            listener.onTabChanged(deliveryType);
        }
    }

    public void onStoreAddressClick() {
        if (listener != null) {
            listener.onStoreAddressClick();
        }
    }

    /**
     * With cached addresses the picker opens; with none the add-address screen is started in add
     * mode and the listener is told. The presenter must be set, since its cache is read first.
     */
    public void onAddAddressClick() {
        List<AddressBean> addressList = presenter.getAddressListCache();
        if (!ListUtils.isEmpty(addressList)) {
            showAddressSelectPopup();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_EDIT_STATUS", "VALUE_ADD");
            IntentNavigator intentNavigator = new IntentNavigator(getContext());
            intentNavigator.startActivityWithBundle(AddAddressActivity.class, bundle);
            if (listener != null) {
                listener.onAddAddress();
            }
        }
    }

    /**
     * Type 2 reloads the popup list and then copies the popup's resulting selection into the
     * presenter; types 1 and 3 copy the presenter's selection into the popup before reloading; any
     * other type does nothing. Both branches use addressPopwin, so it must already exist from
     * showAddressSelectPopup.
     */
    public void onAddressEvent(AddressEvent addressEvent) {
        int type = addressEvent.type;
        List<AddressBean> addressBeanList = presenter.getAddressListCache();
        if (type == 2) {
            addressPopwin.updateAddressList(addressBeanList);
            addressPopwin.refreshSelection();
            AddressBean selectedAddress = addressPopwin.getSelectAddress();
            presenter.setSelectedAddress(selectedAddress);
        } else if (type == 3 || type == 1) {
            addressPopwin.setSelectAddress(presenter.getSelectedAddress());
            addressPopwin.updateAddressList(addressBeanList);
        }
    }

    /**
     * PICKUPDATE picks the pickup tab and any other value, null included, picks express. Unlike
     * onTabClick, the listener is not notified.
     */
    public ExpressPickupTabView selectDeliveryType(DeliveryTypeEnum lastLatestType) {
        if (lastLatestType == DeliveryTypeEnum.PICKUPDATE) {
            deliveryType = "TYPE_PICKUP";
        } else {
            deliveryType = "TYPE_EXPRESS";
        }
        updateTabStyle(deliveryType);
        refreshDeliveryView();
        refreshDeliveryInfo();
        return this;
    }

    /**
     * Stores the type, resets both tab colors and highlights one, then swaps the arrow drawable
     * and re-anchors it: express pins its start to the express tab, pickup pins its end to the
     * pickup container, each with its own width. The background's bottom is anchored to the
     * section that tab shows.
     */
    public void updateTabStyle(String type) {
        deliveryType = type;
        expressTab.setTextColor(normalTextColor);
        pickupTab.setTextColor(normalTextColor);
        if ("TYPE_EXPRESS".equals(type)) {
            deliveryInfoText.setText(ResourceUtils.getString(getContext(), R.string.label_express_service));
            tabBackground.setBackgroundResource(R.drawable.shape_bg_white_bottomall_top_right_radius_10);
            ConstraintLayout.LayoutParams arrowParams =
                    (ConstraintLayout.LayoutParams) tabArrow.getLayoutParams();
            expressTab.setTextColor(selectedTextColor);
            Resources resources = getResources();
            tabArrow.setBackground(resources.getDrawable(R.drawable.ic_express_pickup_tab_left));
            // Distance belongs to pickup only, so it is hidden on express and shown on pickup only
            // once showDistance has put text in it.
            distanceText.setVisibility(GONE);

            arrowParams.startToStart = R.id.tvw_tab_express;
            arrowParams.endToEnd = View.NO_ID;
            arrowParams.width = expressArrowWidth;
            tabArrow.setLayoutParams(arrowParams);
            ConstraintLayout.LayoutParams backgroundParams =
                    (ConstraintLayout.LayoutParams) tabBackground.getLayoutParams();
            backgroundParams.bottomToBottom = R.id.clt_delivery;
        } else {
            deliveryInfoText.setText(ResourceUtils.getString(getContext(), R.string.label_pickup_service));
            tabBackground.setBackgroundResource(R.drawable.shape_bg_white_bottomall_top_left_radius_10);
            ConstraintLayout.LayoutParams arrowParams =
                    (ConstraintLayout.LayoutParams) tabArrow.getLayoutParams();
            pickupTab.setTextColor(selectedTextColor);
            Resources resources = getResources();
            tabArrow.setBackground(resources.getDrawable(R.drawable.ic_express_pickup_tab_right));
            if (!StringUtils.isEmpty(distanceText.getText().toString())) {
                distanceText.setVisibility(VISIBLE);
            }

            arrowParams.startToStart = View.NO_ID;
            arrowParams.endToEnd = R.id.llt_tab_pickup;
            arrowParams.width = pickupArrowWidth;
            tabArrow.setLayoutParams(arrowParams);
            ConstraintLayout.LayoutParams backgroundParams =
                    (ConstraintLayout.LayoutParams) tabBackground.getLayoutParams();
            backgroundParams.bottomToBottom = R.id.clt_store_pickup;
        }
    }

    /**
     * Starts by hiding every section and showing the delivery row, then picks: a null address
     * shows only the add-address button, otherwise the address card with the default badge when
     * defaultStatus is 1 and the name plus the phone with its country code stripped.
     */
    public final void updateAddressDisplay(AddressBean address) {
        addAddressLayout.setVisibility(GONE);
        addressInfo.setVisibility(GONE);
        storeAddressView.setVisibility(GONE);
        storePickupLayout.setVisibility(GONE);
        deliveryLayout.setVisibility(VISIBLE);
        if (address != null) {
            addAddressLayout.setVisibility(GONE);
            addressInfo.setVisibility(VISIBLE);
            addressInfo.setLabelMode((address.defaultStatus == 1));
            addressInfo.setNamePhone(address.name + " " + PhoneUtils.stripCountryCode(address.phoneNumber));
            addressInfo.setAddressText(address.getAddressDetail());
        } else {
            addAddressLayout.setVisibility(VISIBLE);
            deliveryLayout.setVisibility(GONE);
            addressInfo.setVisibility(GONE);
        }
    }

    public String getContactPhone() {
        return phoneEdit.getText().toString();
    }

    /**
     * Shows the presenter's selected address and resets the option line to the placeholder;
     * refreshDeliveryInfo must follow to show a chosen option again, as onTabClick and
     * selectDeliveryType do.
     */
    public ExpressPickupTabView showExpressView() {
        AddressBean selectAddress = presenter.getSelectedAddress();
        updateAddressDisplay(selectAddress);
        resetDeliveryTexts();
        return this;
    }

    /**
     * Switches to the store section; the store address text is set only when setStore supplied a
     * store.
     */
    public ExpressPickupTabView showPickupView() {
        addAddressLayout.setVisibility(GONE);
        addressInfo.setVisibility(GONE);
        storeAddressView.setVisibility(VISIBLE);
        storePickupLayout.setVisibility(VISIBLE);
        deliveryLayout.setVisibility(GONE);
        if (store != null) {
            storeAddressView.setLabelText(store.getStoreAddress());
        }
        resetDeliveryTexts();
        return this;
    }

    public ExpressPickupTabView refreshDeliveryView() {
        if ("TYPE_EXPRESS".equals(deliveryType)) {
            showExpressView();
        } else {
            showPickupView();
        }
        return this;
    }

    public void setContactFocus() {
        phoneEdit.requestFocus();
    }

    public void setContactUnFocus() {
        phoneEdit.clearFocus();
        labelText.setVisibility(GONE);
    }

    /**
     * This and isAddressPopupShowing return false while no address popup has been created, and
     * otherwise delegate to it.
     */
    public boolean isAddressPopupDismissed() {
        if (addressPopwin != null) {
            return addressPopwin.isClickedSameAsSelected();
        }
        return false;
    }

    public boolean isAddressPopupShowing() {
        if (addressPopwin == null) {
            return false;
        } else {
            return addressPopwin.clearSelectedIfClicked();
        }
    }

    public boolean hasAddressPopup() {
        return addressPopwin != null;
    }

    public DeliveryInfoBean getTargetDelivery() {
        if ("TYPE_PICKUP".equals(deliveryType)) {
            return pickupInfo;
        } else {
            return expressInfo;
        }
    }

    /**
     * Closes any open delivery popup and builds a fresh one each time, loaded with the presenter's
     * current lists and address. On pickup the listener hears onPickupDateClick even when
     * presenter is null and no popup opens. The initial position comes from getSelectDeliveryPos,
     * which is -1 when nothing matches.
     */
    public void showDeliveryPopup() {
        boolean chooseExpress = "TYPE_PICKUP".equals(deliveryType);
        if (deliveryPopwin != null && deliveryPopwin.isShow()) {
            deliveryPopwin.dismiss();
        }

        if ("TYPE_PICKUP".equals(deliveryType)) {
            if (listener != null) {
                listener.onPickupDateClick();
            }
        }

        if (presenter != null) {
            deliveryPopwin = new DeliveryServicePopwin(getContext(), false);
            deliveryPopwin.setChoiceListener(deliveryChoiceListener);
            deliveryPopwin.setInitialTabType((chooseExpress) ? 1 : 0);
            deliveryPopwin.setStoreNames(presenter.getSkuCodes());
            deliveryPopwin.setAddress(presenter.getSelectedAddress());
            deliveryPopwin.setAddressList(presenter.getAddressListCache());
            deliveryPopwin.setDeliveryInfoList(presenter.getDeliveryInfos());
            deliveryPopwin.setStorePickupList(presenter.getPickUpDeliveryInfos());
            deliveryPopwin.setInitialSelectPosition(getSelectDeliveryPos());
            deliveryPopwin.show();
        }
    }

    /**
     * One address popup is kept for the view's life: the first call seeds its list, its selection
     * from the presenter and its listener; later calls only reload the list, so the popup keeps
     * its own selection.
     */
    public final void showAddressSelectPopup() {
        if (addressPopwin != null && addressPopwin.isShow()) {
            addressPopwin.dismiss();
        }

        if (addressPopwin == null) {
            addressPopwin = new AddressSelectPopwin(getContext());
            addressPopwin.setDataList(presenter.getAddressListCache());
            addressPopwin.setSelectAddress(presenter.getSelectedAddress());
            addressPopwin.setOnAddressSelectListener(addressSelectListener);
        } else {
            addressPopwin.updateAddressList(presenter.getAddressListCache());
        }

        addressPopwin.show();
    }

    /**
     * The distance string is in meters and must parse as a number, or Double.valueOf throws; empty
     * input changes nothing. Meters become kilometers passed to PriceFormatter.round with 1, and
     * anything over 40 shows as ">40", e.g. "45000" gives 45.0 km and the text ">40".
     */
    public ExpressPickupTabView showDistance(String distance) {
        if (!StringUtils.isEmpty(distance)) {
            double meter = Double.valueOf(distance);
            double km = meter / 1000;
            double distanceD = PriceFormatter.round(1, km);
            String distanceKm;
            if (distanceD <= 40) {
                distanceKm = "" + distanceD;
                distanceText.setText(getContext().getString(R.string.label_store_distance, distanceKm));
            } else {
                distanceKm = ">40";
                distanceText.setText(getContext().getString(R.string.label_store_distance, distanceKm));
            }

            // Once a distance is shown the pickup arrow gets wider than the express one: half the
            // view plus 40 dp against plus 15 dp.
            expressArrowWidth = getWidth() / 2 + DensityUtils.dp2px(15.0F);
            pickupArrowWidth = getWidth() / 2 + DensityUtils.dp2px(40.0F);
            updateTabStyle(deliveryType);
        }
        return this;
    }

    /**
     * Empty input is ignored, as is a number that strips to empty; otherwise the field is filled
     * and the cursor placed at the end.
     */
    public ExpressPickupTabView setContactPhone(String phone) {
        if (!StringUtils.isEmpty(phone)) {
            String contactPhone = PhoneUtils.stripCountryCode(phone);
            if (!StringUtils.isEmpty(contactPhone)) {
                phoneEdit.setText(contactPhone);
                phoneEdit.setSelection(contactPhone.length());
            }
        }
        return this;
    }

    /**
     * Resets to the placeholder first, so with no choice for the active tab the view keeps the
     * placeholder and hidden time rows. Express shows the option's enum name and amount as "name
     * Rp" plus the formatted amount; pickup writes the day into the date row.
     */
    public void refreshDeliveryInfo() {
        DeliveryInfoBean targetDelivery = null;
        resetDeliveryTexts();
        if ("TYPE_EXPRESS".equals(deliveryType)) {
            targetDelivery = expressInfo;
            if (targetDelivery != null) {
                String price = "" + PriceFormatter.formatAmount(expressInfo.getAmount());
                price = PriceFormatter.format(price);
                price = "" + DeliveryTypeEnum.getEnumByType(targetDelivery.getType()).name + " Rp" + price;
                edTimeDesText.setText(ResourceUtils.getString(getContext(), R.string.label_estimated_delivery_time));
                expressDeliveryText.setText(price);
            }
        } else {
            targetDelivery = pickupInfo;
            if (targetDelivery != null) {
                String times = targetDelivery.getTime();
                times = DateUtil.format(times, "GMT+7:00", "dd/MM/yyyy");
                pickupDateText.setText(times);
            }
        }
        // For any chosen option the text turns bold and dark and the time rows appear; times are
        // formatted in GMT+7:00 as a day only, except INSTANT, which adds hours, minutes and
        // seconds.
        if (targetDelivery != null) {
            expressDeliveryText.setTextViewBold(1);
            expressDeliveryText.setTextColor(getResources().getColor(R.color.cl_333333));
            edTimeText.setVisibility(VISIBLE);
            edTimeDesText.setVisibility(VISIBLE);
            String pattern = "dd/MM/yyyy";
            DeliveryTypeEnum deliveryTypeEnum = targetDelivery.getDeliveryTypeEnum();
            if (deliveryTypeEnum == DeliveryTypeEnum.INSTANT) {
                pattern = "dd/MM/yyyy HH:mm:ss";
            }
            String times = targetDelivery.getTime();
            times = DateUtil.format(times, "GMT+7:00", pattern);
            edTimeText.setText(times);
        }
    }

    /**
     * Puts the option line back to its unselected look: red, not bold, placeholder text, time rows
     * hidden.
     */
    public void resetDeliveryTexts() {
        edTimeText.setVisibility(GONE);
        edTimeDesText.setVisibility(GONE);
        expressDeliveryText.setTextViewBold(0);
        expressDeliveryText.setTextColor(getResources().getColor(R.color.cl_e31b1b));
        expressDeliveryText.setText(ResourceUtils.getString(getContext(), R.string.label_feedback_select));
    }

    public boolean isPickupType() {
        return "TYPE_PICKUP".equals(deliveryType);
    }

    public ExpressPickupTabView setStore(StoreBean deliveryStore) {
        this.store = deliveryStore;
        return this;
    }

    public void setExpressInfo(DeliveryInfoBean deliveryInfo) {
        this.expressInfo = deliveryInfo;
    }

    /**
     * Must be set before showExpressView, onAddAddressClick, the address popup or
     * getSelectDeliveryPos run, since they read from it directly.
     */
    public ExpressPickupTabView setPresenter(OrderConfirmPresenter presenter) {
        this.presenter = presenter;
        return this;
    }

    /**
     * Finds the list index of the active tab's choice for the popup's initial selection, -1 when
     * there is no choice, the list is empty or nothing matches. Entries with an empty type are
     * skipped. A PICKUPDATE choice matches the first entry on the same GMT+7:00 day; other choices
     * match the first entry with an equal type, e.g. list types "", "X", "Y" with choice "Y" gives
     * 2.
     */
    public int getSelectDeliveryPos() {
        DeliveryInfoBean deliveryInfo;
        List<DeliveryInfoBean> list;
        if ("TYPE_PICKUP".equals(deliveryType)) {
            deliveryInfo = pickupInfo;
            list = presenter.getPickUpDeliveryInfos();
        } else {
            deliveryInfo = expressInfo;
            list = presenter.getDeliveryInfos();
        }

        if (deliveryInfo == null || ListUtils.isEmpty(list)) {
            return -1;
        }
        DeliveryTypeEnum deliveryTypeEnum = deliveryInfo.getDeliveryTypeEnum();
        for (int index = 0; index < list.size(); index++) {
            DeliveryInfoBean bean = list.get(index);
            if (StringUtils.isEmpty(bean.getType())) {
                continue;
            }

            if (deliveryTypeEnum == DeliveryTypeEnum.PICKUPDATE) {
                String beanTime = DateUtil.format(bean.getTime(),
                        "GMT+7:00", "dd/MM/yyyy");
                String selectTime = DateUtil.format(deliveryInfo.getTime(),
                        "GMT+7:00", "dd/MM/yyyy");
                if (beanTime != null && beanTime.equals(selectTime)) {
                    return index;
                }
                continue;
            }
            if (bean.getType().equals(deliveryInfo.getType())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Callbacks to the hosting screen; every call site checks listener for null, so leaving it
     * unset is allowed.
     */
    public interface ExpressPickupTabListener {
        void onDeliveryPopupCancel();

        void onAddressEditFinished();

        void onTabChanged(String tabType);

        void onAddAddress();

        void onContactFocused();

        void onPickupDateClick();

        void onDeliverySelected(DeliveryInfoBean deliveryInfo);

        void onAddressSelected(AddressBean addressBean);

        void onDeliveryItemChanged(DeliveryInfoBean deliveryInfo);

        void onStoreAddressClick();
    }

    public ExpressPickupTabView setListener(ExpressPickupTabListener listener) {
        this.listener = listener;
        return this;
    }
}
