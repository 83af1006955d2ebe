// Stand-in for the Midtrans SDK's com.midtrans.sdk.corekit.core.MidtransSDK (Midtrans is not served by Maven Central).
// No payment UI and no payment: the flow ends at once as cancelled by the user (unpaid). Only
// tests may make it answer "success", with setStandInPaid(true).
package com.midtrans.sdk.corekit.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.core.themes.CustomColorTheme;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;

/** The payment SDK, set up by SdkUIFlowBuilder.buildSDK(). */
public class MidtransSDK {
    private static final MidtransSDK INSTANCE = new MidtransSDK();
    private static volatile boolean standInPaid;

    private UIKitCustomSetting uiKitCustomSetting = new UIKitCustomSetting();
    private TransactionFinishedCallback transactionFinishedCallback;
    private String clientKey;
    private Context context;
    private String language;
    private boolean logEnabled;
    private CustomColorTheme colorTheme;

    private MidtransSDK() {
    }

    public static MidtransSDK getInstance() {
        return INSTANCE;
    }

    /** Tests only: true makes the stand-in's payment flow answer "success" instead of cancelled. */
    public static void setStandInPaid(boolean paid) {
        standInPaid = paid;
    }

    public UIKitCustomSetting getUIKitCustomSetting() {
        return uiKitCustomSetting;
    }

    /** Called by SdkUIFlowBuilder.buildSDK(). */
    public void setUp(Context context, String clientKey, TransactionFinishedCallback callback, UIKitCustomSetting setting,
               String language, boolean logEnabled, CustomColorTheme colorTheme) {
        this.context = context;
        this.clientKey = clientKey;
        this.transactionFinishedCallback = callback;
        if (setting != null) {
            this.uiKitCustomSetting = setting;
        }
        this.language = language;
        this.logEnabled = logEnabled;
        this.colorTheme = colorTheme;
    }

    public String getClientKey() {
        return clientKey;
    }

    /**
     * Runs the payment of {@code snapToken} with {@code paymentMethod}: the callback set on the
     * builder hears the result on the main thread (cancelled, i.e. unpaid, unless a test set it paid).
     */
    public void startPaymentUiFlow(Context context, PaymentMethod paymentMethod, String snapToken) {
        final TransactionFinishedCallback callback = transactionFinishedCallback;
        if (callback == null) {
            return;
        }
        final TransactionResult result = standInPaid
                ? new TransactionResult(TransactionResult.STATUS_SUCCESS) : new TransactionResult(true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionFinished(result);
            }
        });
    }
}
