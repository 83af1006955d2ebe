/*
 * Contract for supplying the list of Firebase Component definitions to register.
 */
package unnamed;

import java.util.List;
import com.google.firebase.components.Component;

public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
