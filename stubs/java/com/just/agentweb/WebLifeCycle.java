// Stand-in for AgentWeb's com.just.agentweb.WebLifeCycle (AgentWeb is not served by Maven Central).
package com.just.agentweb;

/** Forwards the host's life cycle to the WebView. */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
