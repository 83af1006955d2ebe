/*
 * Opens and reads HTTP connections for a service-runtime component, and reports whether the device
 * has a connected network. openConnection configures a connection, installing a legacy SSL socket
 * factory on API levels below 19. The caller then sends the request, and readResponse collects the
 * body into a byte array. isNetworkAvailable checks initialization first and treats a
 * SecurityException as having no network.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpDownloader extends RuntimeComponent {

    /**
     * This is non-null only below API 19, and it is applied to HTTPS connections only.
     */
    public final SSLSocketFactory sslSocketFactory;

    public HttpDownloader(ServiceRuntime runtime) {
        super(runtime);
        if (Build.VERSION.SDK_INT < 19) {
            this.sslSocketFactory = new LegacySslSocketFactory();
        } else {
            this.sslSocketFactory = null;
        }
    }

    @WorkerThread
    public final HttpURLConnection openConnection(URL url) throws IOException {
        URLConnection openConnection = url.openConnection();
        // Non-HTTP URLs, such as file: URLs, skip this block and end in the IOException.
        if (openConnection instanceof HttpURLConnection) {
            if (this.sslSocketFactory != null && openConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) openConnection).setSSLSocketFactory(this.sslSocketFactory);
            }
            HttpURLConnection httpConnection = (HttpURLConnection) openConnection;
            // setDefaultUseCaches changes the default for URL connections created afterwards, not
            // just this one.
            httpConnection.setDefaultUseCaches(false);
            // A connect attempt times out after 60 s and each read after 61 s. Redirect responses
            // are returned to the caller rather than followed.
            httpConnection.setConnectTimeout(60000);
            httpConnection.setReadTimeout(61000);
            httpConnection.setInstanceFollowRedirects(false);
            httpConnection.setDoInput(true);
            return httpConnection;
        }
        throw new IOException("Failed to obtain HTTP connection");
    }

    @WorkerThread
    public static byte[] readResponse(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // The body is read in 1 KB chunks until read reports end of stream with -1. The
                // stream is closed in finally even if reading fails, and the connection itself is
                // left to the caller.
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    @Override
    public final boolean allowRetry() {
        return false;
    }

    public final boolean isNetworkAvailable() {
        checkInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService("connectivity");
        NetworkInfo networkInfo = null;
        try {
            // A SecurityException here is swallowed, so networkInfo stays null and the method
            // returns false.
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException unused) {
        }
        return networkInfo != null && networkInfo.isConnected();
    }
}
