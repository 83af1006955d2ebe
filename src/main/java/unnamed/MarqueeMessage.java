package unnamed;

/**
 * An item that a MarqueeView can show: it gives its own text.
 */
public interface MarqueeMessage {
    CharSequence marqueeMessage();
}
