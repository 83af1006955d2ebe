/*
 * Configures a connection to a remote Binder service for GmsServiceClient. It supplies the service
 * descriptor and start action, an extras Bundle sent with the service request, and a factory that
 * wraps the returned IBinder. requiresSignIn reads the account name and scopes from the client
 * configuration held by the base class.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

public final class AuthServiceClient extends GmsServiceClient {
    public final Bundle extras;

	public AuthServiceClient(Context context, Looper looper, ClientConfig userClientSettings,
			AuthOptions googleSignInOptions, ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener connFailedListener) {
		super(context, looper, 16, userClientSettings, callbacks, connFailedListener);
        // Only null sign-in options are accepted; a non-null value throws NoSuchMethodError, so
        // extras always starts as an empty Bundle.
        if (googleSignInOptions != null) {
            throw new NoSuchMethodError();
        } else {
            this.extras = new Bundle();
        }
	}

	@Override
	public final Bundle getServiceRequestExtras() {
        return this.extras;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            // The query uses the same descriptor that getServiceDescriptor returns. A same-process
            // implementation is used directly; otherwise the binder is wrapped in an
            // AuthServiceProxy.
            IInterface caller = binder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
            return caller instanceof AuthServiceInterface ? (AuthServiceInterface) caller : new AuthServiceProxy(binder);
        }
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    @Override
    public final boolean requiresSignIn() {
        ClientConfig clientSettings = getClientConfig();
        // True only when an account name is set and at least one scope is configured for
        // AuthApis.AUTH_API.
        return !TextUtils.isEmpty(clientSettings.getAccountName()) && !clientSettings.getScopesFor(AuthApis.AUTH_API).isEmpty();
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.auth.service.START";
    }
}
