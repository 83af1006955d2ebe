/*
 * Form screen that creates or edits one address and, in edit mode, can delete it. The mode comes
 * from presenter.getEditStatus() as "VALUE_ADD" or "VALUE_EDIT". addressBean is the shared working
 * copy: fillForm loads it from the presenter in edit mode, the region picker sets province, city
 * and region, and the map search result sets the detail text and coordinates. submitAddress checks
 * the inputs, copies the typed fields plus addressBean's location into a new AddressBean and
 * passes it to presenter.saveAddress. The presenter callbacks close dialogs and, on success, post
 * an AddressEvent through EventBus before finishing.
 */
package com.valvatro.minisoeshop.personal.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.base.SPToolbarBaseActivity;
import com.valvatro.minisoeshop.personal.bean.AddressBean;
import com.valvatro.minisoeshop.personal.presenter.AddAddressPresenter;
import com.valvatro.minisoeshop.personal.view.SelectAddressPopwin;
import com.valvatro.minisoeshop.view.TitleTipsCenterPopwinV2;

import unnamed.ActionListener;
import unnamed.AddressEvent;
import unnamed.CancelableCallback;
import unnamed.ClickGuard;
import org.greenrobot.eventbus.EventBus;
import unnamed.IntentNavigator;
import unnamed.KeyboardUtils;
import unnamed.ListUtils;
import unnamed.PhoneUtils;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;

/**
 * 进行添加地址操作的 Activity，通过当前状态判断进行添加或修改的操作
 * 修改状态时能操作删除地址
 */

public class AddAddressActivity extends SPToolbarBaseActivity<AddAddressPresenter> implements ActionListener {

    public EditText nameInput;
    public EditText phoneInput;
    public EditText postalCodeInput;
    public TextView regionText;
    public TextView detailText;
    public TextView detailLabel;
    public View addressLine;
    public ImageView defaultCheckbox;
    public EditText doorplateInput;
    /**
     * Working copy of the location. fillForm replaces it whole in edit mode, and the region picker
     * and map result change it, so submitAddress reads province, city, region and coordinates from
     * here rather than from the views.
     */
    public AddressBean addressBean;
    public SelectAddressPopwin regionPopwin;
    public TitleTipsCenterPopwinV2 tipsPopwin;
    /**
     * Set when a save request is sent and cleared by onWarning or a coordinate failure, so a
     * second submit is blocked while one is pending.
     */
    public boolean submitting;

    /**
     * Starts the map search with the chosen region as the "searchCon" query. Request code 1001
     * must match the check in onActivityResult, which copies back the picked detail and
     * coordinates. The detail row is hidden until a full region is picked, so region is normally
     * set here.
     */
    public void openMapSearch() {
        Bundle bundle = new Bundle();
        bundle.putString("searchCon", addressBean.region);
        new IntentNavigator(this).startActivityForResultWithBundle(MapSearchActivity.class, bundle, 1001);
    }

