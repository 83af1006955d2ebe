package unnamed;

/**
 * Posted when a chosen gift quantity changes.
 */
public class CartChangedEvent {
}
