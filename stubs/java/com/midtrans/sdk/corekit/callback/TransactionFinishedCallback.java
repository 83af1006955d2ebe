// Stand-in for the Midtrans SDK's com.midtrans.sdk.corekit.callback.TransactionFinishedCallback (Midtrans is not served by Maven Central).
package com.midtrans.sdk.corekit.callback;

import com.midtrans.sdk.corekit.models.snap.TransactionResult;

/** Told how the payment UI ended. */
public interface TransactionFinishedCallback {
    void onTransactionFinished(TransactionResult result);
}
