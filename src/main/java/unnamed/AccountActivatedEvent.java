package unnamed;

/**
 * Posted after an account was activated; type is "TYPE_PHONE" or "TYPE_EMAIL".
 */
public class AccountActivatedEvent {

    public String type;

    public AccountActivatedEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
