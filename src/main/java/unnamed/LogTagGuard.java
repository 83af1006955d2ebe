/*
 * On construction, rejects a log tag that is null or longer than 23 characters, throwing from the
 * Preconditions helpers.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Validates a log tag and an optional message prefix.
 */
public final class LogTagGuard {
    public LogTagGuard(String tag, String prefix) {
        Preconditions.checkNotNull(tag, "log tag cannot be null");
        // A 24-character tag, for example, throws IllegalArgumentException with the tag and 23
        // placed into the message.
        Preconditions.checkArgument(tag.length() <= 23, "tag \"%s\" is longer than the %d character maximum", tag, 23);
        if (prefix != null && (prefix.length() <= 0)) {

        }
    }

    public LogTagGuard(String tag) {
        this(tag, null);
    }
}
