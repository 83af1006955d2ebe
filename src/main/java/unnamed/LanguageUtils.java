package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valvatro.minisolibrary.bean.SysLanEnum;

import java.util.Locale;

/**
 * The app language (UserCache.getLanguage) applied to contexts; screens wrap their base context
 * with wrapLocale in attachBaseContext.
 */
public class LanguageUtils {

    /**
     * A context whose resources use the chosen language.
     */
    public static Context wrapLocale(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(toLocale(UserCache.getInstance().getLanguage()));
        return context.createConfigurationContext(config);
    }

    /**
     * Stores the language as the app's choice and returns the context wrapped in it.
     */
    public static Context updateLocale(Context context, SysLanEnum sysLanEnum) {
        SpStorage.putObject("SP_MINISO", "KEY_LANGUAGE", sysLanEnum);
        return wrapLocale(context);
    }

    /**
     * Switches the context's own resources to the chosen language (used on the application).
     */
    public static void applyLocale(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(toLocale(UserCache.getInstance().getLanguage()));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * For example ZH_CN gives zh_CN and ID gives in_ID.
     */
    public static Locale toLocale(SysLanEnum sysLanEnum) {
        return new Locale(sysLanEnum.phoneCode, sysLanEnum.serverCode);
    }
}
