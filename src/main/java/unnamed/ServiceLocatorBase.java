package unnamed;

import java.util.Set;

/**
 * Base implementation of a service locator.
 */
public abstract class ServiceLocatorBase implements ServiceLocator {

    /**
     * Gets the component matching a given type.
     */
    @Override
    public <T> T getByClass(Class<T> type) {
        InstanceProvider<T> provider = getProvider(type);
        // Returns null, rather than throwing, when no provider exists for the type.
        return provider == null ? null : provider.get();
    }

    /**
     * Gets all components having a given class or interface.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> Set<T> getAllOfType(Class<T> type) {
        // The cast is unchecked; the provider must actually yield a Set of T.
        return ((InstanceProvider<Set<T>>) getSetProvider(type)).get();
    }
}
