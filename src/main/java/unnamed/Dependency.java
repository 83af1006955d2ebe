/*
 * Describes one dependency of a component by three values: the interface class it needs, a kind
 * code (1 is required, 2 is a set, 0 prints as optional), and a direct code where 0 means direct.
 * The two factories build direct required and direct set dependencies. Equality, hashing and text
 * all come from these three values, so two instances with the same values work alike as map keys.
 */
package unnamed;

import com.google.firebase.components.Preconditions;

/**
 * Represents a dependency of a component.
 */
public final class Dependency {
   public final Class<?> anInterface;
    public final int type;
    public final int direct;

    public  Dependency( Class<?> anInterface, int type, int direct) {
        Preconditions.checkNotNull(anInterface, "Null dependency anInterface.");
        this.anInterface = anInterface;
        this.type = type;
        this.direct = direct;
    }

    public static Dependency required(Class<?> b) {
        return new Dependency(b, 1, 0);
    }

    public static Dependency setOf(Class<?> b) {
        return new Dependency(b, 2, 0);
    }

    public Class<?> getAnInterface() {
        return this.anInterface;
    }

    public boolean isDirect() {
        return this.direct == 0;
    }

    public boolean isRequired() {
        return this.type == 1;
    }

    public boolean isSet() {
        return this.type == 2;
    }

    /**
     * Class objects compare by identity, so the same class from different loaders counts as
     * different.
     */
    public final boolean equals(Object object) {
        boolean equal = false;
        if (!(object instanceof Dependency)) {
            return false;
        }
        Dependency other = (Dependency)object;
        if (this.anInterface == other.anInterface && this.type == other.type && this.direct == other.direct) {
            equal = true;
        }
        return equal;
    }

    public final int hashCode() {
        // Mixes the three fields with a fixed multiplier, so dependencies that differ only in type
        // or direct usually hash apart.
        return ((((this.anInterface.hashCode() ^ 1000003) * 1000003) ^ this.type) * 1000003) ^ this.direct;
    }

    public final String toString() {
        // Any type code other than 1 or 0 prints as set, and direct prints as the boolean direct
        // == 0.
        return new StringBuilder(82).append("Dependency{anInterface=").append(this.anInterface).append(", type=").append(this.type == 1 ? "required" : this.type == 0 ? "optional" : "set").append(", direct=").append(this.direct == 0).append("}").toString();
    }
}
