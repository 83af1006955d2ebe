/*
 * Receives loading, empty and error state changes, with an error message.
 */
package unnamed;

public interface LoadStateListener {

    void onLoadingStateChanged(boolean isLoading);

    
    void onEmptyStateChanged(boolean isEmpty);

    
    void onErrorStateChanged(boolean hasError, String errorMessage);

}
