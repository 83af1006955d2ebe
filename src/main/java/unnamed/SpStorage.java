package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvatro.minisoeshop.CustomApplication;

import java.util.List;

/**
 * Static SharedPreferences store keyed by (file, key). Objects and lists are kept as Gson JSON.
 */
public class SpStorage {

    public static SharedPreferences prefs(String file) {
        return CustomApplication.context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    /**
     * Null when the key is missing.
     */
    public static String getString(String file, String key) {
        return prefs(file).getString(key, null);
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    /**
     * False when the key is missing.
     */
    public static boolean getBoolean(String file, String key) {
        return prefs(file).getBoolean(key, false);
    }

    public static void putObject(String file, String key, Object value) {
        putString(file, key, JsonUtils.toJson(value));
    }

    /**
     * Null when the key is missing or its JSON does not parse.
     */
    public static <T> T getObject(String file, String key, Class<T> clazz) {
        return JsonUtils.fromJson(getString(file, key), clazz);
    }

    public static void putList(String file, String key, List<?> list) {
        putString(file, key, JsonUtils.toJson(list));
    }

    /**
     * Null when the key is missing or its JSON does not parse.
     */
    public static <T> List<T> getList(String file, String key, Class<T> clazz) {
        return JsonUtils.fromJsonList(getString(file, key), clazz);
    }

    public static void remove(String file, String key) {
        prefs(file).edit().remove(key).apply();
    }
}