    /**
     * Must run before bindTextWatchers and fillForm, which dereference these fields. Clicks send
     * the detail row to map search, the region row to the picker, confirm to submitAddress, the
     * right title button to the delete popup and the checkbox to toggleDefault.
     */
    public final void bindViews() {
        nameInput = findViewById(R.id.editText);
        phoneInput = findViewById(R.id.edt_phone);
        postalCodeInput = findViewById(R.id.edt_postal_code);
        regionText = findViewById(R.id.tvw_address);
        detailText = findViewById(R.id.tv_ads_detail);
        detailLabel = findViewById(R.id.tvw_detail_label);
        addressLine = findViewById(R.id.line_address);
        defaultCheckbox = findViewById(R.id.cbx_set_default);
        doorplateInput = findViewById(R.id.edt_doorplate);
        final Button confirmButton = findViewById(R.id.btn_confirm);
        findViewById(R.id.tv_ads_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapSearch();
            }
        });
        findViewById(R.id.tvw_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegionClick(v);
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });
        findViewById(R.id.view_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        findViewById(R.id.cbx_set_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDefault();
            }
        });
    }

    /**
     * The default flag lives only in the view's selected state; submitAddress turns it into
     * defaultStatus 1 or 0.
     */
    public void toggleDefault() {
        defaultCheckbox.setSelected(!defaultCheckbox.isSelected());
    }

    /**
     * Checks required fields in screen order and stops at the first empty one with that field's
     * own toast. Postal code is not checked, so it may be submitted empty.
     */
    public final boolean validateForm() {
        if (TextUtils.isEmpty(nameInput.getText())) {
            ToastUtils.show(ResourceUtils.getString(AddAddressActivity.this, R.string.tips_input_contacts));
            return false;
        }
        if (TextUtils.isEmpty(phoneInput.getText())) {
            ToastUtils.show(ResourceUtils.getString(AddAddressActivity.this, R.string.tips_input_phone));
            return false;
        }
        if (TextUtils.isEmpty(regionText.getText())) {
            ToastUtils.show(ResourceUtils.getString(AddAddressActivity.this, R.string.tips_input_address));
            return false;
        }
        if (TextUtils.isEmpty(detailText.getText())) {
            ToastUtils.show(ResourceUtils.getString(AddAddressActivity.this, R.string.tips_input_ads_detail));
            return false;
        }
        if (TextUtils.isEmpty(doorplateInput.getText())) {
            ToastUtils.show(ResourceUtils.getString(AddAddressActivity.this, R.string.tips_input_doorplate));
            return false;
        }
        return true;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public AddAddressPresenter createPresenter() {
        return new AddAddressPresenter(AddAddressActivity.this, this);
    }

    /**
     * The detail label, line and text are shown only when province, city and region are all
     * non-empty, as after a full pick in the region popup. Otherwise they are hidden, which also
     * hides the row that opens the map search.
     */
    public final void updateDetailVisibility() {
        if (StringUtils.isEmpty(addressBean.province)
                || StringUtils.isEmpty(addressBean.city)
                || StringUtils.isEmpty(addressBean.region)) {
            detailLabel.setVisibility(View.GONE);
            addressLine.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        } else {
            detailLabel.setVisibility(View.VISIBLE);
            addressLine.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Edit-mode setup: the right title button becomes a visible bold delete action and every input
     * is filled from the presenter's address. onCreate calls it after bindTextWatchers, so these
     * setText calls also run the stroke watchers, and the default checkbox is overwritten from
     * defaultStatus, where 1 means selected.
     */
    public final void fillForm() {
        titleView.setText(getString(R.string.label_address));
        rightButton.setText(getResources().getString(R.string.label_delete));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextViewBold(1.0f);
        // Replaces the blank bean made in onCreate, so this bean's id is the one submitAddress and
        // the delete popup use.
        addressBean = presenter.getAddress();
        nameInput.setText(addressBean.name);
        phoneInput.setText(PhoneUtils.stripCountryCode(addressBean.phoneNumber));
        postalCodeInput.setText(addressBean.postCode);
        updateDetailVisibility();
        regionText.setText(addressBean.getReginCityPro());
        detailText.setText(addressBean.detailAddress);
        doorplateInput.setText(addressBean.floor);
        defaultCheckbox.setSelected(addressBean.defaultStatus == 1);
    }

    /**
     * Makes a field look bold while it has text: its paint switches to FILL_AND_STROKE with stroke
     * width 1, and goes back to width 0 once the text is emptied. Each watcher changes only the
     * paint of the view it was made for.
     */
    public final TextWatcher createUnderlineWatcher(final TextView textView) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Paint paint = textView.getPaint();
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (!StringUtils.isEmpty(textView.getText().toString())) {
                    paint.setStrokeWidth(1.0f);
                } else {
                    paint.setStrokeWidth(0f);
                }
            }
        };
    }

    /**
     * Selecting the checkbox here makes a new address default unless fillForm overrides it; one
     * stroke watcher is attached to every text field, postal code included.
     */
    public final void bindTextWatchers() {
        defaultCheckbox.setSelected(true);
        dividerView.setVisibility(View.GONE);
        nameInput.addTextChangedListener(createUnderlineWatcher(nameInput));
        phoneInput.addTextChangedListener(createUnderlineWatcher(phoneInput));
        postalCodeInput.addTextChangedListener(createUnderlineWatcher(postalCodeInput));
        regionText.addTextChangedListener(createUnderlineWatcher(regionText));
        doorplateInput.addTextChangedListener(createUnderlineWatcher(doorplateInput));
        detailText.addTextChangedListener(createUnderlineWatcher(detailText));
    }

    /**
     * Guard order is fast repeated taps, then a save already in flight, then empty required
     * fields. Phone example: "0812345" or "812 345" is rejected with label_phone_tips, while
     * "812345678" goes on to PhoneUtils.isValidPhoneLength.
     */
    public void submitAddress() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (submitting) {
            return;
        }
        if (!validateForm()) {
            return;
        }
        String name = nameInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String postalCode = postalCodeInput.getText().toString();
        String doorplate = doorplateInput.getText().toString();
        if (!phone.contains(" ") && !phone.startsWith("0")) {
            if (!PhoneUtils.isValidPhoneLength(phone)) {
                ToastUtils.show(ResourceUtils.getString(AddAddressActivity.this, R.string.label_login_phone_tips));
                return;
            }
        } else {
            ToastUtils.show(ResourceUtils.getString(AddAddressActivity.this, R.string.label_phone_tips));
            return;
        }
        // The flag and the loading dialog are set before the coordinate check, so the failing
        // branch below must undo both.
        submitting = true;
        resetAndShowDialog(false);
        AddressBean bean = new AddressBean();
        bean.name = name;
        bean.phoneNumber = phone;
        bean.postCode = postalCode;
        bean.province = addressBean.province;
        bean.city = addressBean.city;
        bean.region = addressBean.region;
        bean.latitude = addressBean.latitude;
        bean.longitude = addressBean.longitude;
        bean.floor = doorplate;
        bean.detailAddress = detailText.getText().toString();
        bean.defaultStatus = defaultCheckbox.isSelected() ? 1 : 0;
        // Only edit mode copies the id, so add mode sends a bean without the existing id.
        if ("VALUE_EDIT".equals(presenter.getEditStatus())) {
            bean.id = addressBean.id;
        }
        // If either coordinate equals Double.MAX_VALUE, the save stops with the geocoder error
        // toast instead of calling the presenter.
        if (bean.latitude != Double.MAX_VALUE && bean.longitude != Double.MAX_VALUE) {
            presenter.saveAddress(bean);
        } else {
            ToastUtils.show(ResourceUtils.getString(AddAddressActivity.this, R.string.label_geoCoder_error));
            submitting = false;
            dismissDialogs();
        }

    }

    /**
     * The popup is built once and reused. Confirming dismisses it, shows a loading dialog and asks
     * the presenter to delete addressBean.id; onFinish then closes the loading dialog, posts type
     * 3 and closes the screen.
     */
    public void showDeleteDialog() {
        if (null == tipsPopwin) {
            TitleTipsCenterPopwinV2 dialog = new TitleTipsCenterPopwinV2(AddAddressActivity.this);
            dialog.setTipsContent(ResourceUtils.getString(AddAddressActivity.this, R.string.label_ads_delete_content));
            dialog.setTitle(ResourceUtils.getString(AddAddressActivity.this, R.string.label_tips));
            dialog.setCancelText(ResourceUtils.getString(AddAddressActivity.this, R.string.label_cancel));
            dialog.setConfirmText(ResourceUtils.getString(AddAddressActivity.this, R.string.label_ok2));
            dialog.setListener(new CancelableCallback() {
                @Override
                public void onDone() {
                    tipsPopwin.dismiss();
                    showDialog();
                    presenter.deleteAddress(addressBean.id);
                }

                @Override
                public void onCancel() {
                    tipsPopwin.dismiss();
                }
            });
            tipsPopwin = dialog;

        }
        tipsPopwin.show();
    }

    // 1：新增，2：修改，3：删除
    public final void postResult(int address_event_status) {
        AddressEvent event = new AddressEvent();
        event.type = address_event_status;
        EventBus.getDefault().post(event);
    }

    /**
     * Hides the keyboard first. With no regions loaded yet it only shows a loading dialog and asks
     * the presenter to load them; onChanged(true) calls back here, so the picker can open once the
     * data exists.
     */
    public final void chooseRegion() {
        KeyboardUtils.hideSoftInput(nameInput);
        if (ListUtils.isEmpty(presenter.getRegions())) {
            resetAndShowDialog(false);
            presenter.loadRegions();
            return;
        }
        // Drops any earlier picker so only one is showing, and the new one gets the current region
        // list.
        if (regionPopwin != null) {
            regionPopwin.dismiss();
            regionPopwin = null;
        }
        SelectAddressPopwin dialogFragment = new SelectAddressPopwin(AddAddressActivity.this);
        dialogFragment.setRegions(presenter.getRegions());
        dialogFragment.setSelectListener(new SelectAddressPopwin.OnSelectListener() {
            @Override
            public void onSelected(SelectAddressPopwin.Selection selection) {
                // A partial selection, with any of district, city or province null, leaves the
                // bean unchanged, though the region text is still refreshed from the bean.
                if (!(selection.district == null || selection.city == null || selection.province == null)) {
                    addressBean.province = selection.province.localName;
                    addressBean.city = selection.city.localName;
                    addressBean.region = selection.district.localName;
                    updateDetailVisibility();
                }
                regionText.setText(addressBean.getReginCityPro());
            }
        });
        regionPopwin = dialogFragment;
        regionPopwin.show();
    }

    public void onRegionClick(View view) {
        chooseRegion();
    }

    /**
     * Clears the in-flight flag so the user can submit again after a warning.
     */
    @Override
    public void onWarning(String message) {
        submitting = false;
        dismissDialogs();
    }

    @Override
    public void onFinish() {
        dismissDialogs();
        postResult(3);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the map search result, request 1001 with RESULT_OK, is handled, and a null bean in
        // "KEY_BEAN" changes nothing. Only the detail address and coordinates are taken; province,
        // city and region stay as picked.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            AddressBean bean = (AddressBean) data.getSerializableExtra("KEY_BEAN");
            if (bean != null) {
                addressBean.detailAddress = bean.detailAddress;
                addressBean.latitude = bean.latitude;
                addressBean.longitude = bean.longitude;
                detailText.setText(bean.detailAddress);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: views are bound first, a blank AddressBean is made so add mode has a bean to
     * fill, and watchers and the default selection are set. Only in edit mode does fillForm then
     * replace the bean and field values.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        bindViews();
        makeTitleBold();
        addressBean = new AddressBean();
        bindTextWatchers();
        if ("VALUE_EDIT".equals(presenter.getEditStatus())) {
            fillForm();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }


    /**
     * Closes the loading dialog shown while regions load; true opens the picker through
     * chooseRegion.
     */
    @Override
    public void onChanged(boolean showConfirmButton) {
        dismissDialogs();
        if (showConfirmButton) {
            chooseRegion();
        }
    }

    /**
     * Any status other than "VALUE_ADD", including "VALUE_EDIT", posts type 2.
     */
    @Override
    public void onSaveSuccess() {
        dismissDialogs();
        if ("VALUE_ADD".equals(presenter.getEditStatus())) {
            postResult(1);
        } else {
            postResult(2);
        }
        finish();
    }


    @Override
    public String getTitleText() {
        return getResources().getString(R.string.label_address);
    }

    @Override
    public void onError(String message) {
        dismissDialogs();
    }

}
