/*
 * Adapter that passes every onResult call, with all five arguments unchanged, to the ResultStore
 * it was built with.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class ResultForwarder implements ResultCallback {
    public final ResultStore store;

    public ResultForwarder(ResultStore resultStore) {
        store = resultStore;
    }

    @Override
    public final void onResult(String key,int i, Throwable th, byte[] data, Map<String, List<String>> headers) {
        store.setResult(key,i,th,data,headers);
    }
}
