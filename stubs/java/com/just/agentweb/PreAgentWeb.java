// Stand-in for AgentWeb's com.just.agentweb.PreAgentWeb (AgentWeb is not served by Maven Central).
package com.just.agentweb;

/** A built AgentWeb before its first page: {@code ready().go(url)}. */
public class PreAgentWeb {
    private final AgentWeb agentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    /** Loads {@code url} (nothing for an empty url) and returns the AgentWeb. */
    public AgentWeb go(String url) {
        if (url != null && !url.isEmpty()) {
            agentWeb.getWebCreator().getWebView().loadUrl(url);
        }
        return agentWeb;
    }
}
