/*
 * A pair of package name and class name; of() builds each instance as ComponentIdentityImpl.
 */
package unnamed;

public abstract class ComponentIdentity {
    public abstract String getPackageName();

    public abstract String getClassName();

    public static ComponentIdentity of(String packageName, String className) {
        return new ComponentIdentityImpl(packageName, className);
    }
}
