package unnamed;

/**
 * Posted when an address was changed; type is 1 = added, 2 = modified, 3 = deleted.
 */
public class AddressEvent {

    public int type;
}
