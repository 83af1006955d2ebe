package unnamed;

/**
 * Posted when a flash-sale countdown in the cart reaches zero.
 */
public class CountdownFinishEvent {
}
