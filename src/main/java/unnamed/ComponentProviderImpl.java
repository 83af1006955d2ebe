/*
 * Singleton factory whose create hands the container to ComponentCreator.create and returns its
 * result.
 */
package unnamed;

public final class ComponentProviderImpl implements ComponentFactory {
    public static final ComponentProviderImpl INSTANCE = new ComponentProviderImpl();

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer container) {
        return ComponentCreator.create(container);
    }
}
