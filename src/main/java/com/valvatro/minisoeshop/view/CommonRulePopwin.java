/*
 * A centered XPopup dialog that shows a title and a content text above a confirm button, with the
 * content area capped at half the screen height. The constructor builds an XPopup.Builder bound to
 * this view that dismisses on neither outside touch nor back press, so the confirm button's
 * dismiss is the exit this class provides. setTitle and setContent work before or after onCreate:
 * they store the text and, once the views exist, also push it to them.
 */
package com.valvatro.minisoeshop.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.valvatro.minisoeshop.R;

import unnamed.DensityUtils;
import com.lxj.xpopup.XPopup;

public class CommonRulePopwin extends CenterPopupView {

    public XPopup.Builder builder;
    public MaxHeightConstraintLayout contentLayout;
    public TextView titleView;
    public TextView contentView;

    public String content;
    public String title;


    public CommonRulePopwin(@NonNull Context context) {
        super(context);
         builder = new XPopup.Builder(context);
        builder.dismissOnTouchOutside(false);
        builder.dismissOnBackPressed(false);
        builder.asCustom(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_common_rule;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        // Half of the screen height reported by DensityUtils, using integer division, so an odd
        // height loses its last unit.
        int maxHeight=DensityUtils.getScreenHeight(getContext())/2;
        contentLayout.setmMaxHeight(maxHeight);

        // A null or empty title or content leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }


    public final void initViews() {
        contentLayout = findViewById(R.id.clt_layout);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
    }


    public void confirm() {
        dismiss();
    }


    public CommonRulePopwin setContent(String content) {
        this.content = content;
        // contentView stays null until initViews runs in onCreate, which then applies the stored
        // value instead.
        if (contentView != null) {
            contentView.setText(content);
        }
        return this;
    }

    public CommonRulePopwin setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }
}
