/*
 * Reuses the shared centre-popup layout as a location prompt: the title is hidden, the tips text
 * gets the app name filled into its format string, and the confirm button is relabelled. The
 * constructor disables dismissal by back press and by outside touch, so the popup stays up until
 * someone dismisses it. Each button forwards to the callback only when one is set; with none, taps
 * do nothing.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.AppUtils;
import unnamed.CancelableCallback;

/**
 * Asks the user to allow location: confirm calls onDone (callers open the settings), cancel calls
 * onCancel. The buttons do not close the popup; the callback does.
 */
public class LocationAuthorPopwin extends CenterPopupView {
    public CancelableCallback callback;

    public LocationAuthorPopwin(@NonNull Context context) {
        super(context);
        // asCustom attaches these options to this popup but does not show it; the caller still has
        // to show it.
        new XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_common_center;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The implementation view is inflated from getImplLayoutId, so these lookups belong in
        // onCreate and not the constructor.
        View content = getPopupImplView();
        TextView titleView = content.findViewById(R.id.tvw_title);
        TextView tipsView = content.findViewById(R.id.tvw_tips_content);
        TextView confirmButton = content.findViewById(R.id.btn_confirm);
        titleView.setVisibility(GONE);
        // The app name fills the format placeholder of the string resource.
        tipsView.setText(String.format(getContext().getString(R.string.label_error_no_location_content),
                AppUtils.getAppName(getContext())));
        confirmButton.setText(R.string.label_error_no_location_btn);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
        content.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Returns this for chaining; the listeners read the field at tap time, so setting it before or
     * after onCreate both work.
     */
    public LocationAuthorPopwin setCallback(CancelableCallback callback) {
        this.callback = callback;
        return this;
    }
}
