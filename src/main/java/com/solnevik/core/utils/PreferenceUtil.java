/*
 * Writes single values into the app-private preference file named PREFERENCE_NAME. Each put opens
 * its own editor and calls apply, which updates the in-memory values at once and saves to disk in
 * the background. Reading the same file name elsewhere sees these values.
 */
package com.solnevik.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    public static final String PREFERENCE_NAME = "solnevik_sdk";

    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    public static void putInt(Context context, String key, int value) {
        edit(context).putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        edit(context).putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        edit(context).putString(key, value).apply();
    }
}
