package unnamed;

import android.content.Context;

/**
 * Shares to LINE, or through the system share sheet when LINE is not installed.
 */
public class LineShareHelper {

    public static final String PACKAGE_NAME = "jp.naver.line.android";

    public void share(Context context, ShareManager content) {
        content.share(context, PACKAGE_NAME);
    }
}
