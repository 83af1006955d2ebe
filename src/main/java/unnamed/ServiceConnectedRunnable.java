/*
 * Work run after a measurement service connects. Under the connection's lock it clears the
 * connecting flag and, unless a connection already exists, hands the service over.
 */
package unnamed;

public final class ServiceConnectedRunnable implements Runnable {
    public final ServiceConnection connection;
    public final IAppMeasurementService service;

    public ServiceConnectedRunnable(ServiceConnection serviceConnection, IAppMeasurementService appService) {
        connection = serviceConnection;
        service = appService;
    }

    @Override
    public final void run() {
        // The lock keeps the flag change and the connected check together against other code
        // locking the same connection. If a connection already exists, the new service is not
        // passed on.
        synchronized (connection) {
            ServiceConnection.setConnecting(connection, false);
            if (!connection.measurement.isConnected()) {
                connection.measurement.getLogger().info().debug("Connected to service");
                connection.measurement.onServiceConnected(service);
            }
        }
    }
}
