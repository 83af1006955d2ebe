package unnamed;

/**
 * Posted when an order changed status, so the order lists reload.
 */
public class OrderListStatusEvent {
}
