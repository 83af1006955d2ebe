// Stand-in for AgentWeb's com.just.agentweb.JsAccessEntrace (AgentWeb is not served by Maven Central).
package com.just.agentweb;

/** Calls JavaScript functions of the loaded page. */
public interface JsAccessEntrace {
    /** Runs {@code method('param1','param2',...)} in the page ({@code method()} without params). */
    void quickCallJs(String method, String... params);
}
