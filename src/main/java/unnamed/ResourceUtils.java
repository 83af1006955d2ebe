package unnamed;

import android.content.Context;

/**
 * Resource look-ups on the given context, so its locale applies.
 */
public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
