package unnamed;

/**
 * Posted when the app language changed; activities recreate themselves.
 */
public class LanguageEvent {
}
