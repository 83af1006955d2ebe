package unnamed;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.valvatro.minisoeshop.component.buriedPoint.BuriedPoint;

/**
 * The object the invitation page reaches as "android": lets the page close itself.
 */
public class JsBridge {
    public AgentWeb agentWeb;
    public Activity activity;
    public BuriedPoint.Builder buriedPointBuilder;

    public JsBridge(AgentWeb agentWeb, Activity activity, BuriedPoint.Builder buriedPointBuilder) {
        this.agentWeb = agentWeb;
        this.activity = activity;
        this.buriedPointBuilder = buriedPointBuilder;
    }

    /**
     * Closes the web page (called from the page's JavaScript thread).
     */
    @JavascriptInterface
    public void closePage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
