package unnamed;

/**
 * View contract for the pickup-code screen: told when the QR code is drawn (true) or failed.
 */
public interface BooleanCallback2 {
    void onStateChanged(boolean hasFocused);
}
