package unnamed;

/**
 * Posted by other screens to make the order detail reload.
 */
public class OrderDetailRefreshEvent {
}
