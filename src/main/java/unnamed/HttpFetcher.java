/*
 * Builds configured HttpURLConnection objects for a URL, drains their response bodies into byte
 * arrays, and checks connectivity through ConnectivityManager. The constructor decides once
 * whether a replacement SSLSocketFactory is needed, and openHttpConnection installs it on each
 * HTTPS connection when it is present. Callers open a connection and then pass it to readFully or
 * readResultBytes. Both block, so they belong on a worker thread.
 */
package unnamed;

import android.content.Context;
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

/**
 * Opens HTTP(S) connections and reads their response bodies.
 */
public final class HttpFetcher extends BaseRequest {

    /**
     * Only set below API 19; null otherwise.
     */
    public final SSLSocketFactory sslSocketFactory;

    /**
     * Always returns false, so this request type opts out of caching.
     */
    @Override
    public final boolean shouldCache() {
        return false;
    }

    public HttpFetcher(ResultStore resultStore) {
        super(resultStore);
        // On API 19 and above the platform's default socket factory is kept. Older releases get
        // LegacySslSocketFactory, which openHttpConnection then sets on each HTTPS connection.
        if (Build.VERSION.SDK_INT >= 19) {
            sslSocketFactory = null;
        } else {
            sslSocketFactory = new LegacySslSocketFactory();
        }
    }

    @WorkerThread
    public final HttpURLConnection openHttpConnection(URL url) throws IOException {
        // openConnection does not connect yet, so the settings below take effect before any
        // network traffic.
        URLConnection urlConnection = url.openConnection();

        if (urlConnection instanceof HttpURLConnection) {
            // HttpsURLConnection extends HttpURLConnection, so this check sits inside the outer
            // one. Plain http URLs skip the factory.
            if (sslSocketFactory != null && urlConnection instanceof HttpsURLConnection) {
                HttpsURLConnection connection = ((HttpsURLConnection) urlConnection);
                connection.setSSLSocketFactory(sslSocketFactory);
            }

            HttpURLConnection connection = (HttpURLConnection) urlConnection;
            connection.setDefaultUseCaches(false);
            // Timeouts are in milliseconds: 60 s to connect and 61 s per blocking read. Redirects
            // are not followed, so a 3xx response reaches the caller as it is.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(61000);
            connection.setInstanceFollowRedirects(false);
            connection.setDoInput(true);

            return connection;

        } else {
            // Schemes such as file: yield a URLConnection that is not HTTP, and they are rejected
            // here.
            throw new IOException("Failed to obtain HTTP connection");
        }
    }

    public static byte[] readResultBytes(HttpFetcher fetcher, HttpURLConnection connection) throws IOException {
        return readFully(connection);
    }


    /**
     * Reads the whole response body of the given connection.
     */
    @WorkerThread
    public static byte[] readFully(HttpURLConnection connection) throws IOException {
        InputStream inputstream = null;
        try {
            ByteArrayOutputStream array = new ByteArrayOutputStream();
            // getInputStream sends the request if needed and throws IOException for 4xx/5xx
            // statuses, so error bodies are never read here.
            inputstream = connection.getInputStream();
            byte[] data = new byte[1024];
            int count;
            // read returns -1 at the end of the stream. For example, a 2500-byte body is copied as
            // 1024 + 1024 + 452 bytes.
            while ((count = inputstream.read(data)) > 0) {
                array.write(data, 0, count);
            }
            return array.toByteArray();
        } finally {
            // The finally block closes the stream even when a read throws. The connection itself
            // is not disconnected here.
            if (inputstream != null) {
                inputstream.close();
            }
        }
    }

    /**
     * Check if the network is available or not.
     */
    public final boolean isNetworkAvailable() {
        // The base-class check runs before getContext is used on the next line.
        checkInitialized();
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            // Without the ACCESS_NETWORK_STATE permission, getActiveNetworkInfo throws
            // SecurityException, and that case is reported as offline.
            networkInfo = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // treated as no network
        }
        // A null NetworkInfo means there is no active network. An active network that is still
        // connecting also counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }
}
