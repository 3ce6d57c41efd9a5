/*
 * Thin helpers over the app's one private preferences file, "logistics", which is opened anew on
 * every call.
 */
package com.norvino.wu.logistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("logistics", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Null when the key has never been stored.
        return preferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a getString
        // right after this call already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // False when the key has never been stored.
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
