package unnamed;

/**
 * Posted when a push message was tapped; the main screen dispatches its jump.
 */
public class MsgClickEvent {

    public String jumpType;
    public String jumpValue;
}
