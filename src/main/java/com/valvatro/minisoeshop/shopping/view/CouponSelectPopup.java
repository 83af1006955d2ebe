/*
 * A bottom popup for choosing at most one coupon from a list. setDataList sorts the coupons into
 * available ones (status 1) and unavailable ones and preselects the coupon whose code matches.
 * onCreate reads couponMode and both lists once to build the title, the single-choice adapter and
 * a footer holding a non-clickable list of unavailable coupons, so these have to be set before the
 * popup is first created. adjustHeight, posted after layout, limits the container to 60% of the
 * screen height. Confirm passes selectedCoupon, which may be null, to ConfirmListener and
 * dismisses the popup; close only dismisses.
 */
package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.coupon.bean.CouponBean;
import com.valvatro.minisoeshop.shopping.adapter.CouponSelectAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.ListUtils;
import com.lxj.xpopup.XPopup;

public class CouponSelectPopup extends BottomPopupView {

    public List<CouponBean> availableCoupons = new ArrayList<>();
    public List<CouponBean> unavailableCoupons = new ArrayList<>();
    /**
     * Tied to this popup through asCustom, with dismissal on outside touch turned off.
     */
    public XPopup.Builder popupBuilder;

    public ConstraintLayout container;
    public RecyclerView couponList;
    public TextView titleView;
    public CouponSelectAdapter adapter;
    public CouponSelectAdapter disabledAdapter;
    public ConfirmListener confirmListener;
    public int maxHeight;

    /**
     * When true, the title shows selectLabel and the footer uses disabledLabel; when false, it
     * uses discountDisabledLabel. Both adapters also receive the flag.
     */
    public boolean couponMode;

    /**
     * null means no coupon is chosen; it is sent to the listener unchanged.
     */
    public CouponBean selectedCoupon;
    public String disabledLabel;
    public String discountDisabledLabel;
    public String selectLabel;

    public CouponSelectPopup(@NonNull Context context) {
        super(context);

        popupBuilder = new XPopup.Builder(context);
        popupBuilder.dismissOnTouchOutside(false);
        //关联弹窗
        popupBuilder.asCustom(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        // For example, a 2000px-tall screen gives maxHeight 1200.
        maxHeight = (int) (DensityUtils.getScreenHeight(getContext()) * 0.6);
        if (couponMode) {
            titleView.setText(selectLabel);
        }
        // The first adapter argument is 1 here and 0 for the unavailable list in the footer.
        adapter = new CouponSelectAdapter(1, couponMode);
        adapter.addChildClickViewIds(R.id.clt_coupon);
        couponList.setLayoutManager(new LinearLayoutManager(getContext()));
        couponList.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Tapping the selected row clears the choice; tapping any other row selects only that
            // row. For example, with row 0 selected, tapping row 2 sets row 0 false, row 2 true
            // and selectedCoupon to row 2's bean.
            if (availableCoupons.get(position).selected) {
                selectedCoupon = null;
                availableCoupons.get(position).selected = false;
            } else {
                for (int i = 0; i < availableCoupons.size(); i++) {
                    CouponBean couponBean = availableCoupons.get(i);
                    if (i == position) {
                        couponBean.selected = true;
                        selectedCoupon = couponBean;
                    } else {
                        couponBean.selected = false;
                    }
                }
            }
            // Refreshes the whole list because up to two rows change state.
            adapter.notifyDataSetChanged();
        });
        adapter.setListener((adapter, data) -> {
            // Recomputes the height on a posted runnable each time the adapter calls this
            // listener, so the list's new height is read.
            couponList.post(this::adjustHeight);
        });

        // An empty or missing available list is never passed to the adapter.
        if (!ListUtils.isEmpty(availableCoupons)) {
            adapter.setList(availableCoupons);
        }
        addUnavailableFooter();
        // Posted so couponList.getHeight() is read after the first layout rather than as 0.
        couponList.post(this::adjustHeight);
    }


    public final void initViews() {
        container = findViewById(R.id.cl_container);
        couponList = findViewById(R.id.rv_coupon);
        titleView = findViewById(R.id.tv_title);
        disabledLabel = getContext().getString(R.string.label_coupon_disabled);
        discountDisabledLabel = getContext().getString(R.string.label_coupon_discount_disabled);
        selectLabel = getContext().getString(R.string.label_coupon_select);

        findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopup();
            }
        });
    }

    public final void addUnavailableFooter() {
        // Adds no footer when there are no unavailable coupons.
        if (!ListUtils.isEmpty(unavailableCoupons)) {
            View footerView =
                    LayoutInflater.from(getContext()).inflate(R.layout.footer_coupon, couponList, false);
            RecyclerView disabledList = footerView.findViewById(R.id.rv_coupon_disabled);
            TextView disableTitle = footerView.findViewById(R.id.tv_title);
            String showLabel = couponMode ? disabledLabel : discountDisabledLabel;
            // The title shows the label followed by the count, e.g. "label(3)" for three
            // unavailable coupons.
            disableTitle.setText(MessageFormat.format("{0}({1})", showLabel, unavailableCoupons.size()));
            disabledAdapter = new CouponSelectAdapter(0, couponMode);
            adapter.addChildClickViewIds(R.id.iv_select);
            disabledList.setLayoutManager(new LinearLayoutManager(getContext()));
            disabledList.setAdapter(disabledAdapter);
            // disabledAdapter gets no click listener, so unavailable coupons cannot be selected.
            disabledAdapter.setList(unavailableCoupons);
            // The footer is attached to the main adapter, so both lists scroll together inside
            // couponList.
            adapter.addFooterView(footerView);
        }
    }

    public void closePopup() {
        dismiss();
    }

    public void confirmSelection() {
        if (confirmListener != null) {
            confirmListener.onCouponConfirmed(selectedCoupon);
        }
        dismiss();
    }

    public final void adjustHeight() {
        int itemCount = availableCoupons.size() + unavailableCoupons.size();
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // The list is capped at maxHeight; below the cap, more than two coupons fix the list's
        // current height, and two or fewer wrap content. For example, with a 1200 cap, an 800px
        // list and 3 coupons give 800.
        if (couponList.getHeight() >= maxHeight) {
            params.height = maxHeight;
        } else {
            if (itemCount > 2) {
                params.height = couponList.getHeight();
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        container.setLayoutParams(params);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_coupon_select;
    }

    public void setCoupon(boolean coupon) {
        couponMode = coupon;
    }

    public void setDataList(List<CouponBean> data, String selectedCode) {
        // Clears any earlier data and selection on each call.
        availableCoupons.clear();
        unavailableCoupons.clear();
        selectedCoupon = null;
        if (!ListUtils.isEmpty(data)) {
            for (CouponBean couponBean : data) {
                // Changes the caller's beans directly, resetting isOpen and selected on each one.
                couponBean.isOpen = false;
                couponBean.selected = false;
                // Only status 1 counts as available; any other status goes to the unavailable
                // list.
                if (couponBean.status == 1) {
                    // equals is called on selectedCode, so a null code throws once any status-1
                    // coupon appears. If two coupons share the code, both are flagged, and
                    // selectedCoupon ends up as the later one.
                    if (selectedCode.equals(couponBean.couponCode)) {
                        couponBean.selected = true;
                        selectedCoupon = couponBean;
                    }
                    availableCoupons.add(couponBean);
                } else {
                    unavailableCoupons.add(couponBean);
                }
            }
        }
    }

    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {

        /**
         * Receives null when the user confirms with nothing selected.
         */
        void onCouponConfirmed(CouponBean selectedCoupon);
    }

}
