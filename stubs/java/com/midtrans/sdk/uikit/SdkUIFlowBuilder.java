// Stand-in for the Midtrans SDK's com.midtrans.sdk.uikit.SdkUIFlowBuilder (Midtrans is not served by Maven Central).
package com.midtrans.sdk.uikit;

import android.content.Context;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.core.MidtransSDK;
import com.midtrans.sdk.corekit.core.UIKitCustomSetting;
import com.midtrans.sdk.corekit.core.themes.CustomColorTheme;

/** Sets up MidtransSDK: {@code SdkUIFlowBuilder.init()...buildSDK()}. */
public class SdkUIFlowBuilder {
    private Context context;
    private String clientKey;
    private TransactionFinishedCallback callback;
    private UIKitCustomSetting uiKitCustomSetting;
    private String language;
    private boolean logEnabled;
    private CustomColorTheme colorTheme;

    private SdkUIFlowBuilder() {
    }

    public static SdkUIFlowBuilder init() {
        return new SdkUIFlowBuilder();
    }

    public SdkUIFlowBuilder setClientKey(String clientKey) {
        this.clientKey = clientKey;
        return this;
    }

    public SdkUIFlowBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public SdkUIFlowBuilder setTransactionFinishedCallback(TransactionFinishedCallback callback) {
        this.callback = callback;
        return this;
    }

    public SdkUIFlowBuilder setUIkitCustomSetting(UIKitCustomSetting setting) {
        this.uiKitCustomSetting = setting;
        return this;
    }

    /** "id" or "en". */
    public SdkUIFlowBuilder setLanguage(String language) {
        this.language = language;
        return this;
    }

    public SdkUIFlowBuilder enableLog(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    public SdkUIFlowBuilder setColorTheme(CustomColorTheme colorTheme) {
        this.colorTheme = colorTheme;
        return this;
    }

    public void buildSDK() {
        if (context == null || clientKey == null) {
            throw new IllegalStateException("context and client key are required");
        }
        MidtransSDK.getInstance().setUp(context, clientKey, callback, uiKitCustomSetting, language, logEnabled, colorTheme);
    }
}
