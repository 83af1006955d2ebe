/*
 * Compound view showing a recipient's name and phone, the address text, an arrow icon and a tips
 * line. Taps on the arrow and on the whole row are forwarded to an AddressInfoViewListener. The
 * address can be drawn with a small label view in front of it; the mode has to be chosen with
 * setLabelMode before setAddressText renders. Disabling the view greys both texts and shows the
 * tips line, and enabling restores the darker colour and hides it. Setters return the view so
 * calls can be chained.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.view.BoldTextView;
import com.valvatro.minisoeshop.view.LabelTextView.LabelTextView;

import unnamed.DensityUtils;
import unnamed.StringUtils;

/**
 * 地址显示的自定义View
 */
public class AddressInfoView extends FrameLayout {

    private BoldTextView namePhoneView;
    private LabelTextView addressDetailView;
    private ImageView arrowView;
    private TextView addressTipsView;

    /**
     * Resolved once from resources in initViews and reused by every setEnabled call.
     */
    private int enabledColor;
    private int disabledColor;
    private AddressInfoViewListener listener;
    private View labelView;


    public AddressInfoView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public AddressInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AddressInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Has to run after the layout is inflated, because every lookup here reads from it.
     */
    private void initViews() {
        namePhoneView = findViewById(R.id.tvw_name_phone);
        addressDetailView = findViewById(R.id.tvw_address_detail);
        arrowView = findViewById(R.id.ivw_right);
        addressTipsView = findViewById(R.id.tvw_address_tips);
        enabledColor = getResources().getColor(R.color.cl_333333);
        disabledColor = getResources().getColor(R.color.cl_999999);
        getResources().getDrawable(R.drawable.shape_bg_fc8682_radius_3);
        getResources().getDrawable(R.drawable.shape_bg_e72722_radius_3);
        // Only the arrow icon triggers onArrowClick; taps elsewhere on the row go to
        // onLayoutClick.
        findViewById(R.id.ivw_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyArrowClick();
            }
        });
        findViewById(R.id.clt_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyLayoutClick();
            }
        });
    }

    public void notifyLayoutClick() {
        if (listener != null) {
            listener.onLayoutClick();
        }
    }

    private void init(AttributeSet attrs) {
        // The layout is attached to this FrameLayout, so its children become this view's children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_address_info, this);

        initViews();
        // Sends the layout's own placeholder text back through setAddressText; labelMode is still
        // false here, so it renders without a label.
        setAddressText(addressDetailView.getText().toString());
    }

    public void notifyArrowClick() {
        if (listener != null) {
            listener.onArrowClick();
        }
    }

    /**
     * Read only by setAddressText, so changing it has no visible effect until the address is set
     * again.
     */
    private boolean labelMode = false;

    /**
     * 设置收货地址
     */
    public AddressInfoView setAddressText(String address) {
        // The label's visibility follows the mode even when the address is empty.
        addressDetailView.setLabelVisible(labelMode);
        if (!StringUtils.isEmpty(address)) {
            if (labelMode) {
                // The label view is inflated once, sized to 40 by 14 dp, and reused by later
                // calls.
                if (labelView == null) {
                    labelView = LayoutInflater.from(getContext()).inflate(R.layout.view_label_default, null);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(40), DensityUtils.dp2px(14));
                    labelView.setLayoutParams(layoutParams);
                }
                addressDetailView.setLabelView(labelView);
                addressDetailView.setLabelText(address);
            } else  {
                addressDetailView.setLabelText(address);
            }
        } else {
            // Null and empty addresses both end up as empty text.
            addressDetailView.setLabelText("");
        }
        return this;
    }

    public AddressInfoView setLabelMode(boolean direction) {
        this.labelMode = direction;
        return this;
    }

    /**
     * 设置箭头区域图片显示
     */
    public AddressInfoView setArrowImage(int resId) {
        arrowView.setImageResource(resId);
        return this;
    }

    /**
     * 设置名字、电话
     */
    public AddressInfoView setNamePhone(String namePhone) {
        namePhoneView.setText(namePhone);
        return this;
    }

    /**
     * 设置箭头可见
     */
    public AddressInfoView setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
        return this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The disabled branch uses the lighter grey for both texts and reveals the tips line.
        if (enabled) {
            namePhoneView.setTextColor(enabledColor);
            addressDetailView.setTextColor(enabledColor);
            addressTipsView.setVisibility(View.GONE);
        } else {
            namePhoneView.setTextColor(disabledColor);
            addressDetailView.setTextColor(disabledColor);
            addressTipsView.setVisibility(View.VISIBLE);
        }
    }

    public void setNamePhoneBold() {
        // Fakes bold by stroking the glyph outlines with a 1-pixel stroke on the view's own paint.
        TextPaint paint = namePhoneView.getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
    }

    public void setOnAddressInfoViewListener(AddressInfoViewListener listener) {
        this.listener = listener;
    }

    public interface AddressInfoViewListener {
        void onArrowClick();
        void onLayoutClick();
    }
}
