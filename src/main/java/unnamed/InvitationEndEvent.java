package unnamed;

/**
 * Posted when an invitation activity ended.
 */
public class InvitationEndEvent {
}
