// Stand-in for the Midtrans SDK's com.midtrans.sdk.corekit.core.PaymentMethod (Midtrans is not served by Maven Central).
package com.midtrans.sdk.corekit.core;

/** Payment methods the payment UI can open directly. */
public enum PaymentMethod {
    CREDIT_CARD,
    BANK_TRANSFER,
    GO_PAY,
    SHOPEEPAY
}
