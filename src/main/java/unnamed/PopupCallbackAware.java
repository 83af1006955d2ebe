package unnamed;

/**
 * A popup that reports its show and dismiss to a PopupCallbacks.PopupCallback.
 */
public interface PopupCallbackAware {

    void setPopupCallback(PopupCallbacks.PopupCallback callback);
}
