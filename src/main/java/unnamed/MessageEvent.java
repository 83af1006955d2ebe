package unnamed;

/**
 * Posted when the session ended (relogin): screens hide loading, presenters cancel calls.
 */
public class MessageEvent {
}
