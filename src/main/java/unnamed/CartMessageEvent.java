package unnamed;

/**
 * Posted when the cart changed, so screens refresh their cart quantities.
 */
public class CartMessageEvent {
}
