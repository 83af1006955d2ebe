/*
 * A FrameLayout that shows an agreement check image and a line of text made of red clickable
 * links. Every constructor calls initView, which inflates view_after_sale_agreement, binds the two
 * child views and starts the box checked. addAfterSaleSpan resets the text to a tip prefix and
 * appends the after-sale link. showGiftsRule and showPickupNotice each append a red separator and
 * one more link, so the order of calls sets the order of the text, and addAfterSaleSpan has to
 * come first. Each link opens WebViewCommonActivity at UrlConfig.agreementUrl plus a path, then
 * tells the optional ViewListener. Checked state is kept on the image view; setSelected and
 * isSelected pass through to it.
 */
package com.valvatro.minisoeshop.shopping.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.web.WebViewCommonActivity;
import com.valvatro.minisolibrary.bean.SysLanEnum;

import unnamed.ResourceUtils;
import unnamed.UrlConfig;
import unnamed.UserCache;

/**
 * 类功能 用户协议复选框组件 FrameLayout布局 包含： 1.复选框ImageView 2.协议包含文字TextView
 */
public class AfterSaleAgreementView extends FrameLayout {

    /**
     * agreementText and checkBox are null until bindViews runs; every constructor reaches it
     * through initView.
     */
    public TextView agreementText;
    public ImageView checkBox;
    /**
     * May stay null; each callback checks it before calling.
     */
    public ViewListener viewListener;

    public AfterSaleAgreementView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AfterSaleAgreementView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AfterSaleAgreementView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 添加售后协议文本
     */
    public AfterSaleAgreementView addAfterSaleSpan() {
        // The same label is both the link text and, in onClick, the web page title.
        String tipText = ResourceUtils.getString(getContext(), R.string.label_agreement_after_sales_miniso);
        SpannableString spUserContent = new SpannableString(tipText);

        ClickableSpan clickUserContent = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The after-sale page gets no language suffix, unlike the giveaway and pickup
                // pages, which add "_zh" or "_en".
                WebViewCommonActivity.openWithTitle(getContext(),
                        UrlConfig.agreementUrl + "afterSale",
                        ResourceUtils.getString(getContext(), R.string.label_agreement_after_sales_miniso));
                if (viewListener != null) {
                    viewListener.onAfterSaleClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link look with red text and no underline.
                ds.setColor(getResources().getColor(R.color.cl_e72722));
                ds.setUnderlineText(false);
            }
        };
        // The span covers the whole label, so a tap anywhere on it opens the page.
        spUserContent.setSpan(clickUserContent, 0, spUserContent.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText discards anything already in the view, including links added earlier by
        // showGiftsRule or showPickupNotice, so this method must run before them.
        agreementText.setText(ResourceUtils.getString(getContext(), R.string.label_agreement_tips));
        agreementText.append(spUserContent);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public void setOnViewListener(
            ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public String getAgreementText() {
        // Returns plain text only; span and link information are dropped.
        return agreementText.getText().toString();
    }

    public void setAgreementText(String text) {
        // Plain text replaces every span, so the links stop working until the add methods run
        // again.
        this.agreementText.setText(text);
    }

    /**
     * 添加赠品规则文本
     */
    public AfterSaleAgreementView addGiftsRuleSpan() {
        // Only appends the link; the separator before it comes from showGiftsRule.
        String tipText = ResourceUtils.getString(getContext(), R.string.label_gifts_rule_title);
        SpannableString spUserContent = new SpannableString(tipText);

        ClickableSpan clickUserContent = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String urlPath = UrlConfig.agreementUrl + "giveaway";
                SysLanEnum language = UserCache.getInstance().getLanguage();
                // ZH_CN maps to "_zh" and every other value maps to "_en"; for example, a Chinese
                // UI opens agreementUrl + "giveaway_zh".
                urlPath += (language == SysLanEnum.ZH_CN ? "_zh" : "_en");
                // tipText is captured from the enclosing method and used as the page title.
                WebViewCommonActivity.openWithTitle(getContext(), urlPath, tipText);
                if (viewListener != null) {
                    viewListener.onGiveawayRuleClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.cl_e72722));
                ds.setUnderlineText(false);
            }
        };
        spUserContent.setSpan(clickUserContent, 0, spUserContent.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.append(spUserContent);
        // Set again so the link can be clicked even when addAfterSaleSpan was never called.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /**
     * 添加取件码说明文本
     */
    public AfterSaleAgreementView addPickupNoticeSpan() {
        String tipText = ResourceUtils.getString(getContext(), R.string.label_pickup_code_notice_title);
        SpannableString spUserContent = new SpannableString(tipText);
        ClickableSpan clickUserContent = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String urlPath = UrlConfig.agreementUrl + "pickupNotice";
                SysLanEnum language = UserCache.getInstance().getLanguage();
                // Uses the same language rule as the giveaway link, e.g. "pickupNotice_en" for any
                // non-ZH_CN language.
                urlPath += (language == SysLanEnum.ZH_CN ? "_zh" : "_en");
                WebViewCommonActivity.openWithTitle(getContext(), urlPath, tipText);
                if (viewListener != null) {
                    viewListener.onPickupNoticeClick();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.cl_e72722));
                ds.setUnderlineText(false);
            }
        };
        spUserContent.setSpan(clickUserContent, 0, spUserContent.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.append(spUserContent);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public AfterSaleAgreementView showGiftsRule() {
        // Draws a red "、" separator between the previous link and the one appended next.
        agreementText.append(Html.fromHtml("<font color='#e72722'>、</font>"));
        addGiftsRuleSpan();
        return this;
    }

    public AfterSaleAgreementView showPickupNotice() {
        agreementText.append(Html.fromHtml("<font color='#e72722'>、</font>"));
        addPickupNoticeSpan();
        return this;
    }

    public AfterSaleAgreementView setCheckIcon(Drawable drawable) {
        checkBox.setImageDrawable(drawable);
        return this;
    }

    public final void bindViews() {
        agreementText = findViewById(R.id.tv_agreement);
        checkBox = findViewById(R.id.iv_agreement);
        // Only the check image toggles; tapping the text opens links instead.
        findViewById(R.id.iv_agreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckClick(v);
            }
        });
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_after_sale_agreement, this);
        bindViews();
        // The box starts checked, so isSelected() is true before the user does anything.
        checkBox.setSelected(true);

        // Returning true marks the long press as handled, so the text view does no further
        // long-click handling.
        agreementText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void onCheckClick(View v) {
        // Acts only for the check image's id; other views passed in are ignored.
        if (v.getId() == R.id.iv_agreement) {
            // Flips the state and then reports the new value; setSelected called from code does
            // not reach the listener.
            v.setSelected(!v.isSelected());
            if (viewListener != null) {
                viewListener.onSelectedChanged(v.isSelected());
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Keeps the frame's own selected flag in step, but isSelected reads only the image.
        checkBox.setSelected(selected);
        super.setSelected(selected);
    }

    @Override
    public boolean isSelected() {
        return checkBox.isSelected();
    }

    /**
     * Callbacks for the check toggle and the three link taps; each tap callback runs after the web
     * page has been opened.
     */
    public interface ViewListener {

        void onSelectedChanged(boolean selected);

        /**
         * 售后协议点击
         */
        void onAfterSaleClick();

        /**
         * 礼品规则点击
         */
        void onGiveawayRuleClick();

        /**
         * 取件码点击
         */
        void onPickupNoticeClick();
    }
}
