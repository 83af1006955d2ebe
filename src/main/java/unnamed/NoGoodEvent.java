package unnamed;

/**
 * Posted when a shared product is not sold in the current store.
 */
public class NoGoodEvent {
}
