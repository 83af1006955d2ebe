/*
 * Shows a full-screen guide overlay that points at the current store until the user first
 * dismisses it. show() checks a flag in UserCache and does nothing once it is set, and onDismiss
 * sets that flag. onCreate paints the shadow colour over the whole content, swaps in Chinese tip
 * images for that language, offsets the tip from anchorRect and fills in the store name. Callers
 * set anchorRect and store before the popup is created.
 */
package com.valvatro.minisoeshop.store.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.store.bean.StoreBean;
import com.valvatro.minisolibrary.bean.SysLanEnum;

import unnamed.DensityUtils;
import unnamed.UserCache;
import com.lxj.xpopup.XPopup;

public class SwitchStoreTipsPopwin extends FullScreenPopupView {
    public ConstraintLayout contentLayout;
    public ConstraintLayout tipsLayout;
    public TextView storeNameView;
    public ImageView tipsImage;
    public ImageView tipsImage2;

    public Rect anchorRect;
    public int bgColor;
    public XPopup.Builder popupBuilder;
    public StoreBean store;

    public SwitchStoreTipsPopwin(@NonNull Context context) {
        super(context);
        popupBuilder = new XPopup.Builder(context);
        // Binds an XPopup builder to this view with a centred scale-and-fade animation and no
        // shift for the keyboard.
        popupBuilder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter).moveUpToKeyboard(false).asCustom(this);
        // The library's shadow colour is kept here and painted over the full-screen content in
        // onCreate.
        bgColor = XPopup.getShadowBgColor();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popwin_switch_store_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        contentLayout.setBackgroundColor(bgColor);
        if (UserCache.getInstance().getLanguage() == SysLanEnum.ZH_CN) {
            tipsImage.setImageResource(R.drawable.ic_pop_tips_store_zh_1);
            tipsImage2.setImageResource(R.drawable.ic_pop_tips_store_zh_2);
        }
        if (anchorRect != null) {
            ConstraintLayout.LayoutParams tipsLayoutParams = (ConstraintLayout.LayoutParams) tipsLayout.getLayoutParams();
            ConstraintLayout.LayoutParams tipsImageParams = (ConstraintLayout.LayoutParams) tipsImage.getLayoutParams();
            // Margins come straight from the anchor's left and top in pixels. The image sits 10 px
            // further left, so an anchor left of 120 gives tipsImage a left margin of 110.
            tipsLayoutParams.setMargins(anchorRect.left, anchorRect.top, 0, 0);
            tipsImageParams.setMargins(anchorRect.left - 10, 0, 0, 0);
        }

        if (store != null) {
            // Caps the name at 55% of the screen width; a 1080 px screen gives 594.0, truncated to
            // 594.
            storeNameView.setMaxWidth(Float.valueOf(screenWidth * 0.55F).intValue());
            storeNameView.setText(store.getStoreName());
        }
    }

    @Override
    protected void onDismiss() {
        //关闭弹窗后设为true 避免再次显示
        UserCache.getInstance().setShowGuideStorePage(true);
        super.onDismiss();
    }

    @Override
    public BasePopupView show() {
        //已展示过则不再弹出
        if (!UserCache.getInstance().isShowGuideStorePage()) {
            super.show();
        }
        return this;
    }

    public final void initViews() {
        contentLayout = findViewById(R.id.clt_cont);
        tipsLayout = findViewById(R.id.clt_layout);
        storeNameView = findViewById(R.id.tvw_store_name);
        tipsImage = findViewById(R.id.ivw_tips);
        tipsImage2 = findViewById(R.id.ivw_tips_2);
        // Tapping anywhere on the backdrop closes the guide, and the dismissal records it as seen.
        findViewById(R.id.clt_cont).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick();
            }
        });
    }

    public void onContentClick() {
        dismiss();
    }
}
