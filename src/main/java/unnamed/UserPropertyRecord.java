/*
 * Immutable record of one user property. The name and key must be non-empty and the value
 * non-null, all checked before any field is set; origin is not checked, and timestamp is stored as
 * given.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public final class UserPropertyRecord {
    public final Object value;
    public final long timestamp;
    public final String origin;
    public final String name;
    public final String key;

    public UserPropertyRecord( String name, String origin, String key, long timestamp, Object value) {
        Preconditions.checkNotEmpty(name);
        Preconditions.checkNotEmpty(key);
        Preconditions.checkNotNull(value);
        this.name = name;
        this.origin = origin;
        this.key = key;
        this.timestamp = timestamp;
        this.value = value;
    }

}
