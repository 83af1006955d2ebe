/*
 * Callback with a single method, invoked when an operation is canceled.
 */
package unnamed;

public interface CancelListener2 {

    void onCanceled();
}
