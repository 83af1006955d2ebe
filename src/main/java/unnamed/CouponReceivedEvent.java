package unnamed;

/**
 * Posted when a coupon popup was handled, so the home page shows the next one.
 */
public class CouponReceivedEvent {
}
