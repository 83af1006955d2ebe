/*
 * Captures the arguments of a user properties request. When run, it forwards them unchanged,
 * together with the shared AtomicReference, to getUserProperties on the runtime's service client.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesFetchTask implements Runnable {
    public final AppSessionManager service;
    /**
     * The reference object itself is passed on, not a value read from it, so the creator and the
     * callee share it.
     */
    public final AtomicReference resultHolder;
    public final String appId;
    public final String origin;
    public final String name;
    public final boolean flag;

    public UserPropertiesFetchTask(AppSessionManager service, AtomicReference resultHolder, String appId, String origin, String name, boolean flag) {
        this.service = service;
        this.resultHolder = resultHolder;
        this.appId = appId;
        this.origin = origin;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public final void run() {
        this.service.runtime.getServiceClient().getUserProperties(this.resultHolder, this.appId, this.origin, this.name, this.flag);
    }
}
