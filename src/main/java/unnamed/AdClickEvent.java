package unnamed;

/**
 * Posted when an ad, banner or home entry asks to open a store category (the store tab).
 */
public class AdClickEvent {

    public String categoryId;
}
