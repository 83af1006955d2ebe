// Stand-in for AgentWeb's com.just.agentweb.WebCreator (AgentWeb is not served by Maven Central).
package com.just.agentweb;

import android.webkit.WebView;

/** Gives access to the WebView AgentWeb created. */
public interface WebCreator {
    WebView getWebView();
}
