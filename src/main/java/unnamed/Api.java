package unnamed;

/**
 * The Retrofit API of the Kotlin view models (BaseViewModel); no view model calls it yet.
 */
public interface Api {
}
