// Stand-in for the Midtrans SDK's com.midtrans.sdk.corekit.models.snap.TransactionResult (Midtrans is not served by Maven Central).
package com.midtrans.sdk.corekit.models.snap;

/** How a payment ended: a status ("success", "pending", "failed", "invalid") or cancelled by the user. */
public class TransactionResult {
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_INVALID = "invalid";

    private final String status;
    private final boolean transactionCanceled;

    /** A result with {@code status}. */
    public TransactionResult(String status) {
        this.status = status;
        this.transactionCanceled = false;
    }

    /** A result without status; {@code transactionCanceled} when the user closed the payment UI. */
    public TransactionResult(boolean transactionCanceled) {
        this.status = null;
        this.transactionCanceled = transactionCanceled;
    }

    /** The payment status, null when cancelled. */
    public String getStatus() {
        return status;
    }
}
