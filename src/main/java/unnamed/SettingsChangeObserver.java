package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * A content observer that flags a change when the observed content changes.
 */
public final class SettingsChangeObserver extends ContentObserver {

  public SettingsChangeObserver(Handler handler) {
    super(null);
  }

  @Override
  public final void onChange(boolean selfChange) {
    // Any change, including a self-change, only sets the shared flag.
    SettingsCache.changedFlag().set(true);
  }

}
