// Stand-in for AgentWeb's com.just.agentweb.WebChromeClient (AgentWeb is not served by Maven Central).
package com.just.agentweb;

import android.webkit.WebView;

/** The WebChromeClient given to AgentWeb; page progress moves the builder's indicator. */
public class WebChromeClient extends android.webkit.WebChromeClient {
    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (agentWeb != null) {
            agentWeb.setProgress(newProgress);
        }
    }
}
