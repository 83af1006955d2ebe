/*
 * Binder interface listing the remote calls for logging events and for reading or writing user
 * properties and conditional user properties. Every method can throw RemoteException, so callers
 * must handle a failed cross-process call. Several calls come in two forms, one taking the app as
 * a zzn and one taking appId or origin strings.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzjn;
import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

public interface IAppMeasurementService extends IInterface {
    void logEvent(long timestamp, String name, String origin, String appId) throws RemoteException;

    void setConditionalUserProperty(zzq property) throws RemoteException;

    void logEventWithOrigin(zzai event, String appId, String origin) throws RemoteException;

    void resetData(zzn app) throws RemoteException;

    List<zzq> getConditionalUserPropertiesForOrigin(String appId, String origin, String name) throws RemoteException;

    void logEventForApp(zzai event, zzn app) throws RemoteException;

    List<zzq> getConditionalUserProperties(String origin, String name, zzn app) throws RemoteException;

    /**
     * The boolean is the last argument here and in getUserPropertiesForApp, but it comes before
     * the zzn in getUserProperties, so implementations must keep each order.
     */
    List<zzjn> getUserPropertiesByOrigin(String appId, String origin, String name, boolean includeInternal) throws RemoteException;

    byte[] getEventBytes(zzai event, String appId) throws RemoteException;

    List<zzjn> getUserPropertiesForApp(zzn app, boolean includeInternal) throws RemoteException;

    void beginAppSession(zzn app) throws RemoteException;

    List<zzjn> getUserProperties(String origin, String name, boolean includeInternal, zzn app) throws RemoteException;

    void addConditionalUserProperty(zzq property, zzn app) throws RemoteException;

    void setUserProperty(zzjn property, zzn app) throws RemoteException;

    void deleteAppData(zzn app) throws RemoteException;

    String getAppInstanceId(zzn app) throws RemoteException;
}
