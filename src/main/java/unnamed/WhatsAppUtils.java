package unnamed;

import android.content.Context;

/**
 * Whether verification codes can go through the messenger app (it is installed on the device).
 */
public class WhatsAppUtils {
    public static final String PACKAGE_NAME = "com.whatsapp";

    public static boolean isWhatsappEnabled(Context context) {
        return IntentNavigator.isPackageInstalled(context, PACKAGE_NAME);
    }
}
