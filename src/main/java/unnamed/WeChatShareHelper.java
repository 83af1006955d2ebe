package unnamed;

import android.content.Context;

/**
 * Shares to WeChat, or through the system share sheet when WeChat is not installed.
 */
public class WeChatShareHelper {

    public static final String PACKAGE_NAME = "com.tencent.mm";

    public void share(Context context, ShareManager content) {
        content.share(context, PACKAGE_NAME);
    }
}
