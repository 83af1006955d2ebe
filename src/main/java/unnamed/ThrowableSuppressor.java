/*
 * Keeps suppressed throwables in a SuppressionCache held by this instance, rejecting
 * self-suppression and null before appending.
 */
package unnamed;

public final class ThrowableSuppressor extends ThrowableStrategy {
    public final SuppressionCache suppressionCache = new SuppressionCache();

    @Override
    public final void addSuppressed(Throwable throwable, Throwable suppressed) {
        // The self check runs first, so passing null for both arguments reports self suppression,
        // not null.
        if (suppressed == throwable) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }
        this.suppressionCache.getSuppressedList(throwable, true).add(suppressed);
    }
}
