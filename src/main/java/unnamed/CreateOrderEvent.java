package unnamed;

/**
 * Posted after an order was created.
 */
public class CreateOrderEvent {
}
