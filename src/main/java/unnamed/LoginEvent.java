package unnamed;

/**
 * Posted on login ("LOGIN_IN") and logout ("LOGIN_OUT").
 */
public class LoginEvent {

    public String type;

    public LoginEvent(String type) {
        this.type = type;
    }
}
