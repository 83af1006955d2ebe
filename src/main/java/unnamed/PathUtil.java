package unnamed;

import android.os.Environment;

/**
 * Storage locations of the app.
 */
public class PathUtil {

    /**
     * The root of the shared external storage.
     */
    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
