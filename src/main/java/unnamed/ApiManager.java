/*
 * Lazily creates one shared instance with double-checked locking; each getApi call asks
 * ModelFactory to build an Api.
 */
package unnamed;

/**
 * Hands the Kotlin view models their Retrofit API.
 */
public class ApiManager {

    public static ApiManager instance;

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public Api getApi() {
        // This class keeps no reference to the returned Api.
        return ModelFactory.getInstance().create(Api.class);
    }
}
