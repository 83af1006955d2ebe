/*
 * Builds a FirebaseInstanceId from the component container, pulling its app, heartbeat and
 * user-agent dependencies; instance holds one shared factory.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

public final class InstanceIdComponentFactory implements ComponentFactory {

    public final static ComponentFactory  instance = new InstanceIdComponentFactory();

    @Override
    public final Object create( ComponentContainer componentContainer) {
        return new FirebaseInstanceId(

                componentContainer.get(FirebaseAppDependency.class),
                componentContainer.get(HeartbeatDependency.class),
                componentContainer.get(UserAgentDependency.class));
    }
}
