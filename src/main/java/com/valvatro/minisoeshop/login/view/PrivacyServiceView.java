/*
 * Renders a consent row: a tick image whose selected state is the consent flag, plus underlined
 * user-agreement and privacy-policy links. Each constructor inflates the layout into this frame
 * and wires the clicks, so the fields are ready once construction returns. Callers read consent
 * with isAgreed and call shakeProtocol to prompt when it is missing. The links open the configured
 * URLs in WebViewCommonActivity with a localized title.
 */
package com.valvatro.minisoeshop.login.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvatro.minisoeshop.R;
import com.valvatro.minisoeshop.web.WebViewCommonActivity;

import unnamed.ToastUtils;
import unnamed.UrlConfig;

public class PrivacyServiceView extends FrameLayout {
    /**
     * Localized strings loaded once in initViews and joined by shakeProtocol into its toast.
     */
    public String userAgreementLabel, privacyPolicyLabel, ampLabel, agreementTipsText;
    public ConstraintLayout protocolLayout;
    public ImageView checkBox;
    public TextView userAgreementText, privacyPolicyText;
    /**
     * Created on the first shake and reused afterwards.
     */
    public Animation shakeAnimation;

    public PrivacyServiceView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PrivacyServiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PrivacyServiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_privacy_service, this);
        protocolLayout = (ConstraintLayout) findViewById(R.id.cl_protocol);
        checkBox = (ImageView) findViewById(R.id.iv_agreement);
        userAgreementText = (TextView) findViewById(R.id.tvw_2);
        privacyPolicyText = (TextView) findViewById(R.id.tvw_3);
        agreementTipsText = getContext().getString(R.string.label_agreement_tips_first);
        userAgreementLabel = getContext().getString(R.string.label_user_agreement);
        privacyPolicyLabel = getContext().getString(R.string.label_privacy_policy);
        ampLabel = getContext().getString(R.string.label_amp);
        findViewById(R.id.tvw_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserAgreement();
            }
        });
        findViewById(R.id.tvw_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });
        findViewById(R.id.iv_agreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement();
            }
        });
        // OR-ing in the underline flag keeps whatever flags the paint already has.
        userAgreementText.getPaint().setFlags(userAgreementText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyText.getPaint().setFlags(privacyPolicyText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Consent is just the image's selected state, and toggleAgreement is the only place in this
     * class that flips it.
     */
    public boolean isAgreed() {
        return checkBox.isSelected();
    }

    public void toggleAgreement() {
        checkBox.setSelected(!checkBox.isSelected());
    }

    public void shakeProtocol() {
        // The four labels are concatenated in order without added spaces, so any spacing has to
        // come from the strings themselves.
        ToastUtils.show(agreementTipsText + userAgreementLabel + ampLabel + privacyPolicyLabel);
        if (shakeAnimation == null) {
            // Horizontal shift from -10 to +10 pixels. With 80 ms per pass, repeat count 3 and
            // REVERSE mode, it plays four passes back and forth, about 320 ms in total.
            shakeAnimation = new TranslateAnimation(-10, 10, 0, 0);
            shakeAnimation.setDuration(80);
            shakeAnimation.setRepeatCount(3);
            shakeAnimation.setRepeatMode(Animation.REVERSE);
        }
        // Clearing first restarts the shake from the beginning if an earlier one is still running.
        protocolLayout.clearAnimation();
        protocolLayout.startAnimation(shakeAnimation);
    }

    public void openUserAgreement() {
        WebViewCommonActivity.openWithTitle(getContext(), UrlConfig.privacyServiceUrl, getResources().getString(R.string.label_user_agreement));
    }

    public void openPrivacyPolicy() {
        WebViewCommonActivity.openWithTitle(getContext(), UrlConfig.privacyUrl, getResources().getString(R.string.label_privacy_policy));
    }
}
