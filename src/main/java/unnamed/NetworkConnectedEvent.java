package unnamed;

/**
 * Posted before each request with the current connectivity.
 */
public class NetworkConnectedEvent {

    public boolean connected;
}
