/*
 * Fetches user properties from the remote measurement service into a shared AtomicReference, then
 * wakes a thread waiting on it. run holds the reference's monitor throughout and calls notify in
 * finally, whatever happens in between. When the service is missing or a RemoteException occurs,
 * it stores an empty list instead of a result.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzn;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesFetcher implements Runnable {
    public final RemoteServiceClient owner;
    public final AtomicReference result;
    public final String name;
    public final String origin;
    public final boolean includeInternal;
    public final String appId;

    public final zzn appMetadata;

    public UserPropertiesFetcher(RemoteServiceClient owner, AtomicReference result, String appId, String name, String origin,
                                 boolean includeInternal, zzn appMetadata) {
        this.owner = owner;
        this.result = result;
        this.appId = appId;
        this.name = name;
        this.origin = origin;
        this.includeInternal = includeInternal;
        this.appMetadata = appMetadata;
    }

    @Override
    public final void run() {
        synchronized (this.result) {
            try {
                RemoteMeasurementService service = RemoteServiceClient.getService(this.owner);
                if (service == null) {
                    this.owner.getLog()
                            .error().logWithArgs("Failed to get user properties", MeasurementLog.safeId(this.appId), this.name, this.origin);
                    this.result.set(Collections.emptyList());
                    return;
                }
                // A null or empty appId queries by name, origin and app metadata. Otherwise appId
                // selects getUserPropertiesByOrigin.
                if (TextUtils.isEmpty(this.appId)) {
                    this.result.set(service.getUserProperties(this.name, this.origin, this.includeInternal, this.appMetadata));
                } else {
                    this.result.set(service.getUserPropertiesByOrigin(this.appId, this.name, this.origin, this.includeInternal));
                }
                // Reached only after a call returns normally.
                RemoteServiceClient.onServiceUsed(this.owner);
            } catch (RemoteException e) {
                this.owner.getLog().error().logWithArgs("Failed to get user properties", MeasurementLog.safeId(this.appId), this.name,
                        e);
                this.result.set(Collections.emptyList());
            } finally {
                // notify requires the monitor, which the synchronized block holds, and it wakes at
                // most one waiting thread. It also runs after the early return.
                this.result.notify();
            }
        }
    }
}
