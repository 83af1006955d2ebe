/*
 * Wraps a connection and a component name in a Runnable. Whichever thread runs it passes the
 * owner's helper and the name to ServiceConnectionHelper.handleServiceComponent.
 */
package unnamed;

import android.content.ComponentName;

public final class ServiceConnectedTask implements Runnable {
    public final ServiceConnection owner;
    public final ComponentName componentName;

    public ServiceConnectedTask( ServiceConnection owner, ComponentName componentName) {
        this.owner = owner;
        this.componentName = componentName;
    }

    @Override
    public final void run() {
        ServiceConnectionHelper.handleServiceComponent(this.owner.helper, componentName);
    }
}
