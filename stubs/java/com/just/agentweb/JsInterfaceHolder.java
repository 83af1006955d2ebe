// Stand-in for AgentWeb's com.just.agentweb.JsInterfaceHolder (AgentWeb is not served by Maven Central).
package com.just.agentweb;

/** Adds Java objects that the page's JavaScript can call. */
public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
