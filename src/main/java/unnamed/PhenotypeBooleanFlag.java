/*
 * A Boolean-typed FlagBase that turns either a SharedPreferences entry or a text value into a
 * Boolean. It logs and returns null for anything it cannot interpret.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * A boolean phenotype flag.
 *
 */
public final class PhenotypeBooleanFlag extends FlagBase {
    public PhenotypeBooleanFlag(FlagFactory factory, String str, Boolean bool) {
        super(factory, str, bool, null);
    }

    @Override
    public final Object fromPreferences(SharedPreferences sharedPreferences) {
        return readBooleanFromPreferences(sharedPreferences);
    }

    @Override
    public final Object parseValue(String str) {
        // Text matching neither SettingsFlags pattern is logged and yields null rather than a
        // default.
        if (SettingsFlags.TRUE_PATTERN.matcher(str).matches()) {
            return Boolean.valueOf(true);
        }
        if (SettingsFlags.FALSE_PATTERN.matcher(str).matches()) {
            return Boolean.valueOf(false);
        }
        String str2 = this.name;
        Log.e("PhenotypeFlag", new StringBuilder(((String.valueOf(str2).length() + 28) + String.valueOf(str).length())).append("Invalid boolean value for ").append(str2).append(": ").append(str).toString());
        return null;
    }

    public final Boolean readBooleanFromPreferences(SharedPreferences sharedPreferences) {
        try {
            // A missing key reads as false. A key stored with another type throws
            // ClassCastException, which is caught so the method returns null.
            return Boolean.valueOf(sharedPreferences.getBoolean(this.name, false));
        } catch (ClassCastException e) {
            String str = String.valueOf(this.name);
            Log.e("PhenotypeFlag", str.length() != 0 ? "Invalid boolean value in SharedPreferences for ".concat(str) : new String("Invalid boolean value in SharedPreferences for "), e);
            return null;
        }
    }
}
