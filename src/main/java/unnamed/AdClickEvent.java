package unnamed;

/**
 * Posted when an ad or banner asks to open a store category or an operational template.
 */
public class AdClickEvent {

    public String categoryId;
    public String templateCode;
}
