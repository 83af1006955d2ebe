/*
 * Callback told either that work finished or that it was cancelled.
 */
package unnamed;

public interface CancelableCallback {
    void onDone();

    void onCancel();
}
