package androidx.databinding;

/**
 * The data-binding component interface that the data-binding compiler generates for a module; this
 * app declares no binding adapters, so it has no methods.
 */
public interface DataBindingComponent {
}
