// Stand-in for AgentWeb's com.just.agentweb.AgentWebConfig (AgentWeb is not served by Maven Central).
package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;

/** Global WebView settings. */
public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    /** Lets desktop tools debug the app's WebViews. */
    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /** Deletes the WebView disk caches in the app's cache folder. */
    public static void clearDiskCache(Context context) {
        for (String name : new String[]{"agentweb-cache", "WebView", "org.chromium.android_webview"}) {
            delete(new File(context.getCacheDir(), name));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
