/*
 * A shared Provider instance whose get() returns Collections.emptySet(), the immutable empty set,
 * on every call. supplier() returns that single instance.
 */
package unnamed;

import java.util.Collections;
import com.google.firebase.inject.Provider;

public final class EmptySetSupplier implements Provider {
    public static final EmptySetSupplier EMPTY_SET_SUPPLIER = new EmptySetSupplier();

    public static Provider supplier() {
        return EMPTY_SET_SUPPLIER;
    }

    @Override
    public Object get() {
        return Collections.emptySet();
    }
}
