/*
 * Callbacks reporting a save, an error, a warning, a change result and completion.
 */
package unnamed;

public interface ActionListener {
    void onSaveSuccess();

    void onError(String error);

    void onFinish();

    void onChanged(boolean success);

    void onWarning(String message);
}
