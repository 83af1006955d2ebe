/*
 * Chains task work: then takes a possibly null result, returns the next Task, and may throw.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;

public interface Continuation<TResult, TContinuationResult> {
    @NonNull
    Task<TContinuationResult> then(@Nullable TResult arg) throws Exception;
}
