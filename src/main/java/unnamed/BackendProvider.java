/*
 * Lazily creates one shared BackendService and hands it out. ensureBackend is synchronized, so
 * concurrent first calls on the same provider do not build two services.
 */
package unnamed;

import android.content.Context;

public class BackendProvider {
	public static BackendProvider		instance = new BackendProvider();
	public BackendService				backend = null;
	
	/**
	 * Gets backend service
	 */
	public static BackendService getBackend(Context context) {
		return instance.ensureBackend(context);
	}
	
	/**
	 * Ensures backend is initialized
	 */
	public final synchronized BackendService ensureBackend(Context context) {
		if(backend == null) {
			// The service keeps the application context when there is one and falls back to the
			// given context; later contexts are ignored once the service exists.
			if(context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			}
			backend = new BackendService(context);
		}
		
		return backend;
	}
}
