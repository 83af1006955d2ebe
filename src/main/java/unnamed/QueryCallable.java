/*
 * Wraps one storage query as a Callable. Each call first makes the BaseService client call
 * ensureReady, then passes the root node name, path and JSON query text to the client's storage
 * and returns that result.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Query with strings callable.
 */
public final class QueryCallable implements Callable {

    public final String rootNodeName;
    public final String path;
    public final String queryOnJson;
    public final BaseService baseService;

    public QueryCallable(BaseService baseService, String rootNodeName, String path, String queryOnJson) {
        this.baseService = baseService;
        this.rootNodeName = rootNodeName;
        this.path = path;
        this.queryOnJson = queryOnJson;
    }

    @Override
    public final Object call() throws Exception {
        BaseService.getClient(this.baseService).ensureReady();
        return BaseService.getClient(this.baseService).getStorage().query(this.rootNodeName, this.path, this.queryOnJson);
    }
}
