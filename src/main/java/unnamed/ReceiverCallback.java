/*
 * Contract for handling broadcasts, with goAsync available to defer completion.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface ReceiverCallback {
    void onReceive(Context context, Intent intent);
    BroadcastReceiver.PendingResult goAsync();
}
