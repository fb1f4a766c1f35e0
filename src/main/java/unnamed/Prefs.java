/*
 * A static wrapper over one private SharedPreferences file named "slotmachine". init must run
 * before any getter or putter, because until then the shared field is null. Writes use apply, so
 * they reach memory at once and are saved to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's stored settings and progress.
 */
public final class Prefs {
    private static SharedPreferences preferences;

    private Prefs() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("slotmachine", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
