package unnamed;

/**
 * Callback receiving boolean results.
 */
public interface BooleanCallback {

    void onFirst(boolean ans);

    void onSecond(boolean ans);

    /**
     * Only this callback carries a message alongside its boolean result.
     */
    void onNamed(boolean ans, String msg);

    void onThird(boolean ans);

}
