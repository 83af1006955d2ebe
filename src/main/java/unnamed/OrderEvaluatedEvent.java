package unnamed;

/**
 * Posted after an order was evaluated.
 */
public class OrderEvaluatedEvent {
}
